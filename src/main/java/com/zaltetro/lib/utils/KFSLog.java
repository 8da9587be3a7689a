/*
 * Writes debug messages under one fixed tag, logging a null message as the text "null".
 */
package com.zaltetro.lib.utils;

import android.util.Log;

public class KFSLog {
	private static final String TAG = "zaltetro";

	public static void d(String msg) {
		Log.d(TAG, msg == null ? "null" : msg);
	}
}
