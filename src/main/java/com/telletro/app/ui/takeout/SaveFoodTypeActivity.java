/*
 * Saves one new dish type for the shop passed in the "shopId" extra. The commit button reads the
 * name, removes its spaces and sends it with the shop id, and the screen closes after a successful
 * save.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class SaveFoodTypeActivity extends UeBaseActivity implements View.OnClickListener {

    private Context mContext;
    private EditText user_type;
    private TextView commitTx;
    String typeName ="";
    String shopId ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_add_type);
        mContext = this;
        setTitleText("添加商品类型");
        hiddenFooter();
        showGoBackBtn();
        shopId  = getIntent().getStringExtra("shopId");
        user_type = (EditText) findViewById(R.id.user_type);
        commitTx = (TextView) findViewById(R.id.commit);
        commitTx.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // An empty box sends nothing. The check comes before spaces are removed, so "Hot
                // Dishes" goes out as "HotDishes", and a box holding only spaces goes out as an
                // empty name.
                if (!user_type.getText().toString().equals("")) {
                    typeName = user_type.getText().toString().replace(" ", "");
                    updateUser();
                }
                break;
            default:
                break;
        }
    }

    private void updateUser() {
        Map<String,Object> params  = new HashMap<>();
        params.put("delicacyTypeName",typeName);
        params.put("shopId",shopId);
        // Success shows a toast and finishes, which returns to the screen that opened this one. An
        // error leaves the screen open with no message.
        TakeOutFoodService.saveDelicacyType(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                Toast.makeText(SaveFoodTypeActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }
}
