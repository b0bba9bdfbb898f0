/*
 * Thin wrapper over android.util.Log that drops every message unless logging was switched on
 * through openLog. One-argument methods log under a fixed tag, and two-argument methods log under
 * the caller's tag.
 */
package com.dalderen.record2.words.utils;

import android.util.Log;

public class LogUtils {
    /**
     * All flags start false, so nothing is logged until openLog(true) is called.
     */
    private static boolean allowD = false;
    private static boolean allowE = false;
    private static boolean allowI = false;
    private static boolean allowV = false;
    private static boolean allowW = false;
    private static final String TAG = "Speech-Recognition";

    private LogUtils() {
    }

    /**
     * 打开或关闭log日志
     *
     * @param open true 打开
     */
    public static void openLog(boolean open) {
        // Every level is switched together, so the levels cannot be turned on one at a time here.
        allowD = open;
        allowE = open;
        allowI = open;
        allowV = open;
        allowW = open;
    }


    public static void d(String msg) {
        if (!allowD) return;
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (!allowE) return;
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (!allowI) return;
        Log.i(TAG, msg);
    }

    /**
     * Writes at error level under its own tag, but checks the same flag as i.
     */
    public static void ee(String msg) {
        if (!allowI) return;
        Log.e("TEST_SSSS", msg);
    }

    public static void v(String msg) {
        if (!allowV) return;
        Log.v(TAG, msg);
    }

    public static void w(String msg) {
        if (!allowW) return;
        Log.w(TAG, msg);
    }


    public static void d(String tag, String msg) {
        if (!allowD) return;
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!allowE) return;
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!allowI) return;
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (!allowV) return;
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!allowW) return;
        Log.w(tag, msg);
    }
}
