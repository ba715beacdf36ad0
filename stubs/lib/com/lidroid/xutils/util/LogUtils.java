package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stand-in for the xUtils library's LogUtils: debug logging, handed on to android.util.Log.
 */
public class LogUtils {
	private static final String TAG = "xUtils";

	public static void d(String content) {
		Log.d(TAG, content);
	}
}
