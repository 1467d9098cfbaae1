// Stand-in for the app's backend (see StandInServer): ride sharing (顺风车). Rides live in table
// "shunfengcar" (id key shunfengcarId) with the fields AddRouteActivity posts: isdriver "1" = a
// driver's post (car seeks people), "2" = a passenger's (people seek a car); beginTime
// "yyyy-MM-dd HH:mm". A ride paid from the balance (payType "1") costs price.shunfengchePrice fen,
// taken from the poster's remainingsum and written to the orders as a paid balance order.
package com.telletro.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CarActions {

    public static final String RIDES = "shunfengcar";

    /** The fields of a ride as AddRouteActivity posts them (userId is the poster's). */
    private static final String[] RIDE_FIELDS = {"beginAddress", "endAddress", "personNum", "beginTime", "payType",
            "fee", "nickName", "face", "isdriver", "provice", "carNum", "driverName", "carType", "phoneNum"};

    private CarActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        server.register("saveShunfengCar", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                p.require("beginAddress");
                p.require("endAddress");
                p.require("beginTime");
                p.require("isdriver");
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                for (String key : RIDE_FIELDS) {
                    fields.put(key, p.get(key, ""));
                }
                AccountActions.payFromBalance(server, user, p, "shunfengchePrice");
                return store.insert(RIDES, "shunfengcarId", fields, String.valueOf(user.get("userId")));
            }
        });

        server.register("getShunfengCarList", new Action() {
            @Override
            public Object handle(Params p) {
                String isdriver = p.get("isdriver", null);
                String day = p.get("qureyTime", "");
                String half = p.get("qureyAmOrPm", "");
                List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> ride : store.table(RIDES)) {
                    String begin = String.valueOf(ride.get("beginTime"));
                    if (isdriver != null && !isdriver.equals(ride.get("isdriver"))) {
                        continue;
                    }
                    if (!begin.startsWith(day)) {
                        continue;
                    }
                    if (!half.isEmpty() && !half.equals(halfDay(begin))) {
                        continue;
                    }
                    found.add(ride);
                }
                // the earliest departure first
                Collections.sort(found, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return String.valueOf(a.get("beginTime")).compareTo(String.valueOf(b.get("beginTime")));
                    }
                });
                return StandInServer.content(p.page(found));
            }
        });

        server.register("getByUserIdShunfengCarList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                List<Map<String, Object>> mine = store.select(RIDES, "userId", user.get("userId"));
                Collections.reverse(mine); // the newest first
                return StandInServer.content(p.page(mine));
            }
        });

        server.register("deleteByIdShunfengcar", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                String id = p.get("shunfengcarId", "");
                // no id: all of the user's rides (MyCarsActivity's "清空")
                List<Map<String, Object>> gone = id.isEmpty()
                        ? store.select(RIDES, "userId", user.get("userId"))
                        : store.select(RIDES, "shunfengcarId", id, "userId", user.get("userId"));
                if (!id.isEmpty() && gone.isEmpty()) {
                    throw new Failure("没有该行程");
                }
                store.table(RIDES).removeAll(gone);
                return new LinkedHashMap<String, Object>();
            }
        });
    }

    /** "上午" before noon, "下午" from noon, for a "yyyy-MM-dd HH:mm" time. */
    private static String halfDay(String time) {
        int hour;
        try {
            hour = Integer.parseInt(time.substring(11, 13));
        } catch (RuntimeException e) {
            return "";
        }
        return hour < 12 ? "上午" : "下午";
    }
}
