// Stand-in for the app's backend (see StandInServer): the business listings and the save-food
// contest. Business types live in table "businessType" (filled once with the types a business can
// choose), business posts in "business" (id key businessId, the fields as saveBusinessList posts
// them), contest businesses in "food" (id key foodId). getBusinessDetial answers with an HTML page.
package com.telletro.stubs.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BusinessActions {

    public static final String TYPES = "businessType";
    public static final String BUSINESSES = "business";
    public static final String FOODS = "food";

    /** The business types the app offers in its type panel (getBusinessType). */
    private static final String[] TYPE_NAMES = {"美食", "酒店住宿", "休闲娱乐", "丽人美发", "生活服务", "购物"};

    /** Business flags the list rows read and the movie post does not send: saved as "1" when absent. */
    private static final String[] FLAGS = {"type", "istakeout", "istransfe"};

    private BusinessActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();
        for (String name : TYPE_NAMES) {
            Map<String, Object> type = new LinkedHashMap<String, Object>();
            type.put("businessType", name);
            store.insert(TYPES, "businessTypeId", type, null);
        }

        server.register("getBusinessType", new Action() {
            @Override
            public Object handle(Params p) {
                return StandInServer.content(store.select(TYPES));
            }
        });

        server.register("saveBusinessList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                Map<String, Object> fields = new LinkedHashMap<String, Object>(p.fields());
                for (String flag : FLAGS) {
                    if (p.get(flag, null) == null) {
                        fields.put(flag, "1");
                    }
                }
                fields.put("userId", String.valueOf(user.get("userId")));
                AccountActions.payFromBalance(server, user, p, "businessPrice");
                return store.insert(BUSINESSES, "businessId", fields, null);
            }
        });

        server.register("getBusinessList", new Action() {
            @Override
            public Object handle(Params p) {
                return StandInServer.content(p.page(newestFirst(store.select(BUSINESSES))));
            }
        });

        server.register("getByIdBusinessList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                return StandInServer.content(p.page(newestFirst(store.select(BUSINESSES, "userId", user.get("userId")))));
            }
        });

        server.register("deleteByIdBusiness", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                deleteOwn(store, AccountActions.user(store, p), BUSINESSES, "businessId", p.get("businessId", null));
                return null;
            }
        });

        server.register("getBusinessDetial", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> business = store.find(BUSINESSES, "businessId", p.require("businessId"));
                if (business == null) {
                    throw new Failure("商家信息不存在");
                }
                return new StandInServer.Page(detailPage(store, business));
            }
        });

        server.register("saveFood", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                Map<String, Object> fields = new LinkedHashMap<String, Object>(p.fields());
                fields.put("userId", String.valueOf(user.get("userId")));
                return store.insert(FOODS, "foodId", fields, null);
            }
        });

        server.register("getFoodList", new Action() {
            @Override
            public Object handle(Params p) {
                return StandInServer.content(p.page(newestFirst(store.select(FOODS))));
            }
        });

        server.register("deleteFoodById", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                deleteOwn(store, AccountActions.user(store, p), FOODS, "foodId", p.get("foodId", null));
                return null;
            }
        });
    }

    /** Deletes the user's row with this id, or all of the user's rows when id is null. */
    private static void deleteOwn(Store store, Map<String, Object> user, String table, String idKey, String id)
            throws Failure {
        String userId = String.valueOf(user.get("userId"));
        if (id == null) {
            for (Map<String, Object> row : store.select(table, "userId", userId)) {
                store.delete(table, idKey, row.get(idKey));
            }
            return;
        }
        Map<String, Object> row = store.find(table, idKey, id);
        if (row == null) {
            throw new Failure("信息不存在");
        }
        if (!userId.equals(String.valueOf(row.get("userId")))) {
            throw new Failure("只能删除自己发布的信息");
        }
        store.delete(table, idKey, id);
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** The business as a page: title, name, type, address, phone, then each picture with its text. */
    private static String detailPage(Store store, Map<String, Object> business) {
        Map<String, Object> type = store.find(TYPES, "businessTypeId", business.get("businessTypeId"));
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(text(business, "title")).append("</title></head><body>")
                .append("<h2>").append(text(business, "title")).append("</h2>")
                .append("<p><b>").append(text(business, "businessName")).append("</b>");
        if (type != null) {
            html.append(" · ").append(escape(String.valueOf(type.get("businessType"))));
        }
        html.append("</p><p>地址：").append(text(business, "address")).append("</p>")
                .append("<p>电话：<a href=\"tel:").append(text(business, "phoneNum")).append("\">")
                .append(text(business, "phoneNum")).append("</a></p>");
        if ("2".equals(business.get("istakeout"))) {
            html.append("<p>支持送外卖</p>");
        }
        for (int i = 1; i <= 5; i++) {
            String image = text(business, "images" + i);
            if (!image.isEmpty()) {
                html.append("<p><img style=\"max-width:100%\" src=\"/images/").append(image).append("\"></p>");
            }
            String content = text(business, "content" + i);
            if (!content.isEmpty()) {
                html.append("<p>").append(content).append("</p>");
            }
        }
        return html.append("<p>发布时间：").append(text(business, "createTime")).append("</p></body></html>").toString();
    }

    private static String text(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value == null ? "" : escape(String.valueOf(value));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
