/*
 * Checks that the app's launch intent opens MainActivity on the home page, with shops and shop
 * types loaded from the server. A shop type and one shop under it are inserted, both carrying a
 * nanoTime stamp. The test waits until the home list and mid_layout both have content. It then
 * checks that page 0 is showing, that the first shop row has the new name, and that the type name
 * appears on some visible text view, found by the recursive hasButton.
 */
package com.telletro.app.ui.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;
import com.telletro.stubs.server.TakeoutActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensOnTheHomeTabWithTheShopsAndTypes() throws Exception {
        StandInServer server = StandIn.server();
        // For example, a nanoTime of 9876543210 gives the stamp "43210".
        String stamp = String.valueOf(System.nanoTime() % 100000);
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("shopTypeName", "早点" + stamp);
        // insert returns the row with its generated shopTypeId, which links the shop below to this
        // type.
        Object typeId = server.store().insert(TakeoutActions.SHOP_TYPES, "shopTypeId", type, null).get("shopTypeId");
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("shopTypeId", typeId);
        shop.put("shopName", "老街面馆" + stamp);
        shop.put("address", "东街1号");
        shop.put("startTime", "08:00");
        shop.put("endTime", "20:00");
        shop.put("startPrice", "1000");
        shop.put("runPrice", "200");
        shop.put("personPrice", "1500");
        server.store().insert(TakeoutActions.SHOPS, "shopId", shop, "1");

        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the launcher activity declared in the manifest; the
        // next line checks that it is MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        final ListView shops = (ListView) main.findViewById(R.id.homelistview);
        final LinearLayout types = (LinearLayout) main.findViewById(R.id.mid_layout);
        // Shops and types load asynchronously, so both must show content before anything is read.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getAdapter().getCount() > 0 && types.getChildCount() > 0;
            }
        });
        // ViewPager page 0 is the home tab.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        // The new shop is expected at position 0 of the home list.
        View row = shops.getAdapter().getView(0, null, shops);
        assertEquals("老街面馆" + stamp, ((TextView) row.findViewById(R.id.shopname)).getText().toString());
        assertTrue("the new type is among the home's type buttons", hasButton(types, "早点" + stamp));
    }

    private static boolean hasButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only visible text views count, so a hidden view carrying the text does not match.
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && text.contentEquals(((TextView) child).getText())) {
                return true;
            }
            // Nested groups are searched depth-first, and the search stops at the first match.
            if (child instanceof ViewGroup && hasButton((ViewGroup) child, text)) {
                return true;
            }
        }
        // Returns false when no descendant matches, including for an empty group.
        return false;
    }
}
