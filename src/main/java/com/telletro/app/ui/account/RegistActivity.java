/*
 * Creates an account from a phone number, an SMS code and a password, then signs the user straight
 * in. Typing in the phone field strips spaces and enables the countdown send button once there are
 * 11 characters. Sending calls AccountSerive.sendSms and keeps the server's code in vcode. The
 * register button checks phone, code, the match against vcode and the password in that order, then
 * calls AccountSerive.regist; its success caches the returned profile in shared preferences and
 * replaces the task with MainActivity. The countdown button receives the saved state in initView
 * and is released in onDestroy.
 */
package com.telletro.app.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telletro.app.model.AccountModel;
import com.telletro.app.model.VcodeModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.ui.shouye.MainActivity;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.timer.TimeButton;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import okhttp3.Response;

public class RegistActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phoneNum,code,password;
    private TimeButton send_code_btn;
    private Button regist_btn;
    private ImageView goback;
    private String phoneNumVal = "";
    private String codeVal = "";
    private String passwordVal = "";
    /**
     * Activity reference kept for toasts raised inside anonymous callbacks, where this refers to
     * the callback.
     */
    private Context context;
    /**
     * Server-issued code, empty until sendSms succeeds; an empty typed code is rejected before the
     * comparison, so registration cannot pass before then.
     */
    private String vcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        context = this;
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        goback = (ImageView)findViewById(R.id.goback);
        goback.setOnClickListener(this);
        phoneNum = (EditText)findViewById(R.id.phoneNum);
        code = (EditText)findViewById(R.id.code);
        password = (EditText)findViewById(R.id.password);
        regist_btn = (Button)findViewById(R.id.regist_btn);
        regist_btn.setOnClickListener(this);
        send_code_btn = (TimeButton)findViewById(R.id.send_code_btn);

        send_code_btn.onCreate(savedInstanceState);
        // The countdown length is passed as 60 * 1000 = 60000, and the label setters chain on the
        // value each returns.
        send_code_btn.setTextAfter("秒后重新获取").setTextBefore("点击发送").setLenght(60 * 1000l);
        send_code_btn.setOnClickListener(this);
        send_code_btn.setPhoneNumer(phoneNumVal);
        phoneNum.addTextChangedListener(new phoneNoTextWatcher(phoneNum){
            @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            phoneNumVal = s.toString().replace(" ", "");
            // Below 11 characters the send button is disabled, e.g. "123 4567 890" strips to 10
            // characters and stays off; the number is handed to the button only once it reaches
            // 11.
            if(phoneNumVal.equals("") || phoneNumVal.length() < 11){
                send_code_btn.setEnabled(false);
            }else{
                send_code_btn.setPhoneNumer(phoneNumVal);
                send_code_btn.setEnabled(true);
            }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goback:
                this.finish();
                break;
            case R.id.send_code_btn:
                // Re-reads the field at tap time; only emptiness is checked, because the watcher's
                // length rule already governs whether the button can be tapped.
                phoneNumVal = (phoneNum.getText().toString()).replace(" ", "");
                if(TextUtils.isEmpty(phoneNumVal)){
                    ToastUtil.toast(context,"请输入手机号");
                    send_code_btn.setEnabled(false);
                }else{

                    sendCode();
                }
                break;
            case R.id.regist_btn:
                phoneNumVal = (phoneNum.getText().toString()).replace(" ", "");
                codeVal = code.getText().toString();
                passwordVal = password.getText().toString();
                if(TextUtils.isEmpty(phoneNumVal)){
                    ToastUtil.toast(this,"请输入手机号");
                }else if(TextUtils.isEmpty(codeVal)){
                    ToastUtil.toast(this,"请输入验证码");
                }else if(!vcode.equals(codeVal)){
                    ToastUtil.toast(this,"输入验证码不正确");
                }else if(TextUtils.isEmpty(passwordVal)){
                    ToastUtil.toast(this,"请设置密码");
                }else{
                    regist();
                }
                break;
        }
    }
    public void sendCode(){
        // Asynchronous: vcode updates only when onSuccess runs, so a register tap before the reply
        // arrives still compares against the earlier value.
        AccountSerive.sendSms(this, phoneNumVal , new ResponseCallback<VcodeModel>() {
            @Override
            public void onSuccess(VcodeModel map) {
                vcode = map.getVcode();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                ToastUtil.toast(context,errorMsg);
            }
        });
    }
    private void regist(){
        // Only the phone number and password are passed to the service.
        AccountSerive.regist(this, phoneNumVal,passwordVal, new ResponseCallback<AccountModel>() {
            @Override
            public void onSuccess(AccountModel accountModel) {
                //保存相关的参数
                SharedPreferencesUtils.addgetSharedPreferences(Constant.userId,accountModel.getUserId()+"");
                SharedPreferencesUtils.addgetSharedPreferences(Constant.nickName,accountModel.getNickName());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.phoneNum,accountModel.getPhoneNum());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.face,accountModel.getFace());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.userType,accountModel.getUserType()+"");
                SharedPreferencesUtils.addgetSharedPreferences(Constant.carShort,accountModel.getCarShort());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.carNum,accountModel.getCarNum());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.carType,accountModel.getCarType());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.carHost,accountModel.getCarHost());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.carRegistTime,accountModel.getCarRegistTime());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.driverName,accountModel.getDriverName());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.driverCardID,accountModel.getDriverCardID());
                SharedPreferencesUtils.addgetSharedPreferences(Constant.firstDrivingTime,accountModel.getFirstDrivingTime());
                // Stores the same profile keys as login except isInvite and the shop keys;
                // isBusiness repeats userType, and isdriver becomes "1" only for userType 2,
                // otherwise "2".
                SharedPreferencesUtils.addgetSharedPreferences(Constant.isBusiness,accountModel.getUserType()+"");
                if (accountModel.getUserType() == 2){
                    //是车主
                    SharedPreferencesUtils.addgetSharedPreferences(Constant.isdriver,"1");
                }else{
                    SharedPreferencesUtils.addgetSharedPreferences(Constant.isdriver,"2");
                }
                jumpToMain();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }
    private void jumpToMain(){
        Intent startMain = new Intent(this,MainActivity.class);
        // Clears the task before showing MainActivity, so back cannot reach the registration or
        // login screens; finish ends this instance as well.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMain);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the countdown button, pairing with the onCreate call made in initView, before
        // the activity itself is torn down.
        send_code_btn.onDestroy();
        super.onDestroy();
    }
}
