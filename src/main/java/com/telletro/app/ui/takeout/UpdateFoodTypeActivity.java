/*
 * Lets the user rename a food type handed over in the "model" intent extra. onCreate fills the
 * name field with the current name, and the commit click checks the input. updateDelicacyTypeName
 * then sends the new name with the type's id and closes the screen on success. The cleaned name
 * passes from onClick to the request through the typeName field.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.model.FoodTypeModel;
import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.TextUtil;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 *修改菜系
 */
public class UpdateFoodTypeActivity extends UeBaseActivity implements
        View.OnClickListener{

    private Context mContext;
    private TextView commitTx;
    FoodTypeModel model;
    private EditText user_type;
    private EditText user_num;
    String typeName = "";
    String num = "";
    String numW = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_update_type);
        mContext = this;
        setTitleText("修改类型");
        hiddenFooter();
        showGoBackBtn();
        // The key "model" must match the extra set by UpdateTypeListActivity; without it the name
        // field starts empty.
        model = (FoodTypeModel) getIntent().getSerializableExtra("model");
        user_type = (EditText) findViewById(R.id.user_type);
        user_num = (EditText) findViewById(R.id.user_num);
        if (model!=null){
            user_type.setText(model.getDelicacyTypeName());
        }
        commitTx = (TextView)findViewById(R.id.commit);
        commitTx.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // replace removes every space, not only leading and trailing ones, so "Hot Pot" is
                // saved as "HotPot" and an all-space entry counts as empty.
                typeName = user_type.getText().toString().replace(" ","");
                if (TextUtil.isEmpty(typeName)) {
                    ToastUtil.toast(mContext, "请填写类型名称");
                } else {
                    updateDelicacyTypeName();
                }
                break;
        }
    }


    /**
     * 修改类型
     */
    private void updateDelicacyTypeName() {
        Map<String, Object> params= new HashMap<String, Object>();
        params.put("delicacyTypeName",typeName);
        params.put("delicacyTypeId",model.getDelicacyTypeId());
        // The success handler toasts and finishes; the list screen that opened this one reloads in
        // its onResume, so the new name shows there.
        TakeOutFoodService.updateDelicacyTypeName(this,params,new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                Toast.makeText(UpdateFoodTypeActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

}
