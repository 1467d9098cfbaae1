// Stand-in for the app's backend (see StandInServer): the marriage actions, table "marry" of
// MarrayModel rows: save a notice of the logged-in user (paid from the balance when payType is
// "1"), list by sex and "Ismarry" (empty = any) or the user's own newest first in 0-based pages,
// delete one of the user's own by marryId.
package com.telletro.stubs.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarryActions {

    public static final String MARRY = "marry";

    /** What MarrayForAnnounceActivity posts to saveMarry ("video" is stored as the model's "vidio"). */
    private static final String[] FIELDS = {"nickName", "sex", "advertisesAge", "qualifications", "job", "height",
            "weight", "hobby", "jobMoney", "ismarry", "address", "images", "owndec", "otherdec", "phoneNum",
            "weixinNum", "qqNum", "payType"};

    private MarryActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        server.register("saveMarry", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                for (String key : FIELDS) {
                    fields.put(key, p.get(key, ""));
                }
                fields.put("vidio", p.get("video", ""));
                AccountActions.payFromBalance(server, user, p, "marrayPrice");
                return store.insert(MARRY, "marryId", fields, String.valueOf(user.get("userId")));
            }
        });
        server.register("getMarryList", new Action() {
            @Override
            public Object handle(Params p) {
                List<Map<String, Object>> rows = store.select(MARRY);
                String sex = p.get("sex", null);
                if (sex != null) {
                    rows.retainAll(store.select(MARRY, "sex", sex));
                }
                String ismarry = p.get("Ismarry", null);
                if (ismarry != null) {
                    rows.retainAll(store.select(MARRY, "ismarry", ismarry));
                }
                Collections.reverse(rows);
                return StandInServer.content(p.page(rows));
            }
        });
        server.register("getByUserIdMarryList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                List<Map<String, Object>> rows = store.select(MARRY, "userId", AccountActions.user(store, p).get("userId"));
                Collections.reverse(rows);
                return StandInServer.content(p.page(rows));
            }
        });
        server.register("deleteByIdMarry", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String userId = String.valueOf(AccountActions.user(store, p).get("userId"));
                List<Map<String, Object>> rows = store.select(MARRY, "marryId", p.require("marryId"), "userId", userId);
                store.table(MARRY).removeAll(rows);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("deleted", rows.size());
                return reply;
            }
        });
    }
}
