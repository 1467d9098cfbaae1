/*
 * Writes subTag, a colon and msg as a debug log under tag.
 */
package com.telletro.framework.log;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String subTag, String msg) {
        Log.d(tag, subTag + ": " + msg);
    }
}
