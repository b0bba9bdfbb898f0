/*
 * Gson target for the avatar upload reply, holding only the head_image string.
 */
package com.dalderen.record2.words.ui.mine.entity;

public class ImageBean {
    private String head_image;

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }
}
