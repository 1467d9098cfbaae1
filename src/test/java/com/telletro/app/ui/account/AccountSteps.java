package com.telletro.app.ui.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** What the account tests do on the screens, as a user would. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        // "139" plus the last eight digits of nanoTime, zero-padded, always 11 digits: nanoTime
        // 1234567890123 gives 13967890123.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** A registered user with this phone and password, stored as regist stores it. */
    static Map<String, Object> addUser(StandInServer server, String phone, String password) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("phoneNum", phone);
        fields.put("password", password);
        // 用户 plus the last four digits, e.g. 用户0123 for 13900000123.
        fields.put("nickName", "用户" + phone.substring(7));
        fields.put("face", "");
        fields.put("userType", 1);
        fields.put("isInvite", "0");
        fields.put("isAddShop", "0");
        fields.put("shopId", "");
        fields.put("stopFlag", "0");
        return server.store().insert(AccountActions.USERS, "userId", fields, null);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps "点击发送" and waits until the screen holds the code the server sent; returns that code. */
    static String sendCode(final Activity screen, StandInServer server, String phone) throws Exception {
        screen.findViewById(R.id.send_code_btn).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The screen keeps the code in its private field vcode; a non-empty value means
                // the reply came. A null value also ends the wait.
                return !"".equals(codeHeldBy(screen));
            }
        });
        // The code is read from the server's store, so the test types exactly what the server
        // expects.
        return String.valueOf(server.store().find(AccountActions.CODES, "phoneNum", phone).get("vcode"));
    }

    /** The text of the last ToastUtil popup. */
    static String toast() {
        // The latest popup in the app; any popup shown after the toast replaces it as latest.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) popup.getContentView().findViewById(R.id.toast_dialog_text)).getText().toString();
    }

    private static String codeHeldBy(Activity screen) throws ReflectiveOperationException {
        Field vcode = screen.getClass().getDeclaredField("vcode");
        vcode.setAccessible(true);
        return (String) vcode.get(screen);
    }
}
