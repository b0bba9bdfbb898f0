/*
 * Holds the membership package list in list, with one InfoData per package. Prices are kept as
 * strings, so any arithmetic must parse them first, and each item also carries a select flag for
 * the screen.
 */
package com.dalderen.record2.words.ui.home.entity;

import java.util.List;

/**
 * 会员套餐列表
 */
public class PackageInfoBean {
    /**
     * Null until setList is called. The getter hands back the list it holds.
     */
    private List<InfoData> list;

    public List<InfoData> getList() {
        return list;
    }

    public void setList(List<InfoData> list) {
        this.list = list;
    }

    /**
     * 一个套餐。money 现价、price 原价(元)，is_recommend 为 1 表示推荐；select 只在界面上使用。
     */
    public static class InfoData {
        private String id;
        private String title;
        private String money;
        private String price;
        private int is_recommend;
        /**
         * False for every new InfoData until setSelect changes it.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public String getPrice() {
            return price;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
