package com.telletro.app.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** Where the pictures taken or picked for a post are kept until it is sent. */
    public static File getImageDir() {
        return new File(Environment.getExternalStorageDirectory(), "telletro/images");
    }

    /** Empties the picture folder. */
    public static void deleteDir() {
        File[] files = getImageDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
