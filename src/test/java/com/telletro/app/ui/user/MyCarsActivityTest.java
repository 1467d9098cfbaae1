/*
 * Checks that MyCarsActivity deletes a ride after the user confirms. A passenger user (isdriver
 * "2") is stored and logged in through shared preferences, and two rides with different start
 * times are inserted. The test waits until the list holds two data rows, then taps position 1 and
 * accepts the dialog. Only the earlier ride must remain, both in the list and in the server's
 * RIDES table.
 */
package com.telletro.app.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import com.telletro.StandIn;
import com.telletro.app.model.RouteModel;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.CarActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyCarsActivityTest {

    @Test
    public void tappedRideIsDeletedAfterConfirming() throws Exception {
        StandInServer server = StandIn.server();
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("phoneNum", "1332000" + System.nanoTime() % 10000);
        fields.put("nickName", "乘客");
        fields.put("userType", 1);
        // insert returns the stored row; its generated userId identifies both the login and the
        // rides.
        Object userId = server.store().insert(AccountActions.USERS, "userId", fields, null).get("userId");
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, String.valueOf(userId));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.isdriver, "2");
        // The second ride starts later, so with the newest first it lands at position 1 and is the
        // one tapped.
        addRide(server, userId, "旧行程", "2030-01-02 08:00");
        addRide(server, userId, "新行程", "2030-01-03 18:00");

        MyCarsActivity screen = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.carlistview);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two data rows, not counting the header and footer, means both rides have loaded.
                return rows(list) == 2;
            }
        });
        // the newest first, under the pull-to-refresh header
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // Accepts the confirmation dialog the tap opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 1;
            }
        });

        // Position 1 now holds the remaining ride, since position 0 is the header.
        assertEquals("旧行程", ((RouteModel) list.getAdapter().getItem(1)).getBeginAddress());
        // Querying the store by userId proves the deletion reached the server and not just the
        // adapter.
        List<Map<String, Object>> left = server.store().select(CarActions.RIDES, "userId", userId);
        assertEquals(1, left.size());
        assertEquals("旧行程", left.get(0).get("beginAddress"));
    }

    private static void addRide(StandInServer server, Object userId, String from, String time) {
        Map<String, Object> ride = new LinkedHashMap<String, Object>();
        ride.put("beginAddress", from);
        ride.put("endAddress", "机场");
        ride.put("beginTime", time);
        ride.put("personNum", "1");
        ride.put("fee", "30");
        ride.put("isdriver", "2");
        ride.put("payType", "4");
        ride.put("nickName", "乘客");
        ride.put("phoneNum", "13320000000");
        // Stored with the user id as insert's last argument and with the same isdriver "2" as the
        // logged-in user.
        server.store().insert(CarActions.RIDES, "shunfengcarId", ride, String.valueOf(userId));
    }

    /**
     * Counts data rows only, since the adapter count includes header and footer views; e.g. 3
     * items with one header and no footer gives 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
