/*
 * Registers a new phone number through RegistActivity against StandIn's server. setUp opens the
 * screen and types a fresh number into it. One test completes registration with the code the
 * server recorded and follows it into MainActivity's user tab. The other types a code that cannot
 * match and checks that nothing is stored or started.
 */
package com.telletro.app.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telletro.StandIn;
import com.telletro.app.ui.shouye.MainActivity;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    private StandInServer server;
    private RegistActivity screen;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // newPhone gives an eleven-digit number, the length that enables the send-code button.
        phone = AccountSteps.newPhone();
        // LoginActivity's regsit_btn
        screen = Robolectric.buildActivity(RegistActivity.class, new Intent()).setup().get();
        AccountSteps.type(screen, R.id.phoneNum, phone);
    }

    @Test
    public void registersWithTheSmsCodeAndLogsIn() throws Exception {
        assertTrue(screen.findViewById(R.id.send_code_btn).isEnabled());
        // With ten digits, sending is disabled again.
        AccountSteps.type(screen, R.id.phoneNum, phone.substring(0, 10));
        assertFalse(screen.findViewById(R.id.send_code_btn).isEnabled());
        AccountSteps.type(screen, R.id.phoneNum, phone);
        // The field reformats the number into 3-4-4 digit groups, e.g. 13912345678 shows as 139
        // 1234 5678.
        assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7),
                ((TextView) screen.findViewById(R.id.phoneNum)).getText().toString());
        // The code is read from the server's CODES table after the screen's vcode field fills in,
        // so it is the one the server issued.
        String code = AccountSteps.sendCode(screen, server, phone);
        assertEquals("60秒后重新获取", ((TextView) screen.findViewById(R.id.send_code_btn)).getText().toString());
        AccountSteps.type(screen, R.id.code, code);
        AccountSteps.type(screen, R.id.password, "secret1");
        screen.findViewById(R.id.regist_btn).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });

        Map<String, Object> user = server.store().find(AccountActions.USERS, "phoneNum", phone);
        assertEquals("secret1", user.get("password"));
        assertEquals(String.valueOf(user.get("userId")), SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        assertEquals(phone, SharedPreferencesUtils.getSharedPreferences(Constant.phoneNum, ""));
        assertEquals(phone, SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
        // After registering, the screen stores isdriver as "2".
        assertEquals("2", SharedPreferencesUtils.getSharedPreferences(Constant.isdriver, ""));
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes MainActivity start a fresh task, with the registration
        // screens cleared from it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // the user centre (4th tab) shows the new user's name
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The name shown is the nickName stored above, which equals the phone number.
        home.findViewById(R.id.footer5).performClick();
        assertEquals(phone, ((TextView) home.findViewById(R.id.my_name)).getText().toString());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        String code = AccountSteps.sendCode(screen, server, phone);
        // Picks a six-digit code that always differs from the issued one: 111111 if the server
        // sent 000000, otherwise 000000.
        AccountSteps.type(screen, R.id.code, code.equals("000000") ? "111111" : "000000");
        AccountSteps.type(screen, R.id.password, "secret1");
        screen.findViewById(R.id.regist_btn).performClick();

        // This is asserted right after the click with no wait, so the refusal is expected before
        // any server reply.
        assertEquals("输入验证码不正确", AccountSteps.toast());
        // No user row, no stored userId and no started activity together show that the refusal
        // stopped registration entirely.
        assertNull(server.store().find(AccountActions.USERS, "phoneNum", phone));
        assertEquals("", SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
