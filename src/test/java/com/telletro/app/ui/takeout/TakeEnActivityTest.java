/*
 * Writes a four-star review in TakeEnActivity, then finds it on the shop page's comments tab with
 * the reviewer's nickname and stars. The shop and its one dish are stored first. The shop page is
 * checked only after its menu has loaded, and the comments are read after tab 1 is selected.
 */
package com.telletro.app.ui.takeout;

import static com.telletro.app.ui.takeout.TakeoutSteps.tap;
import static com.telletro.app.ui.takeout.TakeoutSteps.text;
import static com.telletro.app.ui.takeout.TakeoutSteps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TakeEnActivityTest {

    @Test
    public void reviewIsSavedAndShownInTheShopsCommentsTab() throws Exception {
        StandInServer server = StandIn.server();
        TakeoutSteps.logIn(server, "13900001005", "0.00");
        // The last two values give the shop no start price and no delivery fee, as
        // OwnerSteps.shopOf does.
        Map<String, Object> shop = TakeoutSteps.shop(server, null, "9003", "饺子馆", "0", "0");
        TakeoutSteps.dish(server, shop, TakeoutSteps.category(server, shop, "饺子"), "猪肉饺子", "1500");
        String shopId = String.valueOf(shop.get("shopId"));

        // as my orders open it: four stars and a text
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeEnActivity.class)
                .putExtra("shopName", "饺子馆").putExtra("shopId", shopId);
        final Activity review = Robolectric.buildActivity(TakeEnActivity.class, intent).setup().get();
        assertEquals("饺子馆", text(review, R.id.shopName));
        // Tapping the fourth star sets the rating that the comment row shows below.
        tap(review.findViewById(R.id.star4));
        ((EditText) review.findViewById(R.id.en_content)).setText("皮薄馅大，送得快");
        review.findViewById(R.id.commit).performClick();
        // The commit is answered asynchronously; the screen finishing marks that the review was
        // saved.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return review.isFinishing();
            }
        });

        // the shop's page, comments tab
        intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutFoodDetialsActivity.class)
                .putExtra("type", "2").putExtra("shopId", shopId).putExtra("mounthSale", "0");
        final Activity page = Robolectric.buildActivity(TakeOutFoodDetialsActivity.class, intent).setup().get();
        // Waiting for a menu row makes sure the page has loaded before the tab is changed.
        waitForRow((ListView) page.findViewById(R.id.pinnedheader_listview), "猪肉饺子");
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tl_tb);
        tabs.getTabAt(1).select();
        View row = waitForRow((ListView) page.findViewById(R.id.en_list), "皮薄馅大，送得快");
        assertEquals("食客1005", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        // With four stars, the fourth image is start1 and the fifth is start2, so the filled stars
        // stop after the fourth.
        assertEquals(R.mipmap.start1, shadowOf(((ImageView) row.findViewById(R.id.imgs4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.start2, shadowOf(((ImageView) row.findViewById(R.id.imgs5)).getDrawable()).getCreatedFromResId());
        // The comments layout must be shown once tab 1 is selected.
        assertEquals(View.VISIBLE, page.findViewById(R.id.enLayout).getVisibility());
    }
}
