/*
 * Checks that ShareUtil.shareFlag becomes 1 only when the share reaches WeChat. With WeChat
 * absent, showWxCore shows the not-installed toast, leaves the flag at -1 and starts no activity.
 * Once WXAPIFactory reports WeChat installed with ERR_OK, the flag turns 1 and WXEntryActivity is
 * started. tearDown restores both static values so each test starts with WeChat absent and the
 * flag at -1.
 */
package com.telletro.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telletro.main.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @After
    public void tearDown() {
        WXAPIFactory.uninstallWeChat();
        ShareUtil.shareFlag = -1;
    }

    @Test
    public void shareFlagIsSetOnlyWhenTheShareWentOutToWeChat() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        ShareUtil.showWxCore(screen, "优e生活", "http://127.0.0.1/telletro/download.html", "快来围观啦！", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, ShareUtil.shareFlag);
        assertEquals("微信客户端未安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        WXAPIFactory.installWeChat(BaseResp.ErrCode.ERR_OK);
        ShareUtil.showWxCore(screen, "优e生活", "http://127.0.0.1/telletro/download.html", "快来围观啦！", null);
        // The flag is polled up to 100 times, sleeping 20 ms and draining the main looper each
        // time, about two seconds in all, until it reads 1.
        for (int i = 0; i < 100 && ShareUtil.shareFlag != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShareUtil.shareFlag);
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
    }
}
