package com.telletro.app.utils;

import com.amap.api.location.AMapLocation;

/**
 * Hears the fixes of LocationUtils / TaxiLocationUtils, on the main thread. Only fixes reach it
 * (getErrorCode() == 0).
 */
public interface LocationCallBack {

    /**
     * A failed fix brings no call, so waiting callers get no signal.
     */
    void AMapLocationListenerCallBack(AMapLocation location);
}
