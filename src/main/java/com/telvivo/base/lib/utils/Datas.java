/*
 * Builds ordered request parameter maps.
 */
package com.telvivo.base.lib.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class Datas {

    /**
     * paramsOf("k1", v1, "k2", v2, ...)；值为 null 的一对不放入
     */
    public static Map<String, String> paramsOf(String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        // Keys and values alternate; a trailing unpaired key is dropped, and a repeated key keeps
        // its first position but takes the later value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
