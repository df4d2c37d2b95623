/*
 * Thin wrappers over android.util.Log; logInfo always uses the "System.out" tag, and
 * logErrorForClass uses the class's simple name as its tag.
 */
package com.cyronor.tv.utils;

import android.util.Log;

/**
 * 描述：日志输出工具类
 */
public class LogHelper {

	public static void logVerbose(String tag, String text) {
		Log.v(tag, text);
	}

	public static void logInfo(String text) {
		Log.i("System.out", text);
	}

	public static void logError(String tag, String text) {
		Log.e(tag, text);
	}
	
	public static void logErrorForClass(Class<?> cls, String text) {
		Log.e(cls.getSimpleName(), text);
	}
	
	public static void logErrorWithThrowable(String tag, String text, Throwable tr) {
		Log.e(tag, text, tr);
	}
}
