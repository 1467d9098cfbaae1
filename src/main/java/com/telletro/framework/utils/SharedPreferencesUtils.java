/*
 * Reads and writes string settings in one private preferences file. init must run first, or
 * context is null when a read or write happens.
 */
package com.telletro.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, one preferences file for the whole app. UeApp hands in the
 * application context when the app starts.
 */
public class SharedPreferencesUtils {

    /**
     * Keys of the stored update settings.
     */
    public static String IsUpdate = "IsUpdate";
    public static String Isforced = "Isforced";
    public static String ServerVersion = "ServerVersion";
    public static String UpdateContent = "UpdateContent";
    public static String UpdateUrl = "UpdateUrl";

    private static final String NAME = "telletro";
    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context so no activity is held.
        context = appContext.getApplicationContext();
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferences(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void addgetSharedPreferences(String key, String value) {
        // apply writes asynchronously, but a read right after it already sees the new value.
        preferences().edit().putString(key, value).apply();
    }
}
