// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, wechat-sdk-android): makes the IWXAPI
// handle, and plays the WeChat app on the device.
//
// By default WeChat is NOT installed: isWXAppInstalled() and isWXAppSupportAPI() are false,
// registerApp and sendReq return false, and nothing is paid, shared or signed in.
//
// Only a test's own call switches it:
//     WXAPIFactory.installWeChat(BaseResp.ErrCode.ERR_OK);   // or ERR_USER_CANCEL, ERR_COMM ...
//     ...
//     WXAPIFactory.uninstallWeChat();                        // in @After: the state is static
// While "installed", sendReq checks the request as WeChat does (checkArgs), then answers it the
// way WeChat does: it starts the app's own <package>.wxapi.WXPayEntryActivity (for a PayReq) or
// <package>.wxapi.WXEntryActivity (sign-in, share) with an Intent carrying the response, which
// the activity reads with IWXAPI.handleIntent(intent, handler) -> handler.onResp(resp). The
// response's errCode is the one given to installWeChat (what the user "did" in WeChat).
// Under Robolectric the started Intent is in shadowOf(context).getNextStartedActivity(); a test
// builds the entry activity with it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static boolean installed = false;
    private static int answer = BaseResp.ErrCode.ERR_OK;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored, unlike in the SDK, where the handle keeps appId.
        return new WXApiImpl(context);
    }

    /** Tests only: WeChat is on the device from now on and answers every request with errCode. */
    public static void installWeChat(int errCode) {
        installed = true;
        answer = errCode;
    }

    /** Tests only: back to the default, WeChat not installed. */
    public static void uninstallWeChat() {
        installed = false;
        answer = BaseResp.ErrCode.ERR_OK;
    }

    static boolean isInstalled() {
        return installed;
    }

    static int answer() {
        return answer;
    }
}
