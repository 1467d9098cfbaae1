package com.telletro.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telletro.app.utils.ShareUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the result of a share (SendMessageToWX) or a sign-in
 * (SendAuth) request. It finishes at once, back to the screen that asked.
 * A share goes out through ShareUtil, which sets ShareUtil.shareFlag = 1 when WeChat took it;
 * when WeChat reports the share as not made, that flag goes back to -1 here, so the screen does
 * not publish for free. shareFlag below stays -1: the screens read it after ShareUtil.shareFlag,
 * and setting both would publish twice.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static int shareFlag = -1;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat app id is read from the stored settings, so it must be stored before WeChat
        // returns here.
        api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtils.getSharedPreferences(Constant.WXAPPID, ""));
        // handleIntent returns false when the intent carries no WeChat result; finish rather than
        // show a blank screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest result for any later read.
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
        // Only failed shares are handled here. Successful shares and sign-in results leave every
        // flag as it is.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // Undoes the 1 that ShareUtil set when WeChat took the share, so the waiting screen
            // does not publish.
            ShareUtil.shareFlag = -1;
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(getApplicationContext(), "分享已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Finish on every result, handled or not, so the user returns to the screen that asked.
        finish();
    }
}
