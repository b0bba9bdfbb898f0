/*
 * Formats a number of seconds as zero-padded hours, minutes and seconds.
 */
package com.dalderen.record2.words.utils;

import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeUtils {

    /**
     * 秒数转成时间标签的格式 HH:mm:ss，如 75 秒为 "00:01:15"；负数按 0 处理
     */
    public static String secToTime(int time) {
        if (time < 0) {
            time = 0;
        }
        // Hours do not wrap: 3725 seconds gives "01:02:05" and 90000 seconds gives "25:00:00".
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }
}
