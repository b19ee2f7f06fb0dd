/*
 * Shows a short toast and does nothing when the context or the text is null.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class Msgs {

    public static void shortToast(Context context, String text) {
        if (context == null || text == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
