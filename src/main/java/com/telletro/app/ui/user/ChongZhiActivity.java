/*
 * Recharge screen with six amount options and a next button. Tapping an option stores its amount
 * string in fee and restyles the options so only the tapped one is marked. The next button sends
 * fee, with fixed body, detail and orderState values, to PayInfoService. On success it saves the
 * returned app id, builds a PayReq from the response and hands it to the WeChat client, after
 * checking that the client is installed and supports the API.
 */
package com.telletro.app.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ChongZhiActivity extends UeBaseActivity implements View.OnClickListener {

    /**
     * text1 to text6 are the amount options, and btn_next is a TextView used as the submit button.
     */
    TextView text1,text2,text3,text4,text5,text6,btn_next;
    /**
     * Sent exactly as stored. It starts at 1000, the same value as text1, so pressing next without
     * choosing an option sends 1000.
     */
    String fee ="1000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_chong_zhi);
        setTitleText("充值");
        showGoBackBtn();
        hiddenFooter();
        initView();
    }

    /**
     * Each view gets this activity as its click listener, so onClick tells them apart by view id.
     */
    private void initView() {
        text1=(TextView)findViewById(R.id.text1);
        text1.setOnClickListener(this);
        text2=(TextView)findViewById(R.id.text2);
        text2.setOnClickListener(this);
        text3=(TextView)findViewById(R.id.text3);
        text3.setOnClickListener(this);
        text4=(TextView)findViewById(R.id.text4);
        text4.setOnClickListener(this);
        text5=(TextView)findViewById(R.id.text5);
        text5.setOnClickListener(this);
        text6=(TextView)findViewById(R.id.text6);
        text6.setOnClickListener(this);
        btn_next=(TextView)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Option taps only change fee and the styling; nothing is sent until btn_next. For
        // example, tapping text4 sets fee to 5000, and btn_next then sends fee 5000. Ids not
        // listed here are ignored.
        switch (v.getId()){
            case R.id.text1:
                fee="1000";
                switchColor(R.id.text1);
                break;
            case R.id.text2:
                fee="2000";
                switchColor(R.id.text2);
                break;
            case R.id.text3:
                fee="3000";
                switchColor(R.id.text3);
                break;
            case R.id.text4:
                fee="5000";
                switchColor(R.id.text4);
                break;
            case R.id.text5:
                fee="10000";
                switchColor(R.id.text5);
                break;
            case R.id.text6:
                fee="20000";
                switchColor(R.id.text6);
                break;
            case R.id.btn_next:
                payInfo();
                break;
        }
    }

    //获取微信支付参数
    private void payInfo() {
        // Every recharge sends orderState 1 and the same body and detail text; only fee changes.
        Map<String, Object> params = new HashMap<>();
        params.put("body", "优e充值");
        params.put("fee", fee);
        params.put("orderState","1");
        params.put("detail", "优e充值-充值");

        PayInfoService.payInfo(this, params, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(PayInfoModel info) {
                // The app id is stored first, whatever the outcome of the client checks below.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID,info.getAppid());

                // Every PayReq field, including the signature, is copied unchanged from the server
                // response.
                final PayReq req = new PayReq();
                req.appId = info.getAppid();
                req.partnerId = info.getPartnerid();
                req.prepayId = info.getPrepayid();
                req.packageValue = info.getPackageInfo();
                req.nonceStr = info.getNoncestr();
                req.timeStamp = info.getTimestamp();
                req.sign = info.getSign();
                // 支付前先调用 registerApp 将应用注册到微信
                IWXAPI msgApi = WXAPIFactory.createWXAPI(ChongZhiActivity.this, null);
                // The checks run in order, installed first and then API support. A failure shows a
                // toast and the request is not sent.
                if (!msgApi.isWXAppInstalled()) {
                    Toast.makeText(ChongZhiActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                } else if (!msgApi.isWXAppSupportAPI()) {
                    Toast.makeText(ChongZhiActivity.this, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                } else {
                    msgApi.registerApp(info.getAppid());
                    // sendReq only hands the request to the WeChat app; no payment result comes
                    // back through this callback.
                    msgApi.sendReq(req); //发送支付参数
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

    /**
     * Resets all six options to the unselected style, then restyles only the one whose id matches.
     * For example, switchColor(R.id.text3) leaves text3 as the only marked option. An id that
     * matches none of the options leaves all six unselected.
     */
    private void switchColor(int id){
        text1.setBackgroundResource(R.drawable. shape_grey_border_btn);
        text1.setTextColor(Color.parseColor("#898989"));
        text2.setBackgroundResource(R.drawable. shape_grey_border_btn);
        text2.setTextColor(Color.parseColor("#898989"));
        text3.setBackgroundResource(R.drawable. shape_grey_border_btn);
        text3.setTextColor(Color.parseColor("#898989"));
        text4.setBackgroundResource(R.drawable. shape_grey_border_btn);
        text4.setTextColor(Color.parseColor("#898989"));
        text5.setBackgroundResource(R.drawable. shape_grey_border_btn);
        text5.setTextColor(Color.parseColor("#898989"));
        text6.setBackgroundResource(R.drawable. shape_grey_border_btn);
        text6.setTextColor(Color.parseColor("#898989"));
        switch (id){
            case R.id.text1:
                text1.setBackgroundResource(R.drawable. shape_green_border_btn);
                text1.setTextColor(Color.parseColor("#39bc30"));
                break;
            case R.id.text2:
                text2.setBackgroundResource(R.drawable. shape_green_border_btn);
                text2.setTextColor(Color.parseColor("#39bc30"));
                break;
            case R.id.text3:
                text3.setBackgroundResource(R.drawable. shape_green_border_btn);
                text3.setTextColor(Color.parseColor("#39bc30"));
                break;
            case R.id.text4:
                text4.setBackgroundResource(R.drawable. shape_green_border_btn);
                text4.setTextColor(Color.parseColor("#39bc30"));
                break;
            case R.id.text5:
                text5.setBackgroundResource(R.drawable. shape_green_border_btn);
                text5.setTextColor(Color.parseColor("#39bc30"));
                break;
            case R.id.text6:
                text6.setBackgroundResource(R.drawable. shape_green_border_btn);
                text6.setTextColor(Color.parseColor("#39bc30"));
                break;
        }
    }
}
