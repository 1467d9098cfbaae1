// Stand-in for the app's backend (see StandInServer): the second-hand actions, posts in table
// "senconhandle" (SenconhandleModel rows): save, list by issencond (0 all, 1 buy, 2 sell) newest
// first in 0-based pages, the user's own list, delete one or (empty id) all of the user's. A post
// paid from the balance (payType "1") takes its price (settings price.senconPrice, fen) off the
// user's remainingsum (AccountActions.payFromBalance).
package com.telletro.stubs.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SecondHandActions {

    public static final String SENCONHANDLES = "senconhandle";

    /** What AddSHInfoActivity posts to saveSencondHandle (issencond apart, kept as a number). */
    private static final String[] FIELDS = {"title", "content", "price", "address", "images", "payType", "phoneNum",
            "nickName", "userFace"};

    private SecondHandActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        server.register("saveSencondHandle", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                for (String key : FIELDS) {
                    fields.put(key, p.get(key, ""));
                }
                fields.put("issencond", p.getInt("issencond", 0));
                AccountActions.payFromBalance(server, user, p, "senconPrice");
                return store.insert(SENCONHANDLES, "senconhandleId", fields, String.valueOf(user.get("userId")));
            }
        });
        server.register("getSencondHandleList", new Action() {
            @Override
            public Object handle(Params p) {
                return list(store, p, null);
            }
        });
        server.register("getByUserIdSencondHandleList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return list(store, p, String.valueOf(AccountActions.user(store, p).get("userId")));
            }
        });
        server.register("deleteByIdSenconhandle", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String userId = String.valueOf(AccountActions.user(store, p).get("userId"));
                String id = p.get("senconhandleId", null);
                List<Map<String, Object>> rows = id == null ? store.select(SENCONHANDLES, "userId", userId)
                        : store.select(SENCONHANDLES, "senconhandleId", id, "userId", userId);
                store.table(SENCONHANDLES).removeAll(rows);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("deleted", rows.size());
                return reply;
            }
        });
    }

    /** The posts of issencond (0 or none = all), of userId when not null, newest first, one page. */
    private static Map<String, Object> list(Store store, Params p, String userId) {
        int issencond = p.getInt("issencond", 0);
        List<Map<String, Object>> rows = userId == null ? store.select(SENCONHANDLES)
                : store.select(SENCONHANDLES, "userId", userId);
        if (issencond != 0) {
            rows.retainAll(store.select(SENCONHANDLES, "issencond", issencond));
        }
        Collections.reverse(rows);
        return StandInServer.content(p.page(rows));
    }
}
