/*
 * Changes an Activity window's status bar. setColor sets its background color from API 21, and
 * setTextDark switches light-status-bar mode from API 23; on older versions each call does
 * nothing.
 */
package com.dalderen.record2.words.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与文字颜色，context 须为 Activity
 */
public class StatusBarUtils {

    public static void setColor(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) context).getWindow();
            // The color only shows if the translucent-status flag is cleared and the window is set
            // to draw system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * dark 为 true 时状态栏文字为深色(6.0 及以上)
     */
    public static void setTextDark(Context context, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            // Starts from the current flags and changes only the light-status-bar bit, so other UI
            // visibility flags are kept.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
