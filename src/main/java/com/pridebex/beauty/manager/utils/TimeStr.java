/*
 * Formats a millisecond duration as mm:ss below one hour and hh:mm:ss from one hour up.
 */
package com.pridebex.beauty.manager.utils;

public class TimeStr {

    public static String formatTime(long duration) {
        // Milliseconds are truncated. For example, 59999 gives 00:59, and 3725000 gives 3725 s,
        // which is 01:02:05.
        int totalSeconds = (int) (duration / 1000);
        if (totalSeconds < 3600) {
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            int hours = totalSeconds / 3600;
            int minutes = (totalSeconds % 3600) / 60;
            int seconds = totalSeconds % 60;
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }
}
