/*
 * Plain holder for three strings, pay_platform, pay_style and data, each with a getter and setter
 * and no checks.
 */
package com.dalderen.record2.words.ui.home.entity;

/**
 * Every field starts null until it is set.
 */
public class OrderBean {
    private String pay_platform;
    private String pay_style;
    private String data;

    public String getPay_platform() {
        return pay_platform;
    }

    public void setPay_platform(String pay_platform) {
        this.pay_platform = pay_platform;
    }

    public String getPay_style() {
        return pay_style;
    }

    public void setPay_style(String pay_style) {
        this.pay_style = pay_style;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
