/*
 * Exercises deleting the user's job-wanted posts from their list screen: tapping a row opens a
 * confirm dialog, and its positive button deletes that post. Posts are inserted straight into the
 * server store under a user id, which is either saved under Constant.userId or comes from
 * StandIn.logIn. The screen is then opened, and each step waits until the list shows the expected
 * number of posts. The counting helper keeps only WantedjobModel rows, so header and footer rows
 * never change a count. A third test checks that a failed load of the next page still ends with
 * every post shown.
 */
package com.telletro.app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.telletro.StandIn;
import com.telletro.app.model.WantedjobModel;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.JobActions;
import com.telletro.stubs.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyJobListActivityTest {

    @Test
    public void tappingAPostAndConfirmingDeletesIt() throws Exception {
        Store store = StandIn.server().store();
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("phoneNum", "13900000404");
        fields.put("password", "123456");
        fields.put("remainingsum", "0.00");
        // The generated userId is saved under Constant.userId so the screen opened below lists
        // this account's posts.
        String userId = String.valueOf(store.insert(AccountActions.USERS, "userId", fields, null).get("userId"));
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, userId);
        post(store, userId, "求职厨师404");
        post(store, userId, "求职保洁404");

        final ListView list = (ListView) open().findViewById(R.id.vlistview);
        waitForPosts(list, 2);
        // newest first: position 1 is the cleaner's post
        assertEquals("求职保洁404", ((WantedjobModel) list.getAdapter().getItem(1)).getTitle());
        // Position 1 is the same index asserted just above, since position 0 holds no post.
        list.performItemClick(null, 1, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPosts(list, 1);

        // After the delete, the remaining post moves up to position 1.
        assertEquals("求职厨师404", ((WantedjobModel) list.getAdapter().getItem(1)).getTitle());
        assertEquals(1, store.select(JobActions.WANTED_JOBS, "userId", userId).size());
        assertEquals("求职厨师404", store.select(JobActions.WANTED_JOBS, "userId", userId).get(0).get("title"));
    }

    @Test
    public void aRefreshWhileTheDialogIsOpenDeletesTheTappedPost() throws Exception {
        Store store = StandIn.server().store();
        String userId = String.valueOf(StandIn.logIn("13900000405", "0.00").get("userId"));
        post(store, userId, "求职厨师405");
        post(store, userId, "求职保洁405");
        MyJobListActivity screen = open();
        final ListView list = (ListView) screen.findViewById(R.id.vlistview);
        waitForPosts(list, 2);
        list.performItemClick(null, 1, 0); // 求职保洁405
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A new post is added and the list refreshed while the dialog is still open. The driver's
        // post becomes the newest at position 1, pushing the tapped cleaner's post to 2.
        post(store, userId, "求职司机405");
        screen.onRefresh();
        waitForPosts(list, 3);
        // Confirming must delete the post that was tapped, not whatever now sits at position 1.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForPosts(list, 2);

        // With the cleaner's post gone, the driver's post stays at 1 and the cook's post is at 2.
        assertEquals("求职司机405", ((WantedjobModel) list.getAdapter().getItem(1)).getTitle());
        assertEquals("求职厨师405", ((WantedjobModel) list.getAdapter().getItem(2)).getTitle());
        assertEquals(2, store.select(JobActions.WANTED_JOBS, "userId", userId).size());
        assertNull(store.find(JobActions.WANTED_JOBS, "title", "求职保洁405"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        Store store = StandIn.server().store();
        String userId = String.valueOf(StandIn.logIn("13900000406", "0.00").get("userId"));
        // Eleven posts are one more than the ten the first load shows, leaving one post for
        // load-more.
        for (int i = 0; i < 11; i++) {
            post(store, userId, "求职406-" + i);
        }
        ListView list = (ListView) open().findViewById(R.id.vlistview);
        waitForPosts(list, 10);
        StandIn.loadMoreFailingOnce(list);
        // The eleventh post must be in the list even though the first load-more failed.
        assertEquals(11, posts(list));
    }

    /**
     * Builds the screen with an explicit component intent and drives it through setup().
     */
    private static MyJobListActivity open() {
        return Robolectric.buildActivity(MyJobListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyJobListActivity.class)).setup().get();
    }

    private static void waitForPosts(final ListView list, final int count) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts posts only, so the condition ignores header and footer rows.
                return posts(list) == count;
            }
        });
    }

    /** The rows of the list that are posts (not its header or footer). */
    private static int posts(ListView list) {
        // list.getAdapter() is the wrapping adapter, so this loop visits every row, header and
        // footer included, and keeps only WantedjobModel items.
        int count = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof WantedjobModel) {
                count++;
            }
        }
        return count;
    }

    private static void post(Store store, String userId, String title) {
        // Inserts a post owned by userId directly into the store. Only the title changes between
        // calls, and the tests tell posts apart by it.
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("title", title);
        fields.put("content", "能吃苦");
        fields.put("phoneNum", "13900000404");
        fields.put("jobMoney", "面议");
        fields.put("payType", "4");
        fields.put("personName", "张三");
        fields.put("age", "25 - 30岁");
        fields.put("sex", "男");
        fields.put("partTimeJob", 1);
        store.insert(JobActions.WANTED_JOBS, "wantedjobId", fields, userId);
    }
}
