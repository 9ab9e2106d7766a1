package com.ralrorix.hankook.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrorix.hankook.HankookApp;

/**
 * 程序的SharedPreferences读写
 */
public class PreferenceUtil {

	private static final String PREFERENCE_NAME = "hankook";

	private static PreferenceUtil mPreferenceUtil;

	private SharedPreferences mPreferences;

	private PreferenceUtil(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceUtil getInstance() {
		if (mPreferenceUtil == null) {
			mPreferenceUtil = new PreferenceUtil(HankookApp.getContext());
		}
		return mPreferenceUtil;
	}

	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public long getLong(String key) {
		return mPreferences.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public void clear() {
		mPreferences.edit().clear().commit();
	}
}
