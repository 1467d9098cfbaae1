// Stand-in for the app's backend (see StandInServer): the take-out actions of the shop owner (the
// shop, its open/closed state, its dish categories and dishes, confirming orders) and of the
// courier (taking and finishing deliveries), on the tables of TakeoutActions. An order moves
// through orderState "4" paid, waiting for the shop -> "5" confirmed, waiting for a courier ->
// "6" being delivered -> "7" delivered; the courier who takes it is kept as peisongUserId.
// A shop, its categories and dishes are changed by the shop's owner (the shop's userId) only.
package com.telletro.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TakeoutOwnerActions {

    /** The shop's fields as TakeOutFoodAnnounceActivity posts them (prices in fen). */
    private static final String[] SHOP_FIELDS = {"shopName", "address", "phone", "shopImage", "startTime", "endTime",
            "runTime", "startPrice", "runPrice", "personPrice", "newSale", "newFee", "fullSale", "fullFee"};

    /** A dish's fields as SaveFoodAnnounceActivity / UpdateFoodActivity post them. */
    private static final String[] DISH_FIELDS = {"delicacyName", "delicacyPrice", "delicacyTypeId", "delicacyImage",
            "delicacyDec"};

    static final String CONFIRMED = "5";
    static final String DELIVERING = "6";
    static final String DELIVERED = "7";

    private TakeoutOwnerActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        // the shop goes under the owner's shop type (the food list, "1", when the user has none)
        server.register("saveShop", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                p.require("shopName");
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                Object type = user.get("shopTypeId");
                fields.put("shopTypeId", type == null || String.valueOf(type).isEmpty() ? "1" : String.valueOf(type));
                for (String key : SHOP_FIELDS) {
                    fields.put(key, p.get(key, ""));
                }
                fields.put("isclosed", "0");
                String userId = String.valueOf(user.get("userId"));
                Map<String, Object> shop = store.insert(TakeoutActions.SHOPS, "shopId", fields, userId);
                user.put("isAddShop", "1");
                user.put("shopId", String.valueOf(shop.get("shopId")));
                return TakeoutActions.shopView(store, shop, userId);
            }
        });

        server.register("updateShop", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> shop = ownShop(store, p, p.require("shopId"));
                for (String key : SHOP_FIELDS) {
                    if (p.get(key) != null) {
                        shop.put(key, p.get(key));
                    }
                }
                return TakeoutActions.shopView(store, shop, p.userId());
            }
        });

        server.register("updateCLoseState", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> shop = ownShop(store, p, p.require("shopId"));
                String closed = p.require("isclosed");
                if (!"0".equals(closed) && !"1".equals(closed)) {
                    throw new Failure("状态不正确");
                }
                shop.put("isclosed", closed);
                return TakeoutActions.shopView(store, shop, p.userId());
            }
        });

        server.register("getDelicacyTypeList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> shop = TakeoutActions.shop(store, p.require("shopId"));
                return StandInServer.content(TakeoutActions.categories(store, shop.get("shopId")));
            }
        });

        // a new category comes after the shop's others
        server.register("saveDelicacyType", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> shop = ownShop(store, p, p.require("shopId"));
                List<Map<String, Object>> types = TakeoutActions.categories(store, shop.get("shopId"));
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("delicacyTypeName", p.require("delicacyTypeName"));
                fields.put("shopId", String.valueOf(shop.get("shopId")));
                fields.put("sort", String.valueOf(types.isEmpty() ? 0
                        : TakeoutActions.toInt(types.get(types.size() - 1).get("sort")) + 1));
                return store.insert(TakeoutActions.DELICACY_TYPES, "delicacyTypeId", fields, null);
            }
        });

        // moves the category to the top of its shop's menu
        server.register("updateDelicacyTypeSort", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> type = ownCategory(store, p, p.require("delicacyTypeId"));
                Map<String, Object> first = TakeoutActions.categories(store, type.get("shopId")).get(0);
                if (first != type) {
                    type.put("sort", String.valueOf(TakeoutActions.toInt(first.get("sort")) - 1));
                }
                return type;
            }
        });

        server.register("updateDelicacyTypeName", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> type = ownCategory(store, p, p.require("delicacyTypeId"));
                type.put("delicacyTypeName", p.require("delicacyTypeName"));
                return type;
            }
        });

        server.register("saveDelicacy", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> shop = ownShop(store, p, p.require("shopId"));
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                for (String key : DISH_FIELDS) {
                    fields.put(key, p.get(key, ""));
                }
                checkDish(store, shop, fields);
                fields.put("shopId", String.valueOf(shop.get("shopId")));
                return store.insert(TakeoutActions.DELICACIES, "delicacyId", fields, null);
            }
        });

        // changes the fields sent
        server.register("updateDelicacy", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> dish = ownDish(store, p, p.require("delicacyId"));
                Map<String, Object> fields = new LinkedHashMap<String, Object>(dish);
                for (String key : DISH_FIELDS) {
                    if (p.get(key, null) != null) {
                        fields.put(key, p.get(key));
                    }
                }
                checkDish(store, TakeoutActions.shop(store, String.valueOf(dish.get("shopId"))), fields);
                dish.putAll(fields);
                return dish;
            }
        });

        server.register("deleteDelicacy", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> dish = ownDish(store, p, p.require("delicacyId"));
                store.table(TakeoutActions.DELICACIES).remove(dish);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("deleted", 1);
                return reply;
            }
        });

        // the shop owner confirms a paid order: 4 -> 5
        server.register("commitOrder", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> order = order(store, p.require("outTradeNo"), TakeoutActions.PAID);
                if (!userId(store, p).equals(String.valueOf(order.get("shopUserId")))) {
                    throw new Failure("订单不存在");
                }
                order.put("orderState", CONFIRMED);
                return order;
            }
        });

        // a courier takes a confirmed order: 5 -> 6
        server.register("commitPeiSongOrder", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String userId = userId(store, p);
                Map<String, Object> order = order(store, p.require("outTradeNo"), CONFIRMED);
                order.put("orderState", DELIVERING);
                order.put("peisongUserId", userId);
                return order;
            }
        });

        // the courier who took the order has delivered it: 6 -> 7
        server.register("peiSongFinshedOrder", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> order = order(store, p.require("outTradeNo"), DELIVERING);
                if (!userId(store, p).equals(String.valueOf(order.get("peisongUserId")))) {
                    throw new Failure("订单不存在");
                }
                order.put("orderState", DELIVERED);
                return order;
            }
        });

        // the courier's own orders in the state sent ("6": on the way), oldest first
        server.register("getByUserIdShopOrderList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return StandInServer.content(p.page(store.select(TakeoutActions.ORDERS,
                        "peisongUserId", userId(store, p), "orderState", p.get("orderState", DELIVERING))));
            }
        });

        // paid orders the shops have not confirmed yet, the longest waiting first (the courier
        // calls the shop about them)
        server.register("getCuiDanOrderList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                userId(store, p);
                return StandInServer.content(p.page(store.select(TakeoutActions.ORDERS,
                        "payState", "1", "orderState", TakeoutActions.PAID)));
            }
        });

        // the orders the courier has delivered, newest first
        server.register("getPeiSongHistoryOrderList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                List<Map<String, Object>> rows = store.select(TakeoutActions.ORDERS,
                        "peisongUserId", userId(store, p), "orderState", DELIVERED);
                Collections.reverse(rows);
                return StandInServer.content(p.page(rows));
            }
        });
    }

    /**
     * getShopOrderList of a shop owner: the paid orders of the owner's shops, newest first, in the
     * orderState sent; "0" (history) is every order past "4".
     */
    static Map<String, Object> shopOrders(Store store, Params p) throws Failure {
        String state = p.get("orderState");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : store.select(TakeoutActions.ORDERS, "shopUserId", userId(store, p), "payState", "1")) {
            String orderState = String.valueOf(order.get("orderState"));
            if ("0".equals(state) ? !TakeoutActions.PAID.equals(orderState) : state.equals(orderState)) {
                rows.add(order);
            }
        }
        Collections.reverse(rows);
        return StandInServer.content(p.page(rows));
    }

    /** getShopOrderList of a courier: the paid orders of every shop in the orderState sent, oldest first. */
    static Map<String, Object> waitingOrders(Store store, Params p) throws Failure {
        userId(store, p);
        return StandInServer.content(p.page(store.select(TakeoutActions.ORDERS,
                "payState", "1", "orderState", p.get("orderState"))));
    }

    private static String userId(Store store, Params p) throws Failure {
        return TakeoutActions.userId(store, p);
    }

    /** The order with this out_trade_no, when it is in the state given. */
    private static Map<String, Object> order(Store store, String tradeNo, String state) throws Failure {
        Map<String, Object> order = store.find(TakeoutActions.ORDERS, "out_trade_no", tradeNo);
        if (order == null || !"1".equals(String.valueOf(order.get("payState")))) {
            throw new Failure("订单不存在");
        }
        if (!state.equals(String.valueOf(order.get("orderState")))) {
            throw new Failure("订单状态已改变");
        }
        return order;
    }

    /** The shop, when the caller owns it. */
    private static Map<String, Object> ownShop(Store store, Params p, String shopId) throws Failure {
        String userId = userId(store, p);
        Map<String, Object> shop = TakeoutActions.shop(store, shopId);
        if (!userId.equals(String.valueOf(shop.get("userId")))) {
            throw new Failure("不是您的店铺");
        }
        return shop;
    }

    private static Map<String, Object> ownCategory(Store store, Params p, String typeId) throws Failure {
        Map<String, Object> type = store.find(TakeoutActions.DELICACY_TYPES, "delicacyTypeId", typeId);
        if (type == null) {
            throw new Failure("类型不存在");
        }
        ownShop(store, p, String.valueOf(type.get("shopId")));
        return type;
    }

    private static Map<String, Object> ownDish(Store store, Params p, String dishId) throws Failure {
        Map<String, Object> dish = store.find(TakeoutActions.DELICACIES, "delicacyId", dishId);
        if (dish == null) {
            throw new Failure("商品不存在");
        }
        ownShop(store, p, String.valueOf(dish.get("shopId")));
        return dish;
    }

    /** A dish needs a name, a price above 0 (fen) and one of the shop's categories. */
    private static void checkDish(Store store, Map<String, Object> shop, Map<String, Object> dish) throws Failure {
        if (String.valueOf(dish.get("delicacyName")).isEmpty()) {
            throw new Failure("食物名称不能为空");
        }
        if (TakeoutActions.toInt(dish.get("delicacyPrice")) <= 0) {
            throw new Failure("食物价格不正确");
        }
        if (store.select(TakeoutActions.DELICACY_TYPES, "delicacyTypeId", dish.get("delicacyTypeId"),
                "shopId", shop.get("shopId")).isEmpty()) {
            throw new Failure("请选择食物类型");
        }
    }
}
