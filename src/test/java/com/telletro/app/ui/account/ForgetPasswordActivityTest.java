/*
 * Walks one user through the forgotten-password path end to end against StandIn's server. A phone
 * number and SMS code on ForgetPasswordActivity lead to EditPassWordActivity, whose commit stores
 * the new password and opens LoginActivity. Logging in there with that password stores the user's
 * id and opens MainActivity. Each screen is built from the intent the previous one started, so
 * every screen receives the same extras it gets when the app runs.
 */
package com.telletro.app.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telletro.StandIn;
import com.telletro.app.ui.shouye.MainActivity;
import com.telletro.app.ui.user.EditPassWordActivity;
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
public class ForgetPasswordActivityTest {

    @Test
    public void theResetPasswordIsTheOneToLogInWith() throws Exception {
        final StandInServer server = StandIn.server();
        String phone = AccountSteps.newPhone();
        final Map<String, Object> user = AccountSteps.addUser(server, phone, "old-pass");

        // LoginActivity's forgetpwd_btn
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, new Intent()).setup().get();
        // Ten digits leave the send button disabled; only the full eleven-digit number from
        // newPhone enables it.
        AccountSteps.type(forget, R.id.username, phone.substring(0, 10));
        assertFalse(forget.findViewById(R.id.send_code_btn).isEnabled());
        AccountSteps.type(forget, R.id.username, phone);
        assertTrue(forget.findViewById(R.id.send_code_btn).isEnabled());
        // sendCode returns the code the server recorded for this phone, so the typed code matches
        // what the server expects.
        AccountSteps.type(forget, R.id.code, AccountSteps.sendCode(forget, server, phone));
        forget.findViewById(R.id.getpass).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(EditPassWordActivity.class.getName(), next.getComponent().getClassName());

        EditPassWordActivity edit = Robolectric.buildActivity(EditPassWordActivity.class, next).setup().get();
        // Built from the forget screen's intent, the edit screen is expected to have pass_layout
        // GONE.
        assertEquals(View.GONE, edit.findViewById(R.id.pass_layout).getVisibility());
        AccountSteps.type(edit, R.id.user_new_pass, "new-pass");
        AccountSteps.type(edit, R.id.user_agin_pass, "new-pass");
        final EditPassWordActivity editScreen = edit;
        edit.findViewById(R.id.commit).performClick();
        // The commit reply arrives asynchronously; the wait ends once the edit screen has started
        // an activity, and peek leaves that intent queued for the check below.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(editScreen).peekNextStartedActivity() != null;
            }
        });
        // This reads the map that insert returned, so it passes only if the server's update
        // changed that same map.
        assertEquals("new-pass", user.get("password"));
        Intent login = shadowOf(edit).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        AccountSteps.type(screen, R.id.username, phone);
        AccountSteps.type(screen, R.id.password, "new-pass");
        screen.findViewById(R.id.login).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(String.valueOf(user.get("userId")), SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        // The login screen has to finish and start MainActivity with the reset password, which
        // shows the old one is no longer needed.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
