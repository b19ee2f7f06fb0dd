/*
 * Single-method callback; onSuccess takes no arguments, so it hands no result data to the
 * implementer.
 */
package com.pridebex.beauty.manager.impl;

public interface OnRespHttpListener{

    void onSuccess();
}
