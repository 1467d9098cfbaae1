// Stand-in for the app's backend (see StandInServer): taxi hailing. Drivers on duty live in table
// "taxiLocation" (one row a driver: userId, latitude, longitude, town), orders in "taxiorder" (id
// key taxiorderId), ratings in "taxiComment". The driver's profile (name, phone, face, car) is the
// user row (AccountActions), the rating the mean of the stars given.
// An order's taxiorderType moves as the calls say:
//   passengerCommentOrder -> "1" (ordered, the taxi is coming)
//   DriverChangeOrder "2" -> "2" (delivered, awaiting payment); "3" -> "3" (cancelled by the driver)
//   PassengerPay xianjinPay -> "6" (paid in cash, finished); weixinPay leaves "2" (WeChat pays later)
//   saveTaxiComment on a "2" order (the app rates only after WeChat reported the payment) -> "4"
//   saveTaxiLocation reporting a "4" order to its driver -> "6" (the driver has seen the payment)
// The passenger sees a cancelled order once (getTaxiLocationList), then the nearby taxis again.
package com.telletro.stubs.server;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TaxiActions {

    public static final String LOCATIONS = "taxiLocation";
    public static final String ORDERS = "taxiorder";
    public static final String COMMENTS = "taxiComment";

    /** How far (km) a taxi on duty may be from the passenger to be listed as nearby. */
    static final double NEARBY_KM = 5;

    /** Fields of the order kept for the server only, left out of the replies. */
    private static final String TOLD = "passengerTold";

    private static final String[] DRIVER_COPY = {"driverName", "driverFace", "carNum", "carType", "driverPhone"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private TaxiActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        server.register("saveTaxiLocation", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> driver = AccountActions.user(store, p);
                Object driverId = driver.get("userId");
                Map<String, Object> place = store.find(LOCATIONS, "userId", driverId);
                if (place == null) {
                    Map<String, Object> fields = new LinkedHashMap<String, Object>();
                    fields.put("userId", String.valueOf(driverId));
                    fields.put("latitude", "");
                    fields.put("longitude", "");
                    place = store.insert(LOCATIONS, "taxiLocationId", fields, null);
                }
                if (!p.get("latitude", "").isEmpty() && !p.get("longitude", "").isEmpty()) {
                    place.put("latitude", p.get("latitude"));
                    place.put("longitude", p.get("longitude"));
                }
                place.put("town", p.get("town", ""));
                place.put("updateTime", Store.now());

                List<Object> current = new ArrayList<Object>();
                Map<String, Object> order = currentOrder(store, driverId);
                if (order != null) {
                    current.add(view(order));
                    if ("4".equals(order.get("taxiorderType"))) {
                        order.put("taxiorderType", "6");
                    }
                }
                return StandInServer.content(current);
            }
        });

        server.register("getTaxiLocationList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> passenger = AccountActions.user(store, p);
                Object passengerId = passenger.get("userId");
                List<Object> taxis = new ArrayList<Object>();

                Map<String, Object> own = openOrder(store, passengerId);
                if (own != null) {
                    taxis.add(orderedTaxi(store, own));
                    if ("3".equals(own.get("taxiorderType"))) {
                        own.put(TOLD, true);
                    }
                    return StandInServer.content(taxis);
                }

                String town = p.get("town", "");
                double[] here = point(p.get("latitude"), p.get("longitude"));
                for (Map<String, Object> place : store.table(LOCATIONS)) {
                    double[] there = point(place.get("latitude"), place.get("longitude"));
                    if (there == null || String.valueOf(passengerId).equals(String.valueOf(place.get("userId")))
                            || !town.equals(String.valueOf(place.get("town")))) {
                        continue;
                    }
                    if (here != null && distanceKm(here, there) > NEARBY_KM) {
                        continue;
                    }
                    Map<String, Object> driver = store.find(AccountActions.USERS, "userId", place.get("userId"));
                    if (driver == null) {
                        continue;
                    }
                    Map<String, Object> taxi = taxi(store, driver, place);
                    taxi.put("taxiorderType", "0");
                    taxi.put("carState", activeOrder(store, "driverId", place.get("userId")) == null ? "1" : "2");
                    taxis.add(taxi);
                }
                return StandInServer.content(taxis);
            }
        });

        server.register("passengerCommentOrder", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> passenger = AccountActions.user(store, p);
                String driverId = p.require("driverId");
                Map<String, Object> place = store.find(LOCATIONS, "userId", driverId);
                if (place == null) {
                    throw new Failure("该司机已收车");
                }
                if (activeOrder(store, "driverId", driverId) != null) {
                    throw new Failure("该车已被预约");
                }
                if (activeOrder(store, "passengerId", passenger.get("userId")) != null) {
                    throw new Failure("您还有未完成的订单");
                }
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("taxiorderType", "1");
                fields.put("driverId", driverId);
                for (String key : DRIVER_COPY) {
                    fields.put(key, p.get(key, ""));
                }
                fields.put("passengerId", String.valueOf(passenger.get("userId")));
                fields.put("passengerName", p.get("passengerName", String.valueOf(passenger.get("nickName"))));
                fields.put("passengerFace", p.get("passengerFace", ""));
                fields.put("passengerPhone", String.valueOf(passenger.get("phoneNum")));
                fields.put("town", p.get("town", ""));
                // where the taxi was when it was ordered, for a driver who stops reporting
                fields.put("latitude", place.get("latitude"));
                fields.put("longitude", place.get("longitude"));
                Map<String, Object> order = store.insert(ORDERS, "taxiorderId", fields, null);
                return view(order);
            }
        });

        server.register("DriverChangeOrder", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> driver = AccountActions.user(store, p);
                Map<String, Object> order = order(store, p);
                if (!String.valueOf(driver.get("userId")).equals(String.valueOf(order.get("driverId")))) {
                    throw new Failure("不是您的订单");
                }
                String now = String.valueOf(order.get("taxiorderType"));
                String next = p.require("taxiorderType");
                if ("2".equals(next) && "1".equals(now)) {
                    order.put("taxiorderType", "2");
                } else if ("3".equals(next) && ("1".equals(now) || "2".equals(now))) {
                    order.put("taxiorderType", "3");
                    order.put(TOLD, false);
                } else {
                    throw new Failure("订单状态不正确");
                }
                return view(order);
            }
        });

        server.register("PassengerPay", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> passenger = AccountActions.user(store, p);
                Map<String, Object> order = order(store, p);
                if (!String.valueOf(passenger.get("userId")).equals(String.valueOf(order.get("passengerId")))) {
                    throw new Failure("不是您的订单");
                }
                if (!"2".equals(order.get("taxiorderType"))) {
                    throw new Failure("订单不是待支付状态");
                }
                String method = p.require("method");
                if ("xianjinPay".equals(method)) {
                    order.put("payMethod", method);
                    order.put("taxiorderType", "6");
                    return new LinkedHashMap<String, Object>();
                }
                if (!"weixinPay".equals(method)) {
                    throw new Failure("不支持的支付方式");
                }
                String fee = p.require("fee");
                try {
                    if (Integer.parseInt(fee) <= 0) {
                        throw new Failure("金额不正确");
                    }
                } catch (NumberFormatException e) {
                    throw new Failure("金额不正确");
                }
                order.put("payMethod", method);
                order.put("price", fee);
                // the prepay order WeChat would pay; the order stays "2" until the payment is reported
                Map<String, Object> pay = new LinkedHashMap<String, Object>();
                pay.put("appid", server.setting("pay.appid"));
                pay.put("partnerid", server.setting("pay.partnerid"));
                // The prepayid is made up here from the current time and the order id, whereas
                // WeChat Pay issues a prepayid only from its unified-order call.
                pay.put("prepayid", "wx" + Store.now().replaceAll("\\D", "") + order.get("taxiorderId"));
                pay.put("packageInfo", "Sign=WXPay");
                pay.put("noncestr", new BigInteger(128, RANDOM).toString(16));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is random hex in this stub, while WeChat Pay expects a signature
                // computed over the other request fields with the merchant's key and checks it.
                pay.put("sign", new BigInteger(128, RANDOM).toString(16).toUpperCase());
                return pay;
            }
        });

        server.register("saveTaxiComment", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> order = order(store, p);
                if (store.find(COMMENTS, "taxiorderId", order.get("taxiorderId")) != null) {
                    throw new Failure("该订单已评价");
                }
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("taxiorderId", order.get("taxiorderId"));
                fields.put("driverId", p.get("userId", String.valueOf(order.get("driverId"))));
                fields.put("passengerId", order.get("passengerId"));
                fields.put("star", p.getInt("star", 0));
                fields.put("content", p.get("content", ""));
                fields.put("type", p.get("type", ""));
                fields.put("carType", p.get("carType", ""));
                fields.put("driverPhone", p.get("driverPhone", ""));
                store.insert(COMMENTS, "taxiCommentId", fields, null);
                if ("2".equals(order.get("taxiorderType"))) {
                    order.put("taxiorderType", "4");
                }
                return new LinkedHashMap<String, Object>();
            }
        });

        server.register("deleteDriverLocation", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> driver = AccountActions.user(store, p);
                store.delete(LOCATIONS, "userId", driver.get("userId"));
                return new LinkedHashMap<String, Object>();
            }
        });

        server.register("getTaxiOrderList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                AccountActions.user(store, p);
                // isDriver "2": the orders the user drove; otherwise the ones the user rode
                List<Map<String, Object>> orders = "2".equals(p.get("isDriver"))
                        ? store.select(ORDERS, "driverId", p.get("driverId", p.userId()))
                        : store.select(ORDERS, "passengerId", p.get("passengerId", p.userId()));
                Collections.reverse(orders); // the newest first
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> order : p.page(orders)) {
                    rows.add(view(order));
                }
                return StandInServer.content(rows);
            }
        });
    }

    /** The order named by taxiorderId, or a Failure. */
    private static Map<String, Object> order(Store store, Params p) throws Failure {
        Map<String, Object> order = store.find(ORDERS, "taxiorderId", p.require("taxiorderId"));
        if (order == null) {
            throw new Failure("订单不存在");
        }
        return order;
    }

    /** The newest order in state 1 or 2 whose key (driverId or passengerId) is id, or null. */
    private static Map<String, Object> activeOrder(Store store, String key, Object id) {
        List<Map<String, Object>> orders = store.select(ORDERS, key, id);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Object type = orders.get(i).get("taxiorderType");
            if ("1".equals(type) || "2".equals(type)) {
                return orders.get(i);
            }
        }
        return null;
    }

    /** The driver's newest order that is not cancelled, or null. */
    private static Map<String, Object> currentOrder(Store store, Object driverId) {
        List<Map<String, Object>> orders = store.select(ORDERS, "driverId", driverId);
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (!"3".equals(orders.get(i).get("taxiorderType"))) {
                return orders.get(i);
            }
        }
        return null;
    }

    /** The passenger's newest order still to show: ordered, delivered, or cancelled and not yet told. */
    private static Map<String, Object> openOrder(Store store, Object passengerId) {
        List<Map<String, Object>> orders = store.select(ORDERS, "passengerId", passengerId);
        if (orders.isEmpty()) {
            return null;
        }
        Map<String, Object> last = orders.get(orders.size() - 1);
        Object type = last.get("taxiorderType");
        if ("1".equals(type) || "2".equals(type) || ("3".equals(type) && !Boolean.TRUE.equals(last.get(TOLD)))) {
            return last;
        }
        return null;
    }

    /** The passenger's ordered taxi as TaxiModel: the driver, where the taxi is, and the order. */
    private static Map<String, Object> orderedTaxi(Store store, Map<String, Object> order) {
        Map<String, Object> place = store.find(LOCATIONS, "userId", order.get("driverId"));
        if (place == null || point(place.get("latitude"), place.get("longitude")) == null) {
            place = order;
        }
        Map<String, Object> driver = store.find(AccountActions.USERS, "userId", order.get("driverId"));
        if (driver == null) {
            // a driver no longer registered: the profile the passenger ordered from
            driver = new LinkedHashMap<String, Object>();
            driver.put("userId", order.get("driverId"));
            driver.put("driverName", order.get("driverName"));
            driver.put("phoneNum", order.get("driverPhone"));
            driver.put("face", order.get("driverFace"));
            driver.put("carNum", order.get("carNum"));
            driver.put("carType", order.get("carType"));
        }
        Map<String, Object> taxi = taxi(store, driver, place);
        taxi.put("taxiorderId", String.valueOf(order.get("taxiorderId")));
        taxi.put("taxiorderType", order.get("taxiorderType"));
        taxi.put("carState", "3".equals(order.get("taxiorderType")) ? "1" : "2");
        return taxi;
    }

    /** A taxi on duty as TaxiModel (every field a String): its driver's profile and its place. */
    private static Map<String, Object> taxi(Store store, Map<String, Object> driver, Map<String, Object> place) {
        Object driverId = driver.get("userId");
        Map<String, Object> taxi = new LinkedHashMap<String, Object>();
        taxi.put("userId", String.valueOf(driverId));
        String name = text(driver.get("driverName"));
        taxi.put("driverName", name.isEmpty() ? text(driver.get("nickName")) : name);
        taxi.put("driverPhone", text(driver.get("phoneNum")));
        taxi.put("driverFace", text(driver.get("face")));
        taxi.put("carNum", text(driver.get("carShort")) + text(driver.get("carNum")));
        taxi.put("carType", text(driver.get("carType")));
        taxi.put("latitude", text(place.get("latitude")));
        taxi.put("longitude", text(place.get("longitude")));

        int stars = 0;
        int rated = 0;
        for (Map<String, Object> comment : store.select(COMMENTS, "driverId", driverId)) {
            int star = ((Number) comment.get("star")).intValue();
            if (star > 0) {
                stars += star;
                rated++;
            }
        }
        taxi.put("starLevel", rated == 0 ? "0" : String.format("%.1f", (double) stars / rated));
        int done = 0;
        for (Map<String, Object> order : store.select(ORDERS, "driverId", driverId)) {
            if ("4".equals(order.get("taxiorderType")) || "6".equals(order.get("taxiorderType"))) {
                done++;
            }
        }
        taxi.put("orderCount", String.valueOf(done));
        return taxi;
    }

    /** An order as the app reads it (DriverOrderModel, CarOrderModel), without the server's own marks. */
    private static Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(order);
        view.remove(TOLD);
        return view;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** {latitude, longitude}, or null when either is missing or not a number. */
    private static double[] point(Object latitude, Object longitude) {
        try {
            return new double[]{Double.parseDouble(String.valueOf(latitude)), Double.parseDouble(String.valueOf(longitude))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The great-circle distance between two points, in km. */
    private static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
