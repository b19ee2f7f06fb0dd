/*
 * Generic findViewById helpers; the cast is unchecked, so a wrong target type fails with
 * ClassCastException where the result is assigned, and an id that is not found gives null.
 */
package com.telvivo.base.lib.utils;

import android.app.Dialog;
import android.view.View;

/**
 * findViewById 的泛型写法
 */
public class Views {

    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, int id) {
        return (V) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V find(Dialog dialog, int id) {
        return (V) dialog.findViewById(id);
    }
}
