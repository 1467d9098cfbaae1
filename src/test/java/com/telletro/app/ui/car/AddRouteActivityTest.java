/*
 * Publishes rides through AddRouteActivity as a logged-in passenger with a 10.00 balance, then
 * checks what reaches StandIn's server and the drivers' listing. setUp creates and logs in the
 * passenger, opens the screen with the passenger title, and waits for the fee tip and the balance
 * to load. fillIn and pickTime drive the screen's picker dialogs. publishPaidFromBalance taps
 * publish and then the balance option in the payment sheet. The tests cover three cases: a ride
 * later found under CarsActivity's tomorrow-morning filter, a date in an earlier month landing in
 * next year, and refusal when no departure time is set.
 */
package com.telletro.app.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.RouteModel;
import com.telletro.app.ui.user.MyCarsActivity;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.CarActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AddRouteActivityTest {

    private StandInServer server;
    private Map<String, Object> passenger;
    private AddRouteActivity screen;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // The phone's last digits come from nanoTime, so each run adds a distinct user; the 10.00
        // balance is the figure the payment option text quotes later.
        passenger = addUser("1330000" + System.nanoTime() % 10000, "10.00");
        logIn(passenger, "2");
        // CarFragment's addcars_btn, for a passenger
        Intent intent = new Intent().putExtra("title", "发布人找车");
        screen = Robolectric.buildActivity(AddRouteActivity.class, intent).setup().get();
        // Both texts arrive in asynchronous replies; the wait ends once the tip shows 1.0元 and the
        // payment row shows the 10.00 balance.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.tips_layout).contains("1.0元") && text(R.id.slect_payType).contains("10.00");
            }
        });
    }

    @Test
    public void passengerRidePaidFromBalanceIsListedAmongThatMorningsPassengerRides() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Adding the passenger's id makes the start address unique, so find() can pick this ride
        // out of a list that may also hold rides from other tests.
        String from = "北站" + passenger.get("userId");
        fillIn(from);
        pickTime(tomorrow, 9, 30);
        // The button shows the picked day as MM月dd日, followed by the hour and minute in 24-hour
        // form.
        assertEquals(time(tomorrow, "MM月dd日") + " 09:30", text(R.id.time_btn));

        publishPaidFromBalance();
        assertEquals(MyCarsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The one-yuan fee from the tip comes off the balance, so 10.00 becomes 9.00.
        assertEquals("9.00", passenger.get("remainingsum"));

        // a driver looks for passengers: tomorrow, in the morning
        logIn(addUser("1331000" + System.nanoTime() % 10000, "0.00"), "1");
        final CarsActivity cars = Robolectric.buildActivity(CarsActivity.class).setup().get();
        final ListView list = (ListView) cars.findViewById(R.id.carlistview);
        // today's rides come first (onLoad stamps the time): a later reply would replace the filtered list
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) list.findViewById(R.id.views_vlistview_header_time)).length() > 0;
            }
        });
        // Choosing tomorrow and then the morning narrows the list; the 09:30 departure falls
        // within the morning.
        cars.findViewById(R.id.tomorrow).performClick();
        cars.findViewById(R.id.am_text).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, from) >= 0;
            }
        });
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        View row = adapter.getWrappedAdapter().getView(find(list, from), null, list);
        // The row shows the two passengers fillIn chose and the fee of 20 it typed.
        assertEquals("乘客2人", ((TextView) row.findViewById(R.id.personNum)).getText().toString());
        assertEquals("¥20", ((TextView) row.findViewById(R.id.fee)).getText().toString());

        // Switching to the afternoon has to drop the 09:30 ride from the list.
        cars.findViewById(R.id.pm_text).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, from) < 0;
            }
        });
    }

    @Test
    public void aDayInAMonthBeforeThisOneIsInNextYear() throws Exception {
        // Day 10 of last month, at the current time of day, is earlier than now, so the check
        // below moves it one year on. The picker sets only the month and day, and the screen is
        // expected to place such a day in the coming year.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 10);
        day.add(Calendar.MONTH, -1);
        if (day.before(Calendar.getInstance())) {
            day.add(Calendar.YEAR, 1); // in January, last month's day is this December
        }
        String from = "东站" + passenger.get("userId");
        fillIn(from);
        pickTime(day, 9, 30);

        publishPaidFromBalance();
        // beginTime is stored as yyyy-MM-dd HH:mm, so the year the screen chose shows up here.
        assertEquals(time(day, "yyyy-MM-dd") + " 09:30",
                server.store().find(CarActions.RIDES, "beginAddress", from).get("beginTime"));
    }

    @Test
    public void rideWithoutADepartureTimeIsRefused() throws Exception {
        String from = "南站" + passenger.get("userId");
        fillIn(from);

        // Publishing without ever calling pickTime.
        screen.findViewById(R.id.go_reaport_btn).performClick();

        // The refusal shows in ToastUtil's popup window, and its text view holds the message.
        TextView toast = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.toast_dialog_text);
        assertEquals("请选择出发时间", toast.getText().toString());
        // No view showing 分享朋友圈免费发布 appears, the screen stays open, and the server holds no ride
        // for this passenger.
        assertNull(findText((ViewGroup) screen.findViewById(android.R.id.content), "分享朋友圈免费发布"));
        assertFalse(screen.isFinishing());
        assertTrue(server.store().select(CarActions.RIDES, "userId", passenger.get("userId")).isEmpty());
    }

    /** 发布, paid from the 10.00 balance; waits until the screen closes. */
    private void publishPaidFromBalance() throws Exception {
        screen.findViewById(R.id.go_reaport_btn).performClick();
        // The payment option quotes the balance loaded in setUp, and clickText fails if that exact
        // text is not shown.
        clickText(screen, "账户余额支付(余额:10.00元)");
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Everything but the time: from, to, phone, 2 passengers, the fee. */
    private void fillIn(String from) {
        ((EditText) screen.findViewById(R.id.beginAddress)).setText(from);
        ((EditText) screen.findViewById(R.id.endAddress)).setText("机场");
        ((EditText) screen.findViewById(R.id.endPhone)).setText(String.valueOf(passenger.get("phoneNum")));
        ((EditText) screen.findViewById(R.id.fee_edit)).setText("20");
        // Setting option1 to index 1 here is what the listing later shows as two passengers.
        screen.findViewById(R.id.personNum_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.views_picker_option1)).setValue(1);
        picker.findViewById(R.id.views_picker_ok).performClick();
    }

    private void pickTime(Calendar day, int hour, int minute) {
        screen.findViewById(R.id.time_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.views_picker_month)).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.views_picker_day)).setValue(day.get(Calendar.DAY_OF_MONTH));
        ((NumberPicker) picker.findViewById(R.id.views_picker_hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.views_picker_minute)).setValue(minute);
        // OK applies the four picked values to the screen's time button.
        picker.findViewById(R.id.views_picker_ok).performClick();
    }

    private Map<String, Object> addUser(String phone, String balance) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("phoneNum", phone);
        fields.put("password", "secret");
        fields.put("nickName", "n" + phone);
        fields.put("face", "");
        fields.put("userType", 1);
        fields.put("remainingsum", balance);
        return server.store().insert(AccountActions.USERS, "userId", fields, null);
    }

    /** As LoginActivity stores the user: its id, name and the driver flag ("1" driver, "2" passenger). */
    private static void logIn(Map<String, Object> user, String isdriver) {
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, String.valueOf(user.get("userId")));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.nickName, String.valueOf(user.get("nickName")));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.isdriver, isdriver);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String time(Calendar day, String pattern) {
        // SimpleDateFormat uses the default locale and time zone.
        return new java.text.SimpleDateFormat(pattern).format(day.getTime());
    }

    /** The position of the ride leaving from this place in the list's rows, or -1. */
    private static int find(ListView list, String from) {
        // The list wraps its rows in a HeaderViewListAdapter. The index counts only the wrapped
        // rides, not header rows, and the caller passes it back to getWrappedAdapter().getView.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            if (from.equals(((RouteModel) adapter.getWrappedAdapter().getItem(i)).getBeginAddress())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the view showing exactly this text (an AlertView button). */
    static void clickText(Activity activity, String text) {
        // Only the activity's content view is searched, so views in a separate dialog window are
        // not found.
        View view = findText((ViewGroup) activity.findViewById(android.R.id.content), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /**
     * Depth-first search for the first TextView, or subclass such as Button, whose text matches
     * exactly; unlike StandIn.find, it does not require the view to be clickable.
     */
    static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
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
        // Null when no descendant matches, which lets callers assert a view is absent.
        return null;
    }
}
