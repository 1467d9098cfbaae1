/*
 * Checks that the notice screen lists the current user's notices of the chosen kind, newest first,
 * and that tapping xitong switches to the other kind. Three notices are inserted for a fresh user:
 * two of type "1" and one of type "3". Rows are read from the adapter wrapped inside the list's
 * HeaderViewListAdapter. waitForRows blocks until the row count matches, then collects the message
 * of each row.
 */
package com.telletro.app.ui.notice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.NoticeModel;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.NoticeActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Test
    public void listsTheNoticesOfTheChosenKind() throws Exception {
        StandInServer server = StandIn.server();
        Map<String, Object> user = new HashMap<>();
        // The phone number ends in nanoTime % 10000, so repeated runs are unlikely to reuse one.
        user.put("phoneNum", "1380000" + System.nanoTime() % 10000);
        String userId = String.valueOf(server.store().insert(AccountActions.USERS, "userId", user, null).get("userId"));
        // The user id is stored before the activity is built, so the screen loads this user's
        // notices.
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, userId);
        notice(server, userId, "1", "您的求职信息已通过审核");
        notice(server, userId, "3", "系统将于今晚维护");
        notice(server, userId, "1", "有人回复了您的动态");

        // HomeFragment's msg icon starts it with no extras
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class);
        final NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.notice_list);
        // The wrapped adapter indexes notices from 0 without counting header or footer views.
        final ListAdapter rows = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();

        // Both type "1" notices are expected, last inserted first, and the type "3" notice must be
        // absent.
        assertEquals(Arrays.asList("有人回复了您的动态", "您的求职信息已通过审核"), waitForRows(rows, 2));
        TextView kind = (TextView) rows.getView(0, null, listView).findViewById(R.id.notice_kind);
        // Rows of type "1" are expected to show the label 普通消息.
        assertEquals("普通消息", kind.getText().toString());

        activity.findViewById(R.id.xitong).performClick();
        // After switching kind, only the type "3" notice remains; the test relies on the screen
        // refilling this same adapter.
        assertEquals(Arrays.asList("系统将于今晚维护"), waitForRows(rows, 1));
    }

    private static void notice(StandInServer server, String receiverId, String type, String message) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("receiverId", receiverId);
        fields.put("type", type);
        fields.put("message", message);
        fields.put("isRead", "0");
        server.store().insert(NoticeActions.NOTICES, "noticeId", fields, null);
    }

    /** The messages of the rows, once the list holds count of them. */
    private static List<String> waitForRows(final ListAdapter rows, final int count) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the count is polled, so the rows read afterwards are whatever the adapter
                // holds once that count is reached.
                return rows.getCount() == count;
            }
        });
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each item is cast to NoticeModel; a row of any other type would throw here.
            messages.add(((NoticeModel) rows.getItem(i)).getMessage());
        }
        return messages;
    }
}
