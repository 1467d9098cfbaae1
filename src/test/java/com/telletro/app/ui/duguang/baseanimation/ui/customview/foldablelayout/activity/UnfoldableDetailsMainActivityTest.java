/*
 * Robolectric tests for the screen that lists notices as cards and unfolds a tapped card into a
 * details panel. post writes a notice straight into the store, owned by the user with the given
 * phone, and inserts that user first when there is none. unfold waits for the card, taps it and
 * runs two seconds of the main looper so that the fold animation completes. The viewer's login
 * phone decides the right-hand action: it offers delete on the poster's own notice and is hidden
 * on someone else's.
 */
package com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alexvasilkov.foldablelayout.UnfoldableView;
import com.telletro.StandIn;
import com.telletro.app.model.MarrayModel;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.MarryActions;
import com.telletro.stubs.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UnfoldableDetailsMainActivityTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own store from
     * StandIn.server().
     */
    private final Store store = StandIn.server().store();

    @Test
    public void tappingACardUnfoldsItsDetails() throws Exception {
        // The viewer's phone differs from the poster's, so the notice belongs to someone else.
        logIn("13900000703");
        post("13900000799", "小丽703", "qq703");
        UnfoldableDetailsMainActivity screen = open();

        unfold(screen, "小丽703");
        assertEquals("小丽703", text(screen.findViewById(R.id.details_layout), R.id.nickName));
        // The QQ line is a label, then CRLF, then the number; with weixinNum empty, the weixin row
        // is GONE.
        assertEquals("QQ号:\r\nqq703", text(screen.findViewById(R.id.details_layout), R.id.qqNum));
        assertEquals(View.GONE, screen.findViewById(R.id.weixinlin).getVisibility());
        assertTrue(((UnfoldableView) screen.findViewById(R.id.unfoldable_view)).isUnfolded());
        // For another user's notice, the right-hand text view is hidden.
        assertFalse(screen.getRightTextView().isShown());

        // Back while the card is unfolded folds it instead of leaving: after two seconds the
        // details are INVISIBLE and the activity is not finishing.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.details_layout).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void posterDeletesTheirNotice() throws Exception {
        String phone = "13900000704";
        // The same phone is used to log in and to post, so the notice counts as the viewer's own.
        logIn(phone);
        // A one-element array, so that the anonymous Callable below can read the model that unfold
        // returns.
        final MarrayModel[] shown = new MarrayModel[1];
        final Object id = post(phone, "小丽704", "").get("marryId");
        final UnfoldableDetailsMainActivity screen = open();

        shown[0] = unfold(screen, "小丽704");
        assertEquals("删除", screen.getRightTextView().getText().toString());
        // Delete asks for confirmation; the positive button of the latest alert dialog confirms
        // it.
        screen.getRightTextView().performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the card's model leaves the screen's list; after that the store must hold no
        // row with that marryId and the delete action must be hidden again.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.list.contains(shown[0]);
            }
        });
        assertTrue(store.select(MarryActions.MARRY, "marryId", id).isEmpty());
        assertFalse(screen.getRightTextView().isShown());
    }

    private void logIn(String phone) {
        StandIn.logIn(phone, "0.00");
    }

    /** A notice in the store, posted by the user with this phone (added when there is none). */
    private Map<String, Object> post(String phone, String name, String qq) {
        // An existing user with this phone becomes the poster; otherwise a user with only a phone
        // number is inserted.
        Map<String, Object> poster = store.find(AccountActions.USERS, "phoneNum", phone);
        if (poster == null) {
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("phoneNum", phone);
            poster = store.insert(AccountActions.USERS, "userId", fields, null);
        }
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("nickName", name);
        fields.put("sex", "女");
        fields.put("advertisesAge", "26");
        fields.put("qualifications", "本科");
        fields.put("job", "护士");
        fields.put("height", "160");
        fields.put("weight", "48");
        fields.put("ismarry", "未婚");
        fields.put("images", "");
        fields.put("phoneNum", phone);
        fields.put("weixinNum", "");
        fields.put("qqNum", qq);
        // The last argument is the poster's userId, under which the notice is stored; the returned
        // row includes its new marryId.
        return store.insert(MarryActions.MARRY, "marryId", fields, String.valueOf(poster.get("userId")));
    }

    private UnfoldableDetailsMainActivity open() {
        // Started with an explicit intent that has no extras.
        return Robolectric.buildActivity(UnfoldableDetailsMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnfoldableDetailsMainActivity.class)).setup().get();
    }

    /** Waits for the card of this name, taps it and lets it unfold; returns its notice. */
    private static MarrayModel unfold(final UnfoldableDetailsMainActivity screen, final String name) throws Exception {
        final View[] card = new View[1];
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                card[0] = findCard(screen.findViewById(R.id.list_view), name);
                return card[0] != null;
            }
        });
        // The two-second idle lets the unfold animation run to its end before the details are
        // checked.
        card[0].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.details_layout).getVisibility());
        // The card's tag is the MarrayModel it was built from.
        return (MarrayModel) card[0].getTag();
    }

    private static View findCard(View view, String name) {
        // Depth-first search for a relay_layout view whose tag is a MarrayModel with this
        // nickname; the first match in child order wins.
        if (view.getId() == R.id.relay_layout && view.getTag() instanceof MarrayModel
                && name.equals(((MarrayModel) view.getTag()).getNickName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findCard(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
