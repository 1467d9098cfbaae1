package com.telletro.app.utils;

import com.amap.api.location.AMapLocationClientOption;

/**
 * Follows the user for the taxi screens (passenger map, driver): after startLocation the
 * LocationCallBack of the last initLocation gets the newest fix every INTERVAL ms until
 * stopLocation. Starting again while it runs starts over (the newest fix comes at once).
 */
public class TaxiLocationUtils extends LocationUtils {

    private static final long INTERVAL = 2000;
    private static TaxiLocationUtils instance;

    public static TaxiLocationUtils getInstance() {
        if (instance == null) {
            instance = new TaxiLocationUtils();
        }
        return instance;
    }

    @Override
    protected AMapLocationClientOption option() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Repeating fixes, one every INTERVAL (2000 ms), instead of a single fix.
        option.setOnceLocation(false);
        option.setInterval(INTERVAL);
        return option;
    }
}
