/*
 * Follows the supermarket from the home page: the 超市 button passes shopId 60, and the goods list
 * follows the chosen category. The cart then counts, totals and clears. The same goods row is kept
 * through the cart steps, so the last tap goes to the same coke after the cart is emptied.
 * TakeoutSteps supplies the login, row lookups and taps.
 */
package com.telletro.app.ui.supermarket;

import static com.telletro.app.ui.takeout.TakeoutSteps.find;
import static com.telletro.app.ui.takeout.TakeoutSteps.rowWith;
import static com.telletro.app.ui.takeout.TakeoutSteps.tap;
import static com.telletro.app.ui.takeout.TakeoutSteps.text;
import static com.telletro.app.ui.takeout.TakeoutSteps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.ui.shouye.MainActivity;
import com.telletro.app.ui.takeout.TakeoutSteps;
import com.telletro.app.ui.views.HorizontalListView;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperMarketDetialsActivityTest {

    @Test
    public void categoryGoodsAreListedAndTheCartIsCleared() throws Exception {
        StandInServer server = StandIn.server();
        // The third value is the balance, left at zero because nothing in this test pays.
        TakeoutSteps.logIn(server, "13900001006", "0.00");
        // the supermarket the stand-in holds at start: shop 60, 水果 (苹果, 香蕉) and 饮料 (可乐, 雪碧)
        // the home page's 超市 opens it on the first category's goods
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn3).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("60", intent.getStringExtra("shopId"));
        Activity market = Robolectric.buildActivity(SuperMarketDetialsActivity.class, intent).setup().get();
        ListView goods = (ListView) market.findViewById(R.id.vlist);
        waitForRow(goods, "苹果");

        // the second category
        HorizontalListView strip = (HorizontalListView) market.findViewById(R.id.supermarket_horizontalListView);
        View second = rowWith(strip, "饮料");
        // Position 1 is the strip's second entry, counting from zero, which is 饮料 here.
        strip.performItemClick(second, 1, 1);
        View row = waitForRow(goods, "可乐");
        // A row holds two goods, so the other drink of the same row sits in goodName2.
        assertEquals("雪碧", ((TextView) row.findViewById(R.id.goodName2)).getText().toString());
        assertNull(rowWith(goods, "苹果"));

        // two cokes in the cart, then the cart emptied
        tap(row.findViewById(R.id.cart_btn1));
        tap(row.findViewById(R.id.cart_btn1));
        assertEquals("2", text(market, R.id.numTx));
        // The total is price times count, so 6.0 for two cokes means one coke costs 3.0 in this
        // shop's data.
        assertEquals("6.0", text(market, R.id.moneyTx));
        tap(market.findViewById(R.id.shopCarLayout));
        tap(market.findViewById(R.id.clearAll));
        // Clearing asks for confirmation; the 确定 button is found by its text among the window's
        // views.
        tap(find(market.getWindow().getDecorView(), "确定", true));
        assertEquals(View.GONE, market.findViewById(R.id.numTx).getVisibility());
        assertEquals(View.VISIBLE, market.findViewById(R.id.showTips).getVisibility());
        assertEquals(0, ((ListView) market.findViewById(R.id.carListView)).getAdapter().getCount());

        // a coke again is one coke
        tap(row.findViewById(R.id.cart_btn1));
        // After clearing, the count starts again from zero, so one tap shows 1 rather than 3.
        assertEquals("1", text(market, R.id.numTx));
    }
}
