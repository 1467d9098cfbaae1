// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, wechat-sdk-android): the IWXAPI that
// WXAPIFactory hands out. It plays WeChat as described at the top of WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Decides every call from WXAPIFactory's static installed flag and answer code, so a test's
 * installWeChat or uninstallWeChat also changes handles that already exist.
 */
class WXApiImpl implements IWXAPI {

    private static final String TAG = "WXApi";
    private static final String COMMAND_TYPE = "_wxapi_command_type";

    private final Context context;

    WXApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return WXAPIFactory.isInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        return WXAPIFactory.isInstalled();
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return WXAPIFactory.isInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!WXAPIFactory.isInstalled()) {
            Log.d(TAG, "sendReq: WeChat is not installed");
            return false;
        }
        if (req == null || !req.checkArgs()) {
            Log.d(TAG, "sendReq: checkArgs failed");
            return false;
        }
        int errCode = WXAPIFactory.answer();
        BaseResp resp;
        String entry;
        if (req instanceof PayReq) {
            PayResp payResp = new PayResp();
            payResp.prepayId = ((PayReq) req).prepayId;
            resp = payResp;
            entry = ".wxapi.WXPayEntryActivity";
        } else if (req instanceof SendAuth.Req) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.state = ((SendAuth.Req) req).state;
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                // The code is a random 32-hex-digit string made here, not one issued by WeChat.
                authResp.code = UUID.randomUUID().toString().replace("-", "");
            }
            resp = authResp;
            entry = ".wxapi.WXEntryActivity";
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
            entry = ".wxapi.WXEntryActivity";
        } else {
            return false;
        }
        resp.errCode = errCode;
        resp.transaction = req.transaction;

        // WeChat answers through the calling app's own entry activity, found by package name.
        String packageName = context.getPackageName();
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + entry));
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // As with WeChat: the request went out, but the app has no entry activity to hear back.
            Log.e(TAG, "no " + packageName + entry + " to answer", e);
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(COMMAND_TYPE)) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
