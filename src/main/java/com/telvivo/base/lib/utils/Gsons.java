/*
 * Holds one Gson instance, reused by the response converter and the account storage.
 */
package com.telvivo.base.lib.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson
 */
public class Gsons {

    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }
}
