/*
 * Checks that a WeChat pay answer reaching WXPayEntryActivity sets the static refreshFlag to 1
 * only when the result code is ERR_OK. The activity finishes for a cancelled answer as well as a
 * successful one.
 */
package com.telletro.main.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * refreshFlag is static and keeps its value between tests, so it is reset to -1. WeChat is
     * uninstalled so the next test starts without it.
     */
    @After
    public void tearDown() {
        WXAPIFactory.uninstallWeChat();
        WXPayEntryActivity.refreshFlag = -1;
    }

    @Test
    public void refreshFlagIsSetOnlyForAPaymentWeChatReportsAsDone() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IWXAPI api = WXAPIFactory.createWXAPI(screen, null);

        // installWeChat fixes the result code of the next reply. sendReq then starts an activity
        // from screen, and its intent is used to build the WXPayEntryActivity that receives the
        // reply.
        WXAPIFactory.installWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(api.sendReq(payReq()));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // A user cancel leaves the flag at its reset value of -1.
        assertEquals(-1, WXPayEntryActivity.refreshFlag);
        assertTrue(entry.isFinishing());

        WXAPIFactory.installWeChat(BaseResp.ErrCode.ERR_OK);
        assertTrue(api.sendReq(payReq()));
        entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(1, WXPayEntryActivity.refreshFlag);
        assertTrue(entry.isFinishing());
    }

    /**
     * Every field gets a fixed value and the same request is sent both times, so only the
     * installed result code differs between the two steps.
     */
    private static PayReq payReq() {
        PayReq req = new PayReq();
        req.appId = "wx0000000000000000";
        req.partnerId = "1900000109";
        req.prepayId = "wx201410272009395522657a690389285100";
        req.packageValue = "Sign=WXPay";
        req.nonceStr = "5K8264ILTKCH16CQ2502SI8ZNMTM67VS";
        req.timeStamp = "1412000000";
        req.sign = "C380BEC2BFD727A4B6845133519F3AD6";
        return req;
    }
}
