// Stand-in for the AMap location SDK (com.amap.api.location, AMap_Location): the location client.
// It plays the device: a fix comes from android.location.LocationManager (the newest last known
// location of the enabled providers, then requestLocationUpdates), and the place names
// (province, city, district, address) from android.location.Geocoder, looked up off the main
// thread. Results reach the listener on the main thread.
// Once mode (AMapLocationClientOption.setOnceLocation(true)): the first fix is delivered and the
// client stops. Otherwise the newest fix is delivered at once and then every interval until
// stopLocation(). startLocation() on a running client starts it over.
// No location permission, or no enabled provider: one result with a non-zero getErrorCode().
// Under Robolectric: ShadowLocationManager.setLastKnownLocation / simulateLocation give the fix
// (after granting ACCESS_FINE_LOCATION), a shadow of Geocoder.getFromLocation the place names.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";

    /** One background thread for all clients: Geocoder look-ups block. */
    private static final ExecutorService GEOCODING = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "amap-geocoder");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    /** Bumped by start and stop, so results of an earlier run still being looked up are dropped. */
    private int run;
    private Location latest;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            latest = location;
            if (option.isOnceLocation()) {
                finishOnce();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (latest != null) {
                deliver(latest);
            }
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Starts locating; when already running, starts over. */
    public void startLocation() {
        if (started) {
            stopLocation();
        }
        started = true;
        run++;
        latest = null;
        List<String> providers = locationManager.getProviders(true);
        if (providers.isEmpty()) {
            started = false;
            deliverError(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider is enabled");
            return;
        }
        try {
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (latest == null || last.getTime() > latest.getTime())) {
                    latest = last;
                }
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, fixListener,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            started = false;
            locationManager.removeUpdates(fixListener);
            deliverError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission not granted");
            return;
        }
        if (option.isOnceLocation()) {
            if (latest != null) {
                finishOnce();
            }
            // otherwise the first update finishes it
        } else {
            handler.post(tick);
        }
    }

    public void stopLocation() {
        run++;
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(fixListener);
    }

    private void finishOnce() {
        started = false;
        locationManager.removeUpdates(fixListener);
        deliver(latest);
    }

    private void deliver(Location fix) {
        final int thisRun = run;
        final Location copy = new Location(fix);
        GEOCODING.execute(new Runnable() {
            @Override
            public void run() {
                final AMapLocation result = new AMapLocation(copy);
                lookUpPlace(result);
                post(result, thisRun);
            }
        });
    }

    private void deliverError(int errorCode, String errorInfo) {
        post(new AMapLocation("", errorCode, errorInfo), run);
    }

    private void post(final AMapLocation result, final int resultRun) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultRun == run && listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    private void lookUpPlace(AMapLocation result) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address address = found.get(0);
            String district = address.getSubLocality();
            if (district == null || district.length() == 0) {
                district = address.getSubAdminArea();
            }
            result.setPlace(text(address.getAdminArea()), text(address.getLocality()), text(district),
                    text(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null));
        } catch (IOException e) {
            Log.e(TAG, "no place names for this fix", e);
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
