/*
 * Lets a user who forgot the password prove ownership of a phone number by SMS code, then hands
 * off to the password editing screen. Typing in the phone field strips spaces and turns the send
 * button on or off. Tapping that button requests a code through AccountSerive.sendSms, and a
 * successful reply stores the server's code in vcode. Tapping the submit button compares the typed
 * code with vcode on the device; on a match it starts EditPassWordActivity in reset mode with the
 * phone number and closes this screen.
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

import com.telletro.app.model.VcodeModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.ui.user.EditPassWordActivity;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.timer.TimeButton;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import okhttp3.Response;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText username;
    private EditText code;
    private Button getpass;
    private TimeButton send_code_btn;
    /**
     * Phone number with spaces removed, refreshed both by the text watcher and again on each
     * button tap.
     */
    private String phoneNumVal = "";
    private String codeVal = "";
    private ImageView goback;
    private Context context;
    /**
     * Code returned by the server, empty until sendSms succeeds; an empty typed code is rejected
     * before the comparison, so submitting before then can never match.
     */
    private String vcode  = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        context = this;
        intiView(savedInstanceState);
    }

    /**
     * 初始化
     * @param savedInstanceState
     */
    private void intiView(Bundle savedInstanceState) {
        username = (EditText)findViewById(R.id.username);
        code = (EditText)findViewById(R.id.code);
        getpass = (Button)findViewById(R.id.getpass);
        getpass.setOnClickListener(this);
        goback = (ImageView)findViewById(R.id.goback);
        goback.setOnClickListener(this);
        send_code_btn = (TimeButton)findViewById(R.id.send_code_btn);

        send_code_btn.onCreate(savedInstanceState);
        // The countdown length is passed as 60 * 1000 = 60000, and the label setters chain on the
        // value each returns.
        send_code_btn.setTextAfter("秒后重新获取").setTextBefore("点击发送").setLenght(60 * 1000l);
        send_code_btn.setOnClickListener(this);
        send_code_btn.setPhoneNumer(phoneNumVal);
        username.addTextChangedListener(new phoneNoTextWatcher(username){
            @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            phoneNumVal = s.toString().replace(" ", "");
            // Sending is enabled only from 11 characters after stripping spaces, e.g. "123 4567
            // 8901" becomes "12345678901" (11 characters) and enables it, while 10 characters
            // disable it.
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
                // Re-reads the field at tap time instead of relying on the watcher's value; only
                // emptiness is checked here, since the watcher's length rule already decides
                // whether the button can be tapped.
                phoneNumVal = (username.getText().toString()).replace(" ","");
                if(TextUtils.isEmpty(phoneNumVal)){
                    ToastUtil.toast(this,"请输入手机号");
                    send_code_btn.setEnabled(false);
                }else{

                    sendCode();
                }
                break;
            case R.id.getpass:
                phoneNumVal = (username.getText().toString()).replace(" ","");
                codeVal = code.getText().toString();
                if(TextUtils.isEmpty(phoneNumVal)){
                    ToastUtil.toast(this,"请输入手机号");
                }else if(TextUtils.isEmpty(codeVal)){
                    ToastUtil.toast(this,"请输入验证码");
                }else if(!vcode.equals(codeVal)){
                    ToastUtil.toast(this,"输入验证码不正确");
                }else{
                    Intent in = new Intent(this, EditPassWordActivity.class);
                    in.putExtra("titleName", "重置密码");
                    in.putExtra("phoneNum",phoneNumVal);
                    in.putExtra("type","resetPasswrod");
                    in.putExtra("showoldpass","0");
                    // Finishing right after the start removes this screen, so going back from the
                    // password screen does not return here.
                    startActivity(in);
                    this.finish();
                }
                break;
        }
    }
    public void sendCode(){
        // Asynchronous: vcode changes only when onSuccess runs, and errors show the server message
        // through the stored context because this refers to the callback inside it.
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
}
