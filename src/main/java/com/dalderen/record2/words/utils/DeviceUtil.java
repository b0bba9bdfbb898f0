/*
 * Returns the device model string from the Android build properties.
 */
package com.dalderen.record2.words.utils;

import android.os.Build;

public class DeviceUtil {

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
