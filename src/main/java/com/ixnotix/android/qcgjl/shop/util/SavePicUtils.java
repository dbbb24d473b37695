/*
 * Copies a picture into the private image folder under a random UUID ".jpg" name, then writes a
 * compressed version of the original picture to that same file and returns its absolute path.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.constant.Config;

import java.io.File;

public class SavePicUtils {

	/**
	 * 保存图片,并进行压缩
	 * 
	 * @return path
	 */
	public static String savePicture(Context context, String oldpath) {
		File folder = new File(Config.getPrivateImgDir(context));
		if (!folder.exists()) {
			// mkdir creates only the last folder level, not missing parents.
			folder.mkdir();
		}
		FileUtils f = new FileUtils();
		String name=UUIDUtils.getUUID() + ".jpg";
		f.copy(Config.getPrivateImgDir(context), oldpath,name );
		File file = new File(Config.getPrivateImgDir(context), name);
		// 判断图片大后进行压缩并覆盖现有的位图,把图片压缩到标准大小
		File out=new File(Config.getPrivateImgDir(context), name);
		// The output is the file just copied, so the compressed image overwrites the plain copy,
		// and it is read from the original path.
		BitmapUtil.compressJpeg(new File(oldpath),out, 250);
		file = new File(Config.getPrivateImgDir(context), name);
		return file.getAbsolutePath();
	}
}
