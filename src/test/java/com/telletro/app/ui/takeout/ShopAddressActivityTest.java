/*
 * Checks that an address added from the address list is saved as not default. Its check then makes
 * it the default and takes that status from the earlier address. The first address goes straight
 * into the server's store with defaultFlag 1. The assertions read the same maps the store keeps,
 * so changes made through the app show in them.
 */
package com.telletro.app.ui.takeout;

import static com.telletro.app.ui.takeout.TakeoutSteps.tap;
import static com.telletro.app.ui.takeout.TakeoutSteps.text;
import static com.telletro.app.ui.takeout.TakeoutSteps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
public class ShopAddressActivityTest {

    @Test
    public void addedAddressIsMadeTheDefault() throws Exception {
        final StandInServer server = StandIn.server();
        final String userId = String.valueOf(TakeoutSteps.logIn(server, "13900001003", "0.00").get("userId"));
        Map<String, Object> old = new LinkedHashMap<String, Object>();
        old.put("username", "李四");
        old.put("userphone", "13900001003");
        old.put("useraddress", "长安路2号");
        old.put("defaultFlag", "1");
        final Map<String, Object> first = server.store().insert(TakeoutActions.ADDRESSES, "useraddressId", old, userId);

        // the order screen's address row: the list, then "add"
        Activity list = open();
        waitForRow((ListView) list.findViewById(R.id.address_list), "李四");
        list.findViewById(R.id.add_btn).performClick();
        // The add button finishes the list before starting the form, which is why a new list is
        // opened later.
        assertTrue(list.isFinishing());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());

        final Activity form = Robolectric.buildActivity(AddAddressActivity.class, next).setup().get();
        assertEquals("添加收货地址", text(form, R.id.title));
        ((EditText) form.findViewById(R.id.add_user)).setText("王五");
        ((EditText) form.findViewById(R.id.add_phone)).setText("13900001004");
        EditText address = (EditText) form.findViewById(R.id.add_address);
        shadowOf(form).setCurrentFocus(address); // typing in it
        address.setText("高新路3号");
        form.findViewById(R.id.show_comfirm).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        // The saved address is found by name in the store and must belong to the logged-in user.
        final Map<String, Object> added = server.store().find(TakeoutActions.ADDRESSES, "username", "王五");
        assertEquals(userId, String.valueOf(added.get("userId")));
        // A newly added address is stored with defaultFlag 0; it becomes the default only through
        // the list's check.
        assertEquals("0", added.get("defaultFlag"));

        // the list again: the new address's check makes it the default
        list = open();
        tap(waitForRow((ListView) list.findViewById(R.id.address_list), "王五").findViewById(R.id.shop_adrress_check));
        // The check's request is answered asynchronously, so the flag on the stored map is polled
        // until it turns 1.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(added.get("defaultFlag"));
            }
        });
        // Only one address keeps the default: the first one drops to 0 once the new one is set.
        assertEquals("0", first.get("defaultFlag"));
    }

    /**
     * Builds a new list screen on every call, so it loads the stored addresses again.
     */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopAddressActivity.class);
        return Robolectric.buildActivity(ShopAddressActivity.class, intent).setup().get();
    }
}
