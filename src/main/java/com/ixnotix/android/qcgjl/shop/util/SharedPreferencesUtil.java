/*
 * Wraps one named SharedPreferences file, opened in private mode, for writing and reading string
 * and boolean entries. Every method reopens the file through the stored Context by fileName, so an
 * instance caches no data. Writes go through commit, which saves synchronously and returns its
 * success. Reads fall back to an empty string or false when a key is missing.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * Sharedpreferences本地存储
 * 
 * 
 */
public class SharedPreferencesUtil {

	/** 上下文 */
	private Context context;
	/** 文件nmae */
	private String fileName;

	/** 初始化 */
	public SharedPreferencesUtil(Context ctx, String fileName) {
		this.context = ctx;
		this.fileName = fileName;
	}

	/** 存储字符数组 */
	public boolean saveString(String[] key, String[] value) {
		// Each pair is stored with its own commit. The value array must have at least as many
		// entries as key, or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < key.length; i++) {
			saveString(key[i], value[i]);
		}
		return false;
	}

	/** 存储字符串 */
	public boolean saveString(String key, String value) {
		SharedPreferences.Editor editor = null;
		boolean re = false;
		// An empty value, as judged by StringUtil.isEmpty, writes nothing and returns false, so
		// saving an empty string leaves any existing entry in place.
		if (!StringUtil.isEmpty(value)) {
			try {
				SharedPreferences sharedPreference = context
						.getSharedPreferences(fileName, Context.MODE_PRIVATE);
				editor = sharedPreference.edit();
				editor.putString(key, value);
				re = editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return re;
	}

	/** 存储单个布尔 */
	public boolean saveBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = null;
		boolean re = false;
		try {
			SharedPreferences sharedPreference = context
					.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			editor = sharedPreference.edit();
			editor.putBoolean(key, value);
			re = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	/** 存储布尔数组 */
	public boolean saveBoolean(String[] key, boolean[] value) {
		SharedPreferences.Editor editor = null;
		boolean re = false;
		try {
			SharedPreferences sharedPreference = context
					.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			editor = sharedPreference.edit();
			// A value array shorter than key returns false before anything is put, while extra
			// values are ignored. All pairs go into one editor, so they are committed together.
			if (key.length > value.length) {
				return false;
			}
			for (int i = 0; i < key.length; i++) {
				editor.putBoolean(key[i], value[i]);
			}
			re = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	/** 删除整哥文件数据 */
	public boolean deleteFile() {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		// clear drops every entry of this file in the same commit.
		return editor.clear().commit();
	}

	/** 取出字符串 */
	public String getString(String key) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);

		return sharedPreference.getString(key, "");
	}

	/** 取出boolean */
	public boolean getBoolean(String key) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				fileName, Context.MODE_PRIVATE);

		return sharedPreference.getBoolean(key, false);
	}

}
