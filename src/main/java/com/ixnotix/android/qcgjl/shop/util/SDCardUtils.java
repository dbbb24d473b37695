/*
 * Returns the external storage root path with a trailing separator, so callers can append names
 * directly.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.os.Environment;

import java.io.File;

/**
 * SD 卡相关
 */
public class SDCardUtils {

    /**
     * SD 卡根目录，以分隔符结尾
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
