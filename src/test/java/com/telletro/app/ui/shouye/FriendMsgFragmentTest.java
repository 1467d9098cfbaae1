/*
 * Exercises likes and comment replies in MainActivity's moments feed. Users and posts are inserted
 * straight into the server's store, and the tests keep the maps that insert returns. The tests
 * then read the server's zanList and commentList through those maps, so they rely on those maps
 * being the stored rows. openFeed starts MainActivity, opens footer4 and waits for the expected
 * top post. After that, row, item, more and popup reach a feed row, its model, its more button and
 * the latest popup window.
 */
package com.telletro.app.ui.shouye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.FriendmsgModel;
import com.telletro.app.model.ZanModel;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.FriendMsgActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FriendMsgFragmentTest {

    /**
     * A static counter shared by every test in this class. It gives each new user a distinct phone
     * number and keeps growing across tests.
     */
    private static int users;

    private StandInServer server;
    private String me;
    private MainActivity main;
    private ListView feed;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = user("我自己");
        // The user's id is written before openFeed builds MainActivity.
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, me);
        SharedPreferencesUtils.addgetSharedPreferences(Constant.nickName, "我自己");
    }

    @Test
    public void likeThenUnlikeChangesOnlyTheUsersLike() throws Exception {
        final Map<String, Object> post = post(user("邻居"), "晒太阳");
        // 邻居 likes the post before the feed opens, so the first fetch already carries one like.
        like(post, "邻居");
        openFeed(post);

        more(0);
        popup(R.id.ll_momentList_moreFavor);
        // The user's like must be appended after the existing one, both in the store and in the
        // feed's first row.
        waitForLikes(post, "邻居,我自己");

        // someone else likes it after the user; the feed is fetched again
        like(post, "路人");
        // The new like exists only in the store, so the feed has to be fetched again before it can
        // show it.
        main.friendMsgFragment.refreshMsg();
        waitForLikes(post, "邻居,我自己,路人");

        more(0);
        // Once the user has liked the post, the popup's like entry is expected to read 取消.
        assertEquals("取消", ((TextView) popupView(R.id.tv_momentList_moreFavor)).getText().toString());
        popup(R.id.ll_momentList_moreFavor);
        // Unliking removes only the user's entry and keeps the others in order: 邻居,路人.
        waitForLikes(post, "邻居,路人");
        // populateItems rebuilds the list's child views so row(0) shows the current data rather
        // than views from the earlier layout.
        shadowOf(feed).populateItems();
        assertEquals("邻居,路人", ((TextView) row(0).findViewById(R.id.zan_textView)).getText().toString());
    }

    @Test
    public void aCommentReplyLandsOnItsPost() throws Exception {
        String other = user("楼主");
        final Map<String, Object> older = post(other, "有人一起爬山吗");
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("userId", other);
        comment.put("nickName", "楼主");
        comment.put("toNickName", "");
        comment.put("content", "周六早上八点");
        // The comment is added to the stored post before the feed opens, so the first fetch
        // includes it.
        comments(older).add(comment);
        // The newer post is expected at the top, which puts the older one at row 1.
        Map<String, Object> newer = post(other, "新开的面馆不错");
        openFeed(newer);

        // the popup of the top post opened and closed first
        more(0);
        more(0);
        // The first child of row 1's comment layout is 楼主's comment; clicking it makes 楼主 the
        // reply target.
        ViewGroup lines = (ViewGroup) row(1).findViewById(R.id.pinglun_layout);
        lines.getChildAt(0).performClick();
        EditText edit = (EditText) main.findViewById(R.id.msg_edit);
        assertEquals("回复楼主", edit.getHint().toString());
        edit.setText("算我一个");
        main.findViewById(R.id.send_btn).performClick();

        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the stored post and the feed's model of row 1 must hold two comments before
                // the reply is checked.
                return comments(older).size() == 2 && item(1).getCommentList().size() == 2;
            }
        });
        Map<String, Object> reply = comments(older).get(1);
        assertEquals("楼主", reply.get("toNickName"));
        assertEquals("算我一个", reply.get("content"));
        assertEquals("楼主", item(1).getCommentList().get(1).getToNickName());
        // The top post, whose popup was opened and closed, must gain no comment from the reply.
        assertEquals(0, item(0).getCommentList().size());
        assertEquals(0, comments(newer).size());
    }

    private String user(String nickName) {
        Map<String, Object> fields = new LinkedHashMap<>();
        // %04d pads the counter to four digits; for example, the 12th user gets "13500000012".
        fields.put("phoneNum", "1350000" + String.format("%04d", ++users));
        fields.put("nickName", nickName);
        // The generated userId is returned as a string for use as a post owner or preference
        // value.
        return String.valueOf(server.store().insert(AccountActions.USERS, "userId", fields, null).get("userId"));
    }

    private Map<String, Object> post(String userId, String content) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("userId", userId);
        // nickName is 楼主 for every post, whoever owns it.
        fields.put("nickName", "楼主");
        fields.put("userFace", "");
        // The nanoTime suffix makes each post's content unique.
        fields.put("content", content + " " + System.nanoTime());
        fields.put("images", "");
        fields.put("isfindthing", "0");
        // Mutable lists are stored so like and comments can later append to them in place.
        fields.put("zanList", new ArrayList<Map<String, Object>>());
        fields.put("commentList", new ArrayList<Map<String, Object>>());
        return server.store().insert(FriendMsgActions.POSTS, "friendmsgId", fields, null);
    }

    @SuppressWarnings("unchecked")
    private void like(Map<String, Object> post, String nickName) {
        Map<String, Object> zan = new LinkedHashMap<>();
        // The like's userId is stored as an Integer parsed from the new user's id, unlike the
        // String userId on posts.
        zan.put("userId", Integer.parseInt(user(nickName)));
        zan.put("nickName", nickName);
        ((List<Map<String, Object>>) post.get("zanList")).add(zan);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> post) {
        return (List<Map<String, Object>>) post.get("commentList");
    }

    /** Starts the app, opens the moments tab and waits until newest is the feed's first post. */
    private void openFeed(final Map<String, Object> newest) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.footer4).performClick();
        feed = (ListView) main.findViewById(R.id.vlistview);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must exceed the headers by more than one row, and the top post must be
                // newest.
                return feed.getAdapter().getCount() > feed.getHeaderViewsCount() + 1
                        && String.valueOf(newest.get("friendmsgId")).equals(item(0).getFriendmsgId() + "");
            }
        });
        shadowOf(feed).populateItems();
    }

    private FriendmsgModel item(int i) {
        // i counts posts from the top; the header count is added to reach the adapter position.
        return (FriendmsgModel) feed.getAdapter().getItem(feed.getHeaderViewsCount() + i);
    }

    private View row(int i) {
        // getChildAt indexes the views currently laid out, so this holds only while the top rows
        // are on screen.
        return feed.getChildAt(feed.getHeaderViewsCount() + i);
    }

    private void more(int i) {
        row(i).findViewById(R.id.iv_more).performClick();
    }

    private View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void popup(int id) {
        popupView(id).performClick();
    }

    /** Waits until the server's likes of post and the feed's likes of its first row both read names. */
    @SuppressWarnings("unchecked")
    private void waitForLikes(final Map<String, Object> post, final String names) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                StringBuilder stored = new StringBuilder();
                for (Map<String, Object> zan : (List<Map<String, Object>>) post.get("zanList")) {
                    // Joins the names with commas; for example, likes by 邻居 and 我自己 give "邻居,我自己".
                    stored.append(stored.length() == 0 ? "" : ",").append(zan.get("nickName"));
                }
                StringBuilder shown = new StringBuilder();
                for (ZanModel zan : item(0).getZanList()) {
                    shown.append(shown.length() == 0 ? "" : ",").append(zan.getNickName());
                }
                // contentEquals compares the String against each builder's current characters.
                return names.contentEquals(stored) && names.contentEquals(shown);
            }
        });
    }
}
