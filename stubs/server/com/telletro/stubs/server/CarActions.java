// Stand-in for the app's backend (see StandInServer): ride sharing (顺风车). Rides live in table
// "shunfengcar" (id key shunfengcarId) with the fields AddRouteActivity posts: isdriver "1" = a
// driver's post (car seeks people), "2" = a passenger's (people seek a car); beginTime
// "yyyy-MM-dd HH:mm". A ride paid from the balance (payType "1") costs price.shunfengchePrice fen,
// taken from the poster's remainingsum and written to the orders as a paid balance order.
package com.telletro.stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
                if ("1".equals(p.get("payType"))) {
                    payFromBalance(server, user, "shunfengchePrice", "顺风车发布");
                }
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

    /**
     * A post paid from the balance: the price (the settings' price.&lt;priceKey&gt;, fen) comes off the
     * user's remainingsum (yuan) and is kept in the orders as a paid balance order; a Failure when
     * the balance is short.
     */
    static void payFromBalance(StandInServer server, Map<String, Object> user, String priceKey, String body)
            throws Failure {
        String fen = server.setting("price." + priceKey);
        BigDecimal price = new BigDecimal(fen).movePointLeft(2);
        Object sum = user.get("remainingsum");
        BigDecimal balance = new BigDecimal(sum == null || String.valueOf(sum).isEmpty() ? "0" : String.valueOf(sum));
        if (balance.compareTo(price) < 0) {
            throw new Failure("账户余额不足");
        }
        user.put("remainingsum", balance.subtract(price).setScale(2, RoundingMode.HALF_UP).toPlainString());
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("body", body);
        order.put("detial", "账户余额支付");
        order.put("fee", fen);
        order.put("orderState", 2);
        order.put("payType", 1);
        order.put("payState", "1");
        server.store().insert(AccountActions.ORDERS, "orderId", order, String.valueOf(user.get("userId")));
    }
}
