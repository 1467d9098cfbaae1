/*
 * Collects a screening time, a price and one of three mutually exclusive options, then hands them
 * back to the calling activity as its result. onCreate wires the title-bar save text and the time
 * row to onClick, and gives each checkbox a listener that clears the other two. The time row opens
 * a TimeSelector limited to the coming week, and its handler writes the picked time into
 * times_text. Saving reads that text, the price field and the checked option, checks the first
 * two, and only then sets RESULT_OK and finishes.
 */
package com.telletro.app.ui.uMovie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletro.app.ui.views.TimeSelector;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChooseChangActivity extends UeBaseActivity implements View.OnClickListener {
    private Context context;
    private TextView times_text;
    private RelativeLayout times_layout;
    private EditText slect_price_et;
    private CheckBox twoCheckbox;
    private CheckBox mycheckbox;
    private CheckBox maxcheckbox;
    private String price="";
    /**
     * Option code sent back as isMax: "0" for twoCheckbox, "1" for mycheckbox, "2" for
     * maxcheckbox.
     */
    private  String isMax="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_choose_chang);
        context=this;
        setTitleText("影讯发布");
        setRightText("保存");
        showGoBackBtn();
        // Makes the save text in the title bar a click target that onClick handles.
        getRightTextView().setOnClickListener(this);
        hiddenFooter();
        times_text= (TextView) findViewById(R.id.times_text);
        slect_price_et= (EditText) findViewById(R.id.slect_price_et);
        twoCheckbox= (CheckBox) findViewById(R.id.twocheckbox);
        mycheckbox= (CheckBox) findViewById(R.id.dcheckbox);
        maxcheckbox= (CheckBox) findViewById(R.id.maxcheckbox);
        times_layout= (RelativeLayout) findViewById(R.id.times_layout);
        times_layout.setOnClickListener(this);
        // Each of these three listeners acts only when its box becomes checked, and then clears
        // the other two, so at most one box is checked. Unchecking a box clears nothing, so all
        // three may end up unchecked.
        twoCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    // Clearing a box fires that box's own listener with false, which does nothing,
                    // so these calls cannot set off a chain of changes.
                    maxcheckbox.setChecked(false);
                    mycheckbox.setChecked(false);
                }
            }
        });
        mycheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    maxcheckbox.setChecked(false);
                    twoCheckbox.setChecked(false);
                }
            }
        });
        maxcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    mycheckbox.setChecked(false);
                    twoCheckbox.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.times_layout:
                // 场次时间: from now to the last day of the detail screen's 7-day strip
                Calendar last = Calendar.getInstance();
                // Adding 6 days to today gives the seventh day counting today. For example,
                // opening the picker Monday at 10:15 gives an end of the following Sunday at
                // 23:59.
                last.add(Calendar.DAY_OF_MONTH, 6);
                last.set(Calendar.HOUR_OF_DAY, 23);
                last.set(Calendar.MINUTE, 59);
                // The pattern has no seconds, so the seconds left in last and in the current time
                // do not show in either bound.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                new TimeSelector(context, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        times_text.setText(time);
                    }
                }, format.format(new Date()), format.format(last.getTime())).show();
                break;
            case R.id.right:
                price=slect_price_et.getText().toString();
                // Only an empty price is refused here. Any other text in the field is sent back as
                // typed.
                if (TextUtils.isEmpty(price)){
                    ToastUtil.toast(context,"价格不能为空");
                }else if (times_text.getText().toString().trim().equals("请选择时间")) {
                    ToastUtil.toast(context,"请选择时间");
                } else{
                    // At most one box can be checked, so at most one of these branches runs. With
                    // none checked, isMax keeps its initial "0", the same code twoCheckbox gives.
                    if (twoCheckbox.isChecked()){
                        isMax="0";
                    }
                    if (mycheckbox.isChecked()){
                        isMax="1";
                    }
                    if (maxcheckbox.isChecked()){
                        isMax="2";
                    }
                    // The caller gets the picked time under "contentVal", the raw price text under
                    // "price" and the option code under "isMax".
                    setResult(Activity.RESULT_OK, new Intent().putExtra("contentVal", times_text.getText().toString().trim()).putExtra("price",price).putExtra("isMax",isMax));
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
