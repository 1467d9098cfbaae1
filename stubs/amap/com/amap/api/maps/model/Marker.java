// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker on the map, made by
// AMap.addMarker. It stays in its map's marker list until remove(); changes redraw the map view.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public final class Marker {

    private final List<Marker> markers;
    private final View mapView;
    private final MarkerOptions options;
    private LatLng position;
    private Object object;

    /** Made by AMap.addMarker: markers is the map's list, mapView the view that draws it. */
    public Marker(MarkerOptions options, List<Marker> markers, View mapView) {
        this.options = options;
        this.position = options.getPosition();
        this.markers = markers;
        this.mapView = mapView;
    }

    public void remove() {
        markers.remove(this);
        mapView.invalidate();
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public float getAnchorU() {
        return options.getAnchorU();
    }

    public float getAnchorV() {
        return options.getAnchorV();
    }
}
