/*
 * Holds a single web_url string with a getter and setter.
 */
package com.dalderen.record2.words.ui.home.entity;

public class AudioUploadBean {
    private String web_url;

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
