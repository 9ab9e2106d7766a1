/*
 * Wraps android.util.Log behind the compile-time ENABLE_LOG switch. log always writes at info
 * level under a tag prefixed with [hankook]. The level-named methods write only when
 * Log.isLoggable allows that tag at that level.
 */
package com.ralrorix.hankook.utils;

import android.util.Log;

public class LogUtil {
	private static final boolean ENABLE_LOG = true;
	private static final String PKG_TAG = LogUtil.class.getSimpleName();

	// print out log that always print
	public static void log(String tag, String msg) {
		if (ENABLE_LOG) {
			Log.i("[hankook]"+tag, msg);
		}
	}

	public static void debug(String msg) {
		// Single-argument forms use this class's own simple name, LogUtil, as the tag.
		debug(PKG_TAG, msg);
	}

	public static void debug(String tag, String msg) {
		// isLoggable defaults to INFO and above, so debug output stays hidden unless the tag's
		// level is raised through a system property.
		if (ENABLE_LOG && Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, msg);
		}
	}

	public static void info(String msg) {
		info(PKG_TAG, msg);
	}

	public static void info(String tag, String msg) {
		if (ENABLE_LOG && Log.isLoggable(tag, Log.INFO)) {
			Log.i(tag, msg);
		}
	}

	public static void warn(String msg) {
		warn(PKG_TAG, msg);
	}

	public static void warn(String tag, String msg) {
		if (ENABLE_LOG && Log.isLoggable(tag, Log.WARN)) {
			Log.w(tag, msg);
		}
	}

	public static void error(String msg) {
		error(PKG_TAG, msg);
	}

	public static void error(String tag, String msg) {
		if (ENABLE_LOG && Log.isLoggable(tag, Log.ERROR)) {
			Log.e(tag, msg);
		}
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (ENABLE_LOG && Log.isLoggable(tag, Log.ERROR)) {
			Log.e(tag, msg, tr);
		}
	}
}
