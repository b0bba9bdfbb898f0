/*
 * Builds the path of a Recordings folder directly under the device's primary external storage
 * root.
 */
package com.dalderen.record2.words.utils;

import android.os.Environment;

import java.io.File;

/**
 * 系统录音相关
 */
public class RecordUtil {

    /**
     * 系统录音机的存储目录：外部存储下的 Recordings 文件夹
     */
    public static String getSystemRecord() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Recordings";
    }
}
