/*
 * Signs a user in with phone number and password, then caches the returned account profile in
 * shared preferences before opening the main screen. The login button checks both fields, strips
 * spaces from the number only, and calls AccountSerive.login. On success each AccountModel value
 * is written under a Constant key, a few flags are derived from userType and isAddShop, and
 * jumpToMain replaces the whole task with MainActivity. The other buttons close the screen or open
 * RegistActivity and ForgetPasswordActivity on top of this one.
 */
package com.telletro.app.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletro.app.model.AccountModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.ui.shouye.MainActivity;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import okhttp3.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText username;
    private EditText password;
    private Button login;
    private TextView regsit_btn;
    private TextView forgetpwd_btn;
    ImageView goback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        username = (EditText)findViewById(R.id.username);
        password = (EditText)findViewById(R.id.password);
        login = (Button)findViewById(R.id.login);
        login.setOnClickListener(this);
        regsit_btn = (TextView)findViewById(R.id.regsit_btn);
        regsit_btn.setOnClickListener(this);
        forgetpwd_btn = (TextView)findViewById(R.id.forgetpwd_btn);
        forgetpwd_btn.setOnClickListener(this);
        goback = (ImageView)findViewById(R.id.goback);
        goback.setOnClickListener(this);
        // The override only delegates to the parent watcher, so input behaves exactly as
        // phoneNoTextWatcher defines it.
        username.addTextChangedListener(new phoneNoTextWatcher(username){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goback:
                this.finish();
                break;
            case R.id.regsit_btn:
                Intent startRegist = new Intent(this,RegistActivity.class);
                startActivity(startRegist);
                break;
            case R.id.login:
                // Spaces are removed from the account, so a formatted "123 4567 8901" is sent as
                // "12345678901"; the password is sent exactly as typed.
                String usernameVal = (username.getText().toString()).replace(" ", "");
                String pwd = password.getText().toString();
                // An empty account is reported before the password, so each tap shows at most one
                // toast.
                if (TextUtils.isEmpty(usernameVal)){
                    ToastUtil.toast(LoginActivity.this,"账号不能为空");
                }else if (TextUtils.isEmpty(pwd)){
                    ToastUtil.toast(LoginActivity.this,"密码不能为空");
                }else{
                    login(usernameVal,pwd);
                }
                break;
            case R.id.forgetpwd_btn:
                Intent startForgetPwd = new Intent(this,ForgetPasswordActivity.class);
                startActivity(startForgetPwd);
                break;
        }
    }

    private void login(String loginName,String password){
        // Numeric values such as userId and userType are turned into strings with + "" before
        // being stored, since the preference helper is given strings throughout.
        AccountSerive.login(this, loginName, password, new ResponseCallback<AccountModel>() {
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
                SharedPreferencesUtils.addgetSharedPreferences(Constant.isInvite,accountModel.getIsInvite());
                // isBusiness repeats userType as a string, e.g. userType 2 stores "2" under both
                // keys.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.isBusiness, accountModel.getUserType() + "");
                // isdriver is derived from userType: 2 stores "1", and any other value stores "2".
                if (accountModel.getUserType() == 2){
                    //是车主
                    SharedPreferencesUtils.addgetSharedPreferences(Constant.isdriver, "1");
                }else{
                    SharedPreferencesUtils.addgetSharedPreferences(Constant.isdriver, "2");
                }

                // Normalizes the shop flag so only "1" stays "1"; any other string, such as "2" or
                // "", is saved as "0".
                if (accountModel.getIsAddShop().equals("1")){
                    SharedPreferencesUtils.addgetSharedPreferences(Constant.isAddShop, "1");
                }else{
                    SharedPreferencesUtils.addgetSharedPreferences(Constant.isAddShop, "0");
                }
                SharedPreferencesUtils.addgetSharedPreferences(Constant.shopTypeId, accountModel.getShopTypeId() + "");
                // These two keys are plain string literals rather than Constant fields, so any
                // code reading them must use the same text.
                SharedPreferencesUtils.addgetSharedPreferences("shopId", accountModel.getShopId());
                SharedPreferencesUtils.addgetSharedPreferences("stopFlag", accountModel.getStopFlag());
                jumpToMain();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }
    private void jumpToMain(){
        Intent startMain = new Intent(this,MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the task MainActivity starts into, so back from
        // the main screen does not return to the login screens; finish also ends this instance.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMain);
        this.finish();
    }
}
