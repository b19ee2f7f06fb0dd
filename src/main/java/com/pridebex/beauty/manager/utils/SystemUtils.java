/*
 * Formats a millisecond count as a clock-style duration string.
 */
package com.pridebex.beauty.manager.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SystemUtils {

    /**
     * 格式化时长, 如 formatTime("mm:ss", 65000) = "01:05"
     */
    public static String formatTime(String pattern, long ms) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Without UTC the local offset would leak into the hours field: "HH:mm:ss" of 0 ms in a
        // UTC+8 zone would read 08:00:00 instead of 00:00:00.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }
}
