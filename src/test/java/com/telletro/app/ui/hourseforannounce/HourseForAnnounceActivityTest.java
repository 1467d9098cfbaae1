/*
 * Robolectric tests for the rental post screen HourseForAnnounceActivity, driven through the
 * HousingScreens helpers. open() logs in with a balance of 100.00 and waits until the pay-type and
 * tips texts show before any input. The first test fills the form, picks two photos and pays by
 * balance. It then follows the started intents into the list screen and the detail screen and
 * fetches each stored image over HTTP. The second test leaves the area empty and checks that no
 * payment is offered and no row is stored.
 */
package com.telletro.app.ui.hourseforannounce;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.LeaseHourseModel;
import com.telletro.app.ui.views.InnerGridView;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;
import com.telletro.stubs.server.HousingActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HourseForAnnounceActivityTest {

    /**
     * Set by open(); fill and the taps act on it, so open must run first in each test.
     */
    private HourseForAnnounceActivity screen;

    @Before
    public void setUp() {
        StandIn.server();
    }

    /** The post screen as MovieDetaileDialog / MovieChangDialog open it (no extras), logged in. */
    private void open(String phone) throws Exception {
        HousingScreens.logIn(phone, "100.00");
        screen = Robolectric.buildActivity(HourseForAnnounceActivity.class, new Intent()).setup().get();
        // Waits for these texts to start with the given prefixes; filling or tapping before they
        // show could act on a form that is not ready.
        HousingScreens.waitForText(screen, R.id.slect_payType, "账户余额");
        HousingScreens.waitForText(screen, R.id.tips_layout, "每次发布");
    }

    private void fill(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void rentalPaidByBalanceReachesTheListAndItsDetailShowsBothPhotos() throws Exception {
        open("13500000001");
        String address = "阳光小区 13500000001";
        fill(R.id.slect_xiaoyu_et, address);
        fill(R.id.slect_mianji_et, "85");
        fill(R.id.slect_zujin_et, "1200");
        fill(R.id.slect_miaoshu_et, "两室一厅，拎包入住");
        fill(R.id.slect_phone_et, "13500000001");
        // Answers the gallery pick with two pictures, 300x200 and 200x300, for the photo grid.
        StandIn.pickFromGallery(screen, (InnerGridView) screen.findViewById(R.id.show_photo),
                StandIn.picture(screen, "a.png", 300, 200), StandIn.picture(screen, "b.png", 200, 300));

        // The first tap opens the payment choice; the second chooses balance payment, after which
        // the screen should start the list.
        HousingScreens.tap(screen, "发布");
        HousingScreens.tap(screen, "账户余额支付");
        Intent toList = HousingScreens.waitForStart(screen, HourseForAnnouceListActivity.class);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The post screen closes itself once the post succeeds.
        assertTrue(screen.isFinishing());

        final HourseForAnnouceListActivity list = Robolectric.buildActivity(HourseForAnnouceListActivity.class, toList).setup().get();
        final VListView rows = (VListView) list.findViewById(R.id.hourse_list);
        // The ListView's adapter is a HeaderViewListAdapter; the wrapped HourseForAnnounceAdapter
        // holds the models in its list field.
        final HourseForAnnouceAdapter adapter = (HourseForAnnouceAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // Polls until the list has loaded at least one row.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() > 0;
            }
        });
        // Searches the adapter's models by address; the last match wins and -1 means the rental is
        // absent.
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (address.equals(adapter.list.get(i).getAddress())) {
                row = i;
            }
        }
        assertTrue("the new rental is in the list", row >= 0);
        // the list's pull-to-refresh header is position 0
        rows.performItemClick(null, row + 1, row + 1);

        // The row click should start the detail screen with the model as the "leaseHourseModel"
        // serializable extra.
        Intent toDetail = HousingScreens.waitForStart(list, HoutseForAnnounceDetaileActivity.class);
        LeaseHourseModel rental = (LeaseHourseModel) toDetail.getSerializableExtra("leaseHourseModel");
        // Checks the issale and leasehourseType values the new rental is expected to carry.
        assertEquals(1, rental.getIssale());
        assertEquals(1, rental.getLeasehourseType());
        HoutseForAnnounceDetaileActivity detail = Robolectric.buildActivity(HoutseForAnnounceDetaileActivity.class, toDetail).setup().get();
        // Two picked photos give two pager pages and a "1/2" counter on the first page.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.viewflow_size)).getText().toString());
        assertEquals(address, ((TextView) detail.findViewById(R.id.hourse_address)).getText().toString());
        assertEquals("1200元/月", ((TextView) detail.findViewById(R.id.hourse_money)).getText().toString());
        // images is a comma-separated list of names; each is fetched from UeHttpUrl.getImgaes()
        // plus the name and must answer 200, with the name used as the assertion message.
        for (String name : rental.getImages().split(",")) {
            HttpURLConnection photo = (HttpURLConnection) new URL(UeHttpUrl.getImgaes() + name).openConnection();
            assertEquals(name, 200, photo.getResponseCode());
            photo.disconnect();
        }
    }

    @Test
    public void emptyAreaIsRefusedBeforeAnythingIsPaidOrSent() throws Exception {
        open("13500000002");
        // Row count before the attempt, compared at the end to show nothing was stored.
        int before = StandIn.server().store().table(HousingActions.LEASES).size();
        fill(R.id.slect_xiaoyu_et, "阳光小区 13500000002");
        fill(R.id.slect_zujin_et, "900");
        fill(R.id.slect_miaoshu_et, "单间");
        fill(R.id.slect_phone_et, "13500000002");

        // Publishing with the area field left empty.
        HousingScreens.tap(screen, "发布");

        assertEquals("面积不能为空", ShadowToast.getTextOfLatestToast());
        // No balance-payment item is found, so validation stopped before the payment step.
        assertNull(HousingScreens.find(screen.findViewById(android.R.id.content), "账户余额支付"));
        assertEquals(before, StandIn.server().store().table(HousingActions.LEASES).size());
    }
}
