/*
 * Logs a freshly added user in through LoginActivity against StandIn's server, then checks what
 * the login reply leaves in shared preferences and which screen opens next. The empty userId
 * checked first shows the preferences start without a logged-in user, so any stored id can only
 * come from this login.
 */
package com.telletro.app.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telletro.StandIn;
import com.telletro.app.ui.shouye.MainActivity;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void aRegisteredUserLogsInOnAFreshStart() throws Exception {
        StandInServer server = StandIn.server();
        String phone = AccountSteps.newPhone();
        Map<String, Object> user = AccountSteps.addUser(server, phone, "secret1");
        assertEquals("", SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));

        // Built from an empty intent, as on a fresh start with no extras.
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        AccountSteps.type(screen, R.id.username, phone);
        AccountSteps.type(screen, R.id.password, "secret1");
        screen.findViewById(R.id.login).performClick();
        // The login reply is handled asynchronously; the screen finishing marks that it has been
        // processed.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });

        assertEquals(String.valueOf(user.get("userId")), SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        assertEquals(user.get("nickName"), SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
        assertEquals(phone, SharedPreferencesUtils.getSharedPreferences(Constant.phoneNum, ""));
        // addUser gave the user isAddShop "0", so this value shows the login copied it from the
        // server's record.
        assertEquals("0", SharedPreferencesUtils.getSharedPreferences(Constant.isAddShop, ""));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
