/*
 * Disk cache that stores each value as a Java-serialized object in its own file, under the ACache
 * folder of the app cache directory. Every get(Context) builds a new instance over the same
 * folder, so instances share data only through the files. Read and write errors are printed and
 * swallowed: put then loses the value, and getAsObject returns null.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的磁盘缓存：每个key一个文件，放在应用缓存目录的ACache文件夹下
 */
public class ACache {

	private File dir;

	private ACache(File dir) {
		this.dir = dir;
		// Runs on every get; if the folder already exists, nothing changes.
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		// The file name is the key's hashCode, so keys with equal hashes share one file and
		// overwrite each other. For example, "Aa" and "BB" both hash to 2112.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		// The cast selects the Serializable overload instead of calling this method again.
		put(key, (Serializable) value);
	}

	public void put(String key, Serializable value) {
		try {
			// Replaces any existing file for this key.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeObject(value);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 没有缓存时返回null */
	public Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			Object o = in.readObject();
			in.close();
			return o;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAsString(String key) {
		// Throws ClassCastException if the key holds a stored object that is not a String.
		return (String) getAsObject(key);
	}

	public void clear() {
		// Deletes only the files inside the folder. listFiles gives null if the folder is missing,
		// which is handled below.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
