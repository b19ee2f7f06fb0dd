/*
 * Formats a count of seconds as zero-padded hours:minutes:seconds with US digits; 3725 gives
 * 01:02:05.
 */
package com.telvivo.record.lib.util;

import java.util.Locale;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * 秒数转 "HH:mm:ss", 如 65 -> "00:01:05"
     */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
