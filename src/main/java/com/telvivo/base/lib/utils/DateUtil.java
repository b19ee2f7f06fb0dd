/*
 * Date formatting, date parsing and lenient number parsing; each call builds its own
 * SimpleDateFormat with the China locale, so no formatter is shared between threads.
 */
package com.telvivo.base.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与数字转换
 */
public class DateUtil {

    /**
     * Shared by the format helpers below; the pattern alone decides the output text.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 解析 yyyy-MM-dd HH:mm:ss，失败返回 null */
    public static Date StrToDate2(String str) {
        if (str == null) return null;
        try {
            // Text that does not match the pattern returns null instead of throwing.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** yyyy-MM-dd */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getCurrentDate2() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** yyyy-MM-dd */
    public static String getDateYear(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** 显示用：yyyy年MM月dd日 HH:mm */
    public static String getDateYear3(Date date) {
        return format("yyyy年MM月dd日 HH:mm", date);
    }

    /** 提交用：yyyy-MM-dd HH:mm:ss */
    public static String getDateYear5(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** 转为整数，null 或无法转换时为 0 */
    public static Integer isInteger(String str) {
        // Goes through isLong, so "7.9" gives 7 and "abc" gives 0.
        return (int) isLong(str);
    }

    /**
     * Unboxes the value, mapping null to 0.
     */
    public static Integer isInteger(Integer value) {
        return value == null ? 0 : value;
    }

    /** 转为长整数，null 或无法转换时为 0 */
    public static long isLong(String str) {
        if (str == null) return 0;
        try {
            // Trimmed whole numbers parse directly; otherwise the double fallback truncates toward
            // zero, so " -3.8 " gives -3 and "1e3" gives 1000.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
