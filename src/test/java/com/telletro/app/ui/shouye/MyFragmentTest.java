/*
 * Checks the user-centre tab of MainActivity under Robolectric. Logged out, the tab hides its
 * entries and offers login. Logged in as a courier, each entry starts its own screen. The login
 * state reaches the screen only through values written with SharedPreferencesUtils before the
 * activity is built, so those writes must come first. Both tests go through opens, which clicks an
 * entry on the shared main field and checks the next activity started.
 */
package com.telletro.app.ui.shouye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.ui.account.LoginActivity;
import com.telletro.app.ui.account.PassActivity;
import com.telletro.app.ui.marray.MyMarryListActivity;
import com.telletro.app.ui.takeout.MyDistributionOderActivity;
import com.telletro.app.ui.threeShop.ThreeLevelsActivity;
import com.telletro.app.ui.user.EditPassWordActivity;
import com.telletro.app.ui.user.MyCompanyJobListActivity;
import com.telletro.app.ui.user.MyHourseForAnnouceListActivity;
import com.telletro.app.ui.user.MyHourseForSaleListActivity;
import com.telletro.app.ui.user.MyJobListActivity;
import com.telletro.app.ui.user.MySHListActivity;
import com.telletro.app.ui.user.MyWalletActivity;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Each test sets this before it calls opens, because opens looks up the entry and the started
     * screens through it.
     */
    private MainActivity main;

    @Test
    public void loggedOutTheUserCentreOffersLogin() {
        StandIn.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The footer5 click brings up the user-centre tab, so every entry below is looked up on
        // that tab.
        main.findViewById(R.id.footer5).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.my_entries).getVisibility());
        opens(R.id.my_login, LoginActivity.class);
    }

    @Test
    public void eachUserCentreEntryOpensItsScreen() {
        StandIn.server();
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, "7001");
        SharedPreferencesUtils.addgetSharedPreferences(Constant.nickName, "送餐小王");
        SharedPreferencesUtils.addgetSharedPreferences(Constant.phoneNum, "13700007001");
        SharedPreferencesUtils.addgetSharedPreferences(Constant.isBusiness, "7"); // a courier
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.footer5).performClick();
        assertEquals("送餐小王", ((TextView) main.findViewById(R.id.my_name)).getText().toString());
        assertEquals("13700007001", ((TextView) main.findViewById(R.id.my_phone)).getText().toString());

        opens(R.id.my_wallet, MyWalletActivity.class);
        opens(R.id.my_member, ThreeLevelsActivity.class);
        opens(R.id.my_company_job, MyCompanyJobListActivity.class);
        opens(R.id.my_job, MyJobListActivity.class);
        opens(R.id.my_rent, MyHourseForAnnouceListActivity.class);
        opens(R.id.my_sale, MyHourseForSaleListActivity.class);
        opens(R.id.my_sh, MySHListActivity.class);
        opens(R.id.my_marry, MyMarryListActivity.class);
        // The distribution entry is reached here with isBusiness stored as 7 above.
        opens(R.id.my_distribution, MyDistributionOderActivity.class);
        opens(R.id.my_about, AboatUsActivity.class);
        Intent password = opens(R.id.my_password, EditPassWordActivity.class);
        // The password screen is started with showoldpass set to "1", the only extra this test
        // checks.
        assertEquals("1", password.getStringExtra("showoldpass"));
        opens(R.id.my_driver, PassActivity.class);

        // back from becoming a driver, the page drops that entry
        SharedPreferencesUtils.addgetSharedPreferences(Constant.isdriver, "1");
        Constant.attestationDriverFresh = "1";
        // Both the stored isdriver value and the attestationDriverFresh flag are set before this.
        // Pause then resume drives the page through its resume path, after which the driver entry
        // must be hidden.
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.my_driver).getVisibility());
    }

    /**
     * Clicks the entry, then takes the next started intent from the shadow's queue. Taking it
     * removes it, so each check sees only the screen its own click started. The intent is returned
     * for checks on its extras.
     */
    private Intent opens(int entry, Class<?> screen) {
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
