/*
 * File and asset reading and writing, built on one copy helper that closes both streams. The
 * static members handle the template file, text files and assets. saveBitmap and
 * copy(String,String,String) are instance methods and need a FileUtils object. Most failures are
 * printed and turn into null or no-ops; only getFromAssets throws IOException.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixnotix.android.qcgjl.shop.constant.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

	/** 把编辑图片的模板存到私有目录（Initializer和PreActivity从这里读） */
	public static void saveEditPicTemplate(Context context, String templateJson) {
		File file = new File(Config.getPrivateFileDir(context) + Config.TEMPLATE);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			// A null template writes an empty file instead of failing.
			out.write((templateJson == null ? "" : templateJson).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读文本文件，读不了时返回null */
	public static String readStringFile(String path) {
		byte[] data = readBytes(path);
		// new String(data) uses the platform default charset, while the template is written and
		// assets are read as UTF-8.
		return data == null ? null : new String(data);
	}

	public static String getFromAssets(String assetName, Context context) throws IOException {
		InputStream in = context.getAssets().open(assetName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString("UTF-8");
	}

	/**
	 * Package-private; Util.imageToBase64 also uses it. The whole file is read into memory.
	 */
	static byte[] readBytes(String path) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(new FileInputStream(path), out);
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 写完后关闭两个流 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public void saveBitmap(File file, Bitmap bitmap) {
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			// Always writes JPEG at quality 100, whatever the file name says.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 把srcPath复制成dstDir/newName */
	public void copy(String dstDir, String srcPath, String newName) {
		try {
			new File(dstDir).mkdirs();
			// Overwrites any existing dstDir/newName.
			copy(new FileInputStream(srcPath), new FileOutputStream(new File(dstDir, newName)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
