package com.telletro.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the result of a WeChat Pay request (PayReq). It tells the user
 * the outcome and finishes at once, back to the screen that paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 1 when a WeChat payment has just gone through. The paying screen reads it in onResume,
     * publishes (or opens the paid-order screen) and sets it back to -1.
     */
    public static int refreshFlag = -1;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the stored settings, as in WXEntryActivity; it must be stored
        // before a payment starts.
        api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtils.getSharedPreferences(Constant.WXAPPID, ""));
        // No WeChat result in the intent: close at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest result.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay results are looked at; any other type just finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Set only on ERR_OK. Cancel and failure leave the flag untouched, so the paying
                // screen does not act.
                refreshFlag = 1;
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(getApplicationContext(), "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Finish on every result to return to the paying screen.
        finish();
    }
}
