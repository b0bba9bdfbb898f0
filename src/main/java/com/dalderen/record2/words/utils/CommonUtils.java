/*
 * Small static helpers for pixel sizes, screen width, the soft keyboard and digit checks; none of
 * them keeps state.
 */
package com.dalderen.record2.words.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CommonUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number: 10 dp
        // at density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showSoftInputFromWindow(Context context, EditText editText) {
        // The field is made focusable and focused first, since the input method shows only for the
        // view that holds focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        // Null or empty gives false. "123" passes, while "-1" and "1.5" fail because of the sign
        // and the point.
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }
}
