package com.telletro.app.ui.threeShop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.Store;
import com.telletro.stubs.server.WalletActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ThreeLevelsActivityTest {

    /**
     * Set at the start of the test and used by both helpers.
     */
    private Store store;

    @Test
    public void memberCentreListsALevelsOrders() throws Exception {
        store = StandIn.server().store();
        // me invited first; first invited second; second bought twice, first once
        Object me = addUser("13914100001", null);
        Object first = addUser("13914100002", me);
        Object second = addUser("13914100003", first);
        // The second user's two orders add up to 2000 + 1250 = 3250, and the first user's single
        // order is 1500.
        addShopOrder(first, "一号面馆", "1500");
        addShopOrder(second, "二号饭店", "2000");
        addShopOrder(second, "三号茶铺", "1250");
        // Stores the chain head's id as the current user, so the centre counts levels from it.
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, me + "");

        ThreeLevelsActivity centre = Robolectric.buildActivity(ThreeLevelsActivity.class, new Intent()).setup().get();
        final ListView levels = (ListView) centre.findViewById(R.id.vlistview);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return levels.getAdapter().getCount() == 3;
            }
        });
        // Position 1 is level 2, the second user in the chain: one user, two orders and 3250 in
        // total.
        ThreeLivesModel level2 = (ThreeLivesModel) levels.getAdapter().getItem(1);
        assertEquals("2", level2.getLeave());
        assertEquals("2", level2.getOderCount());
        assertEquals("1", level2.getUserCount());
        assertEquals("3250", level2.getOrderTotalMoney());

        // The item click needs no row view. The started intent must carry the second-level order
        // URL.
        levels.performItemClick(null, 1, 0);
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals(UeHttpUrl.getSecondOrderList(), started.getStringExtra("url"));
        ThreeLivesRecordActivity record = Robolectric.buildActivity(ThreeLivesRecordActivity.class, started).setup().get();
        final ListView orders = (ListView) record.findViewById(R.id.vlistview);
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes header and footer views, so two orders means 2 plus
                // those views.
                return orders.getAdapter().getCount() == 2 + orders.getHeaderViewsCount() + orders.getFooterViewsCount();
            }
        });
        // Lays out the list's children so that getChildAt returns real rows.
        shadowOf(orders).populateItems();
        // The first row after the headers shows 三号茶铺, the order inserted last, and data holds 二号饭店
        // second, so the newer order is expected first.
        TextView shop = (TextView) orders.getChildAt(orders.getHeaderViewsCount()).findViewById(R.id.shopName);
        assertEquals("三号茶铺", shop.getText().toString());
        assertEquals(2, record.data.size());
        assertEquals("二号饭店", record.data.get(1).getShopModel().getShopName());
    }

    private Object addUser(String phone, Object inviter) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("phoneNum", phone);
        fields.put("password", "secret");
        fields.put("remainingsum", "0.00");
        // The inviter link is stored as its own row, with the new user's id as the last insert
        // argument where the user rows pass null.
        Object userId = store.insert(AccountActions.USERS, "userId", fields, null).get("userId");
        if (inviter != null) {
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("inviteUserId", inviter + "");
            store.insert(WalletActions.INVITES, "inviteId", link, userId + "");
        }
        return userId;
    }

    private void addShopOrder(Object userId, String shopName, String fee) {
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("shopName", shopName);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("username", "u" + userId);
        order.put("fee", fee);
        order.put("orderState", "4");
        // The shop goes in as a nested map and is read back through getShopModel().getShopName().
        order.put("shopModel", shop);
        store.insert(WalletActions.SHOP_ORDERS, "shopOrderId", order, userId + "");
    }
}
