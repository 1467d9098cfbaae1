/*
 * Shows the user's wallet balance and routes to the recharge, withdrawal and transaction-record
 * screens. The balance comes from the account service when the screen is created and again on
 * every resume, so it reflects changes made on the screens opened from here. Withdrawal is not
 * done online: after confirmation the screen places a phone call to a fixed service number. It
 * first checks the CALL_PHONE permission and, if that is missing, either sends the user to the
 * app's settings page or asks for the permission.
 */
package com.telletro.app.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import okhttp3.Response;

public class MyWalletActivity extends UeBaseActivity implements View.OnClickListener {

    /**
     * Kept so the anonymous dialog callbacks can reach the activity; they cast it back to Activity
     * for the permission calls.
     */
    Context context = this;

    RelativeLayout chongzhi_btn,tixian_btn,record_btn;
    TextView remainingsum_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_my_wallet);
        setTitleText("优e钱包");
        showGoBackBtn();
        hiddenFooter();
        initView();
        getByIdUserInfo();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and each time the activity comes back to the foreground, e.g. on
        // return from the recharge screen, so the balance is read again each time.
        super.onResume();
        getByIdUserInfo();
    }

    /**
     * onCreate calls this after baseSetContentView, because it looks up views in that layout, and
     * before the first balance request, because the reply writes into remainingsum_view.
     */
    private void initView(){
        chongzhi_btn = (RelativeLayout) findViewById(R.id.chongzhi_btn);
        chongzhi_btn.setOnClickListener(this);
        tixian_btn = (RelativeLayout) findViewById(R.id.tixian_btn);
        tixian_btn.setOnClickListener(this);
        record_btn = (RelativeLayout) findViewById(R.id.transactionrecord_btn);
        record_btn.setOnClickListener(this);
        remainingsum_view = (TextView) findViewById(R.id.remainingsum_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chongzhi_btn:
                Intent startChongZhi = new Intent(this,ChongZhiActivity.class);
                startActivity(startChongZhi);
                break;
            case R.id.tixian_btn:
                // The dialog says online withdrawal is not yet open and offers to call customer
                // service; only the confirm button goes on to the call.
                CustomerAlertDialog.showAlertDialog(this, "提现", "线上提现功能暂为开通，可联系客服申请提现，你确定联系客服吗？", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 打电话
                                if (ContextCompat.checkSelfPermission((Activity) context,
                                        Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // When the rationale case applies, the user is sent to this
                                    // app's details page in system settings to grant the
                                    // permission by hand. Otherwise the system permission prompt
                                    // is requested with request code 1. In either case no call is
                                    // placed on this tap.
                                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                                        Toast.makeText(context,"请授权！",Toast.LENGTH_LONG).show();
                                        // 跳转到系统设置权限页面
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                        intent.setData(uri);
                                        context.startActivity(intent);
                                    } else {
                                        // 申请授权。
                                        ActivityCompat.requestPermissions((Activity) context,
                                                new String[]{Manifest.permission.CALL_PHONE},
                                                1);
                                    }
                                }else{
                                    // With the permission granted, the call intent dials straight
                                    // away instead of opening the dialer.
                                    Intent phoneIntent =  new Intent("android.intent.action.CALL" , Uri.parse("tel:"+"01000000000"));
                                    context.startActivity(phoneIntent);
                                }
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case R.id.transactionrecord_btn:
                Intent startTrasaction = new Intent(this,TransactionRecordActivity.class);
                startActivity(startTrasaction);
                break;
        }
    }
    /**
     * Fetches the balance model and writes its remaining sum into the text view; errors are
     * ignored, so the last shown value stays.
     */
    private void getByIdUserInfo(){
        AccountSerive.getByIdUserInfo(this, new ResponseCallback<RemainingsumModel>() {
            @Override
            public void onSuccess(RemainingsumModel remainingsum) {
                remainingsum_view.setText(remainingsum.getRemainingsum());
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }
}
