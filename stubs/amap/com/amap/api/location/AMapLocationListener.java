// Stand-in for the AMap location SDK (com.amap.api.location, AMap_Location): hears the results of
// an AMapLocationClient, on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
