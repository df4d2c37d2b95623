/*
 * Static helpers that each open a new editor on the given SharedPreferences, put one value under
 * key and commit it at once. Every call is therefore a separate synchronous write.
 */
package com.alibaba.fastjson.util;

import android.content.SharedPreferences;

/**
 * SharedPreferences 写入工具类 (fastjson 里没有这个类，代码按这个包名引用它)
 */
public class SharedPreferenceUtil {

	public static void SharedPreferencePutString(SharedPreferences preferences, String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public static void SharedPreferencePutBoolean(SharedPreferences preferences, String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public static void SharedPreferencePutInt(SharedPreferences preferences, String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
