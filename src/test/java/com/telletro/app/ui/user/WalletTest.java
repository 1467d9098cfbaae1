/*
 * Covers the wallet screens against the server store: the balance view, a top-up that cannot reach
 * WeChat, and deleting a transaction record. Before each test, a new user with a unique phone
 * number and a 25.00 balance is inserted, and its id is saved under Constant.userId. Every screen
 * built afterwards therefore works for that user. Tests then change the user row or insert orders
 * directly in the store and check both the screen and the store.
 */
package com.telletro.app.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.StandInServer;
import com.telletro.stubs.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Shared by every test in the class and incremented in each setUp, so no two users in one run
     * get the same phone number.
     */
    private static int phones = 0;

    private Store store;
    private Map<String, Object> user;

    /** A new user with a balance of 25.00 yuan, logged in as LoginActivity does. */
    @Before
    public void setUp() {
        StandInServer server = StandIn.server();
        store = server.store();
        Map<String, Object> fields = new LinkedHashMap<>();
        // The counter is padded to four digits, so the first setUp appends 0001 and the second
        // 0002.
        fields.put("phoneNum", "1391400" + String.format("%04d", ++phones));
        fields.put("password", "secret");
        fields.put("remainingsum", "25.00");
        // The returned map is kept so tests can read the generated userId and change fields on
        // this user.
        user = store.insert(AccountActions.USERS, "userId", fields, null);
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, user.get("userId") + "");
    }

    @Test
    public void walletShowsTheBalanceSetOnTheServer() throws Exception {
        // The balance is changed on the setUp user's map before the screen is built. The view must
        // then show 137.50, not the 25.00 set in setUp.
        user.put("remainingsum", "137.50");
        final MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
        final TextView balance = (TextView) wallet.findViewById(R.id.remainingsum_view);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "137.50".equals(balance.getText().toString());
            }
        });
    }

    @Test
    public void topUpLeavesAnUnpaidRecordAndTheBalance() throws Exception {
        ChongZhiActivity chongZhi = Robolectric.buildActivity(ChongZhiActivity.class, new Intent()).setup().get();
        // The text5 option is clicked before btn_next. The order checked below records a fee of
        // "10000" for this choice.
        chongZhi.findViewById(R.id.text5).performClick();
        chongZhi.findViewById(R.id.btn_next).performClick();
        // With no WeChat client, the flow ends at the not-installed toast, which the test waits
        // for before reading orders.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "微信客户端未安装".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        List<Map<String, Object>> orders = store.select(AccountActions.ORDERS, "userId", user.get("userId"));
        // Exactly one order exists, saved before any payment with orderState 1 and payState "0".
        // The balance is still 25.00 because nothing was paid.
        assertEquals(1, orders.size());
        assertEquals("10000", orders.get(0).get("fee"));
        assertEquals(1, orders.get(0).get("orderState"));
        assertEquals("0", orders.get(0).get("payState"));
        assertEquals("25.00", store.find(AccountActions.USERS, "userId", user.get("userId")).get("remainingsum"));
    }

    @Test
    public void deleteOneRecord() throws Exception {
        // Fees "1000" and "500". The newer one, 500, is shown below as "+5.00元", so 500 is divided
        // by 100 for display.
        addOrder("优e充值", "1000");
        addOrder("发布收费", "500");
        TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.vlistview);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes header and footer views, so two records means 2 plus
                // both of those counts.
                return list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        assertEquals(View.VISIBLE, records.getRightTextView().getVisibility());
        // The first data row comes after the headers, so the header count is its adapter position.
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("+5.00元", ((TextView) newest.findViewById(R.id.money)).getText().toString());

        // the newest record comes first: tapping it asks, then deletes it
        list.performItemClick(null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A final copy lets the anonymous Callable read the activity.
        final TransactionRecordActivity screen = records;
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // data holds only records, not header or footer rows, so its size drops from 2 to
                // 1.
                return screen.data.size() == 1;
            }
        });
        assertEquals("优e充值", records.data.get(0).getBody());
        List<Map<String, Object>> left = store.select(AccountActions.ORDERS, "userId", user.get("userId"));
        assertEquals(1, left.size());
        assertEquals("优e充值", left.get(0).get("body"));
    }

    private void addOrder(String body, String fee) {
        // Inserts an order owned by the setUp user with the given body and fee. The body is also
        // written to the "detial" field.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("body", body);
        order.put("detial", body);
        order.put("fee", fee);
        order.put("orderState", 1);
        order.put("payType", 2);
        order.put("payState", "0");
        store.insert(AccountActions.ORDERS, "orderId", order, user.get("userId") + "");
    }
}
