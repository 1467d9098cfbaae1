// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map's own controls. The stand-in map
// keeps the switches but draws neither control.
package com.amap.api.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = false;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
