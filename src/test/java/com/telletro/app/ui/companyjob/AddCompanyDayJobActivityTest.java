/*
 * Robolectric tests for the screen that posts a part-time job ad and charges for it. Each test
 * logs in a user with a set balance, opens the screen, fills every field through fillForm and
 * commits. The first test pays from the balance and follows the new ad into the job list and into
 * the user's own ad list. The other two check that a blank field, or a balance below the price,
 * leaves both the store and the balance unchanged. The user map from logIn is kept in a field so
 * that a test can read the balance left after paying.
 */
package com.telletro.app.ui.companyjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.AdvertisesModel;
import com.telletro.app.ui.user.MyCompanyJobListActivity;
import com.telletro.main.R;
import com.telletro.stubs.server.JobActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AddCompanyDayJobActivityTest {

    /**
     * Replaced for each test by setUp; the tests query its store to see whether an ad row was
     * written.
     */
    private StandInServer server;
    /**
     * Record returned by StandIn.logIn; after paying, remainingsum is read from it as a string
     * with two decimals.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    @Test
    public void partTimeAdPaidFromBalanceShowsInPartTimeTabAndMyAds() throws Exception {
        // A balance of 10.00 that ends at 7.00 below means the screen charges 3.00 for one ad.
        logIn("13900000401", "10.00");
        final AddCompanyDayJobActivity screen = open(AddCompanyDayJobActivity.class);
        assertEquals("发布兼职信息", text(screen, R.id.title));
        fillForm(screen, "兼职服务员401");
        commitAndPay(screen, "账户余额支付(余额:10.00元)");
        // The screen finishes only after the payment has gone through, and only then is the next
        // started activity recorded.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompanyJobListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7.00", user.get("remainingsum"));

        // The list is built from the very intent the posting screen fired, so any extras it
        // carries reach the list.
        Activity list = Robolectric.buildActivity(CompanyJobListActivity.class, next).setup().get();
        // The first wait shows the new ad is listed before a tab is chosen; the second checks that
        // it is still there after the part-time tab is tapped.
        waitForRow(list, "兼职服务员401");
        list.findViewById(R.id.parttime_text).performClick();
        AdvertisesModel shown = waitForRow(list, "兼职服务员401");
        assertEquals("120元/天", shown.getJobMoney());
        ListView rows = (ListView) list.findViewById(R.id.vlistview);
        // Every non-null row that the part-time tab shows must have partTimeJob 2.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            assertTrue(item == null || ((AdvertisesModel) item).getPartTimeJob() == 2);
        }

        waitForRow(open(MyCompanyJobListActivity.class), "兼职服务员401");
    }

    @Test
    public void emptyRequiredFieldIsRefusedWithTheScreensMessage() throws Exception {
        logIn("13900000402", "10.00");
        AddCompanyDayJobActivity screen = open(AddCompanyDayJobActivity.class);
        // The form is filled completely first, so the cleared head-count field is the only gap.
        fillForm(screen, "兼职服务员402");
        ((EditText) screen.findViewById(R.id.personNum)).setText("");
        // Validation runs before the pay sheet opens, so with the field blank the toast names it,
        // no balance option appears and no ad is stored.
        screen.findViewById(R.id.commit).performClick();
        assertEquals("招聘人数不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(StandIn.find(screen.getWindow().getDecorView(), "账户余额支付(余额:10.00元)"));
        assertTrue(server.store().select(JobActions.ADVERTISES, "title", "兼职服务员402").isEmpty());
    }

    @Test
    public void balanceBelowThePriceIsRefused() throws Exception {
        // 2.99 is one cent below the 3.00 price worked out in the first test.
        logIn("13900000403", "2.99");
        AddCompanyDayJobActivity screen = open(AddCompanyDayJobActivity.class);
        fillForm(screen, "兼职服务员403");
        // The refusal shows as a toast; the screen stays open, nothing is stored and the balance
        // stays at 2.99.
        commitAndPay(screen, "账户余额支付(余额:2.99元)");
        assertEquals("账户余额不足,请选择微信支付", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(server.store().select(JobActions.ADVERTISES, "title", "兼职服务员403").isEmpty());
        assertEquals("2.99", user.get("remainingsum"));
    }
    private void logIn(String phone, String balance) {
        user = StandIn.logIn(phone, balance);
    }

    /** Starts the screen as its callers do (no extras) and waits for the price and the balance. */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        // buildActivity(...).setup() runs create, start and resume before the views are read.
        final T screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        final View tips = screen.findViewById(R.id.tips_layout);
        final View payType = screen.findViewById(R.id.slect_payType);
        // When tips_layout exists, the wait needs text in both it and slect_payType, which the
        // screen fills once the price and the balance are loaded; screens without tips_layout
        // return at once.
        if (tips != null) {
            StandIn.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((TextView) tips).length() > 0 && ((TextView) payType).length() > 0;
                }
            });
        }
        return screen;
    }

    private void fillForm(Activity screen, String title) {
        type(screen, R.id.companyjob_title, title);
        type(screen, R.id.jobMoney, "120元/天");
        type(screen, R.id.personNum, "3");
        type(screen, R.id.phoneNum, "13900000400");
        type(screen, R.id.address, "西安市雁塔区");
        type(screen, R.id.jobDec, "周末送餐");
        type(screen, R.id.companyName, "优e餐厅");
        type(screen, R.id.companyDec, "老店");
        // Opens the age picker dialog; index 1 of option1 is the entry that the assertion below
        // reads back as the age range.
        screen.findViewById(R.id.advertisesAge_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.views_picker_option1)).setValue(1);
        picker.findViewById(R.id.views_picker_ok).performClick();
        assertEquals("18 - 25岁", text(screen, R.id.advertisesAge));
    }

    /** Taps commit, then the pay way in the action sheet. */
    private void commitAndPay(Activity screen, String payWay) {
        // Commit opens the action sheet, and the pay option is found by its exact label, which
        // includes the balance; if no view shows that label, find returns null and the tap fails.
        screen.findViewById(R.id.commit).performClick();
        StandIn.find(screen.getWindow().getDecorView(), payWay).performClick();
        // Advances the main looper by one second of its clock, so posted and delayed work, such as
        // the toast, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the list holds a row with this title and returns it. */
    private AdvertisesModel waitForRow(Activity list, final String title) throws Exception {
        final ListView listView = (ListView) list.findViewById(R.id.vlistview);
        // A one-element array, so that the anonymous Callable can write the match.
        final AdvertisesModel[] found = new AdvertisesModel[1];
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The rows are scanned again on each poll; if titles repeat, the last matching row
                // wins.
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    Object item = listView.getAdapter().getItem(i);
                    if (item instanceof AdvertisesModel && title.equals(((AdvertisesModel) item).getTitle())) {
                        found[0] = (AdvertisesModel) item;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

}
