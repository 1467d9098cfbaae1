/*
 * Sends AccountSerive requests to the StandInServer from StandIn and checks what reaches the
 * caller's ResponseCallback. A good login is parsed into an AccountModel on the main looper, and a
 * rejected login gives onError with the server's message and no exception. A closed port gives
 * code -1 with the exception. The user id stored in shared preferences is used when the call
 * passes none. Each callback writes into the shared result map, and waitForResult blocks until
 * that map holds anything.
 */
package com.telletro.framework.common.zanetwork.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.telletro.StandIn;
import com.telletro.app.model.AccountModel;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.stubs.server.AccountActions;
import com.telletro.stubs.server.StandInServer;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private StandInServer server;
    private Activity activity;
    /**
     * This map is filled by whichever callback method runs and is read by the assertions after
     * waitForResult. A fresh instance per test keeps the map empty at the start.
     */
    private final Map<String, Object> result = new LinkedHashMap<>();

    @Before
    public void setUp() {
        server = StandIn.server();
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Inserts a row into the server's USERS table and returns the stored fields, including the
     * generated "userId" that the login test compares against.
     */
    private Map<String, Object> addUser(String phone, String password) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("phoneNum", phone);
        fields.put("password", password);
        // Each user gets the nickname "n" plus the phone number, so "13100000001" is expected to
        // come back as "n13100000001".
        fields.put("nickName", "n" + phone);
        fields.put("userType", 1);
        fields.put("remainingsum", "12.50");
        return server.store().insert(AccountActions.USERS, "userId", fields, null);
    }

    private <T> ResponseCallback<T> recording() {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(T t) {
                // Records whether onSuccess ran on the main looper; the login test expects true.
                result.put("onMain", Looper.myLooper() == Looper.getMainLooper());
                result.put("success", t);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                result.put("response", response);
                result.put("code", code);
                result.put("msg", msg);
                result.put("exception", e);
                result.put("error", true);
            }
        };
    }

    /**
     * The wait ends on the first key the callback puts, whether it is a success or an error.
     */
    private void waitForResult() throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !result.isEmpty();
            }
        });
    }

    @Test
    public void loginReplyIsParsedIntoTheModelOnTheMainLooper() throws Exception {
        Map<String, Object> user = addUser("13100000001", "secret");
        AccountSerive.login(activity, "13100000001", "secret", this.<AccountModel>recording());
        waitForResult();

        AccountModel account = (AccountModel) result.get("success");
        assertEquals(true, result.get("onMain"));
        assertEquals("n13100000001", account.getNickName());
        assertEquals(user.get("userId"), account.getUserId());
    }

    @Test
    public void serverReportedFailureReachesTheCallerWithItsMessage() throws Exception {
        addUser("13100000002", "secret");
        AccountSerive.login(activity, "13100000002", "wrong", this.<AccountModel>recording());
        waitForResult();

        assertEquals(true, result.get("error"));
        assertEquals("账号或密码错误", result.get("msg"));
        assertNull(result.get("exception"));
        // The test asserts only that the code is non-zero, not its value.
        assertTrue((Integer) result.get("code") != 0);
    }

    @Test
    public void serverThatIsDownReachesOnErrorWithTheException() throws Exception {
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there. Pointing SERVER_PORT at that port makes the request fail to connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        UeHttpUrl.SERVER_PORT = String.valueOf(closedPort);
        AccountSerive.login(activity, "13100000003", "secret", this.<AccountModel>recording());
        waitForResult();

        assertEquals(-1, result.get("code"));
        assertNotNull(result.get("exception"));
        assertNotNull(result.get("response"));
    }

    @Test
    public void storedUserIdIsAddedWhenTheCallerSentNone() throws Exception {
        Map<String, Object> user = addUser("13100000004", "secret");
        // getByIdUserInfo takes no user id, so the id has to be stored first under
        // Constant.userId. The remainingsum "12.50" set by addUser then identifies the right user.
        SharedPreferencesUtils.addgetSharedPreferences(Constant.userId, String.valueOf(user.get("userId")));
        AccountSerive.getByIdUserInfo(activity, this.<RemainingsumModel>recording());
        waitForResult();

        assertEquals("12.50", ((RemainingsumModel) result.get("success")).getRemainingsum());
    }
}
