/*
 * Single-method hook that hands a Runnable to whatever execution an implementation provides.
 */
package com.telvivo.record.lib.omrecord;

interface ThreadAction
{
    void execute(Runnable runnable);
}
