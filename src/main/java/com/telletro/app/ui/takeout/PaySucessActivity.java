/*
 * Screen shown after a payment. Its onClick either closes it or opens the order list, choosing by
 * the clicked view's id.
 */
package com.telletro.app.ui.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

public class PaySucessActivity extends UeBaseActivity {
    private ImageView countDownProgress;
    private int runTime;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_pay_money_sucess);
        hiddenFooter();
        setTitleText("支付成功");
        showGoBackBtn();
        countDownProgress = (ImageView) findViewById(R.id.countdownProgress);

    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.back_shop:
                finish();
                break;
            case R.id.look_order:
                Intent startOrderActivity=new Intent(PaySucessActivity.this,MyoderActivity.class);
                startActivity(startOrderActivity);
                // This screen closes after starting the order list, so Back from that list does
                // not return here.
                finish();
                break;
        }
    }

}
