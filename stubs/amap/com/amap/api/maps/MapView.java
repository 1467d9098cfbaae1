// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map view. A plain View that draws what
// its AMap keeps: a tile grid that moves with the camera, and the markers' icons at their places
// (Web Mercator, 256-pixel tiles, as AMap projects). No map pictures are fetched.
// A tap on a marker's icon reaches AMap.OnMarkerClickListener; a drag moves the camera, reported
// to AMap.OnCameraChangeListener (onCameraChange while dragging, onCameraChangeFinish at the end).
// The camera is kept across onSaveInstanceState / onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

public class MapView extends View {

    private static final int TILE = 256;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float density;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_camera_zoom")) {
            map.restoreCamera(CameraPosition.fromLatLngZoom(
                    new LatLng(savedInstanceState.getDouble("amap_camera_lat"),
                            savedInstanceState.getDouble("amap_camera_lng")),
                    savedInstanceState.getFloat("amap_camera_zoom")));
        }
    }

    /** Nothing to do: the stand-in has no renderer thread to resume. */
    public void onResume() {
    }

    /** Nothing to do: the stand-in has no renderer thread to pause. */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble("amap_camera_lat", camera.target.latitude);
        outState.putDouble("amap_camera_lng", camera.target.longitude);
        outState.putFloat("amap_camera_zoom", camera.zoom);
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        double[] centre = project(map.getCameraPosition().target);
        float left = (float) (getWidth() / 2.0 - centre[0]);
        float top = (float) (getHeight() / 2.0 - centre[1]);

        paint.setColor(Color.rgb(0xD6, 0xD0, 0xC4));
        paint.setStrokeWidth(1f);
        for (float x = mod(left, TILE); x < getWidth(); x += TILE) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = mod(top, TILE); y < getHeight(); y += TILE) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }

        for (Marker marker : map.markers()) {
            RectF bounds = bounds(marker, left, top);
            if (bounds == null) {
                continue;
            }
            Bitmap icon = icon(marker);
            if (icon != null) {
                canvas.drawBitmap(icon, null, bounds, null);
            } else {
                paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    double[] centre = project(map.getCameraPosition().target);
                    LatLng target = unproject(centre[0] - (x - lastX), centre[1] - (y - lastY));
                    map.setCamera(CameraPosition.fromLatLngZoom(target, map.getCameraPosition().zoom), false);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.finishCameraChange();
                } else {
                    Marker hit = markerAt(x, y);
                    if (hit != null) {
                        map.clickMarker(hit);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.finishCameraChange();
                }
                return true;
            // A second finger's pointer events are ignored here, so a pinch only drags the map by
            // the first finger, unlike AMap, whose map zooms on a pinch by default.
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The topmost marker whose icon covers (x, y), or null. */
    private Marker markerAt(float x, float y) {
        double[] centre = project(map.getCameraPosition().target);
        float left = (float) (getWidth() / 2.0 - centre[0]);
        float top = (float) (getHeight() / 2.0 - centre[1]);
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            RectF bounds = bounds(markers.get(i), left, top);
            if (bounds != null && bounds.contains(x, y)) {
                return markers.get(i);
            }
        }
        return null;
    }

    /** Where the marker's icon is drawn, placed by its anchor; null for a marker with no position. */
    private RectF bounds(Marker marker, float left, float top) {
        if (marker.getPosition() == null) {
            return null;
        }
        double[] point = project(marker.getPosition());
        float px = (float) (left + point[0]);
        float py = (float) (top + point[1]);
        Bitmap icon = icon(marker);
        float width = icon != null ? icon.getWidth() : 16 * density;
        float height = icon != null ? icon.getHeight() : 16 * density;
        float x = px - marker.getAnchorU() * width;
        float y = py - marker.getAnchorV() * height;
        return new RectF(x, y, x + width, y + height);
    }

    private Bitmap icon(Marker marker) {
        return marker.getIcon() == null ? null : marker.getIcon().getBitmap(getResources());
    }

    /** World pixel of a point at the camera's zoom. */
    private double[] project(LatLng latLng) {
        double size = TILE * Math.pow(2, map.getCameraPosition().zoom);
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private LatLng unproject(double x, double y) {
        double size = TILE * Math.pow(2, map.getCameraPosition().zoom);
        double longitude = x / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private static float mod(float value, float step) {
        float m = value % step;
        return m < 0 ? m + step : m;
    }
}
