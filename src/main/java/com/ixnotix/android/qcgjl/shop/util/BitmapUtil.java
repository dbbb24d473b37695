/*
 * JPEG compression helpers. compressJpeg decodes with power-of-two sampling so the long side is at
 * most 1280 px. saveBmp2File then lowers JPEG quality in steps of 10 until the size fits maxKb or
 * quality reaches 10, and writes the bytes. compressImage re-encodes a bitmap once at the given
 * quality and decodes it back into a new bitmap.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按质量压到不超过给定大小（KB），JPEG保存
 */
public class BitmapUtil {

	/** 默认压到的大小，KB */
	private static final int MAX_KB = 250;
	/** 解码时长边不超过的像素 */
	private static final int MAX_SIDE = 1280;

	public static Bitmap compressImage(Bitmap image, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 压缩后覆盖原文件 */
	public static void compressJpeg(File file) {
		// Using the same file as source and destination works because the bitmap is fully decoded
		// before the write starts.
		compressJpeg(file, file, MAX_KB);
	}

	public static void compressJpeg(File src, File dst) {
		compressJpeg(src, dst, MAX_KB);
	}

	public static void compressJpeg(File src, File dst, int maxKb) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
		opts.inSampleSize = 1;
		// For a 4000x3000 image: 4000/1 and 4000/2 exceed 1280, and 4000/4=1000 does not, so
		// inSampleSize is 4 and the decode is about 1000x750. An unreadable file leaves the bounds
		// at -1, so the loop exits at once.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
		// The decode fails for an unreadable source, and then nothing is written.
		if (bmp != null) {
			saveBmp2File(bmp, dst.getAbsolutePath(), maxKb);
		}
	}

	public static void saveBmp2File(Bitmap bmp, String path, int maxKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Integer division truncates, so 250.9 KB counts as 250 and passes a 250 limit. The loop
		// stops at quality 10 even if the data is still too large.
		while (baos.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			baos.writeTo(out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
