/*
 * Robolectric tests for the marriage notice form MarrayForAnnounceActivity. open() starts the form
 * and waits until the tips and pay-type texts are non-empty. fillForm types every field and
 * chooses sex, education and marital status, the last two through action sheets. pickPhoto adds
 * one picture. The first test pays from a 10.00 balance and expects 5.00 left. It also expects the
 * notice, with its age, education and marital status, to be listed in
 * UnfoldableDetailsMainActivity. The second test clears the age and checks for the refusal toast,
 * no payment sheet and no stored row.
 */
package com.telletro.app.ui.marray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.MarrayModel;
import com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity.UnfoldableDetailsMainActivity;
import com.telletro.main.R;
import com.telletro.stubs.server.MarryActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MarrayForAnnounceActivityTest {

    /**
     * Set afresh in setUp; used to check the MARRY table.
     */
    private StandInServer server;
    /**
     * The map logIn returns; the first test expects its remainingsum to read the balance after
     * payment.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    @Test
    public void noticePaidByBalanceShowsInTheFoldOutListWithItsAge() throws Exception {
        logIn("13900000701", "10.00");
        final MarrayForAnnounceActivity screen = open();
        fillForm(screen, "小芳701");
        pickPhoto(screen);
        // The commit click should open the payment sheet.
        screen.findViewById(R.id.commit).performClick();
        // The sheet item's text carries the balance, so it must match the 10.00 passed to logIn.
        tap(screen, "账户余额支付(余额:10.00元)");
        // The form finishing is taken as the sign that publishing went through.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnfoldableDetailsMainActivity.class.getName(), next.getComponent().getClassName());
        // 10.00 less a 5.00 charge leaves "5.00".
        assertEquals("5.00", user.get("remainingsum"));

        Activity list = Robolectric.buildActivity(UnfoldableDetailsMainActivity.class, next).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list_view);
        final MarrayModel[] shown = new MarrayModel[1];
        // Polls the fold-out list until a MarrayModel with the test's nick name shows; the last
        // match is kept.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    Object item = rows.getAdapter().getItem(i);
                    if (item instanceof MarrayModel && "小芳701".equals(((MarrayModel) item).getNickName())) {
                        shown[0] = (MarrayModel) item;
                    }
                }
                return shown[0] != null;
            }
        });
        // Age 28, 本科 and 未婚 are the values fillForm entered; a non-empty images field shows the
        // photo was saved.
        assertEquals("28", shown[0].getAdvertisesAge());
        assertEquals("本科", shown[0].getQualifications());
        assertEquals("未婚", shown[0].getIsmarry());
        assertTrue(shown[0].getImages().length() > 0);
    }

    @Test
    public void missingAgeIsRefused() throws Exception {
        logIn("13900000702", "10.00");
        MarrayForAnnounceActivity screen = open();
        fillForm(screen, "小芳702");
        pickPhoto(screen);
        ((EditText) screen.findViewById(R.id.age_text)).setText("");
        screen.findViewById(R.id.commit).performClick();
        assertEquals("年龄不能为空", ShadowToast.getTextOfLatestToast());
        // The decor view is searched; null means no balance-payment item was shown.
        assertNull(StandIn.find(screen.getWindow().getDecorView(), "账户余额支付(余额:10.00元)"));
        // No row with this nick name was stored.
        assertTrue(server.store().select(MarryActions.MARRY, "nickName", "小芳702").isEmpty());
    }
    private void logIn(String phone, String balance) {
        user = StandIn.logIn(phone, balance);
    }

    /** Starts the form as the publish sheets do (no extras) and waits for the price and the balance. */
    private MarrayForAnnounceActivity open() throws Exception {
        final MarrayForAnnounceActivity screen = Robolectric.buildActivity(MarrayForAnnounceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarrayForAnnounceActivity.class)).setup().get();
        final TextView tips = (TextView) screen.findViewById(R.id.tips_layout);
        final TextView payType = (TextView) screen.findViewById(R.id.slect_payType);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // TextView.length() counts the text's characters, so both must have some text
                // before the form is used.
                return tips.length() > 0 && payType.length() > 0;
            }
        });
        return screen;
    }

    private void fillForm(Activity screen, String name) {
        type(screen, R.id.slect_name_et, name);
        type(screen, R.id.age_text, "28");
        type(screen, R.id.slect_job_et, "教师");
        type(screen, R.id.slect_height_et, "165");
        type(screen, R.id.slect_weight_et, "50");
        type(screen, R.id.slect_hobby_et, "读书");
        type(screen, R.id.slect_money_et, "5000");
        type(screen, R.id.slect_adress_et, "西安市");
        type(screen, R.id.slect_owndec_et, "温柔");
        type(screen, R.id.slect_zeou_et, "踏实");
        type(screen, R.id.slect_phone_et, "13900000700");
        // sex_girl is clicked directly; education and marital status each open a sheet whose item
        // is then tapped.
        screen.findViewById(R.id.sex_girl).performClick();
        screen.findViewById(R.id.xueli_layout).performClick();
        tap(screen, "本科");
        screen.findViewById(R.id.hunyin_layout).performClick();
        tap(screen, "未婚");
        // Confirms that the sheet choice was written into the education field.
        assertEquals("本科", ((TextView) screen.findViewById(R.id.slect_xueli)).getText().toString());
    }

    /** Taps the grid's add cell, chooses the gallery and answers the pick with one picture. */
    private void pickPhoto(Activity screen) throws IOException {
        GridView grid = (GridView) screen.findViewById(R.id.show_photo);
        // StandIn.pickFromGallery answers the gallery pick with one 200x300 picture.
        StandIn.pickFromGallery(screen, grid, StandIn.picture(screen, "marray.png", 200, 300));
        // the add cell and the picture
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** Taps the action-sheet button with this text and lets the sheet go. */
    private static void tap(Activity screen, String text) {
        // If no view carries this text, find returns null and performClick throws a
        // NullPointerException.
        StandIn.find(screen.getWindow().getDecorView(), text).performClick();
        // Advances the main looper by one second so queued and delayed work, such as closing the
        // sheet, runs before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sets the EditText's text directly.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

}
