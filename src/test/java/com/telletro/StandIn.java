package com.telletro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.StandInServer;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The stand-in server in this JVM, with the app pointed at it; and the bounded wait for replies. */
public final class StandIn {

    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        forgetToast();
        UeHttpUrl.SERVER_IP = "127.0.0.1";
        UeHttpUrl.SERVER_PORT = String.valueOf(server.port());
        return server;
    }

    /** A user with this balance (yuan) in the stand-in's store, logged in as LoginActivity does. */
    public static Map<String, Object> logIn(String phone, String remainingsum) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("phoneNum", phone);
        fields.put("password", "123456");
        fields.put("nickName", phone);
        fields.put("userType", 1);
        fields.put("remainingsum", remainingsum);
        Map<String, Object> user = server().store().insert(AccountActions.USERS, "userId", fields, null);
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, String.valueOf(user.get("userId")));
        return user;
    }

    /**
     * ToastUtil keeps its popup in a static field; one left showing by an earlier test belongs to a
     * window Robolectric has thrown away, and can't be dismissed: each test starts without it.
     */
    private static void forgetToast() {
        try {
            Field popup = ToastUtil.class.getDeclaredField("popupWindow");
            popup.setAccessible(true);
            popup.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The clickable text view under view that shows exactly text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
