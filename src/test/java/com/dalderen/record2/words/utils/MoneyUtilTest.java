/*
 * Checks subZeroAndDot: "30.00" becomes "30" and "29.90" becomes "29.9", while "100.05" and the
 * dot-less "300" are unchanged.
 */
package com.dalderen.record2.words.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoneyUtilTest {

    @Test
    public void dropsTrailingZerosOfTheFractionOnly() {
        assertEquals("30", MoneyUtil.subZeroAndDot("30.00"));
        assertEquals("29.9", MoneyUtil.subZeroAndDot("29.90"));
        assertEquals("100.05", MoneyUtil.subZeroAndDot("100.05"));
        // 没有小数点时整数末尾的 0 不能去掉
        assertEquals("300", MoneyUtil.subZeroAndDot("300"));
    }
}
