/*
 * Drives the screen that writes a moment. One test posts text with two gallery photos and then
 * reads the post back through the feed service. The other submits an empty form and expects a
 * refusal toast with nothing stored. setUp inserts a fresh user into the server and writes its id
 * and nickname through SharedPreferencesUtils before the activity is built, so they are in place
 * when it starts. Photo picking is simulated: a dialog item is clicked, and the recorded
 * start-for-result intent is answered with a ClipData of two PNG files that picture writes.
 */
package com.telletro.app.ui.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.FriendMsgModelResult;
import com.telletro.app.model.FriendmsgModel;
import com.telletro.app.service.friendmsg.FriendmsgSerive;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class AddMomentsActivityTest {

    private StandInServer server;
    private String userId;
    private AddMomentsActivity activity;

    @Before
    public void setUp() {
        server = StandIn.server();
        Map<String, Object> fields = new HashMap<>();
        // The suffix is nanoTime % 10000; for example, a nanoTime of 123456789 yields
        // "13900006789".
        fields.put("phoneNum", "1390000" + System.nanoTime() % 10000);
        fields.put("nickName", "写动态的人");
        userId = String.valueOf(server.store().insert(AccountActions.USERS, "userId", fields, null).get("userId"));
        // These preferences must be written before buildActivity below, since the activity is set
        // up right away.
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, userId);
        SharedPreferencesUtils.addgetSharedPreferences(Constant.nickName, "写动态的人");
        // MainActivity's header "写动态" starts it with no extras
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMomentsActivity.class);
        activity = Robolectric.buildActivity(AddMomentsActivity.class, intent).setup().get();
    }

    @Test
    public void postWithTwoPhotosComesBackFromTheFeed() throws Exception {
        String text = "今天天气真好 " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.content_edit)).setText(text);

        GridView grid = (GridView) activity.findViewById(R.id.noScrollgridview);
        // Tapping grid position 0 opens the choose dialog; before any photo is picked, the grid
        // holds only the add tile.
        grid.performItemClick(null, 0, 0);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1); // 从图库选择
        // The captured intent is passed back to receiveResult, so the result matches the request
        // the activity actually made.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File dir = activity.getExternalFilesDir(null);
        // newRawUri creates the clip with its first item and the second is added, so the result
        // carries two images through getClipData rather than getData.
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(picture(new File(dir, "a.png"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture(new File(dir, "b.png")))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Idling the main looper runs work posted by the result handler, such as refreshing the
        // grid, before its count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getAdapter().getCount()); // two photos and the add tile

        activity.findViewById(R.id.right).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test treats the activity finishing as the sign that the post went through.
                return activity.isFinishing();
            }
        });
        // The static Constant.friendmsgFlag is expected to read "1" after a successful post.
        assertEquals("1", Constant.friendmsgFlag);

        final List<FriendMsgModelResult> feed = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // pageNum 0 with pageSize 10 asks for the first page, which should hold the new post.
        params.put("isfindthing", "0");
        params.put("pageNum", 0);
        params.put("pageSize", 10);
        // The post is read back through the app's own FriendmsgSerive rather than the store, so
        // parsing of the response is checked as well.
        FriendmsgSerive.getFriendMsgList(activity, params, new ResponseCallback<FriendMsgModelResult>() {
            @Override
            public void onSuccess(FriendMsgModelResult result) {
                feed.add(result);
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !feed.isEmpty();
            }
        });
        FriendmsgModel post = feed.get(0).getContent().get(0); // newest first
        assertEquals(text, post.getContent());
        // getUserId is turned into a string with + "" so it compares with the String userId from
        // setUp.
        assertEquals(userId, post.getUserId() + "");
        assertEquals("写动态的人", post.getNickName());
        // images comes back as one comma-separated string, so two photos split into two parts.
        assertEquals(2, post.getImages().split(",").length);
        assertTrue(post.getZanList().isEmpty());
        assertTrue(post.getCommentList().isEmpty());
    }

    @Test
    public void postWithNoTextAndNoPhotoIsRefused() {
        // The table size is taken before the click, so an equal size afterwards shows no row was
        // inserted.
        int before = server.store().table(FriendMsgActions.POSTS).size();

        activity.findViewById(R.id.right).performClick();
        // The refusal toast is shown as a PopupWindow on the main looper, so the looper is idled
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(toast);
        assertEquals("说点什么吧，要不然不能发送哦",
                ((TextView) toast.getContentView().findViewById(R.id.toast_dialog_text)).getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals(before, server.store().table(FriendMsgActions.POSTS).size());
    }

    private static File picture(File file) throws IOException {
        // getExternalFilesDir may not exist yet, so its directories are created before writing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writes a real 200x100 PNG so the activity can decode the picked files; the quality of 90
        // is ignored for PNG, which is lossless.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        out.close();
        return file;
    }
}
