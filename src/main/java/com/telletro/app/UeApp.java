package com.telletro.app;

import android.app.Application;

import com.telletro.framework.utils.SharedPreferencesUtils;

public class UeApp extends Application {

    /** The push service's device token; no push service is joined, so it stays null. */
    public static String deviceToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls this before creating any activity or service, so preferences are ready
        // before any screen reads them.
        SharedPreferencesUtils.init(this);
    }
}
