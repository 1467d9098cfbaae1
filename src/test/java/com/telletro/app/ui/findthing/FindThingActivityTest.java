/*
 * Robolectric tests for the feed of FindThingActivity. Each test logs in, inserts posts straight
 * into the server store with post(), opens the activity with open() and polls its ListView with
 * waitForRow until a given post shows. The first test checks that every listed post is stored with
 * isfindthing "1". The second deletes an own post through the row's delete button and confirm
 * dialog, then waits for both the store row and the list row to go. logIn must run before post,
 * because post copies the userId that logIn sets.
 */
package com.telletro.app.ui.findthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telletro.StandIn;
import com.telletro.app.model.FriendmsgModel;
import com.telletro.main.R;
import com.telletro.stubs.server.FriendMsgActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FindThingActivityTest {

    /**
     * Set afresh in setUp before each test; used both to seed posts and to read them back from the
     * store.
     */
    private StandInServer server;
    /**
     * Written by logIn and copied into each post, so the seeded posts belong to the logged-in
     * user.
     */
    private Object userId;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    @Test
    public void feedShowsOnlyFindThingPosts() throws Exception {
        logIn("13900000611");
        // One post flagged "1" and one flagged "0", so the feed has a post it should leave out.
        post("寻找黑色钱包611", "1");
        post("今天天气不错611", "0");
        ListView rows = open();
        // Waiting for the flagged post first ensures the feed has loaded; otherwise the loop below
        // could pass on an empty adapter.
        waitForRow(rows, "寻找黑色钱包611");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            // Null items are skipped; every other row is looked up in the store by its friendmsgId
            // to read the flag as stored.
            if (item != null) {
                Map<String, Object> stored = server.store().find(FriendMsgActions.POSTS, "friendmsgId",
                        ((FriendmsgModel) item).getFriendmsgId());
                assertEquals("1", String.valueOf(stored.get("isfindthing")));
            }
        }
    }

    @Test
    public void ownPostIsDeletedAfterConfirming() throws Exception {
        logIn("13900000612");
        // The insert returns the stored row; its friendmsgId is the key polled below to see the
        // deletion.
        final Object id = post("捡到一把钥匙612", "1").get("friendmsgId");
        final ListView rows = open();
        int position = waitForRow(rows, "捡到一把钥匙612");
        // The row view is built from the adapter at the found position so its delete button can be
        // checked and clicked; a visible button means the feed treats the post as the user's own.
        View row = rows.getAdapter().getView(position, null, rows);
        View delete = row.findViewById(R.id.delete_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The delete click should open a confirm dialog; only its positive button goes on with the
        // delete.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until looking the post up by its id in the store gives null.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store().find(FriendMsgActions.POSTS, "friendmsgId", id) == null;
            }
        });
        // the row goes once the server's reply is in
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every row by content; any row still holding the text keeps the wait going.
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    Object item = rows.getAdapter().getItem(i);
                    if (item != null && "捡到一把钥匙612".equals(((FriendmsgModel) item).getContent())) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    private void logIn(String phone) {
        // Of the map logIn returns, only userId is kept, for post().
        userId = StandIn.logIn(phone, "0.00").get("userId");
    }

    /** A post of the logged-in user in the stand-in's store, as saveFriendMsg keeps it. */
    private Map<String, Object> post(String content, String isfindthing) {
        // LinkedHashMap keeps the fields in insertion order; zanList and commentList start as
        // empty lists.
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("userId", userId);
        fields.put("nickName", "寻物者");
        fields.put("userFace", "");
        fields.put("content", content);
        fields.put("images", "");
        fields.put("isfindthing", isfindthing);
        fields.put("zanList", new ArrayList<Map<String, Object>>());
        fields.put("commentList", new ArrayList<Map<String, Object>>());
        // Inserts into the POSTS table keyed by friendmsgId and returns the stored map.
        return server.store().insert(FriendMsgActions.POSTS, "friendmsgId", fields, null);
    }

    /** Starts the feed as HomeFragment does (no extras). */
    private ListView open() {
        // setup() takes the activity through create, start and resume; the Intent names only the
        // component.
        return (ListView) Robolectric.buildActivity(FindThingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindThingActivity.class)).setup().get()
                .findViewById(R.id.vlistview);
    }

    /** Waits until the feed holds a post with this text and returns its list position. */
    private int waitForRow(final ListView listView, final String content) throws Exception {
        // A one-element array lets the anonymous Callable hand the position back; -1 means not
        // found yet.
        final int[] found = {-1};
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    Object item = listView.getAdapter().getItem(i);
                    // The instanceof check also skips nulls; the loop does not break, so if the
                    // text shows twice the last position wins.
                    if (item instanceof FriendmsgModel && content.equals(((FriendmsgModel) item).getContent())) {
                        found[0] = i;
                    }
                }
                return found[0] >= 0;
            }
        });
        return found[0];
    }
}
