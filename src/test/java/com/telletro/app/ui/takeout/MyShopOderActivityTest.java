/*
 * Follows one takeout order through the shop owner's and the courier's screens. The owner confirms
 * it, the courier takes it and marks it delivered, and the shop's history then shows it done.
 * Users, shop, dish and order are put in through OwnerSteps and TakeoutSteps, with the order sent
 * by a direct request instead of the customer's screens. A screen acts for whichever user
 * OwnerSteps.become wrote last, so become is called before each role's screens are opened.
 */
package com.telletro.app.ui.takeout;

import static com.telletro.app.ui.takeout.TakeoutSteps.tap;
import static com.telletro.app.ui.takeout.TakeoutSteps.waitForRow;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyShopOderActivityTest {

    @Test
    public void orderConfirmedByTheShopThenTakenAndDeliveredByACourier() throws Exception {
        StandInServer server = StandIn.server();
        Map<String, Object> owner = OwnerSteps.user(server, "13900002301", 6, 9103);
        Map<String, Object> shop = OwnerSteps.shopOf(server, owner, "东北饺子馆");
        TakeoutSteps.dish(server, shop, TakeoutSteps.category(server, shop, "饺子"), "三鲜水饺", "2200");
        Map<String, Object> customer = OwnerSteps.user(server, "13900002302", 1, 0);
        OwnerSteps.order(server, customer, shop, "三鲜水饺", "李四2302");
        // OwnerSteps.user also logs in the user it stores, so after this line the courier is
        // current; become(owner) below switches back.
        Map<String, Object> courier = OwnerSteps.user(server, "13900002303", 7, 0);

        // the shop owner (the shop list's order button): 待确认订单, confirm, then 历史订单
        OwnerSteps.become(owner);
        Activity shopOrders = open(MyShopOderActivity.class);
        ListView list = (ListView) shopOrders.findViewById(R.id.vlist);
        tap(waitForRow(list, "李四2302").findViewById(R.id.order_submit));
        // Each tap moves the order out of the list shown. Waiting for its row to disappear keeps
        // the next step from running before the reply has been applied.
        OwnerSteps.waitForNoRow(list, "李四2302");
        select(shopOrders, 1);
        assertEquals("等待配送", state(waitForRow(list, "李四2302")));

        // the courier (the user centre): 等待配送, take it; 我的配送, delivered; 历史配送
        OwnerSteps.become(courier);
        Activity deliveries = open(MyDistributionOderActivity.class);
        list = (ListView) deliveries.findViewById(R.id.vlist);
        select(deliveries, 1);
        View row = waitForRow(list, "李四2302");
        assertEquals("确认配送", state(row));
        tap(row.findViewById(R.id.order_submit));
        OwnerSteps.waitForNoRow(list, "李四2302");
        select(deliveries, 0);
        row = waitForRow(list, "李四2302");
        assertEquals("配送完成", state(row));
        tap(row.findViewById(R.id.order_submit));
        OwnerSteps.waitForNoRow(list, "李四2302");
        // Tab 3 holds the delivery history, which is shown in its own list, hiVlist, instead of
        // vlist.
        select(deliveries, 3);
        waitForRow((ListView) deliveries.findViewById(R.id.hiVlist), "李四2302");

        // and the shop's history shows it delivered
        OwnerSteps.become(owner);
        shopOrders = open(MyShopOderActivity.class);
        select(shopOrders, 1);
        assertEquals("配送完成", state(waitForRow((ListView) shopOrders.findViewById(R.id.vlist), "李四2302")));
    }

    /**
     * Builds a fresh activity on every call, so the lists are loaded again for whichever user is
     * current.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void select(Activity screen, int tab) {
        ((TabLayout) screen.findViewById(R.id.tl_tb)).getTabAt(tab).select();
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.goOrderTx)).getText().toString();
    }
}
