/*
 * Thin wrappers over android.util.Log at info, debug, error and warn levels, each writing only
 * while the static isWrite flag is true.
 */
package com.branozo.mobileshop.utils;

import android.util.Log;

public class Logs {

	private static boolean isWrite = true;

	public static void info(String tag, String msg) {
		if (isWrite)
			Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (isWrite)
			Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (isWrite)
			Log.e(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (isWrite)
			Log.w(tag, msg);
	}
}
