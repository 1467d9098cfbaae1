// Stand-in for the app's backend (see StandInServer): the wallet's transaction records and the
// member centre. Records are the orders weixinPay stores (AccountActions.ORDERS, "orderInfo");
// getByIdUserInfo and weixinPay themselves are AccountActions'. Invitation links live in table
// "invite" (userId = the invited user, inviteUserId = who invited them); a user's level-1 members
// are the users they invited, level 2 the users those invited, level 3 one step further. The
// members' shop orders are read from table "shopOrder" (MyOrderModel rows, filled by the take-out
// actions).
package com.telletro.stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WalletActions {

    public static final String INVITES = "invite";
    public static final String SHOP_ORDERS = "shopOrder";

    private static final String[] LEVEL_NAMES = {"一级会员", "二级会员", "三级会员"};
    /** The order filters TransactionRecordActivity sends; "0" (or none) means any. */
    private static final String[] ORDER_FILTERS = {"payType", "payState", "orderState"};

    private WalletActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        server.register("getOrderInfoList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Object userId = AccountActions.user(store, p).get("userId");
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> order : store.select(AccountActions.ORDERS, "userId", userId)) {
                    if (matchesFilters(order, p)) {
                        rows.add(order);
                    }
                }
                Collections.reverse(rows);
                return StandInServer.content(p.page(rows));
            }
        });

        server.register("deleteByIdOrderInfo", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String userId = String.valueOf(AccountActions.user(store, p).get("userId"));
                String orderId = p.get("orderId", "");
                List<Map<String, Object>> orders = orderId.isEmpty()
                        ? store.select(AccountActions.ORDERS, "userId", userId)
                        : store.select(AccountActions.ORDERS, "orderId", orderId, "userId", userId);
                if (!orderId.isEmpty() && orders.isEmpty()) {
                    throw new Failure("记录不存在");
                }
                store.table(AccountActions.ORDERS).removeAll(orders);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("deleted", orders.size());
                return reply;
            }
        });

        server.register("getDistributionList", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Object userId = AccountActions.user(store, p).get("userId");
                List<Object> levels = new ArrayList<Object>();
                List<String> members = members(store, Collections.singletonList(String.valueOf(userId)));
                for (int level = 1; level <= LEVEL_NAMES.length; level++) {
                    List<Map<String, Object>> orders = shopOrders(store, members);
                    BigDecimal total = BigDecimal.ZERO;
                    for (Map<String, Object> order : orders) {
                        total = total.add(fen(order.get("fee")));
                    }
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("leave", String.valueOf(level));
                    row.put("leaveName", LEVEL_NAMES[level - 1]);
                    row.put("userCount", String.valueOf(members.size()));
                    row.put("oderCount", String.valueOf(orders.size()));
                    row.put("orderTotalMoney", total.toPlainString());
                    levels.add(row);
                    members = members(store, members);
                }
                return StandInServer.content(levels);
            }
        });

        server.register("getFirstOrderList", levelOrders(store, 1));
        server.register("getSecondOrderList", levelOrders(store, 2));
        server.register("getThirdOrderList", levelOrders(store, 3));

        server.register("saveInvite", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = AccountActions.user(store, p);
                Map<String, Object> inviter = store.find(AccountActions.USERS, "phoneNum", p.require("phoneNum"));
                if (inviter == null) {
                    throw new Failure("邀请人不存在");
                }
                String userId = String.valueOf(user.get("userId"));
                String inviterId = String.valueOf(inviter.get("userId"));
                if (userId.equals(inviterId)) {
                    throw new Failure("不能邀请自己");
                }
                if (store.find(INVITES, "userId", userId) != null) {
                    throw new Failure("已填写过邀请人");
                }
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("inviteUserId", inviterId);
                user.put("isInvite", "1");
                return store.insert(INVITES, "inviteId", fields, userId);
            }
        });
    }

    /** getFirst/Second/ThirdOrderList: the shop orders of the user's members of that level, newest first. */
    private static Action levelOrders(final Store store, final int level) {
        return new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                List<String> members = Collections.singletonList(String.valueOf(AccountActions.user(store, p).get("userId")));
                for (int i = 0; i < level; i++) {
                    members = members(store, members);
                }
                List<Map<String, Object>> orders = shopOrders(store, members);
                Collections.reverse(orders);
                return StandInServer.content(p.page(orders));
            }
        };
    }

    /** The ids of the users invited by any of these users. */
    private static List<String> members(Store store, List<String> inviters) {
        List<String> invited = new ArrayList<String>();
        for (Map<String, Object> link : store.table(INVITES)) {
            if (inviters.contains(String.valueOf(link.get("inviteUserId")))) {
                invited.add(String.valueOf(link.get("userId")));
            }
        }
        return invited;
    }

    /** The shop orders placed by these users, oldest first. */
    private static List<Map<String, Object>> shopOrders(Store store, List<String> userIds) {
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : store.table(SHOP_ORDERS)) {
            if (userIds.contains(String.valueOf(order.get("userId")))) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static boolean matchesFilters(Map<String, Object> order, Params p) {
        for (String key : ORDER_FILTERS) {
            String wanted = p.get(key, "0");
            if (!"0".equals(wanted) && !wanted.equals(String.valueOf(order.get(key)))) {
                return false;
            }
        }
        return true;
    }

    private static BigDecimal fen(Object fee) {
        try {
            return new BigDecimal(String.valueOf(fee).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
