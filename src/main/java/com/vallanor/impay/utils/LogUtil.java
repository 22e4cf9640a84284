/*
 * Thin wrappers over android.util.Log at error and info level; the one-argument forms log under
 * the tag "impay".
 */
package com.vallanor.impay.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "impay";

	public static void printError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void printError(String msg) {
		Log.e(TAG, msg);
	}

	public static void printInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void printInfo(String msg) {
		Log.i(TAG, msg);
	}
}
