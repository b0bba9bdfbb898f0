/*
 * Holds one list entry: file path, name, time, size text, duration, icon resource, a directory
 * flag and two display flags, isShow and isSelect. Gson reads and writes it by the keys in its
 * SerializedName annotations, and it implements Serializable, so Java serialization can carry it.
 * Two constructors fill the display fields; the no-argument one leaves every field at its default.
 */
package com.dalderen.record2.words.ui.home.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Each annotated key equals its field name, so the annotations change no names; Gson maps the
 * unannotated fields, private ones included, by their own names.
 */
public class RecordBean implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("duration")
    public String duration;
    @SerializedName("isDirs")
    public boolean isDirs;
    @SerializedName("filePath")
    public String filePath;
    @SerializedName("fileSize")
    public String fileSize;
    /**
     * The key keeps the capital letter, so JSON must use ImageRes, not imageRes.
     */
    @SerializedName("ImageRes")
    public int ImageRes;
    @SerializedName("recordName")
    public String recordName;
    @SerializedName("recordTime")
    public String recordTime;
    /**
     * Numeric length, kept apart from the fileSize text that the import list shows.
     */
    @SerializedName("fileLength")
    public long fileLength;
    public String modifyTime;
    /**
     * isShow and isSelect are public and are also reached through isShow()/setShow() and
     * isSelect()/setSelect(); both routes touch the same field.
     */
    public boolean isShow;
    public boolean isSelect;
    private String editeContent;
    private String shareLink;
    private long timemillie;
    private String modify;

    /**
     * Leaves numbers at 0, booleans false and strings null; Gson can use it to create instances.
     */
    public RecordBean() {
    }

    public String getModify() {
        return modify;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

    public long getTimemillie() {
        return timemillie;
    }

    public void setTimemillie(long timemillie) {
        this.timemillie = timemillie;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getEditeContent() {
        return editeContent;
    }

    public void setEditeContent(String editeContent) {
        this.editeContent = editeContent;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isDirs() {
        return isDirs;
    }

    public void setDirs(boolean dirs) {
        isDirs = dirs;
    }

    /**
     * Sets the six listed fields; all others keep their defaults.
     */
    public RecordBean(int imageRes, String recordName, String recordTime, String fileSize, String filePath, boolean isDirs) {
        ImageRes = imageRes;
        this.recordName = recordName;
        this.recordTime = recordTime;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.isDirs = isDirs;
    }

    /**
     * Same as the six-argument form but leaves isDirs at its default, false.
     */
    public RecordBean(int imageRes, String recordName, String recordTime, String fileSize, String filePath) {
        ImageRes = imageRes;
        this.recordName = recordName;
        this.recordTime = recordTime;
        this.fileSize = fileSize;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getImageRes() {
        return ImageRes;
    }

    public void setImageRes(int imageRes) {
        ImageRes = imageRes;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
