// Stand-in for the android-crop fork's util.FileUtils: deleting a file, or a folder with all it holds.
package com.soundcloud.android.crop.util;

import java.io.File;

public class FileUtils {

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
