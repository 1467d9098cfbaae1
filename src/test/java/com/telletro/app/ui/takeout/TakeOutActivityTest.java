/*
 * Walks a takeout purchase from end to end. It goes from a shop type's list to one shop's menu,
 * puts two dishes into the cart, pays from the balance, and finds the order in my orders with its
 * details. Each screen is built from the intent the previous one started, taken with
 * getNextStartedActivity, so the steps must run in this order. The store is seeded first with the
 * shop, its dishes and a default address. The balance on the stored user is read back after
 * paying.
 */
package com.telletro.app.ui.takeout;

import static com.telletro.app.ui.takeout.TakeoutSteps.rowWith;
import static com.telletro.app.ui.takeout.TakeoutSteps.scrollTo;
import static com.telletro.app.ui.takeout.TakeoutSteps.tap;
import static com.telletro.app.ui.takeout.TakeoutSteps.text;
import static com.telletro.app.ui.takeout.TakeoutSteps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.MyOrderModel;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;
import com.telletro.stubs.server.TakeoutActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TakeOutActivityTest {

    @Test
    public void twoDishesOrderedAndPaidFromTheBalanceShowInMyOrders() throws Exception {
        StandInServer server = StandIn.server();
        Map<String, Object> user = TakeoutSteps.logIn(server, "13900001001", "100.00");
        // Money is in hundredths: the start price 2000 is 20.00 and the delivery fee 500 is 5.00.
        Map<String, Object> shop = TakeoutSteps.shop(server, null, "9001", "川味小馆", "2000", "500");
        Object hot = TakeoutSteps.category(server, shop, "热菜");
        TakeoutSteps.dish(server, shop, hot, "宫保鸡丁", "1800");
        // The two dishes cost 18.00 and 15.00, written as 1800 and 1500.
        TakeoutSteps.dish(server, shop, hot, "鱼香肉丝", "1500");
        Map<String, Object> address = new LinkedHashMap<String, Object>();
        address.put("username", "张三");
        address.put("userphone", "13900001001");
        address.put("useraddress", "雁塔路1号");
        // defaultFlag 1 makes this the address the order screen fills in without a choice.
        address.put("defaultFlag", "1");
        server.store().insert(TakeoutActions.ADDRESSES, "useraddressId", address, String.valueOf(user.get("userId")));

        // the home page's type button: the shops of the type, then one of them
        Intent types = new Intent(RuntimeEnvironment.getApplication(), TakeOutActivity.class)
                .putExtra("shopTypeId", "9001").putExtra("title", "美食外卖");
        Activity list = Robolectric.buildActivity(TakeOutActivity.class, types).setup().get();
        ListView shops = (ListView) list.findViewById(R.id.hourse_list);
        View row = waitForRow(shops, "川味小馆");
        // The click goes through the list with the row's own position, as a tap on that row would.
        shops.performItemClick(row, shops.getPositionForView(row), 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TakeOutFoodDetialsActivity.class.getName(), next.getComponent().getClassName());

        // the menu: two 宫保鸡丁 and one 鱼香肉丝 into the cart
        Activity page = Robolectric.buildActivity(TakeOutFoodDetialsActivity.class, next).setup().get();
        ListView menu = (ListView) page.findViewById(R.id.pinnedheader_listview);
        tap(waitForRow(menu, "宫保鸡丁").findViewById(R.id.orderAdd));
        // The row is looked up again after the first tap instead of reusing the earlier view.
        tap(scrollTo(menu, "宫保鸡丁").findViewById(R.id.orderAdd));
        tap(scrollTo(menu, "鱼香肉丝").findViewById(R.id.orderAdd));
        assertEquals("3", text(page, R.id.numTx));
        // Cart total: 2 × 18.00 + 15.00 = 51.00, for the three items counted in numTx.
        assertEquals("51.00", text(page, R.id.moneyTx));
        assertEquals("选好了", text(page, R.id.goOrderTx));
        page.findViewById(R.id.goOrderLayout).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());

        // the order: default address, goods 51.00 + delivery 5.00, paid from the balance
        final Activity order = Robolectric.buildActivity(SubmitOrderActivity.class, next).setup().get();
        // The default address arrives by request, so the test polls until the name shows before it
        // reads the total.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(text(order, R.id.user_name));
            }
        });
        // 51.00 for the goods plus the 5.00 delivery fee gives 56.00.
        assertEquals("56.00", text(order, R.id.moneyTx));
        order.findViewById(R.id.commit).performClick();
        // Commit opens a payment dialog, and btn_cz is the button this test uses to pay from the
        // balance.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cz).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.isFinishing();
            }
        });
        // The balance of 100.00 less 56.00 leaves 44.00, read from the stored user map.
        assertEquals("44.00", user.get("remainingsum"));
        // orderSubmitFlag is a static field, so the 1 set by this payment stays for any later code
        // in the same process.
        assertEquals(1, SubmitOrderActivity.orderSubmitFlag);
        next = shadowOf(order).getNextStartedActivity();
        assertEquals(PaySucessActivity.class.getName(), next.getComponent().getClassName());

        // paid: on to my orders, where the order waits for the shop; a tap opens its details
        Activity done = Robolectric.buildActivity(PaySucessActivity.class, next).setup().get();
        done.findViewById(R.id.look_order).performClick();
        next = shadowOf(done).getNextStartedActivity();
        assertEquals(MyoderActivity.class.getName(), next.getComponent().getClassName());
        Activity mine = Robolectric.buildActivity(MyoderActivity.class, next).setup().get();
        ListView orders = (ListView) mine.findViewById(R.id.vlist);
        row = waitForRow(orders, "川味小馆");
        // A paid order that the shop has not yet taken shows 待商家接单.
        assertEquals("待商家接单", ((TextView) row.findViewById(R.id.shopState)).getText().toString());
        assertEquals("56.00", ((TextView) row.findViewById(R.id.order_shop_totlaprice)).getText().toString());
        // Each order row holds its own list of dishes, which is searched here for one of the two.
        assertNotNull(rowWith((ListView) row.findViewById(R.id.itemList), "宫保鸡丁"));
        orders.performItemClick(row, orders.getPositionForView(row), 0);
        next = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderDetialsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen gets the order as a serialized MyOrderModel and its dish list as a
        // separate extra. That list has two entries, one per dish rather than one per item: three
        // items, two dishes.
        MyOrderModel shown = (MyOrderModel) next.getSerializableExtra("model");
        assertEquals("雁塔路1号", shown.getUseraddress());
        assertEquals(2, ((List<?>) next.getSerializableExtra("shopList")).size());
    }
}
