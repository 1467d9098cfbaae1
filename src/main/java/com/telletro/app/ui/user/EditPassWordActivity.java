/*
 * Change or reset screen for a password, set up from intent extras. titleName sets the title.
 * showoldpass "0" hides the old-password row and fills the phone field from phoneNum; any other
 * value shows the row and fills the phone field from the stored Constant.phoneNum. On commit the
 * three password fields have all spaces removed, are validated, and are then sent by updatePass
 * with the login name and the type extra. On success the stored user id is blanked, LoginActivity
 * is opened and a com.telletro.main_finish broadcast is sent.
 */
package com.telletro.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.service.user.UserService;
import com.telletro.app.ui.account.LoginActivity;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class EditPassWordActivity extends UeBaseActivity implements View.OnClickListener{

    private Context mContext;
    private EditText user_phone,user_old_pass,user_new_pass,user_agin_pass;
    private TextView commit;
    private LinearLayout pass_layout;
    private String oldPass="",newPass="",aginPass="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_user_edit_pass);
        mContext=this;
        setTitleText(getIntent().getStringExtra("titleName"));
        hiddenFooter();
        showGoBackBtn();
        user_phone=(EditText) findViewById(R.id.user_phone);
        user_old_pass=(EditText) findViewById(R.id.user_old_pass);
        user_new_pass=(EditText) findViewById(R.id.user_new_pass);
        user_agin_pass=(EditText) findViewById(R.id.user_agin_pass);
        pass_layout=(LinearLayout) findViewById(R.id.pass_layout);

        if(getIntent().getStringExtra("showoldpass").equals("0")){
            pass_layout.setVisibility(View.GONE);
            if(getIntent().getStringExtra("phoneNum")!=null) {
                user_phone.setText(getIntent().getStringExtra("phoneNum"));
            }
        }else{
            pass_layout.setVisibility(View.VISIBLE);
            // Only a non-empty stored phone is written into the field.
            if(SharedPreferencesUtils.getSharedPreferences(Constant.phoneNum,"")!=null) {
                if(!SharedPreferencesUtils.getSharedPreferences(Constant.phoneNum,"").equals("")) {
                    user_phone.setText(SharedPreferencesUtils.getSharedPreferences(Constant.phoneNum, ""));
                }
            }
        }

        commit=(TextView) findViewById(R.id.commit);
        commit.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.commit:
                // replace removes every space, not just leading and trailing ones. For example,
                // "ab c" becomes "abc" before the checks and before sending.
                oldPass=user_old_pass.getText().toString().replace(" ","");
                newPass=user_new_pass.getText().toString().replace(" ","");
                aginPass=user_agin_pass.getText().toString().replace(" ","");
                // The old password is required only when showoldpass is exactly "1". The checks
                // stop at the first failure: an empty new password with a filled confirmation
                // shows the new-password message.
                if(getIntent().getStringExtra("showoldpass").equals("1")&& TextUtils.isEmpty(oldPass)){
                    Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(newPass)){
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(aginPass)){
                    Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!newPass.equals(aginPass)){
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                updatePass();

                break;
        }
    }

    private void updatePass(){
        Map<String,Object> params = new HashMap<String, Object>();
        // The login name is only trimmed at the ends, unlike the passwords, which lose every
        // space.
        params.put("loginName",user_phone.getText().toString().trim());
        // When the old field is empty, as it is when that row is hidden, the oldPassword key is
        // left out of the request.
        if(!oldPass.equals("")){
            params.put("oldPassword",oldPass);
        }
        params.put("newPassword",newPass);
        params.put("type",getIntent().getStringExtra("type"));
        UserService.updatePass(EditPassWordActivity.this, params, new ResponseCallback<Map>() {

            @Override
            public void onSuccess(Map map) {
                Toast.makeText(EditPassWordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Blanking the user id logs the user out. BootBroadcastReceiver.getData checks
                // this value, so its polling stops fetching notices.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.userId,"");
                Intent loginIntent=new Intent(EditPassWordActivity.this,LoginActivity.class);
                startActivity(loginIntent);
                Intent mIntent=new Intent("com.telletro.main_finish");
                sendBroadcast(mIntent);
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                // Shows the server's message when there is one, otherwise a generic failure text.
                // The fields keep their input so the user can try again.
                Toast.makeText(EditPassWordActivity.this, TextUtils.isEmpty(errorMsg) ? "修改失败" : errorMsg, Toast.LENGTH_SHORT).show();
            }
        });


    }
}
