// Stand-in for the app's backend (see StandInServer): the take-out and supermarket actions of the
// customer. Tables (rows keyed as the app's models read them):
//   "shopType"     ShopTypeModel: shopTypeId, shopTypeName
//   "shop"         TakeOutModel: shopId, userId (the owner), shopTypeId, shopName, address, phone, shopImage,
//                  startTime/endTime ("HH:mm"), runTime, prices in fen (startPrice, runPrice, personPrice,
//                  newSale, newFee, fullSale, fullFee, ueshSale, ueshFee), isclosed "0"/"1"; replies add
//                  starNum (the comments' average), monthSaleCount and isNewUser (for the caller)
//   "delicacyType" a shop's dish category: delicacyTypeId, delicacyTypeName, shopId, sort
//   "delicacy"     DishItem: delicacyId, delicacyName, delicacyDec, delicacyPrice (fen), delicacyImage,
//                  delicacyTypeId, shopId; replies add mouthSaleCount (sold this month)
//   "shopComment"  EnValueModel: shopCommentId, shopId, userId, nickName, userFace, content, startNum "1".."5"
//   "userAddress"  AddressModel: useraddressId, userId, username, userphone, useraddress, defaultFlag "1"/"0"
//   "shopOrder"    MyOrderModel: shopOrderId, out_trade_no, userId, shopUserId, shopId, username, userphone,
//                  useraddress, userLiuyan, fee (fen), payType ("1" balance, "2" WeChat), payState ("1" paid),
//                  orderState ("0" unpaid, "4" paid and waiting for the shop), body, detial, shopModel (the
//                  shop when ordered), delicacyList [MyOrderItemModel + delicacyId; delicacyFee = unit price]
// The shop owner's and courier's actions on these tables are in TakeoutOwnerActions.
package com.telletro.stubs.server;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TakeoutActions {

    public static final String SHOP_TYPES = "shopType";
    public static final String SHOPS = "shop";
    public static final String DELICACY_TYPES = "delicacyType";
    public static final String DELICACIES = "delicacy";
    public static final String COMMENTS = "shopComment";
    public static final String ADDRESSES = "userAddress";
    public static final String ORDERS = "shopOrder";

    /** orderState of an order not paid yet, and of a paid one waiting for the shop. */
    static final String UNPAID = "0";
    static final String PAID = "4";

    private static final SecureRandom RANDOM = new SecureRandom();

    private TakeoutActions() {
    }

    /** The supermarket's goods at start: category, then name and price (fen) pairs. */
    private static final String[][] MARKET_GOODS = {{"水果", "苹果", "500", "香蕉", "400"}, {"饮料", "可乐", "300", "雪碧", "350"}};

    public static void register(final StandInServer server) {
        final Store store = server.store();
        // at start: the shop type a new shop gets, and the supermarket (shop 60, which the home
        // page's 超市 opens; type "1000" as its owner's) with its goods
        Map<String, Object> shopType = new LinkedHashMap<String, Object>();
        shopType.put("shopTypeId", "1");
        shopType.put("shopTypeName", "美食外卖");
        store.insert(SHOP_TYPES, "shopTypeId", shopType, null);
        Map<String, Object> market = new LinkedHashMap<String, Object>();
        market.put("shopId", "60");
        market.put("userId", "0");
        market.put("shopTypeId", "1000");
        market.put("shopName", "优e超市");
        market.put("address", "");
        market.put("phone", "");
        market.put("shopImage", "");
        market.put("startTime", "00:00");
        market.put("endTime", "23:59");
        market.put("runTime", "30");
        market.put("startPrice", "1000");
        market.put("runPrice", "300");
        market.put("personPrice", "0");
        market.put("isclosed", "0");
        store.insert(SHOPS, "shopId", market, null);
        for (String[] goods : MARKET_GOODS) {
            Map<String, Object> type = new LinkedHashMap<String, Object>();
            type.put("delicacyTypeName", goods[0]);
            type.put("shopId", "60");
            type.put("sort", "0");
            Object typeId = store.insert(DELICACY_TYPES, "delicacyTypeId", type, null).get("delicacyTypeId");
            for (int i = 1; i + 1 < goods.length; i += 2) {
                Map<String, Object> dish = new LinkedHashMap<String, Object>();
                dish.put("delicacyName", goods[i]);
                dish.put("delicacyDec", "");
                dish.put("delicacyPrice", goods[i + 1]);
                dish.put("delicacyImage", "");
                dish.put("delicacyTypeId", String.valueOf(typeId));
                dish.put("shopId", "60");
                store.insert(DELICACIES, "delicacyId", dish, null);
            }
        }

        server.register("getShopTypeList", new Action() {
            @Override
            public Object handle(Params p) {
                return StandInServer.content(store.select(SHOP_TYPES));
            }
        });

        server.register("getShopList", new Action() {
            @Override
            public Object handle(Params p) {
                List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> shop : p.page(store.select(SHOPS, "shopTypeId", p.get("shopTypeId", "")))) {
                    shops.add(shopView(store, shop, p.userId()));
                }
                return StandInServer.content(shops);
            }
        });

        // the whole menu: the app sends a page but shows every category
        server.register("getShopDetial", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> shop = shop(store, p.require("shopId"));
                List<Object> types = new ArrayList<Object>();
                for (Map<String, Object> type : categories(store, shop.get("shopId"))) {
                    Map<String, Object> dishType = new LinkedHashMap<String, Object>();
                    dishType.put("delicacyTypeId", type.get("delicacyTypeId"));
                    dishType.put("delicacyTypeName", type.get("delicacyTypeName"));
                    dishType.put("delicacyList", dishes(store, shop.get("shopId"), type.get("delicacyTypeId")));
                    types.add(dishType);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("typeList", types);
                reply.put("shopModel", shopView(store, shop, p.userId()));
                return reply;
            }
        });

        server.register("getShopCommentList", new Action() {
            @Override
            public Object handle(Params p) {
                List<Map<String, Object>> rows = store.select(COMMENTS, "shopId", p.get("shopId", ""));
                Collections.reverse(rows);
                return StandInServer.content(p.page(rows));
            }
        });

        server.register("saveShopComment", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                Map<String, Object> shop = shop(store, p.require("shopId"));
                int star = p.getInt("startNum", 0);
                if (star < 1 || star > 5) {
                    throw new Failure("请选择评分");
                }
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("shopId", String.valueOf(shop.get("shopId")));
                fields.put("content", p.require("content"));
                fields.put("startNum", String.valueOf(star));
                fields.put("nickName", user.get("nickName"));
                fields.put("userFace", user.get("face"));
                return store.insert(COMMENTS, "shopCommentId", fields, String.valueOf(user.get("userId")));
            }
        });

        server.register("getUserAddressList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return StandInServer.content(p.page(store.select(ADDRESSES, "userId", userId(store, p))));
            }
        });

        // the user's first address is the default
        server.register("saveUserAddress", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String userId = userId(store, p);
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("username", p.require("username"));
                fields.put("userphone", p.require("userphone"));
                fields.put("useraddress", p.require("useraddress"));
                fields.put("defaultFlag", store.select(ADDRESSES, "userId", userId).isEmpty() ? "1" : "0");
                return store.insert(ADDRESSES, "useraddressId", fields, userId);
            }
        });

        // saves the address and makes it the user's default (the app sends no flag: both the
        // edit screen and the list's default check post this)
        server.register("updateUserAddress", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String userId = userId(store, p);
                Map<String, Object> address = store.find(ADDRESSES, "useraddressId", p.require("useraddressId"));
                if (address == null || !userId.equals(String.valueOf(address.get("userId")))) {
                    throw new Failure("地址不存在");
                }
                for (String key : new String[]{"username", "userphone", "useraddress"}) {
                    address.put(key, p.require(key));
                }
                for (Map<String, Object> other : store.select(ADDRESSES, "userId", userId)) {
                    other.put("defaultFlag", other == address ? "1" : "0");
                }
                return address;
            }
        });

        server.register("shopWeixinPay", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return order(server, p);
            }
        });

        // the user's paid orders, newest first; a shop owner (userType "6") asking for an
        // orderState gets the orders of the shop, a courier ("7") the orders waiting for one
        server.register("getShopOrderList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                if (p.get("orderState", null) != null && "6".equals(p.get("userType"))) {
                    return TakeoutOwnerActions.shopOrders(store, p);
                }
                if (p.get("orderState", null) != null && "7".equals(p.get("userType"))) {
                    return TakeoutOwnerActions.waitingOrders(store, p);
                }
                List<Map<String, Object>> rows = store.select(ORDERS, "userId", userId(store, p), "payState", "1");
                Collections.reverse(rows);
                return StandInServer.content(p.page(rows));
            }
        });

        // an order of the user, or one placed with the user's shop
        server.register("deleteByShopOrderId", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String userId = userId(store, p);
                Map<String, Object> order = store.find(ORDERS, "shopOrderId", p.require("shopOrderId"));
                if (order == null || !(userId.equals(String.valueOf(order.get("userId")))
                        || userId.equals(String.valueOf(order.get("shopUserId"))))) {
                    throw new Failure("订单不存在");
                }
                store.table(ORDERS).remove(order);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("deleted", 1);
                return reply;
            }
        });

        server.register("getSuperMarketDelicacyTypeList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> shop = shop(store, p.require("shopId"));
                Map<String, Object> reply = StandInServer.content(categories(store, shop.get("shopId")));
                reply.put("shopModel", shopView(store, shop, p.userId()));
                return reply;
            }
        });

        server.register("getByDelicacyTypeGoodList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return StandInServer.content(p.page(dishes(store, p.require("shopId"), p.require("delicacyType"))));
            }
        });
    }

    /**
     * Makes an order of the dishes posted (delicacyIds and delicacyNums, comma lists) at the fee
     * posted (fen). Refused when the goods come to less than the shop's start price. payType "1"
     * pays it from the balance at once (the reply is the order); otherwise it waits unpaid for
     * WeChat and the reply is what the app hands to WeChat.
     */
    private static Object order(StandInServer server, Params p) throws Failure {
        Store store = server.store();
        Map<String, Object> user = AccountActions.user(store, p);
        Map<String, Object> shop = shop(store, p.require("shopId"));
        String[] ids = p.require("delicacyIds").split(",");
        String[] nums = p.require("delicacyNums").split(",");
        if (ids.length != nums.length) {
            throw new Failure("商品数量不正确");
        }
        String tradeNo = Store.now().replaceAll("\\D", "") + String.format("%06d", store.nextId("out_trade_no"));
        List<Object> items = new ArrayList<Object>();
        long goods = 0;
        for (int i = 0; i < ids.length; i++) {
            Map<String, Object> dish = store.find(DELICACIES, "delicacyId", ids[i].trim());
            int num = toInt(nums[i]);
            if (dish == null || !String.valueOf(dish.get("shopId")).equals(String.valueOf(shop.get("shopId"))) || num < 1) {
                throw new Failure("商品不存在");
            }
            goods += toInt(dish.get("delicacyPrice")) * (long) num;
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("delicacyorderId", store.nextId("delicacyorder"));
            item.put("delicacyId", String.valueOf(dish.get("delicacyId")));
            item.put("delicacyorderName", dish.get("delicacyName"));
            item.put("delicacyNum", String.valueOf(num));
            item.put("delicacyFee", String.valueOf(dish.get("delicacyPrice")));
            item.put("delicacyImage", dish.get("delicacyImage"));
            item.put("out_trade_no", tradeNo);
            items.add(item);
        }
        if (goods < toInt(shop.get("startPrice"))) {
            throw new Failure("未达到起送价");
        }
        int fee = p.getInt("fee", 0);
        if (fee <= 0) {
            throw new Failure("金额不正确");
        }
        boolean fromBalance = "1".equals(p.get("payType"));
        if (fromBalance) {
            BigDecimal price = new BigDecimal(fee).movePointLeft(2);
            BigDecimal balance = new BigDecimal(String.valueOf(user.get("remainingsum")));
            if (balance.compareTo(price) < 0) {
                throw new Failure("账户余额不足");
            }
            user.put("remainingsum", balance.subtract(price).setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        String userId = String.valueOf(user.get("userId"));
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("out_trade_no", tradeNo);
        order.put("shopUserId", shop.get("userId"));
        order.put("shopId", String.valueOf(shop.get("shopId")));
        for (String key : new String[]{"username", "userphone", "useraddress", "userLiuyan", "body"}) {
            order.put(key, p.get(key, ""));
        }
        order.put("detial", p.get("detail", ""));
        order.put("fee", String.valueOf(fee));
        order.put("payType", fromBalance ? "1" : "2");
        order.put("payState", fromBalance ? "1" : "0");
        order.put("orderState", fromBalance ? PAID : UNPAID);
        order.put("shopModel", shopView(store, shop, userId));
        order.put("delicacyList", items);
        order = store.insert(ORDERS, "shopOrderId", order, userId);
        if (fromBalance) {
            return order;
        }
        Map<String, Object> pay = new LinkedHashMap<String, Object>();
        pay.put("appid", server.setting("pay.appid"));
        pay.put("partnerid", server.setting("pay.partnerid"));
        // In this stub the prepay id is built from the trade number. WeChat Pay only accepts a
        // prepayid returned by its own unified order call, so the WeChat client cannot complete a
        // payment from this reply.
        pay.put("prepayid", "wx" + tradeNo);
        pay.put("packageInfo", "Sign=WXPay");
        pay.put("noncestr", new BigInteger(128, RANDOM).toString(16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // In this stub the sign is an uppercase MD5 of the map's toString, with no merchant key.
        // WeChat Pay instead signs the parameters sorted by name, joined as key=value pairs with
        // "&" and with the merchant key appended, so this sign would not verify there.
        pay.put("sign", md5(pay.toString()));
        order.put("prepayid", pay.get("prepayid"));
        return pay;
    }

    static Map<String, Object> shop(Store store, String shopId) throws Failure {
        Map<String, Object> shop = store.find(SHOPS, "shopId", shopId);
        if (shop == null) {
            throw new Failure("店铺不存在");
        }
        return shop;
    }

    /**
     * The shop as the app reads it: its row, isclosed "0" when unset, starNum the rounded average
     * of its comments ("5" before any), monthSaleCount its paid orders this month, isNewUser "1"
     * when userId has no paid order there yet.
     */
    static Map<String, Object> shopView(Store store, Map<String, Object> shop, String userId) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(shop);
        Object shopId = shop.get("shopId");
        if (view.get("isclosed") == null) {
            view.put("isclosed", "0");
        }
        List<Map<String, Object>> comments = store.select(COMMENTS, "shopId", shopId);
        int stars = 0;
        for (Map<String, Object> comment : comments) {
            stars += toInt(comment.get("startNum"));
        }
        view.put("starNum", comments.isEmpty() ? "5" : String.valueOf(Math.round((float) stars / comments.size())));
        int sold = 0;
        String month = Store.now().substring(0, 7);
        for (Map<String, Object> order : store.select(ORDERS, "shopId", shopId, "payState", "1")) {
            if (String.valueOf(order.get("createTime")).startsWith(month)) {
                sold++;
            }
        }
        view.put("monthSaleCount", String.valueOf(sold));
        boolean ordered = userId != null && !store.select(ORDERS, "shopId", shopId, "payState", "1", "userId", userId).isEmpty();
        view.put("isNewUser", ordered ? "0" : "1");
        return view;
    }

    /** The shop's categories by sort, then as added. */
    static List<Map<String, Object>> categories(Store store, Object shopId) {
        List<Map<String, Object>> types = store.select(DELICACY_TYPES, "shopId", shopId);
        Collections.sort(types, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Integer.compare(toInt(a.get("sort")), toInt(b.get("sort")));
            }
        });
        return types;
    }

    /** The dishes of one category of the shop, each with mouthSaleCount: how many sold this month. */
    private static List<Map<String, Object>> dishes(Store store, Object shopId, Object typeId) {
        List<Map<String, Object>> dishes = new ArrayList<Map<String, Object>>();
        String month = Store.now().substring(0, 7);
        List<Map<String, Object>> orders = store.select(ORDERS, "shopId", shopId, "payState", "1");
        for (Map<String, Object> dish : store.select(DELICACIES, "shopId", shopId, "delicacyTypeId", typeId)) {
            int sold = 0;
            for (Map<String, Object> order : orders) {
                if (!String.valueOf(order.get("createTime")).startsWith(month)) {
                    continue;
                }
                for (Object line : (List<?>) order.get("delicacyList")) {
                    Map<?, ?> item = (Map<?, ?>) line;
                    if (String.valueOf(dish.get("delicacyId")).equals(item.get("delicacyId"))) {
                        sold += toInt(item.get("delicacyNum"));
                    }
                }
            }
            Map<String, Object> view = new LinkedHashMap<String, Object>(dish);
            view.put("mouthSaleCount", String.valueOf(sold));
            dishes.add(view);
        }
        return dishes;
    }

    static String userId(Store store, Params p) throws Failure {
        return String.valueOf(AccountActions.user(store, p).get("userId"));
    }

    static int toInt(Object value) {
        try {
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
