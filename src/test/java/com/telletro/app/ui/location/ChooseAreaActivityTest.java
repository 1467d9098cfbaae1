/*
 * A single Robolectric test walks from MainActivity's location label into ChooseAreaActivity and
 * back. It seeds a new area row under 陕西省/汉中市, sets the stored location to 凤县 and resets
 * ChooseAreaActivity.chooseArea, then opens the home screen. It checks the label, the areaName
 * extra of the started intent and the preselected row. After it taps the new row, it checks the
 * two location preferences and the refreshed label. position() finds rows by the same
 * province-city-area label the list shows.
 */
package com.telletro.app.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.model.AreaModels;
import com.telletro.app.ui.shouye.MainActivity;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AreaActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChooseAreaActivityTest {

    @Test
    public void choosingAnAreaChangesTheHomeLabel() throws Exception {
        StandInServer server = StandIn.server();
        // nanoTime % 100000 keeps up to five trailing digits, e.g. 123456789 gives 56789, so the
        // seeded area name is unlikely to match rows left from earlier runs.
        final String area = "新区" + System.nanoTime() % 100000;
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("provice", "陕西省");
        fields.put("city", "汉中市");
        fields.put("area", area);
        server.store().insert(AreaActions.AREAS, "areaId", fields, null);
        // The preference and the static chooseArea are set before MainActivity starts; a static
        // field keeps its value across tests in one process, so it is reset here.
        SharedPreferencesUtils.addgetSharedPreferences(Constant.location, "凤县");
        ChooseAreaActivity.chooseArea = -1;

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        final TextView label = (TextView) home.get().findViewById(R.id.locationtext);
        assertEquals("凤县", label.getText().toString());
        // HomeFragment's locationlayout: the area shown on the home label
        home.get().findViewById(R.id.locationlayout).performClick();
        // The click on locationlayout should have started ChooseAreaActivity; its intent carries
        // the current area as areaName.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("凤县", intent.getStringExtra("areaName"));
        final ChooseAreaActivity screen = Robolectric.buildActivity(ChooseAreaActivity.class, intent).setup().get();
        assertEquals("凤县", ((TextView) screen.findViewById(R.id.loction_text)).getText().toString());
        final ListView list = (ListView) screen.findViewById(R.id.area_list);
        // Polls until the seeded area appears in the list.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return position(list, "陕西省-汉中市-" + area) >= 0;
            }
        });
        // The row of the current location, 凤县 under 陕西省-宝鸡市, is expected to be marked selected
        // (1).
        assertEquals(1, ((AreaModels) list.getAdapter().getItem(position(list, "陕西省-宝鸡市-凤县"))).getSelected());

        int row = position(list, "陕西省-汉中市-" + area);
        // The click goes to the view built by getView, so the row's own listener runs rather than
        // the ListView's item click.
        list.getAdapter().getView(row, null, list).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(area, SharedPreferencesUtils.getSharedPreferences(Constant.location, ""));
        // The "pro" preference joins province, city and area without separators, e.g.
        // 陕西省汉中市新区12345.
        assertEquals("陕西省汉中市" + area, SharedPreferencesUtils.getSharedPreferences("pro", ""));

        // back on the home page, the label shows the chosen area
        home.pause().resume();
        assertEquals(area, label.getText().toString());
    }

    /** The row labelled so ("省-市-区", as AreaAdapter shows it), or -1. */
    private static int position(ListView list, String label) {
        // Linear scan; the first row whose joined label matches is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AreaModels item = (AreaModels) list.getAdapter().getItem(i);
            if ((item.getProvice() + "-" + item.getCity() + "-" + item.getArea()).equals(label)) {
                return i;
            }
        }
        return -1;
    }
}
