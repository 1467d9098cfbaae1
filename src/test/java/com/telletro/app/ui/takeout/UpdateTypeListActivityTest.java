/*
 * Exercises the owner's category list for one seeded shop: moving a category to the top, and
 * renaming another through the rename screen. The three categories go straight into the store in
 * the order 点心, 烧腊, 例汤, and the list is read through its adapter. After the rename the list is
 * refreshed by pausing and resuming its controller, then both the screen and the stored row are
 * checked.
 */
package com.telletro.app.ui.takeout;

import static com.telletro.app.ui.takeout.TakeoutSteps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telletro.StandIn;
import com.telletro.app.model.FoodTypeModel;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;
import com.telletro.stubs.server.TakeoutActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateTypeListActivityTest {

    @Test
    public void categoryMovedToTheTopAndRenamed() throws Exception {
        StandInServer server = StandIn.server();
        Map<String, Object> owner = OwnerSteps.user(server, "13900002201", 6, 9102);
        Map<String, Object> shop = OwnerSteps.shopOf(server, owner, "粤式茶餐厅");
        TakeoutSteps.category(server, shop, "点心");
        TakeoutSteps.category(server, shop, "烧腊");
        TakeoutSteps.category(server, shop, "例汤");

        // the dish form's 修改类型 button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateTypeListActivity.class)
                .putExtra("shopId", String.valueOf(shop.get("shopId")));
        ActivityController<UpdateTypeListActivity> controller = Robolectric.buildActivity(UpdateTypeListActivity.class, intent).setup();
        Activity screen = controller.get();
        final ListView list = (ListView) screen.findViewById(R.id.hourse_list);
        // Taps the top button on the last category's row. The wait below expects it at adapter
        // position 1, with the former first category, 点心, pushed to position 2.
        TakeoutSteps.tap(waitForRow(list, "例汤").findViewById(R.id.food_type_top));
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "例汤".equals(((FoodTypeModel) list.getAdapter().getItem(1)).getDelicacyTypeName());
            }
        });
        assertEquals("点心", ((FoodTypeModel) list.getAdapter().getItem(2)).getDelicacyTypeName());

        // a row opens the rename screen
        View row = waitForRow(list, "烧腊");
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The rename screen is built from the intent the row click started.
        Activity rename = Robolectric.buildActivity(UpdateFoodTypeActivity.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        ((EditText) rename.findViewById(R.id.user_type)).setText("烧味");
        rename.findViewById(R.id.commit).performClick();
        OwnerSteps.waitForFinish(rename);
        // The list is paused and resumed so it can show the rename, and waitForRow then polls for
        // 烧味.
        controller.pause().resume();
        waitForRow(list, "烧味");
        // Reads the shop's second stored category, the one inserted as 烧腊, and expects the new
        // name there.
        assertEquals("烧味", server.store().select(TakeoutActions.DELICACY_TYPES, "shopId", shop.get("shopId"))
                .get(1).get("delicacyTypeName"));
    }
}
