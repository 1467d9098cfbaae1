/*
 * Checks that the my_marry list screen shows only the logged-in user's notices, newest first.
 * Notices for two accounts are inserted straight into the server's MARRY table. The test then
 * opens the screen and waits for the list to fill, because the rows arrive asynchronously. Rows
 * are read through the adapter, skipping header views.
 */
package com.telletro.app.ui.marray;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.main.R;
import com.telletro.stubs.server.MarryActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyMarryListActivityTest {

    @Test
    public void showsTheUsersOwnNoticesOnly() throws Exception {
        StandInServer server = StandIn.server();
        // A notice from another account is stored first, so a screen listing every notice would
        // hold three rows instead of two, and the wait below would never be satisfied.
        Map<String, Object> other = StandIn.logIn("13900000711", "0.00");
        addNotice(server, other, "别人711");
        // The test relies on the later logIn being the account whose notices the screen loads.
        Map<String, Object> user = StandIn.logIn("13900000712", "0.00");
        addNotice(server, user, "小芳712");
        addNotice(server, user, "小丽712");

        // MyFragment's my_marry
        MyMarryListActivity screen = Robolectric.buildActivity(MyMarryListActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.vlistview);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes header and footer views, so the two expected notices
                // are counted on top of them.
                return list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // Position getHeaderViewsCount() is the first data row; the notice added last, 小丽712, is
        // expected there.
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("小丽712", ((TextView) newest.findViewById(R.id.nickName)).getText().toString());
        // The text "女 28岁" joins the stored sex field with the advertisesAge field, so both must
        // come through from the server.
        assertEquals("女 28岁", ((TextView) newest.findViewById(R.id.sex)).getText().toString());
        assertEquals("未婚", ((TextView) newest.findViewById(R.id.ismarry)).getText().toString());
        View older = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("小芳712", ((TextView) older.findViewById(R.id.nickName)).getText().toString());
    }

    /** A notice as saveMarry stores it (every posted field there, images empty when none). */
    private static void addNotice(StandInServer server, Map<String, Object> user, String name) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("nickName", name);
        fields.put("sex", "女");
        fields.put("advertisesAge", "28");
        fields.put("ismarry", "未婚");
        fields.put("images", "");
        // Each notice is keyed under the "marryId" column, and the poster's userId is passed as
        // the owner argument.
        server.store().insert(MarryActions.MARRY, "marryId", fields, String.valueOf(user.get("userId")));
    }
}
