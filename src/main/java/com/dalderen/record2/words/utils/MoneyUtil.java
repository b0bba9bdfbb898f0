/*
 * Trims trailing zeros from a decimal string for display.
 */
package com.dalderen.record2.words.utils;

public class MoneyUtil {

    /**
     * 去掉小数末尾多余的0，小数部分全为0时连小数点一起去掉，如 "30.00" → "30"，"29.90" → "29.9"
     */
    public static String subZeroAndDot(String money) {
        // A string with no dot, or one that starts with a dot, is returned unchanged, so "100"
        // keeps its zeros.
        if (money != null && money.indexOf(".") > 0) {
            money = money.replaceAll("0+$", "");
            money = money.replaceAll("\\.$", "");
        }
        return money;
    }
}
