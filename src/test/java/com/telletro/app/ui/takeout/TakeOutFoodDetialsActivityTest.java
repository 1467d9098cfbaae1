package com.telletro.app.ui.takeout;

import static com.telletro.app.ui.takeout.TakeoutSteps.scrollTo;
import static com.telletro.app.ui.takeout.TakeoutSteps.tap;
import static com.telletro.app.ui.takeout.TakeoutSteps.text;
import static com.telletro.app.ui.takeout.TakeoutSteps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.telletro.StandIn;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TakeOutFoodDetialsActivityTest {

    @Test
    public void orderBelowTheStartPriceIsRefused() throws Exception {
        StandInServer server = StandIn.server();
        TakeoutSteps.logIn(server, "13900001002", "100.00");
        // A start price of 3000 fen is 30 yuan. The two dishes are 10 and 20 yuan, so neither one
        // alone reaches it.
        Map<String, Object> shop = TakeoutSteps.shop(server, null, "9002", "面馆", "3000", "0");
        Object noodles = TakeoutSteps.category(server, shop, "面食");
        TakeoutSteps.dish(server, shop, noodles, "牛肉面", "1000");
        TakeoutSteps.dish(server, shop, noodles, "大盘鸡", "2000");

        Activity page = Robolectric.buildActivity(TakeOutFoodDetialsActivity.class, fromShopList(shop.get("shopId"))).setup().get();
        ListView menu = (ListView) page.findViewById(R.id.pinnedheader_listview);
        tap(waitForRow(menu, "牛肉面").findViewById(R.id.orderAdd));
        // 30 − 10 leaves 20 yuan missing, shown as 还差20.0元.
        assertEquals("还差20.0元", text(page, R.id.goOrderTx));
        View go = page.findViewById(R.id.goOrderLayout);
        assertFalse(go.isClickable());
        // A real touch is used because performClick calls the listener even on a view that is not
        // clickable. Dispatched touches honour the clickable flag, so no screen should start.
        touch(go);
        assertNull(shadowOf(page).getNextStartedActivity());

        // The second dish may sit below the visible rows, so scrollTo moves the list. After this
        // tap, 10 + 20 = 30 yuan meets the start price.
        tap(scrollTo(menu, "大盘鸡").findViewById(R.id.orderAdd));
        assertEquals("选好了", text(page, R.id.goOrderTx));
        touch(go);
        assertEquals(SubmitOrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCartIsEmptiedAfterAnOrder() throws Exception {
        StandInServer server = StandIn.server();
        TakeoutSteps.logIn(server, "13900001003", "100.00");
        // The start price and the one dish are both 1000 fen, so a single dish is enough to enable
        // ordering.
        Map<String, Object> shop = TakeoutSteps.shop(server, null, "9002", "粉店", "1000", "0");
        TakeoutSteps.dish(server, shop, TakeoutSteps.category(server, shop, "粉"), "米粉", "1000");
        ActivityController<TakeOutFoodDetialsActivity> controller = Robolectric.buildActivity(TakeOutFoodDetialsActivity.class,
                fromShopList(shop.get("shopId"))).setup();
        final Activity page = controller.get();
        tap(waitForRow((ListView) page.findViewById(R.id.pinnedheader_listview), "米粉").findViewById(R.id.orderAdd));
        assertEquals("选好了", text(page, R.id.goOrderTx));

        // The static flag is set as a finished payment leaves it, then pause and resume let the
        // page react. The test waits for the count badge to hide and for the order button to stop
        // being clickable.
        SubmitOrderActivity.orderSubmitFlag = 1; // as a paid order leaves it
        controller.pause().resume();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.numTx).getVisibility() == View.GONE;
            }
        });
        assertFalse(page.findViewById(R.id.goOrderLayout).isClickable());
    }

    @Test
    public void aTapOnTheCartWhenTheShopDidNotLoadDoesNothing() throws Exception {
        TakeoutSteps.logIn(StandIn.server(), "13900001004", "100.00");
        // With the server down the shop never loads, and the cart tap must leave the page open.
        StandIn.serverDown();
        try {
            Activity page = Robolectric.buildActivity(TakeOutFoodDetialsActivity.class, fromShopList("1")).setup().get();
            page.findViewById(R.id.shopCarLayout).performClick();
            assertFalse(page.isFinishing());
        } finally {
            // Runs even when an assertion fails, calling StandIn.server() again after serverDown.
            StandIn.server();
        }
    }

    /** The intent the shop list opens a shop with. */
    private static Intent fromShopList(Object shopId) {
        return new Intent(RuntimeEnvironment.getApplication(), TakeOutFoodDetialsActivity.class)
                .putExtra("type", "2").putExtra("shopId", String.valueOf(shopId)).putExtra("mounthSale", "0");
    }

    /** A finger down and up on the view. */
    private static void touch(View view) {
        // Down and up both land at (5, 5) inside the view, 50 ms apart. The view posts its click,
        // so the looper is idled to run it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
