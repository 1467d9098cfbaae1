// Stand-in for the app's backend (see StandInServer): the districts the app serves, table "area"
// (areaId, provice, city, area), read by getAreasList (MainActivity's area prompt, ChooseAreaActivity).
// The table starts with the districts below; a test may insert more rows.
package com.telletro.stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AreaActions {

    public static final String AREAS = "area";

    /** The districts the table starts with: province, city, district. */
    private static final String[][] SERVED = {
            {"陕西省", "宝鸡市", "凤县"},
            {"陕西省", "宝鸡市", "渭滨区"},
            {"陕西省", "宝鸡市", "金台区"},
            {"陕西省", "西安市", "雁塔区"},
    };

    private AreaActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();
        for (String[] served : SERVED) {
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("provice", served[0]);
            fields.put("city", served[1]);
            fields.put("area", served[2]);
            store.insert(AREAS, "areaId", fields, null);
        }

        // The districts in the order they were added, a page at a time (pageNum 0, pageSize 100).
        server.register("getAreasList", new Action() {
            @Override
            public Object handle(Params p) {
                return StandInServer.content(p.page(store.table(AREAS)));
            }
        });
    }
}
