/*
 * Gives every service subclass one shared HttpHelper client and a Handler bound to the main
 * looper, both held in static fields.
 */
package com.telletro.app.service;

import android.os.Handler;
import android.os.Looper;

import com.telletro.framework.common.zanetwork.core.HttpHelper;

public class BaseService {
    protected static HttpHelper httpHelper = HttpHelper.getInstance();

    protected static Handler handler = new Handler(Looper.getMainLooper());


}
