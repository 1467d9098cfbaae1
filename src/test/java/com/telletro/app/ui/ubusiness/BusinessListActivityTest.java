/*
 * Checks that BusinessListActivity deletes a post once the user confirms. Two posts owned by a
 * freshly logged-in user are written straight into the server store, and the test waits until both
 * rows appear. It then taps one, accepts its dialog, and waits for that row to vanish. Finally it
 * checks that the other row and its store record remain while the tapped one is gone from the
 * store.
 */
package com.telletro.app.ui.ubusiness;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telletro.StandIn;
import com.telletro.app.model.BusinessModel;
import com.telletro.main.R;
import com.telletro.stubs.server.BusinessActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusinessListActivityTest {

    @Test
    public void aTappedPostIsDeletedAfterConfirming() throws Exception {
        StandInServer server = StandIn.server();
        String userId = PostSteps.logIn(server, "0.00");
        // nanoTime suffixes keep both names unique, so rowOf and the store lookups match only
        // these two posts.
        final String kept = "保留的商家" + System.nanoTime();
        final String deleted = "删除的商家" + System.nanoTime();
        saveBusiness(server, userId, kept);
        saveBusiness(server, userId, deleted);

        BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class, new Intent()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.hourse_list);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowOf(rows, kept) > 0 && rowOf(rows, deleted) > 0;
            }
        });
        // A null view is clicked at the row's position; the activity must answer with an
        // AlertDialog, whose positive button is pressed next.
        rows.performItemClick(null, rowOf(rows, deleted), 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定

        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowOf(rows, deleted) < 0;
            }
        });
        // The deletion must remove only the tapped post: the kept one stays in the list and both
        // are checked in the store.
        assertTrue(rowOf(rows, kept) > 0);
        assertNull(server.store().find(BusinessActions.BUSINESSES, "businessName", deleted));
        assertNotNull(server.store().find(BusinessActions.BUSINESSES, "businessName", kept));
    }

    /** A post as saveBusinessList stores it. */
    private static void saveBusiness(StandInServer server, String userId, String name) {
        // LinkedHashMap keeps the fields in insertion order; the user id is passed as insert's
        // last argument.
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("title", name);
        fields.put("businessName", name);
        fields.put("content1", "描述");
        fields.put("address", "长安路 8 号");
        fields.put("phoneNum", "13800000000");
        fields.put("images1", "");
        fields.put("businessTypeId", "1");
        fields.put("payType", "1");
        fields.put("type", "1");
        fields.put("istakeout", "2");
        fields.put("istransfe", "1");
        server.store().insert(BusinessActions.BUSINESSES, "businessId", fields, userId);
    }

    /**
     * Matches only the BusinessModel without rendering its row; returns the adapter position, or
     * -1 when absent.
     */
    private static int rowOf(ListView rows, String name) {
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof BusinessModel && name.equals(((BusinessModel) item).getBusinessName())) {
                return i;
            }
        }
        return -1;
    }
}
