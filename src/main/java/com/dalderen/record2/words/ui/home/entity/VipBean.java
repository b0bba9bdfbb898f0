/*
 * Holds membership state as plain fields, each with a getter and a setter. The two flags are ints
 * rather than booleans, so a check must compare their values, and vip_time and title are kept as
 * the strings given.
 */
package com.dalderen.record2.words.ui.home.entity;

/**
 * 会员状态：is_vip、is_charge 为 0/1 标志，vip_time 到期时间，title 会员等级名称
 */
public class VipBean {
    private int is_vip;
    private int is_charge;
    private String vip_time;
    private String title;

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs_charge() {
        return is_charge;
    }

    public void setIs_charge(int is_charge) {
        this.is_charge = is_charge;
    }

    public String getVip_time() {
        return vip_time;
    }

    public void setVip_time(String vip_time) {
        this.vip_time = vip_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
