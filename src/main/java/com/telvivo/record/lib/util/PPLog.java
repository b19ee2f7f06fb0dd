/*
 * Wraps android.util.Log so that each message goes out under one shared tag. Each call returns
 * Log's result, or -1 without logging when debug mode is off or the message is null.
 */
package com.telvivo.record.lib.util;

import android.util.Log;

/**
 *  Log 类
 */
public final class PPLog{
	
	/**
	 * Nothing here writes this flag, so isDebug always returns true.
	 */
	private static boolean isDebugMode = true;

	private PPLog() {}

	private static String defaultTag = "AudioRecord";

	public static boolean isDebug(){
		return isDebugMode;
	}

	/**
	 * The field is static, so the new tag applies to every later call from any caller.
	 */
	public static void setTag(String tag){
		defaultTag = tag;
	}
	
	/**
	 * Logs obj.toString() at info level.
	 */
	public static int i(Object obj) {
		return isDebug() && obj != null ? Log.i(defaultTag,obj.toString()) : -1;
	}

	public static int i(String info) {
		return isDebug() && info != null ? Log.i(defaultTag, info) : -1;
	}

	public static int d(String info) {
		return isDebug() && info != null ? Log.d(defaultTag, info) : -1;
	}

	public static int e(String info) {
		return isDebug() && info != null ? Log.e(defaultTag, info) : -1;

	}

	public static int w(String info) {
		return isDebug() && info != null ? Log.w(defaultTag, info) : -1;

	}

	public static int v(String info) {
		return isDebug() && info != null ? Log.v(defaultTag, info) : -1;

	}

	/**
	 * The two-argument forms do not pass their tag to Log. They prefix the message as "[tag] " and
	 * log it under defaultTag through the one-argument form. A null tag becomes "[null] ".
	 */
	public static int v(String tag, String info) {
		return isDebug() && info != null ? v("[" + tag + "] " + info) : -1;
	}

	public static int d(String tag, String info) {
		return isDebug() && info != null ? d("[" + tag + "] " + info) : -1;
	}

	public static int i(String tag, String info) {
		return isDebug() && info != null ? i("[" + tag + "] " + info) : -1;
	}

	public static int w(String tag, String info) {
		return isDebug() && info != null ? w("[" + tag + "] " + info) : -1;
	}

	public static int e(String tag, String info) {
		return isDebug() && info != null ? e("[" + tag + "] " + info) : -1;
	}
}
