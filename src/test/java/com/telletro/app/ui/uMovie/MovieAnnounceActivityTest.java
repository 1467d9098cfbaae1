/*
 * Drives the movie announcement form for a logged-in user holding a 100.00 balance. The test
 * chooses a movie, adds a show time on a second screen, publishes, and then finds the cinema and
 * its show time on that movie's detail page. Each child screen is built from the intent the form
 * started for a result. Its result is handed back by hand with receiveResult, using the request
 * intent kept in toChang or in a local. A second test checks that a show time without a time is
 * refused and that the grid keeps only its add cell.
 */
package com.telletro.app.ui.uMovie;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.ui.moive.MovieDetailActivity;
import com.telletro.app.ui.moive.MovieSteps;
import com.telletro.app.ui.ubusiness.PostSteps;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieAnnounceActivityTest {

    private StandInServer server;
    private String userId;
    private MovieAnnounceActivity announce;
    /**
     * The request recorded by openShowTime, reused when the show-time screen's result is handed
     * back.
     */
    private ShadowActivity.IntentForResult toChang;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        userId = PostSteps.logIn(server, "100.00");
        announce = Robolectric.buildActivity(MovieAnnounceActivity.class, new Intent()).setup().get();
        // Waits until the pay-type line shows the 100.00 balance, so each test starts with the
        // balance loaded.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(announce, R.id.slect_payType).contains("100.00");
            }
        });
    }

    @Test
    public void showTimesPaidByBalanceAreOnTheMovieDetailOfThatDay() throws Exception {
        // The nanoTime suffix keeps these names distinct from any other rows in the store, so
        // lookups by name match only this test's movie and cinema.
        String movie = "午夜列车" + System.nanoTime();
        String cinema = "光明影城" + System.nanoTime();
        MovieSteps.addMovie(server, movie);
        ((EditText) announce.findViewById(R.id.slect_xiaoyu_et)).setText(cinema);
        ((EditText) announce.findViewById(R.id.slect_address_et)).setText("人民路 1 号");
        ((EditText) announce.findViewById(R.id.slect_price_et)).setText("45");
        chooseMovie(movie);
        ChooseChangActivity chang = openShowTime("39");
        // Opens the time picker and accepts its current value. The chosen time is read back next
        // and compared on the detail page later.
        chang.findViewById(R.id.times_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.views_picker_ok).performClick();
        String time = text(chang, R.id.times_text);
        chang.getRightTextView().performClick(); // 保存
        assertTrue(chang.isFinishing());
        // Robolectric does not deliver results between activities built separately, so the result
        // is passed back with the request intent recorded in toChang.
        shadowOf(announce).receiveResult(toChang.intent, shadowOf(chang).getResultCode(), shadowOf(chang).getResultIntent());
        // Two cells: the saved show time plus the add cell.
        assertEquals(2, ((GridView) announce.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        announce.findViewById(R.id.commit).performClick();
        // Commit opens an alert with its own 发布 button. findClickable searches from the last
        // child, so the alert's button is found before the form's.
        View publish = findClickable(announce.findViewById(android.R.id.content), "发布"); // the alert's, not the form's
        assertNotNull(publish);
        publish.performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return announce.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Publishing takes 5.00 from the 100.00 balance set in setUp.
        assertEquals("95.00", server.store().find(AccountActions.USERS, "userId", userId).get("remainingsum"));

        // the movie's detail, today: the cinema, and its show time in the cinema's dialog
        MovieDetailActivity detail = MovieSteps.openDetail(movie);
        final ListView cinemas = (ListView) detail.findViewById(R.id.listview);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cinemas.getAdapter().getCount() == 1;
            }
        });
        // The row is built with getView rather than read from the list's children, so no layout
        // pass is needed.
        View row = cinemas.getAdapter().getView(0, null, cinemas);
        assertEquals(cinema, text(row, R.id.moivename));
        assertEquals("人民路 1 号", text(row, R.id.address));
        assertEquals("(2D)", text(row, R.id.ismax));
        // The cinema row shows the 45 typed on the form, while the show time below shows its own
        // 39.
        assertEquals("¥45元", text(row, R.id.now_price));
        cinemas.performItemClick(row, 0, 0);
        // Tapping the cinema opens a dialog holding one show time, the one saved above.
        ListView times = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.movie_gird);
        assertEquals(1, times.getAdapter().getCount());
        View timeRow = times.getAdapter().getView(0, null, times);
        assertEquals(time, text(timeRow, R.id.movie_time));
        assertEquals("¥39元", text(timeRow, R.id.movie_price));
    }

    @Test
    public void showTimeWithoutATimeIsRefused() throws Exception {
        ChooseChangActivity chang = openShowTime("39");
        chang.getRightTextView().performClick(); // 保存, no time chosen
        // This refusal appears in a popup window, not a Toast, so it is read from the latest
        // popup's content view.
        TextView toast = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.toast_dialog_text);
        assertEquals("请选择时间", toast.getText().toString());
        assertFalse(chang.isFinishing());
        assertEquals(1, ((GridView) announce.findViewById(R.id.noScrollgridview)).getAdapter().getCount()); // the add cell
    }

    /** Taps the movie row, picks the movie from the list it opens and hands it back. */
    private void chooseMovie(String movie) throws Exception {
        announce.findViewById(R.id.myB_btn1).performClick();
        // The movie screen is started for a result, and its intent is needed both to build the
        // screen and to return the result.
        ShadowActivity.IntentForResult toChoose = shadowOf(announce).getNextStartedActivityForResult();
        ChooseMovieActivity choose = Robolectric.buildActivity(ChooseMovieActivity.class, toChoose.intent).setup().get();
        ListView rows = (ListView) choose.findViewById(R.id.area_list);
        // MovieSteps.rowOf gives the position of the movie's row. Clicking it should finish the
        // screen with the movie as its result.
        rows.performItemClick(null, MovieSteps.rowOf(rows, movie), 0);
        assertTrue(choose.isFinishing());
        shadowOf(announce).receiveResult(toChoose.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(movie, text(announce, R.id.business_detail1));
    }

    /** Taps the grid's add cell and opens the show-time screen it starts, with the price typed in. */
    private ChooseChangActivity openShowTime(String price) {
        GridView grid = (GridView) announce.findViewById(R.id.noScrollgridview);
        // Position 0 is the add cell while the grid holds no show time.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        toChang = shadowOf(announce).getNextStartedActivityForResult();
        assertEquals(ChooseChangActivity.class.getName(), toChang.intent.getComponent().getClassName());
        ChooseChangActivity chang = Robolectric.buildActivity(ChooseChangActivity.class, toChang.intent).setup().get();
        ((EditText) chang.findViewById(R.id.slect_price_et)).setText(price);
        // Advances the main looper 100 ms so work posted or delayed after the price is typed runs
        // before the caller continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return chang;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The clickable text view showing text, searched from the last child up. */
    private static View findClickable(View view, String text) {
        // Unlike TakeoutSteps.find, visibility is not checked; only clickability and exact text
        // are.
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) { // last first: the alert is added last
                View found = findClickable(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
