/*
 * Robolectric tests for posting a second-hand item and for the list screens showing it, run
 * against the in-JVM server from StandIn. Each test logs in its own user by phone number with a
 * balance, so one test's stored rows don't match another's lookups. The first test fills the form,
 * attaches one gallery picture and pays from the balance, then follows the item through the
 * for-sale tab, its detail screen and the user's own posts. The second checks that an empty title
 * stops at validation with nothing stored. The third holds back the reply to the all-tabs request
 * until the for-sale tab has loaded, then checks that the late reply doesn't replace the rows.
 */
package com.telletro.app.ui.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.SenconhandleModel;
import com.telletro.app.ui.user.MySHListActivity;
import com.telletro.main.R;
import com.telletro.stubs.server.SecondHandActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AddSHInfoActivityTest {

    private StandInServer server;
    private Map<String, Object> user;

    @Before
    public void setUp() {
        // Each test re-points the app's server address at the shared server and clears any
        // leftover toast popup before a screen opens.
        server = StandIn.server();
    }

    @Test
    public void itemWithAPhotoPaidByBalanceShowsUnderItsTabAndInMyPosts() throws Exception {
        logIn("13900000601", "10.00");
        final AddSHInfoActivity screen = open();
        fillForm(screen, "旧自行车601");
        // The item must later appear under this tab, whose rows assertOnlyForSale limits to
        // issencond 2.
        screen.findViewById(R.id.shinfo_sale).performClick();
        pickPhoto(screen);
        screen.findViewById(R.id.commit).performClick();
        // The option's label carries the balance as the app formats it, so finding it also checks
        // that 10.00 was loaded.
        StandIn.find(screen.getWindow().getDecorView(), "账户余额支付(余额:10.00元)").performClick();
        // The screen finishing is the sign that the server accepted both the post and the payment.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The map returned at login is read after payment, so 8.00 shows the stored record
        // changed: 10.00 less a 2.00 fee.
        assertEquals("8.00", user.get("remainingsum"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SHListActivity.class.getName(), next.getComponent().getClassName());

        // Starts the list with the exact intent the post screen sent, extras included.
        Activity list = Robolectric.buildActivity(SHListActivity.class, next).setup().get();
        list.findViewById(R.id.shinfo_sale).performClick();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        int row = waitForRow(rows, "旧自行车601");
        assertOnlyForSale(rows);
        // Clicks the list position returned by waitForRow, which counts any header row.
        rows.performItemClick(null, row, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(ShDetaileActivity.class, detail).setup().get();
        assertEquals("¥150元", ((TextView) shown.findViewById(R.id.sh_money)).getText().toString());
        // the header row and one row for the photo
        assertEquals(2, ((ListView) shown.findViewById(R.id.sh_list)).getAdapter().getCount());

        // The user's own posts screen must also show the new item.
        Activity mine = Robolectric.buildActivity(MySHListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySHListActivity.class)).setup().get();
        waitForRow((ListView) mine.findViewById(R.id.listview), "旧自行车601");
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        logIn("13900000602", "10.00");
        AddSHInfoActivity screen = open();
        fillForm(screen, "");
        pickPhoto(screen);
        screen.findViewById(R.id.commit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // No payment choice appears, so validation stops before payment. The lookup by phone shows
        // nothing reached the store.
        assertNull(StandIn.find(screen.getWindow().getDecorView(), "账户余额支付(余额:10.00元)"));
        assertTrue(server.store().select(SecondHandActions.SENCONHANDLES, "phoneNum", "13900000602").isEmpty());
    }

    @Test
    public void theReplyForTheTabLeftBehindDoesNotFillTheList() throws Exception {
        logIn("13900000603", "10.00");
        // Seeds one row of each kind, issencond 1 and 2, so an unfiltered reply would contain a
        // row that assertOnlyForSale rejects.
        for (int issencond = 1; issencond <= 2; issencond++) {
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("title", "旧台灯603-" + issencond);
            fields.put("issencond", issencond);
            server.store().insert(SecondHandActions.SENCONHANDLES, "senconhandleId", fields, String.valueOf(user.get("userId")));
        }
        // Must come before the list is built, so the list's first request, for all tabs, goes
        // through the relay and its reply is held.
        Runnable allTabsReply = StandIn.holdNextReply();
        Activity list = Robolectric.buildActivity(SHListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SHListActivity.class)).setup().get();
        // Later requests go straight to the server again, so the for-sale tab's request is
        // answered at once.
        StandIn.server();
        list.findViewById(R.id.shinfo_sale).performClick();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        waitForRow(rows, "旧台灯603-2");
        // Releases the older all-tabs reply. If the screen let it fill the list, the issencond 1
        // row would appear and the next check would fail.
        allTabsReply.run();
        assertOnlyForSale(rows);
    }

    private static void assertOnlyForSale(ListView rows) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            // Null items are allowed for header or footer rows that carry no model.
            assertTrue(item == null || ((SenconhandleModel) item).getIssencond() == 2);
        }
    }

    private void logIn(String phone, String balance) {
        user = StandIn.logIn(phone, balance);
    }

    /** Starts the screen as the publish sheet does (no extras) and waits for the price and the balance. */
    private AddSHInfoActivity open() throws Exception {
        final AddSHInfoActivity screen = Robolectric.buildActivity(AddSHInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddSHInfoActivity.class)).setup().get();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) screen.findViewById(R.id.tips_layout)).length() > 0
                        && ((TextView) screen.findViewById(R.id.slect_payType)).length() > 0;
            }
        });
        return screen;
    }

    private void fillForm(Activity screen, String title) {
        type(screen, R.id.shinfo_name, title);
        type(screen, R.id.shinfo_price, "150");
        type(screen, R.id.shinfo_content, "八成新");
        type(screen, R.id.shinfo_address, "西安市碑林区");
        // The emptyTitleIsRefused test looks up stored rows by this phone number.
        type(screen, R.id.shinfo_phone, String.valueOf(user.get("phoneNum")));
    }

    /** Taps the add cell of the photo grid, chooses the gallery and answers the pick with one picture. */
    private void pickPhoto(Activity screen) throws IOException {
        GridView grid = (GridView) screen.findViewById(R.id.show_photo);
        StandIn.pickFromGallery(screen, grid, StandIn.picture(screen, "bike.png", 200, 150));
        // the add cell and the picture
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** Waits until the list holds a row with this title and returns its list position. */
    private int waitForRow(final ListView listView, final String title) throws Exception {
        // A one-element array lets the anonymous Callable write the index, and -1 means not found
        // yet. A later match overwrites an earlier one, so the last matching row is returned.
        final int[] found = {-1};
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    Object item = listView.getAdapter().getItem(i);
                    if (item instanceof SenconhandleModel && title.equals(((SenconhandleModel) item).getTitle())) {
                        found[0] = i;
                    }
                }
                return found[0] >= 0;
            }
        });
        return found[0];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

}
