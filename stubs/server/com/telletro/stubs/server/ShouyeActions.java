// Stand-in for the app's backend (see StandInServer): the home page's data (getShouye_new) from
// what the other areas store: the take-out shops (TakeoutActions' "shop", as the shop lists show
// them), the lost-and-found posts (FriendMsgActions' "friendmsg" with isfindthing "1") and, as
// banners, the business posts that have a picture (BusinessActions' "business").
package com.telletro.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShouyeActions {

    private ShouyeActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        // HomeFragment: {"content": {businessList, findThingList, bannerList}}, each list always
        // there (maybe empty), each newest first and paged as the app asks.
        server.register("getShouye_new", new Action() {
            @Override
            public Object handle(Params p) {
                List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> shop : p.page(newestFirst(store.select(TakeoutActions.SHOPS)))) {
                    shops.add(TakeoutActions.shopView(store, shop, p.userId()));
                }
                List<Map<String, Object>> findThings = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> post : p.page(newestFirst(store.select(FriendMsgActions.POSTS, "isfindthing", "1")))) {
                    Map<String, Object> line = new LinkedHashMap<String, Object>();
                    line.put("content", post.get("content"));
                    findThings.add(line);
                }
                List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> business : newestFirst(store.select(BusinessActions.BUSINESSES))) {
                    Object image = business.get("images1");
                    if (image != null && !String.valueOf(image).isEmpty()) {
                        banners.add(new LinkedHashMap<String, Object>(business));
                    }
                }
                Map<String, Object> home = new LinkedHashMap<String, Object>();
                home.put("businessList", shops);
                home.put("findThingList", findThings);
                home.put("bannerList", p.page(banners));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("content", home);
                return reply;
            }
        });
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        Collections.reverse(rows);
        return rows;
    }
}
