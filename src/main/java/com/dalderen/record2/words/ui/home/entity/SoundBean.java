/*
 * Read-only holder for one piece of transcription text and its int type, with getters and no
 * setters.
 */
package com.dalderen.record2.words.ui.home.entity;

/**
 * 实时转写的一段文字：type 1 为临时结果，0 为最终结果
 */
public class SoundBean {
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
