/*
 * Holds global settings in mutable static fields and builds label lists for year and month
 * pickers.
 */
package com.telvivo.base.lib;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 全局设置：服务器地址、设备 id、版本（应用启动时赋值）
 */
public class F {

    /** 服务器地址，不带结尾的 / */
    public static String BASE_URL = "http://127.0.0.1:8080";
    public static String DEVICE_ID;
    public static String VERSION;

    /** 2010 年起到今年后 5 年，第 i 项是 2010 + i 年 */
    public static List<String> getYearsAll2() {
        List<String> years = new ArrayList<>();
        // The upper bound moves with the clock: if the current year is Y, the list has Y + 5 -
        // 2010 + 1 = Y - 2004 entries.
        int last = Calendar.getInstance().get(Calendar.YEAR) + 5;
        for (int y = 2010; y <= last; y++) {
            years.add(y + "年");
        }
        return years;
    }

    /** 1月..12月，第 i 项对应 Calendar.MONTH 的 i */
    public static List<String> getMonthAll() {
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            // Month numbers are 1-based in the labels, so index i of this list is label i + 1.
            months.add(m + "月");
        }
        return months;
    }
}
