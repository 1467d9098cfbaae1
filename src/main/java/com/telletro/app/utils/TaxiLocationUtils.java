package com.telletro.app.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Follows the user for the taxi screens (passenger map, driver): after startLocation the
 * LocationCallBack of the last initLocation gets the newest fix every INTERVAL ms until
 * stopLocation. Starting again while it runs starts over (the newest fix comes at once).
 */
public class TaxiLocationUtils {

    private static final String TAG = "TaxiLocationUtils";
    private static final long INTERVAL = 2000;
    private static TaxiLocationUtils instance;

    private AMapLocationClient locationClient;
    private LocationCallBack callBack;

    private final AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location.getErrorCode() != 0) {
                Log.e(TAG, "location failed: " + location.getErrorCode() + " " + location.getErrorInfo());
                return;
            }
            if (callBack != null) {
                callBack.AMapLocationListenerCallBack(location);
            }
        }
    };

    public static TaxiLocationUtils getInstance() {
        if (instance == null) {
            instance = new TaxiLocationUtils();
        }
        return instance;
    }

    public void initLocation(Context context, LocationCallBack callBack) {
        this.callBack = callBack;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(false);
            option.setInterval(INTERVAL);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(listener);
        }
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
