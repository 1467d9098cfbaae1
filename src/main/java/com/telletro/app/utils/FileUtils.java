/*
 * Deletes the entries directly inside telletro/images on external storage.
 */
package com.telletro.app.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** Empties the app's picture cache folder. */
    public static void deleteDir() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "telletro/images").listFiles();
        // listFiles gives null when the folder is missing or unreadable.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
