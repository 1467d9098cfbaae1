// Stand-in for the app's backend (see StandInServer): the job actions, job ads (table "advertises",
// AdvertisesModel rows) and job-wanted posts (table "wantedjob", WantedjobModel rows): save, list
// by partTimeJob (0 all, 1 full-time, 2 part-time) newest first in 0-based pages, the user's own
// list, delete one or (empty id) all of the user's. A post paid from the balance (payType "1")
// takes its price (settings price.X, fen) off the user's remainingsum (yuan).
package com.telletro.stubs.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JobActions {

    public static final String ADVERTISES = "advertises";
    public static final String WANTED_JOBS = "wantedjob";

    /** What AddCompanyAllJobActivity and AddCompanyDayJobActivity post to saveAddadvertises. */
    private static final String[] ADVERTISES_FIELDS = {"title", "jobMoney", "personNum", "companyAddress", "payType",
            "phoneNum", "advertisesAge", "content", "companyName", "companyDec"};
    /** What AddPersonAllJobActivity and AddPersonDayJobActivity post to saveWantedJob. */
    private static final String[] WANTED_JOB_FIELDS = {"title", "content", "phoneNum", "jobMoney", "payType",
            "personName", "age", "sex"};

    private JobActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        server.register("saveAddadvertises", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return save(server, p, ADVERTISES, "advertisesId", ADVERTISES_FIELDS, "advertisesPrice");
            }
        });
        server.register("getAddadvertisesList", new Action() {
            @Override
            public Object handle(Params p) {
                return list(store, p, ADVERTISES, null);
            }
        });
        server.register("getByUserIdadvertisesList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return list(store, p, ADVERTISES, userId(store, p));
            }
        });
        server.register("deleteByIdAdvertises", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return delete(store, p, ADVERTISES, "advertisesId");
            }
        });

        server.register("saveWantedJob", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return save(server, p, WANTED_JOBS, "wantedjobId", WANTED_JOB_FIELDS, "wantjobPrice");
            }
        });
        server.register("getWantedJobList", new Action() {
            @Override
            public Object handle(Params p) {
                return list(store, p, WANTED_JOBS, null);
            }
        });
        server.register("getByUserIdWantedJobIdList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return list(store, p, WANTED_JOBS, userId(store, p));
            }
        });
        server.register("deleteByIdWantedjob", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return delete(store, p, WANTED_JOBS, "wantedjobId");
            }
        });
    }

    /**
     * Stores the post of the logged-in user (its fields, partTimeJob as a number), after taking the
     * price off the balance when it is paid from there. Returns the stored row.
     */
    private static Map<String, Object> save(StandInServer server, Params p, String table, String idKey,
                                            String[] keys, String priceKey) throws Failure {
        Map<String, Object> user = AccountActions.user(server.store(), p);
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        for (String key : keys) {
            fields.put(key, p.get(key, ""));
        }
        fields.put("partTimeJob", p.getInt("partTimeJob", 0));
        AccountActions.payFromBalance(server, user, p, priceKey);
        return server.store().insert(table, idKey, fields, String.valueOf(user.get("userId")));
    }

    /** The rows of partTimeJob (0 or none = all), of userId when not null, newest first, one page. */
    private static Map<String, Object> list(Store store, Params p, String table, String userId) {
        int partTimeJob = p.getInt("partTimeJob", 0);
        List<Map<String, Object>> rows = userId == null ? store.select(table) : store.select(table, "userId", userId);
        if (partTimeJob != 0) {
            rows.retainAll(store.select(table, "partTimeJob", partTimeJob));
        }
        Collections.reverse(rows);
        return StandInServer.content(p.page(rows));
    }

    /** Deletes the user's row with the id sent, or all the user's rows when the id is empty. */
    private static Map<String, Object> delete(Store store, Params p, String table, String idKey) throws Failure {
        String userId = userId(store, p);
        String id = p.get(idKey, null);
        List<Map<String, Object>> rows = id == null ? store.select(table, "userId", userId)
                : store.select(table, idKey, id, "userId", userId);
        store.table(table).removeAll(rows);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("deleted", rows.size());
        return reply;
    }

    private static String userId(Store store, Params p) throws Failure {
        return String.valueOf(AccountActions.user(store, p).get("userId"));
    }
}
