// Stand-in for the AMap location SDK (com.amap.api.location, AMap_Location): how an
// AMapLocationClient locates: once, or again every interval milliseconds (AMap's default, 2 s).
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean onceLocation = false;
    private long interval = 2000;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
