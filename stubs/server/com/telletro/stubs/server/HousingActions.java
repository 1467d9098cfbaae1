// Stand-in for the app's backend (see StandInServer): the housing actions, rentals
// (saveLeasehourse, getLeasehourseList, getByUserIdLeasehourseIdList, deleteByIdLeasehourse) and
// sales (saveSalehourse, getSalehourseList, getByUserIdSalehourseIdList, deleteByIdSalehourse).
// Rows live in tables "leasehourse" (id leasehourseId) and "salehourse" (id salehourseId), with the
// poster's userId and createTime. The rental screens send the 出租/求租 flag as "islease" and read it
// back as "issale" (LeaseHourseModel), so it is stored as issale; issale and leasehourseType are
// ints. Lists are newest first, filtered by the flag ("0" = all), paged 0-based.
package com.telletro.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HousingActions {

    public static final String LEASES = "leasehourse";
    public static final String SALES = "salehourse";

    private HousingActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        server.register("saveLeasehourse", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                Map<String, Object> fields = new LinkedHashMap<String, Object>(p.fields());
                fields.remove("islease");
                fields.put("issale", p.getInt("islease", 1));
                fields.put("leasehourseType", p.getInt("leasehourseType", 1));
                fields.put("userId", String.valueOf(user.get("userId")));
                AccountActions.payFromBalance(server, user, p, "hourseLeasePrice");
                return new LinkedHashMap<String, Object>(store.insert(LEASES, "leasehourseId", fields, null));
            }
        });

        server.register("getLeasehourseList", new Action() {
            @Override
            public Object handle(Params p) {
                return StandInServer.content(p.page(rows(store, LEASES, p.get("islease", "0"), null)));
            }
        });

        server.register("getByUserIdLeasehourseIdList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String userId = String.valueOf(AccountActions.user(store, p).get("userId"));
                return StandInServer.content(p.page(rows(store, LEASES, p.get("islease", "0"), userId)));
            }
        });

        server.register("deleteByIdLeasehourse", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return delete(store, LEASES, "leasehourseId", p);
            }
        });

        server.register("saveSalehourse", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                Map<String, Object> fields = new LinkedHashMap<String, Object>(p.fields());
                fields.put("issale", p.getInt("issale", 1));
                fields.put("userId", String.valueOf(user.get("userId")));
                AccountActions.payFromBalance(server, user, p, "hourseSalePrice");
                return new LinkedHashMap<String, Object>(store.insert(SALES, "salehourseId", fields, null));
            }
        });

        server.register("getSalehourseList", new Action() {
            @Override
            public Object handle(Params p) {
                return StandInServer.content(p.page(rows(store, SALES, p.get("issale", "0"), null)));
            }
        });

        server.register("getByUserIdSalehourseIdList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String userId = String.valueOf(AccountActions.user(store, p).get("userId"));
                return StandInServer.content(p.page(rows(store, SALES, p.get("issale", "0"), userId)));
            }
        });

        server.register("deleteByIdSalehourse", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return delete(store, SALES, "salehourseId", p);
            }
        });
    }

    /** The rows with issale == flag ("0" = any), of userId when not null, newest first. */
    private static List<Map<String, Object>> rows(Store store, String table, String flag, String userId) {
        List<Object> filter = new ArrayList<Object>();
        if (!"0".equals(flag)) {
            filter.add("issale");
            filter.add(flag);
        }
        if (userId != null) {
            filter.add("userId");
            filter.add(userId);
        }
        List<Map<String, Object>> rows = store.select(table, filter.toArray());
        Collections.reverse(rows);
        return rows;
    }

    /** Deletes the user's row of that id, or every row of the user when the id is empty ("清空"). */
    private static Object delete(Store store, String table, String idKey, Params p) throws Failure {
        String userId = String.valueOf(AccountActions.user(store, p).get("userId"));
        String id = p.get(idKey, "");
        List<Map<String, Object>> doomed = id.isEmpty()
                ? store.select(table, "userId", userId)
                : store.select(table, idKey, id, "userId", userId);
        if (!id.isEmpty() && doomed.isEmpty()) {
            throw new Failure("信息不存在");
        }
        for (Map<String, Object> row : doomed) {
            store.delete(table, idKey, row.get(idKey));
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", doomed.size());
        return reply;
    }
}
