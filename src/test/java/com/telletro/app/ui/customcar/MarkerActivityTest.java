/*
 * Robolectric tests of booking a taxi from the map screen. Users are written straight into the
 * store, logIn writes the user id, nick name and role into shared preferences, and placeDeviceAt
 * gives the shadow location manager a GPS fix, so one process can play driver and passenger in
 * turn. Screens are driven through ActivityController lifecycles, and each step waits with
 * StandIn.waitUntil on the store or on a view's visibility, because the screens report and poll in
 * the background. Progress is read from the order row's taxiorderType: 1 once booked, 2 once
 * delivered, 6 once paid.
 */
package com.telletro.app.ui.customcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.telletro.StandIn;
import com.telletro.app.model.TaxiModel;
import com.telletro.app.ui.driver.DriverActivity;
import com.telletro.app.ui.driver.MyCarsOrderActivity;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.StandInServer;
import com.telletro.stubs.server.TaxiActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One taxi ride, the two phones taking turns (one stored user at a time, as on a device): the driver
 * goes on duty, the passenger books the taxi on the map, the driver marks it delivered, the passenger
 * pays cash and rates the driver, and both order histories show the ride.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerActivityTest {

    /**
     * Set at the start of each test; both tests use its store for users, driver locations, orders
     * and comments.
     */
    private StandInServer server;

    @Test
    public void passengerBooksTheDriverWhoDeliversThenPaysCashAndRates() throws Exception {
        server = StandIn.server();
        // A suffix from 0 to 9999 keeps the phone numbers apart between runs: with n at 4821 the
        // driver's phone is "13340004821", but with n at 7 it is only "13340007".
        long n = System.nanoTime() % 10000;
        Map<String, Object> driver = addUser("1334000" + n, "王建国", 2);
        // Car details go on the driver record after the insert; the rating step later rebuilds the
        // plate as carShort followed by carNum.
        driver.put("carShort", "陕");
        driver.put("carNum", "A12345");
        driver.put("carType", "桑塔纳");
        Map<String, Object> passenger = addUser("1335000" + n, "小李", 1);
        final String driverId = String.valueOf(driver.get("userId"));
        // Placed before any screen is built, so the first location read already finds the fix.
        placeDeviceAt(34.2658, 108.9541);

        // the driver goes on duty: the position reaches the server
        logIn(driver, "1");
        ActivityController<DriverActivity> driverScreen = Robolectric.buildActivity(DriverActivity.class).setup();
        final DriverActivity onDuty = driverScreen.get();
        // The latitude is compared as the string that the store holds.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Map<String, Object> place = server.store().find(TaxiActions.LOCATIONS, "userId", driverId);
                return place != null && "34.2658".equals(place.get("latitude"));
            }
        });
        // Leaving by R.id.all stops the driver's reports but keeps the activity, which the test
        // later brings back.
        leave(driverScreen, R.id.all);

        // the passenger, at the same place, sees the free taxi and books it from its popup
        logIn(passenger, "2");
        ActivityController<MarkerActivity> mapScreen = Robolectric.buildActivity(MarkerActivity.class).setup();
        final MarkerActivity map = mapScreen.get();
        // Only one driver is on duty in this test, so exactly one marker is expected.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.markerList.size() == 1;
            }
        });
        // The camera sits on the passenger's fix, which is also where the driver reported, so the
        // centre tap lands on the driver's marker.
        tap((MapView) map.findViewById(R.id.map));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup does not show the stored driverName; the assertion pins the exact form it does
        // show.
        assertEquals("王师傅", text(popup, R.id.driverName));
        popup.findViewById(R.id.btn_order).performClick();
        waitVisible(map, R.id.show_order);
        assertEquals("出租车正在赶来中", text(map, R.id.title));
        // Right after booking the order's taxiorderType is "1"; the later waits poll this same map
        // for new values, so they expect the store to update the row in place.
        final Map<String, Object> order = server.store().find(TaxiActions.ORDERS, "driverId", driverId);
        assertEquals("1", order.get("taxiorderType"));
        map.getGoBackBtn().performClick();
        // Destroying ends the map's 5-second polling before the driver's turn.
        mapScreen.pause().stop().destroy();

        // back on duty, the driver gets the order and marks the passenger delivered
        logIn(driver, "1");
        // The same DriverActivity instance is restarted and resumed, so onDuty still refers to it.
        driverScreen.restart().resume();
        waitVisible(onDuty, R.id.show_custom);
        assertEquals("小李", text(onDuty, R.id.custom_name));
        assertEquals("接单中", text(onDuty, R.id.title));
        onDuty.findViewById(R.id.custom_ok).performClick();
        // Marking delivery must be confirmed in an AlertView; clickText taps its button by its
        // label.
        clickText(onDuty, "确定");
        // Delivery turns the order's taxiorderType to "2".
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(order.get("taxiorderType"));
            }
        });
        leave(driverScreen, R.id.all);

        // the passenger opens the map again: the ride awaits payment, paid in cash
        logIn(passenger, "2");
        // A fresh map screen finds the delivered order, opens on the pay layout and keeps the
        // order state in shared preferences.
        final MarkerActivity payScreen = Robolectric.buildActivity(MarkerActivity.class).setup().get();
        waitVisible(payScreen, R.id.pay_layout);
        assertEquals("待支付", text(payScreen, R.id.title));
        assertEquals("2", SharedPreferencesUtils.getSharedPreferences(Constant.taxiorderType, ""));
        payScreen.findViewById(R.id.btn_cash).performClick();
        clickText(payScreen, "确定");
        // Paying in cash moves the order to "6" and empties the stored state; the default "x"
        // makes a missing key fail, so only a key set to the empty string passes.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "6".equals(order.get("taxiorderType"))
                        && "".equals(SharedPreferencesUtils.getSharedPreferences(Constant.taxiorderType, "x"));
            }
        });
        payScreen.getGoBackBtn().performClick();

        // and rates the driver: four stars and a word
        TaxiModel model = new TaxiModel();
        model.setUserId(driverId);
        model.setTaxiorderId(String.valueOf(order.get("taxiorderId")));
        model.setDriverName("王建国");
        model.setDriverPhone(String.valueOf(driver.get("phoneNum")));
        model.setCarNum("陕A12345");
        model.setCarType("桑塔纳");
        final PaySucessActivity rating = Robolectric.buildActivity(PaySucessActivity.class,
                new Intent().putExtra("model", model)).setup().get();
        // The fourth star becomes the integer 4 in the comment row, and the text typed into
        // endAddress becomes its content; btn_cancle is the tap that saves them, as the store
        // check shows.
        rating.findViewById(R.id.star4).performClick();
        ((EditText) rating.findViewById(R.id.endAddress)).setText("准时，车很干净");
        rating.findViewById(R.id.btn_cancle).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rating.isFinishing();
            }
        });
        Map<String, Object> comment = server.store().find(TaxiActions.COMMENTS, "taxiorderId", order.get("taxiorderId"));
        assertEquals(4, comment.get("star"));
        assertEquals("准时，车很干净", comment.get("content"));
        assertEquals(driverId, comment.get("driverId"));

        // both histories show the ride: the passenger sees the driver, the driver the passenger
        assertEquals("王师傅", firstOrder());
        logIn(driver, "1");
        assertEquals("小李", firstOrder());
    }

    @Test
    public void ofTwoDriversWithOneNameTheTappedOneIsBooked() throws Exception {
        server = StandIn.server();
        long n = System.nanoTime() % 10000;
        // Both drivers share one name, so only the driver id can show which of them was booked.
        final String first = String.valueOf(addUser("1336000" + n, "张伟", 2).get("userId"));
        final String second = String.valueOf(addUser("1337000" + n, "张伟", 2).get("userId"));
        logIn(addUser("1338000" + n, "小赵", 1), "2");
        placeDeviceAt(34.2658, 108.9541);
        // Driver locations are written directly instead of running DriverActivity; town copies the
        // "location" shared preference, and is empty when that is unset.
        for (String driverId : new String[]{first, second}) {
            Map<String, Object> place = new LinkedHashMap<String, Object>();
            place.put("userId", driverId);
            place.put("latitude", "34.2658");
            place.put("longitude", "108.9541");
            place.put("town", SharedPreferencesUtils.getSharedPreferences("location", ""));
            server.store().insert(TaxiActions.LOCATIONS, "taxiLocationId", place, null);
        }
        ActivityController<MarkerActivity> mapScreen = Robolectric.buildActivity(MarkerActivity.class).setup();
        final MarkerActivity map = mapScreen.get();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return marker(map, first) != null && marker(map, second) != null;
            }
        });
        // Both markers sit on the same point, so a tap could not choose between them; the click
        // handler is called with the first driver's marker instead.
        map.onMarkerClick(marker(map, first));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_order).performClick();
        waitVisible(map, R.id.show_order);
        // The order must go to the first driver, and none to the second.
        assertNotNull(server.store().find(TaxiActions.ORDERS, "driverId", first));
        assertNull(server.store().find(TaxiActions.ORDERS, "driverId", second));
        mapScreen.pause().stop().destroy(); // ends its 5-s polling
    }

    /** The map's marker of this driver, or null. */
    private static Marker marker(MarkerActivity map, String driverId) {
        // Markers with no attached object are skipped; a driver's marker carries its TaxiModel.
        for (Marker marker : map.markerList) {
            if (marker.getObject() != null && driverId.equals(((TaxiModel) marker.getObject()).getUserId())) {
                return marker;
            }
        }
        return null;
    }

    /** The name on the first row of the order history (MyCarsOrderActivity), once it is loaded. */
    private String firstOrder() throws Exception {
        // Built after logIn, so the history loads for whichever user is stored at that moment.
        MyCarsOrderActivity history = Robolectric.buildActivity(MyCarsOrderActivity.class).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.carlistview);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts only data rows, leaving headers and footers out, and waits for exactly
                // one ride.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        // Position 1 is the ride's row only when exactly one header comes before it.
        return text(list.getAdapter().getView(1, null, list), R.id.nickname);
    }

    private Map<String, Object> addUser(String phone, String name, int userType) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("phoneNum", phone);
        fields.put("nickName", name);
        // driverName is filled only for userType 2, the drivers; passengers, type 1, get an empty
        // one.
        fields.put("driverName", userType == 2 ? name : "");
        fields.put("face", "");
        fields.put("userType", userType);
        // The insert sets the userId key and returns the record; its userId later goes into shared
        // preferences and into store lookups.
        return server.store().insert(AccountActions.USERS, "userId", fields, null);
    }

    /** As LoginActivity stores the user; isdriver "1" a driver, "2" a passenger. */
    private static void logIn(Map<String, Object> user, String isdriver) {
        // The screens take the current user and role from these three keys.
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, String.valueOf(user.get("userId")));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.nickName, String.valueOf(user.get("nickName")));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.isdriver, isdriver);
    }

    /** The phone's GPS fix, as the location stand-in reads it. */
    private static void placeDeviceAt(double latitude, double longitude) {
        // Location permission is granted first; then the GPS provider is enabled and given a
        // last-known fix stamped with the current time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The driver taps a button that stops the 5-s reports and opens another screen, then leaves. */
    private static void leave(ActivityController<DriverActivity> screen, int button) throws InterruptedException {
        screen.get().findViewById(button).performClick();
        // The short sleep lets background work started by the click get going before the main
        // looper is drained; pause and stop without destroy keep the controller able to restart
        // it.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop();
    }

    /** A tap in the middle of the map, where the camera (the passenger's fix) is. */
    private static void tap(MapView mapView) {
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        // A down and an up 50 ms apart at the same point make a tap for the map's touch handling.
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void waitVisible(final Activity activity, final int id) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the view is VISIBLE; both GONE and INVISIBLE keep the wait going.
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the AlertView button showing this text. */
    private static void clickText(Activity activity, String text) {
        // The search starts from the activity's content view; if no view shows the text, the
        // assertion fails with a message.
        View button = findText((ViewGroup) activity.findViewById(android.R.id.content), text);
        assertNotNull("no view shows " + text, button);
        button.performClick();
    }

    private static View findText(ViewGroup group, String text) {
        // Children are scanned last to first, going depth-first into each group, so a view added
        // later, such as one laid over the screen, is matched before an older view with the same
        // text.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
