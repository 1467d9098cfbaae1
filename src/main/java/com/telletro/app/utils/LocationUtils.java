/*
 * Holds one AMap client per process, made on the first initLocation with the application context
 * and a one-shot option. Later initLocation calls only swap the callback, so a fix goes to
 * whichever screen registered last. The listener logs failed fixes and passes the rest on.
 * startLocation and stopLocation do nothing before initLocation.
 */
package com.telletro.app.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Locates the user once (home page: the district the user is in). startLocation gives one fix
 * to the LocationCallBack of the last initLocation, then stops by itself.
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";
    private static LocationUtils instance;

    private AMapLocationClient locationClient;
    private LocationCallBack callBack;

    private final AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A non-zero error code marks a failed fix: it is logged and never reaches the
            // callback.
            if (location.getErrorCode() != 0) {
                Log.e(TAG, "location failed: " + location.getErrorCode() + " " + location.getErrorInfo());
                return;
            }
            if (callBack != null) {
                callBack.AMapLocationListenerCallBack(location);
            }
        }
    };

    public static LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    public void initLocation(Context context, LocationCallBack callBack) {
        this.callBack = callBack;
        if (locationClient == null) {
            // The application context keeps the long-lived client from holding on to the calling
            // screen.
            locationClient = new AMapLocationClient(context.getApplicationContext());
            locationClient.setLocationOption(option());
            locationClient.setLocationListener(listener);
        }
    }

    /** One fix, then the client stops by itself. */
    protected AMapLocationClientOption option() {
        // Subclasses can override this to change how the client locates; it is read only when the
        // client is first made.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        return option;
    }

    public void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }
}
