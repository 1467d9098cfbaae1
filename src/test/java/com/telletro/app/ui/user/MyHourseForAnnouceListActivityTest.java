/*
 * Checks that the owner's rental list deletes one listing from both its adapter and the server
 * store. Two rentals are inserted for a user who has just logged in, and the screen is built. The
 * test waits for both rows, clicks the delete button on row 0 and confirms the dialog. Once the
 * adapter is down to one row, the remaining row and the store must both hold only the kept rental.
 */
package com.telletro.app.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.telletro.StandIn;
import com.telletro.app.ui.hourseforannounce.HousingScreens;
import com.telletro.main.R;
import com.telletro.stubs.server.HousingActions;
import com.telletro.stubs.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyHourseForAnnouceListActivityTest {

    /** A rental of this user as saveLeasehourse stores it. */
    private static Map<String, Object> rental(String userId, String address) {
        // The caller reads the generated "leasehourseId" from the returned map to look the rental
        // up in the store afterwards.
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("area", "60");
        fields.put("content", "一室一厅");
        fields.put("leaseMoney", "800");
        fields.put("address", address);
        fields.put("payType", "1");
        fields.put("images", "");
        fields.put("phoneNum", "13700000001");
        fields.put("leasehourseType", 1);
        fields.put("issale", 1);
        return StandIn.server().store().insert(HousingActions.LEASES, "leasehourseId", fields, userId);
    }

    @Test
    public void deletingOneOfMyRentalsRemovesItHereAndOnTheServer() throws Exception {
        Store store = StandIn.server().store();
        String userId = HousingScreens.logIn("13700000001", "0.00");
        Map<String, Object> kept = rental(userId, "东区 1 号");
        Map<String, Object> doomed = rental(userId, "东区 2 号");

        // setup() drives the activity to resumed, but the rows arrive later, so the count is only
        // checked through the wait below.
        MyHourseForAnnouceListActivity screen = Robolectric.buildActivity(MyHourseForAnnouceListActivity.class, new Intent()).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.hourse_list);
        // The ListView wraps its adapter in a HeaderViewListAdapter. Unwrapping it gives the
        // screen's own adapter, whose count is just the rentals (2 here) with no header or footer
        // rows.
        final MyHourseForAnnouceAdapter adapter = (MyHourseForAnnouceAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == 2;
            }
        });

        // newest first: the doomed rental is row 0; its own delete button, then 确定
        View row = adapter.getView(0, null, rows);
        // getView is called with a null convertView, so a fresh row is inflated and bound to
        // position 0, and its delete button belongs to that rental.
        View delete = row.findViewById(R.id.delete_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the confirm click posted before the wait for one row
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == 1;
            }
        });

        // The only row left must be the first-inserted rental.
        assertEquals("东区 1 号", adapter.list.get(0).getAddress());
        // The deleted rental is gone from the store by its generated id, while the kept one is
        // still found.
        assertNull(store.find(HousingActions.LEASES, "leasehourseId", doomed.get("leasehourseId")));
        assertNotNull(store.find(HousingActions.LEASES, "leasehourseId", kept.get("leasehourseId")));
    }
}
