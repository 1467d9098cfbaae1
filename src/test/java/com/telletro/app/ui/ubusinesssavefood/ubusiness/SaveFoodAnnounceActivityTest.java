/*
 * Posts a business through SaveFoodAnnounceActivity and follows it into
 * SaveFoodBusinessListActivity. A logged-in user fills the text fields and one picture slot via
 * PostSteps.fillSlot, whose picker here is SBusinessSelectPicActivity. The test waits for the
 * upload dialog to close, then commits and waits for the screen to finish. It then checks the
 * started list activity and the stored content and image, and finally that the list row for the
 * name shows the slot text.
 */
package com.telletro.app.ui.ubusinesssavefood.ubusiness;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.SaveModel;
import com.telletro.app.ui.ubusiness.PostSteps;
import com.telletro.main.R;
import com.telletro.stubs.server.BusinessActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveFoodAnnounceActivityTest {

    @Test
    public void anAddedContestBusinessIsListed() throws Exception {
        StandInServer server = StandIn.server();
        PostSteps.logIn(server, "0.00");
        final String name = "光盘饭店" + System.nanoTime();
        final SaveFoodAnnounceActivity announce = Robolectric.buildActivity(SaveFoodAnnounceActivity.class,
                new Intent()).setup().get();
        ((EditText) announce.findViewById(R.id.slect_title_et)).setText("光盘行动");
        ((EditText) announce.findViewById(R.id.slect_xiaoyu_et)).setText(name);
        ((EditText) announce.findViewById(R.id.slect_address_et)).setText("南大街 1 号");
        ((EditText) announce.findViewById(R.id.slect_phone_et)).setText("13900000000");
        // fillSlot asserts that tapping the slot opens exactly SBusinessSelectPicActivity, the
        // picker this screen uses.
        PostSteps.fillSlot(announce, R.id.myB_btn1, SBusinessSelectPicActivity.class,
                StandIn.picture(announce, "food.png", 160, 90), "吃多少点多少");
        // the picture goes up right after the pick
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the latest dialog to exist and no longer show, taken as the upload
                // having ended; committing earlier could miss the image.
                Dialog uploading = ShadowDialog.getLatestDialog();
                return uploading != null && !uploading.isShowing();
            }
        });

        announce.findViewById(R.id.commit).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return announce.isFinishing();
            }
        });
        // The intent started on finishing is reused to build the list, so the list receives
        // whatever extras the announce screen passed.
        Intent toList = shadowOf(announce).getNextStartedActivity();
        assertEquals(SaveFoodBusinessListActivity.class.getName(), toList.getComponent().getClassName());
        Map<String, Object> saved = server.store().find(BusinessActions.FOODS, "foodName", name);
        // The slot's text is stored as the record's content.
        assertEquals("吃多少点多少", saved.get("content"));
        // The stored image must be neither empty nor the text "null".
        assertFalse(String.valueOf(saved.get("image")).isEmpty() || "null".equals(saved.get("image")));

        SaveFoodBusinessListActivity list = Robolectric.buildActivity(SaveFoodBusinessListActivity.class, toList)
                .setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.hourse_list);
        // One-element array so the anonymous Callable can hand the found position back.
        final int[] position = {-1};
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every adapter item and keeps the first SaveModel whose food name matches;
                // other item types are skipped.
                ListAdapter adapter = rows.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    if (item instanceof SaveModel && name.equals(((SaveModel) item).getFoodName())) {
                        position[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        // Renders the matched row fresh and reads its content view, proving the list shows the
        // text and not just holds it.
        TextView content = (TextView) rows.getAdapter().getView(position[0], null, rows).findViewById(R.id.content);
        assertEquals("吃多少点多少", content.getText().toString());
    }
}
