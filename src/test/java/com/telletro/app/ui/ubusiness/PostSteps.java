package com.telletro.app.ui.ubusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.telletro.StandIn;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the business tests share: logging a user in, and filling a picture-and-text slot. */
public final class PostSteps {

    /**
     * Never reset: it counts logins across all tests in the run.
     */
    private static int users;

    private PostSteps() {
    }
    /** Stores a user with this balance (yuan) and keeps its id as LoginActivity does; returns the id. */
    public static String logIn(StandInServer server, String remainingsum) {
        // Gives each login its own phone: the first is 13900000001, the twelfth 13900000012.
        return String.valueOf(StandIn.logIn("1390000" + String.format("%04d", ++users), remainingsum).get("userId"));
    }

    /**
     * Taps the slot on host, which opens pickScreen for a result; there picks the picture from the
     * gallery, types the text and saves; hands the answer back to host. Returns the picture's path.
     */
    public static String fillSlot(Activity host, int slotId, Class<? extends UeBaseActivity> pickScreen,
                                  File picture, String text) {
        host.findViewById(slotId).performClick();
        ShadowActivity.IntentForResult toPick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(pickScreen.getName(), toPick.intent.getComponent().getClassName());
        UeBaseActivity pick = Robolectric.buildActivity(pickScreen, toPick.intent).setup().get();

        GridView grid = (GridView) pick.findViewById(R.id.noScrollgridview);
        // On an empty grid, position 0 is the add cell.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // the add cell
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1); // 从图库选择
        ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
        // Answers the gallery request with RESULT_OK and the picture's file URI.
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Lets the pick screen handle the picture before the text is typed.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) pick.findViewById(R.id.content_edit)).setText(text);
        pick.getRightTextView().performClick(); // 保存
        // Saving finishes the pick screen; its result is then handed to host with the request that
        // started it.
        assertTrue(pick.isFinishing());
        Intent answer = shadowOf(pick).getResultIntent();
        shadowOf(host).receiveResult(toPick.intent, shadowOf(pick).getResultCode(), answer);
        // The path the pick screen returned in its "imgpath" extra.
        return answer.getStringExtra("imgpath");
    }

}
