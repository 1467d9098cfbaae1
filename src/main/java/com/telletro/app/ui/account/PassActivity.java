/*
 * Collects vehicle and driver details to register the signed-in user as a car owner. On the commit
 * button the fields are read into the Val strings and checked one at a time in a fixed order. Only
 * when every check passes does attestationDriver send them, with the stored userId, through
 * AccountSerive. A successful reply raises a static refresh flag, rewrites the cached user type
 * flags to the owner values and closes the screen.
 */
package com.telletro.app.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class PassActivity extends UeBaseActivity implements View.OnClickListener{
    private Button commit;
    /**
     * firstDridingTime is bound to the view id firstDivingTime; the spellings differ but they name
     * the same input.
     */
    private EditText carNum,carHost,driverName,driverCardID,carType,carRegistTime,firstDridingTime;
    /**
     * Snapshot of the inputs taken on each commit tap; attestationDriver reads these strings, not
     * the views.
     */
    private String carNumVal,carHostVal,driverNameVal,driverCardIDVal,carTypeVal,carRegistTimeVal,firstDrivingTimeVal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_pass);
        setTitleText("成为车主");
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    private void initView() {
        commit = (Button)findViewById(R.id.commit);
        commit.setOnClickListener(this);
        carNum = (EditText) findViewById(R.id.carNum);
        carHost = (EditText) findViewById(R.id.carHost);
        driverName = (EditText) findViewById(R.id.driverName);
        driverCardID = (EditText) findViewById(R.id.driverCardID);
        carType = (EditText) findViewById(R.id.carType);
        carRegistTime = (EditText) findViewById(R.id.carRegistTime);
        firstDridingTime = (EditText) findViewById(R.id.firstDivingTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                carNumVal = carNum.getText().toString();
                carHostVal = carHost.getText().toString();
                driverNameVal = driverName.getText().toString();
                driverCardIDVal = driverCardID.getText().toString();
                carTypeVal = carType.getText().toString();
                carRegistTimeVal = carRegistTime.getText().toString();
                firstDrivingTimeVal = firstDridingTime.getText().toString();
                // Checking stops at the first failure, so this order decides which single message
                // the user sees.
                if(TextUtils.isEmpty(carNumVal)){
                    ToastUtil.toast(this,"请输入车牌号");
                }else if(TextUtils.isEmpty(carTypeVal)){
                    ToastUtil.toast(this,"请输入车型");
                }else if(TextUtils.isEmpty(carHostVal)){
                    ToastUtil.toast(this,"请输入车主姓名");
                }else if("请选择".equals(carRegistTimeVal)){
                    ToastUtil.toast(this,"请选择车辆注册日期");
                }else if(TextUtils.isEmpty(driverNameVal)){
                    ToastUtil.toast(this,"请输入司机姓名");
                }else if(TextUtils.isEmpty(driverCardIDVal)){
                    ToastUtil.toast(this,"请输入司机身份证号");
                }else if(TextUtils.isEmpty(firstDrivingTimeVal)){
                    ToastUtil.toast(this,"请选择初次领取驾照日期");
                }else{
                    attestationDriver();
                }
                break;
        }
    }
    private void attestationDriver(){
        Map<String,Object> params = new HashMap<String,Object>();
        // userId comes from the preferences written at login or registration, with an empty string
        // as the default when none is stored.
        params.put("userId",SharedPreferencesUtils.getSharedPreferences(Constant.userId,""));
        // carShort is sent empty because this screen has no input for it.
        params.put("carShort","");
        params.put("carNum",carNumVal);
        params.put("carType",carTypeVal);
        params.put("carHost",carHostVal);
        params.put("carRegistTime",carRegistTimeVal);
        params.put("driverName",driverNameVal);
        params.put("driverName",driverNameVal);
        params.put("driverCardID",driverCardIDVal);
        params.put("firstDrivingTime",firstDrivingTimeVal);
        AccountSerive.attestationDriver(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                // Static flag held in Constant, set to "1" only after a successful submission.
                Constant.attestationDriverFresh = "1";
                // These are the same values login derives for userType 2: userType and isBusiness
                // become "2", and isdriver becomes "1".
                SharedPreferencesUtils.addgetSharedPreferences(Constant.userType,"2");
                SharedPreferencesUtils.addgetSharedPreferences(Constant.isBusiness,"2");
                SharedPreferencesUtils.addgetSharedPreferences(Constant.isdriver,"1");
                PassActivity.this.finish();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }
}
