/*
 * Plain data holder for the version-check response that VersionUpdateDialog reads. Three fields
 * have only getters, while apk_name also has a setter so the client can choose the download file
 * name.
 */
package com.dalderen.record2.words.entity;

/**
 * 版本更新接口返回。download_url 为空表示没有新版本；apk_name 由客户端设置，为下载保存的文件名。
 */
public class VersionBean {
    private String version_name;
    private String download_url;
    /**
     * 更新说明
     */
    private String content;
    private String apk_name;

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getContent() {
        return content;
    }

    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }
}
