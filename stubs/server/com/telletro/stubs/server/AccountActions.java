// Stand-in for the app's backend (see StandInServer): the account actions (login, register with an
// SMS code, passwords, balance, driver check, uploads) and the pay actions the account screens use
// (getPrice, weixinPay, getVersion). Users live in table "user" (id key userId, password kept beside
// the AccountModel fields, balance "remainingsum" in yuan); SMS codes in "vcode"; orders in "orderInfo".
package com.telletro.stubs.server;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountActions {

    public static final String USERS = "user";
    public static final String CODES = "vcode";
    public static final String ORDERS = "orderInfo";

    /** userType of a plain user; 2 is a checked driver (LoginActivity: isdriver "1"). */
    static final int PLAIN_USER = 1;
    static final int DRIVER = 2;

    /** The fields PassActivity posts to attestationDriver, copied onto the user. */
    private static final String[] DRIVER_FIELDS = {"carShort", "carNum", "carType", "carHost", "carRegistTime",
            "driverName", "driverCardID", "firstDrivingTime"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountActions() {
    }

    public static void register(final StandInServer server) {
        final Store store = server.store();

        server.register("login", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = store.find(USERS, "phoneNum", p.require("loginName"));
                if (user == null || !String.valueOf(user.get("password")).equals(p.require("password"))) {
                    throw new Failure("账号或密码错误");
                }
                return view(user);
            }
        });

        server.register("vcode", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String phone = p.require("phoneNum");
                // Sends no SMS: the six-digit code is only stored in "vcode", replacing any code
                // stored earlier for that phone, and returned in the reply.
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                store.delete(CODES, "phoneNum", phone);
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("phoneNum", phone);
                fields.put("vcode", code);
                store.insert(CODES, "vcodeId", fields, null);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("vcode", code);
                return reply;
            }
        });

        server.register("regist", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String phone = p.require("loginName");
                String password = p.require("password");
                if (store.find(USERS, "phoneNum", phone) != null) {
                    throw new Failure("该手机号已注册");
                }
                useCode(store, phone);
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                fields.put("phoneNum", phone);
                fields.put("password", password);
                fields.put("nickName", phone);
                fields.put("face", "");
                fields.put("userType", PLAIN_USER);
                for (String key : DRIVER_FIELDS) {
                    fields.put(key, "");
                }
                fields.put("isInvite", "0");
                fields.put("isAddShop", "0");
                fields.put("shopId", "");
                fields.put("stopFlag", "0");
                fields.put("remainingsum", "0.00");
                return view(store.insert(USERS, "userId", fields, null));
            }
        });

        server.register("updatepassword", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                String phone = p.get("loginName", null);
                Map<String, Object> user = phone != null ? store.find(USERS, "phoneNum", phone) : user(store, p);
                if (user == null) {
                    throw new Failure("用户不存在");
                }
                String newPassword = p.require("newPassword");
                String oldPassword = p.get("oldPassword", null);
                if (oldPassword != null) {
                    if (!oldPassword.equals(user.get("password"))) {
                        throw new Failure("旧密码不正确");
                    }
                } else if ("resetPasswrod".equals(p.get("type"))) {
                    useCode(store, String.valueOf(user.get("phoneNum")));
                } else {
                    throw new Failure("旧密码不能为空");
                }
                user.put("password", newPassword);
                return view(user);
            }
        });

        server.register("getByIdUserInfo", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                return view(user(store, p));
            }
        });

        server.register("attestationDriver", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = user(store, p);
                for (String key : DRIVER_FIELDS) {
                    if (p.get(key) != null) {
                        user.put(key, p.get(key));
                    }
                }
                user.put("userType", DRIVER);
                return view(user);
            }
        });

        server.register("uploadImage", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                // Keeps no image data: the reply only joins the uploaded file names with commas,
                // as in "a.jpg,b.jpg".
                if (p.files().isEmpty()) {
                    throw new Failure("没有上传文件");
                }
                StringBuilder names = new StringBuilder();
                for (String name : p.files()) {
                    names.append(names.length() == 0 ? "" : ",").append(name);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("images", names.toString());
                return reply;
            }
        });

        server.register("getPrice", new Action() {
            @Override
            public Object handle(Params p) {
                return server.settings("price.");
            }
        });

        server.register("getVersion", new Action() {
            @Override
            public Object handle(Params p) {
                List<Object> versions = new ArrayList<Object>();
                versions.add(server.settings("version."));
                return StandInServer.content(versions);
            }
        });

        server.register("weixinPay", new Action() {
            @Override
            public Object handle(Params p) throws Failure {
                Map<String, Object> user = user(store, p);
                String fee = p.require("fee");
                try {
                    if (Double.parseDouble(fee) <= 0) {
                        throw new Failure("金额不正确");
                    }
                } catch (NumberFormatException e) {
                    throw new Failure("金额不正确");
                }
                String tradeNo = Store.now().replaceAll("\\D", "") + String.format("%06d", store.nextId("out_trade_no"));
                Map<String, Object> pay = new LinkedHashMap<String, Object>();
                pay.put("appid", server.setting("pay.appid"));
                pay.put("partnerid", server.setting("pay.partnerid"));
                // The prepayid is made here from the time and a counter, not obtained from WeChat
                // Pay.
                pay.put("prepayid", "wx" + tradeNo);
                pay.put("packageInfo", "Sign=WXPay");
                pay.put("noncestr", new BigInteger(128, RANDOM).toString(16));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign here is an unkeyed MD5 of the map's toString, not WeChat Pay's
                // signature, which is made over the sorted key=value pairs and the merchant key.
                pay.put("sign", md5(pay.toString()));

                Map<String, Object> order = new LinkedHashMap<String, Object>();
                order.put("out_trade_no", tradeNo);
                order.put("prepayid", pay.get("prepayid"));
                order.put("body", p.get("body", ""));
                order.put("detial", p.get("detail", ""));
                order.put("fee", fee);
                order.put("orderState", p.getInt("orderState", 0));
                order.put("payType", 2);
                order.put("payState", "0");
                store.insert(ORDERS, "orderId", order, String.valueOf(user.get("userId")));
                return pay;
            }
        });
    }

    /** The user named by the request's userId (HttpHelper adds the stored one), or a Failure. */
    public static Map<String, Object> user(Store store, Params p) throws Failure {
        String userId = p.userId();
        Map<String, Object> user = userId == null ? null : store.find(USERS, "userId", userId);
        if (user == null) {
            throw new Failure("请先登录");
        }
        return user;
    }

    /** The user as the app reads it (AccountModel, RemainingsumModel): every field but the password. */
    public static Map<String, Object> view(Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(user);
        view.remove("password");
        return view;
    }

    /**
     * A post paid from the account balance (payType "1"): its price, setting price.priceKey in fen,
     * comes off the user's remainingsum in yuan and shows in the user's records as a paid order;
     * refused when the balance is short.
     */
    public static void payFromBalance(StandInServer server, Map<String, Object> user, Params p, String priceKey)
            throws Failure {
        if (!"1".equals(p.get("payType"))) {
            return;
        }
        String fen = server.setting("price." + priceKey);
        BigDecimal price = new BigDecimal(fen).movePointLeft(2);
        Object sum = user.get("remainingsum");
        BigDecimal balance = new BigDecimal(sum == null || String.valueOf(sum).isEmpty() ? "0" : String.valueOf(sum));
        if (balance.compareTo(price) < 0) {
            throw new Failure("账户余额不足");
        }
        user.put("remainingsum", balance.subtract(price).setScale(2, RoundingMode.HALF_UP).toPlainString());
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("body", "信息发布");
        order.put("detial", "账户余额支付");
        order.put("fee", fen);
        order.put("orderState", 2);
        order.put("payType", 1);
        order.put("payState", "1");
        server.store().insert(ORDERS, "orderId", order, String.valueOf(user.get("userId")));
    }

    /** Takes the SMS code last sent to phone, or fails when none was sent. */
    private static void useCode(Store store, String phone) throws Failure {
        if (store.delete(CODES, "phoneNum", phone) == 0) {
            throw new Failure("请先获取验证码");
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
