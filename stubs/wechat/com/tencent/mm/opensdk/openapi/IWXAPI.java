// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, wechat-sdk-android): the app's handle
// on WeChat, made by WXAPIFactory. See WXAPIFactory for what this stand-in does.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Whether the installed WeChat handles the open API (pay, share, sign-in). */
    boolean isWXAppSupportAPI();

    /** Hands the request to WeChat; false when WeChat is missing or the request is incomplete. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent that started a wxapi entry activity and passes it to handler.onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
