package com.telletro.app.ui.takeout;

import static com.telletro.app.ui.takeout.TakeoutSteps.find;
import static com.telletro.app.ui.takeout.TakeoutSteps.tap;
import static com.telletro.app.ui.takeout.TakeoutSteps.text;
import static com.telletro.app.ui.takeout.TakeoutSteps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;
import com.telletro.stubs.server.TakeoutActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TakeOutFoodAnnounceActivityTest {

    @Test
    public void shopOpenedWithACategoryAndADishShowsToCustomers() throws Exception {
        StandInServer server = StandIn.server();
        // The 9101 given to the owner here is the same shopTypeId the customer's list is opened
        // with further down, so the new shop is expected to appear under that type.
        Map<String, Object> owner = OwnerSteps.user(server, "13900002101", 6, 9101);

        // the shop list's 创建店铺: the form, hours from an hour ago to the next hour
        Activity form = open(TakeOutFoodAnnounceActivity.class, "showType", "1");
        fillShop(form, "湘味小厨", "芙蓉路2101号");
        // Hours run from one hour before now to one hour after, wrapped into 0–23. At 14 the form
        // gets 13 and 15, and at 0 it gets 23 and 1, so the current time falls inside the window
        // and the shop should read as open at the end.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        OwnerSteps.pickTime(form, R.id.startTimeEt, (hour + 23) % 24);
        OwnerSteps.pickTime(form, R.id.endTimeEt, (hour + 1) % 24);
        OwnerSteps.pickPicture(form, R.id.repair_add_add1);
        form.findViewById(R.id.commit).performClick();
        // Waiting for the form to finish means the save has completed, so the toast and the stored
        // row can be checked.
        OwnerSteps.waitForFinish(form);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> shop = server.store().find(TakeoutActions.SHOPS, "shopName", "湘味小厨");
        // The 5 and 20 that fillShop types into slect_newSalPrice_et and slect_newSal_et are
        // expected back scaled by 100, as 500 and 2000.
        assertEquals("500", shop.get("newFee"));
        assertEquals("2000", shop.get("newSale"));
        assertEquals(String.valueOf(owner.get("userId")), shop.get("userId"));
        // The form is expected to keep the new shop's id in shared preferences, and the owner's
        // page below is opened with that id.
        String shopId = SharedPreferencesUtils.getSharedPreferences("shopId", "");
        assertEquals(String.valueOf(shop.get("shopId")), shopId);

        // 我的店铺 -> 添加商品 -> 添加类型
        final UeBaseActivity page = (UeBaseActivity) open(TakeOutFoodDetialsActivity.class, "shopId", shopId);
        // The test polls until the right-hand title text is shown, and only then taps it to reach
        // the dish form.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.getRightTextView().isShown();
            }
        });
        page.getRightTextView().performClick();
        // Robolectric records started intents rather than launching them, so each next screen is
        // built from the intent the previous one recorded.
        Activity dishForm = Robolectric.buildActivity(SaveFoodAnnounceActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        dishForm.findViewById(R.id.btn_add).performClick();
        Activity typeForm = Robolectric.buildActivity(SaveFoodTypeActivity.class,
                shadowOf(dishForm).getNextStartedActivity()).setup().get();
        type(typeForm, R.id.user_type, "招牌菜");
        typeForm.findViewById(R.id.commit).performClick();
        // The category form must finish first so that the new category is on the server when the
        // dish form's type panel loads its list.
        OwnerSteps.waitForFinish(typeForm);

        // the dish, in the category chosen on the panel
        dishForm.findViewById(R.id.businessType_layout).performClick();
        ListView types = (ListView) dishForm.findViewById(R.id.type_list);
        // waitForRow polls and scrolls until the row appears. The item click selects the row, and
        // btn_ok confirms the choice, which the next assertion reads back.
        View row = waitForRow(types, "招牌菜");
        types.performItemClick(row, types.getPositionForView(row), 0);
        tap(dishForm.findViewById(R.id.btn_ok));
        assertEquals("招牌菜", text(dishForm, R.id.slect_foodType));
        type(dishForm, R.id.slect_food_et, "剁椒鱼头");
        // 58.5 is typed with one decimal, and the customer's menu is expected to show it as 58.50.
        type(dishForm, R.id.slect_price_et, "58.5");
        type(dishForm, R.id.slect_food_desc, "鲜辣");
        OwnerSteps.pickPicture(dishForm, R.id.repair_add_add1);
        dishForm.findViewById(R.id.commit).performClick();
        OwnerSteps.waitForFinish(dishForm);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // a customer finds the shop under its type and sees the dish, the shop open
        OwnerSteps.user(server, "13900002102", 1, 0);
        Activity list = open(TakeOutActivity.class, "shopTypeId", "9101");
        ListView shops = (ListView) list.findViewById(R.id.hourse_list);
        row = waitForRow(shops, "湘味小厨");
        shops.performItemClick(row, shops.getPositionForView(row), 0);
        Activity shown = Robolectric.buildActivity(TakeOutFoodDetialsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The menu is opened from the intent the shop list started, as a customer would reach it.
        row = waitForRow((ListView) shown.findViewById(R.id.pinnedheader_listview), "剁椒鱼头");
        assertEquals("58.50", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        // find with clickable false searches the whole window. The closed notice must be absent
        // because the hours set above include the current hour.
        assertNull(find(shown.getWindow().getDecorView(), "本店已经打烊了，下次来早点哦!", false));
    }

    @Test
    public void pricesAreStoredToTheCent() throws Exception {
        StandInServer server = StandIn.server();
        OwnerSteps.user(server, "13900002104", 6, 9101);
        Activity form = open(TakeOutFoodAnnounceActivity.class, "showType", "1");
        fillShop(form, "小吃2104", "芙蓉路2104号");
        // Overrides the 3 that fillShop typed. In double arithmetic 4.35 × 100 is
        // 434.99999999999994, so dropping the fraction would give 434; the store is expected to
        // hold 435.
        type(form, R.id.slect_runPrice_et, "4.35");
        OwnerSteps.pickTime(form, R.id.startTimeEt, 9);
        OwnerSteps.pickTime(form, R.id.endTimeEt, 21);
        OwnerSteps.pickPicture(form, R.id.repair_add_add1);
        form.findViewById(R.id.commit).performClick();
        OwnerSteps.waitForFinish(form);
        assertEquals("435", server.store().find(TakeoutActions.SHOPS, "shopName", "小吃2104").get("runPrice"));
    }

    @Test
    public void emptyShopNameIsRefused() throws Exception {
        StandInServer server = StandIn.server();
        OwnerSteps.user(server, "13900002103", 6, 9101);
        Activity form = open(TakeOutFoodAnnounceActivity.class, "showType", "1");
        // Only the name is empty and every other field is filled, so the name check alone decides
        // the outcome.
        fillShop(form, "", "芙蓉路2103号");
        OwnerSteps.pickTime(form, R.id.startTimeEt, 9);
        OwnerSteps.pickTime(form, R.id.endTimeEt, 21);
        OwnerSteps.pickPicture(form, R.id.repair_add_add1);
        form.findViewById(R.id.commit).performClick();
        assertEquals("商家名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // With the name empty the lookup goes by address, and null means no shop row was created.
        assertNull(server.store().find(TakeoutActions.SHOPS, "address", "芙蓉路2103号"));
    }

    /**
     * setup() runs create, start and resume, so the returned screen is live with the one extra
     * given.
     */
    private static Activity open(Class<? extends Activity> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Everything but the hours and the picture. */
    private static void fillShop(Activity form, String name, String address) {
        type(form, R.id.slect_xiaoyu_et, name);
        type(form, R.id.slect_address_et, address);
        type(form, R.id.slect_phone_et, "073188880000");
        type(form, R.id.slect_persionPrice_et, "40");
        type(form, R.id.slect_startPrice_et, "20");
        type(form, R.id.slect_runPrice_et, "3");
        type(form, R.id.slect_runTime_et, "30");
        // These two values return in the first test as newSale 2000 and newFee 500.
        type(form, R.id.slect_newSal_et, "20");
        type(form, R.id.slect_newSalPrice_et, "5");
        type(form, R.id.slect_fullSal_et, "100");
        type(form, R.id.slect_fullSalPrice_et, "10");
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
