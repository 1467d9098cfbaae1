/*
 * Robolectric tests for the sale post screen HourseForSaleAnnounceActivity, using the
 * HousingScreens helpers. openAndFill logs in with a balance of 100.00 and waits for the pay-type
 * and tips texts. It then fills in address, area, price, description and phone. payByBalance taps
 * publish and then balance payment, and waits for the sale list to be started. One test clicks
 * jingji_layout and then looks for the post on the list tab reached by tapping its text. The other
 * removes one of three picked photos and identifies the kept images by their decoded sizes.
 */
package com.telletro.app.ui.hourseforseal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.telletro.StandIn;
import com.telletro.app.model.SaleHourseModel;
import com.telletro.app.ui.hourseforannounce.HousingScreens;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;
import com.telletro.stubs.server.HousingActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HourseForSaleAnnounceActivityTest {

    /**
     * Set by openAndFill, which every test calls before acting on the screen.
     */
    private HourseForSaleAnnounceActivity screen;

    @Before
    public void setUp() {
        StandIn.server();
    }

    /** The post screen as MovieDetaileDialog / MovieChangDialog open it (no extras), logged in and filled in. */
    private void openAndFill(String phone, String address) throws Exception {
        HousingScreens.logIn(phone, "100.00");
        screen = Robolectric.buildActivity(HourseForSaleAnnounceActivity.class, new Intent()).setup().get();
        // Both texts must show before the fields are filled and tapped, as in the rental test.
        HousingScreens.waitForText(screen, R.id.slect_payType, "账户余额");
        HousingScreens.waitForText(screen, R.id.tips_layout, "每次发布");
        ((EditText) screen.findViewById(R.id.slect_xiaoyu_et)).setText(address);
        ((EditText) screen.findViewById(R.id.slect_mianji_et)).setText("120");
        ((EditText) screen.findViewById(R.id.slect_shoujia_et)).setText("150");
        ((EditText) screen.findViewById(R.id.slect_miaoshu_et)).setText("三室两厅");
        ((EditText) screen.findViewById(R.id.slect_phone_et)).setText(phone);
    }

    /** Pays from the balance and returns the intent of the sale list the screen then opens. */
    private Intent payByBalance() throws Exception {
        // Publish opens the payment choice; the balance item then sends the post, and the screen
        // should start the sale list.
        HousingScreens.tap(screen, "发布");
        HousingScreens.tap(screen, "账户余额支付");
        return HousingScreens.waitForStart(screen, HourseForSaleListActivity.class);
    }

    @Test
    public void wantedSaleReachesTheWantedTabOfTheSaleList() throws Exception {
        String address = "锦绣家园 13600000001";
        openAndFill("13600000001", address);
        // Clicked before paying; on the tab checked later, every row is expected to have issale 2.
        screen.findViewById(R.id.jingji_layout).performClick();
        StandIn.pickFromGallery(screen, (GridView) screen.findViewById(R.id.show_photo),
                StandIn.picture(screen, "a.png", 300, 200));
        Intent toList = payByBalance();

        HourseForSaleListActivity list = Robolectric.buildActivity(HourseForSaleListActivity.class, toList).setup().get();
        final HourseForSaleAdapter rows = (HourseForSaleAdapter) ((HeaderViewListAdapter)
                ((ListView) list.findViewById(R.id.sale_list)).getAdapter()).getWrappedAdapter();
        // The same condition is polled twice, once for the first load and again after switching
        // tabs.
        Callable<Boolean> loaded = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getCount() > 0;
            }
        };
        StandIn.waitUntil(loaded);
        // Switches the list to the tab whose clickable text starts with these characters.
        HousingScreens.tap(list, "求购");
        StandIn.waitUntil(loaded);
        List<String> addresses = new ArrayList<String>();
        // Every row on this tab must have issale 2, and the new post's address must be among them.
        for (SaleHourseModel sale : rows.list) {
            assertEquals(2, sale.getIssale());
            addresses.add(sale.getAddress());
        }
        assertTrue(addresses.contains(address));
    }

    @Test
    public void removingThePhotoTappedRemovesThatOne() throws Exception {
        openAndFill("13600000002", "锦绣家园 13600000002");
        GridView grid = (GridView) screen.findViewById(R.id.show_photo);
        // Three pictures with distinct sizes (300x200, 200x300, 100x100), so each can be told
        // apart after upload.
        StandIn.pickFromGallery(screen, grid, StandIn.picture(screen, "wide.png", 300, 200),
                StandIn.picture(screen, "tall.png", 200, 300), StandIn.picture(screen, "square.png", 100, 100));

        // tap the second photo (the tall one) and confirm
        grid.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper so the grid reflects the removal before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // After one of three pictures is removed, the grid's adapter is expected to count 3 cells.
        assertEquals(3, grid.getAdapter().getCount());
        payByBalance();

        // The stored sale is found by its unique address; its images field lists the uploaded
        // names.
        Map<String, Object> saved = StandIn.server().store().find(HousingActions.SALES, "address", "锦绣家园 13600000002");
        List<String> shapes = new ArrayList<String>();
        // Each name is fetched from the image URL and only its bounds are decoded.
        for (String name : String.valueOf(saved.get("images")).split(",")) {
            InputStream in = new URL(UeHttpUrl.getImgaes() + name).openStream();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without building a bitmap.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            shapes.add(bounds.outWidth + "x" + bounds.outHeight);
        }
        // Order and sizes show that the 200x300 picture was dropped and the other two kept in pick
        // order.
        assertEquals(Arrays.asList("300x200", "100x100"), shapes);
    }
}
