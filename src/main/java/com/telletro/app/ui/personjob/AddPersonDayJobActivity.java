/*
 * Collects a part-time job seeker's post (title, name, phone, self-introduction, salary, age range
 * and sex) and publishes it once the user picks one of three ways to pay. On creation it builds
 * the age picker and requests the account balance into fee and the per-post price into wxfee.
 * Commit validates the text fields and opens an action sheet. onItemClick either posts at once
 * against the balance, starts a WeChat payment through payInfo, or opens a share. The payment and
 * share routes finish in onResume, which reads static flags set by other activities and then calls
 * addPersonJob.
 */
package com.telletro.app.ui.personjob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.PriceModel;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.app.service.personjob.PersonJobService;
import com.telletro.app.ui.views.datepicker.model.RegionInfo;
import com.telletro.app.ui.views.datepicker.view.OptionsPickerView;
import com.telletro.app.utils.ShareUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.main.wxapi.WXEntryActivity;
import com.telletro.main.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AddPersonDayJobActivity extends UeBaseActivity implements View.OnClickListener, OnItemClickListener {

    private String person_name = "", person_title = "", person_phone = "", person_content = "";
    private String partTimeJob = "2";// 兼职类型（0=全部 1=职位 2=兼职,到时候一并传过去）
    private String sex = "男";
    private String jobMoneyVal = "";
    private String advertisesAgeVal = "";
    /**
     * Sent as the post's payType and set in onItemClick just before submitting: "1" for balance,
     * "2" for WeChat, "4" for a share.
     */
    private String payType = "1";
    /**
     * Reset to "3" each time the sheet is shown; onItemClick acts only while it holds "3".
     */
    private String isAlert = "3";
    /**
     * fee is the balance in yuan and wxfee the price as the server sends it; the code divides
     * wxfee by 100 before it compares or displays it. Both stay "0.00" until their requests
     * succeed.
     */
    private String fee = "0.00", wxfee = "0.00";
    private LinearLayout selec_age, selec_money;
    private RelativeLayout payType_layout;
    TextView person_money, person_age, sex_boy, sex_girl, tips_layout;
    private EditText person_name_et, person_title_et, person_phone_et, person_content_et, person_money_et;
    private Context context;
    TextView commit, slect_payType;
    OptionsPickerView agepvOptions;
    ArrayList<RegionInfo> ageitem1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_add_person_day_job);
        context = this;
        setTitleText("求职兼职发布");
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    private void initView() {
        tips_layout = (TextView) findViewById(R.id.tips_layout);
        commit = (TextView) findViewById(R.id.commit);
        commit.setOnClickListener(this);
        person_money = (TextView) findViewById(R.id.person_money);
        person_age = (TextView) findViewById(R.id.person_age);
        sex_boy = (TextView) findViewById(R.id.sex_boy);
        sex_girl = (TextView) findViewById(R.id.sex_girl);

        person_name_et = (EditText) findViewById(R.id.person_name);
        person_title_et = (EditText) findViewById(R.id.person_title);
        person_phone_et = (EditText) findViewById(R.id.person_phone);
        person_content_et = (EditText) findViewById(R.id.person_content);
        selec_age = (LinearLayout) findViewById(R.id.selec_age);
        person_money_et = (EditText) findViewById(R.id.person_money);

        selec_age.setOnClickListener(this);
        sex_boy.setOnClickListener(this);
        sex_girl.setOnClickListener(this);


        // The picker gets only a first column (the other lists are null), so only options1 in the
        // callback carries a choice.
        agepvOptions = new OptionsPickerView(this);
        agepvOptions.setTitle("请选择年龄区间");
        ageitem1 = new ArrayList<>();
        RegionInfo temp0 = new RegionInfo();
        temp0.setId(0);
        temp0.setName("不限");
        ageitem1.add(temp0);
        RegionInfo temp1 = new RegionInfo();
        temp1.setId(1);
        temp1.setName("18 - 25岁");
        ageitem1.add(temp1);
        RegionInfo temp2 = new RegionInfo();
        temp2.setId(2);
        temp2.setName("25 - 30岁");
        ageitem1.add(temp2);
        RegionInfo temp3 = new RegionInfo();
        temp3.setId(3);
        temp3.setName("30 - 35岁");
        ageitem1.add(temp3);
        RegionInfo temp4 = new RegionInfo();
        temp4.setId(4);
        temp4.setName("35 - 40岁");
        ageitem1.add(temp4);
        RegionInfo temp5 = new RegionInfo();
        temp5.setId(5);
        temp5.setName("40 - 65岁");
        ageitem1.add(temp5);
        agepvOptions.setPicker(ageitem1, null, null, true);
        agepvOptions.setCyclic(false, false, false);
        agepvOptions.setSelectOptions(0, 0, 0);
        agepvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The display text is stored, not the id; if the user never picks, an empty age is
                // sent.
                String tx = ageitem1.get(options1).getPickerViewText();
                person_age.setText(tx);
                advertisesAgeVal = tx;
            }
        });
        payType_layout = (RelativeLayout) findViewById(R.id.payType_layout);
        payType_layout.setOnClickListener(this);
        slect_payType = (TextView) findViewById(R.id.slect_payType);
        // Both requests are asynchronous and their error callbacks do nothing, so a failed call
        // leaves fee or wxfee at "0.00".
        getByIdUserInfo();
        getPrice();

    }

    private void getByIdUserInfo() {
        AccountSerive.getByIdUserInfo((UeBaseActivity) this, new ResponseCallback<RemainingsumModel>() {

            @Override
            public void onSuccess(RemainingsumModel remainingsum) {
                fee = remainingsum.getRemainingsum();
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:" + fee + "</font>)</font>"));
            }

            @Override
            public void onError(Response response, int code, String error_msg, Exception e) {


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // Values are copied into fields because addPersonJob may run later, from onResume
                // after a payment or share, and must use what was entered at commit time.
                person_name = person_name_et.getText().toString();
                person_title = person_title_et.getText().toString();
                person_phone = person_phone_et.getText().toString();
                person_content = person_content_et.getText().toString();
                jobMoneyVal = person_money_et.getText().toString();
                // Checked in the order title, name, phone, content, salary; the first empty one
                // shows a toast and break leaves the switch without opening the sheet. isEmpty
                // checks only length, so whitespace passes.
                if (TextUtils.isEmpty(person_title)) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(person_name)) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(person_phone)) {
                    Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(person_content)) {
                    Toast.makeText(this, "自我介绍不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(jobMoneyVal)) {
                    Toast.makeText(this, "薪资不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                isAlert = "3";
                String accountPayText = "账户余额支付(余额:" + fee + "元)";
                // The button order gives positions 0 share, 1 balance, 2 WeChat, which onItemClick
                // relies on; reorder both together.
                new AlertView("支付类型", null, "取消", null, new String[]{"分享朋友圈免费发布", accountPayText, "微信支付"},
                        this, AlertView.Style.ActionSheet, this).show();
                break;
            case R.id.sex_boy:
                // Selecting one sex swaps both buttons' backgrounds and text colours so that only
                // the chosen one shows white text.
                sex = "男";
                sex_boy.setBackgroundResource(R.drawable.today_sal_button);
                sex_girl.setBackgroundResource(R.drawable.today_sal_leftbutton);
                sex_boy.setTextColor(Color.parseColor("#ffffff"));
                sex_girl.setTextColor(Color.parseColor("#878788"));
                break;
            case R.id.sex_girl:
                sex = "女";
                sex_boy.setBackgroundResource(R.drawable.today_sal_rightbutton);
                sex_girl.setBackgroundResource(R.drawable.today_sal_press_leftbutton);
                sex_boy.setTextColor(Color.parseColor("#878788"));
                sex_girl.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.selec_age:
                agepvOptions.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These static flags are set to 1 elsewhere; each is reset to -1 before posting, so a
        // later resume does not publish again.
        if (WXPayEntryActivity.refreshFlag == 1) {
            WXPayEntryActivity.refreshFlag = -1;
            addPersonJob();
        }

        // The ShareUtil flag is checked first, and only one of the two share flags is consumed per
        // resume.
        if (ShareUtil.shareFlag == 1) {
            ShareUtil.shareFlag = -1;
            addPersonJob();
        } else if (WXEntryActivity.shareFlag == 1) {
            WXEntryActivity.shareFlag = -1;
            addPersonJob();
        }
    }

    /**
     * Sends wxfee as given, without dividing it, as the order fee with orderState "2"; the reply
     * supplies the fields of the WeChat PayReq.
     */
    private void payInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("body", "优e生活-发布个人求职兼职信息");
        params.put("detail", "优e消费-消费");
        params.put("fee", wxfee);
        params.put("orderState", "2");

        PayInfoService.payInfo((UeBaseActivity) this, params, new ResponseCallback<PayInfoModel>() {

            @Override
            public void onSuccess(PayInfoModel payInfoModel) {
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID, payInfoModel.getAppid());
                PayReq req = new PayReq();
                req.appId = payInfoModel.getAppid();
                req.partnerId = payInfoModel.getPartnerid();
                req.prepayId = payInfoModel.getPrepayid();
                req.packageValue = payInfoModel.getPackageInfo();
                req.nonceStr = payInfoModel.getNoncestr();
                req.timeStamp = payInfoModel.getTimestamp();
                req.sign = payInfoModel.getSign();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(AddPersonDayJobActivity.this, null);
                // The request is sent only when WeChat is installed and supports the API;
                // otherwise a toast is shown and nothing is posted.
                if (!msgApi.isWXAppInstalled()) {
                    Toast.makeText(AddPersonDayJobActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                } else if (!msgApi.isWXAppSupportAPI()) {
                    Toast.makeText(AddPersonDayJobActivity.this, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                } else {
                    // The app is registered with the appid from the server before sendReq, and the
                    // same appid is saved to preferences for later use.
                    msgApi.registerApp(payInfoModel.getAppid());
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onError(Response response, int code, String error_msg, Exception e) {


            }
        });

    }

    /**
     * 请求数据
     */
    private void addPersonJob() {
        // Builds the post from the fields captured at commit plus the current sex, age, payType
        // and the fixed partTimeJob.
        Map<String, Object> params = new HashMap<>();
        params.put("title", person_title);
        params.put("content", person_content);
        params.put("phoneNum", person_phone);
        params.put("jobMoney", jobMoneyVal);
        params.put("personName", person_name);
        params.put("age", advertisesAgeVal);
        params.put("payType", payType);
        params.put("partTimeJob", partTimeJob);
        params.put("sex", sex);

        PersonJobService.addPersonJob((UeBaseActivity) this, params, new ResponseCallback<Map>() {

            @Override
            public void onSuccess(Map resultData) {
                // On success it opens the job list and finishes, so Back does not return to the
                // filled form.
                Toast.makeText(AddPersonDayJobActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                Intent startJobList = new Intent(AddPersonDayJobActivity.this, JobListActivity.class);
                startActivity(startJobList);
                finish();
            }

            @Override
            public void onError(Response response, int code, String error_msg, Exception e) {
                // Shows the server's message when there is one, and a generic failure text
                // otherwise.
                Toast.makeText(AddPersonDayJobActivity.this, TextUtils.isEmpty(error_msg) ? "发布失败" : error_msg, Toast.LENGTH_SHORT).show();


            }
        });
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (isAlert.equals("3")) {
            if (position == 1) {
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:" + fee + "</font>)</font>"));
                payType = "1";
                // With wxfee "300", the price is 3.0: a fee of "5.00" posts immediately, while a
                // fee of "2.00" shows the insufficient-balance toast and posts nothing.
                if (Double.parseDouble(fee) >= (Double.parseDouble(wxfee) / 100)) {
                    addPersonJob();
                } else {
                    Toast.makeText(this, "账户余额不足,请选择微信支付", Toast.LENGTH_SHORT).show();
                }
            } else if (position == 2) {
                payType = "2";
                slect_payType.setText("微信支付");
                payInfo();
            } else if (position == 0) {
                payType = "4";
                // Shares a page URL carrying the URI-encoded introduction; the post itself is sent
                // only later, when onResume sees the share flag.
                ShareUtil.showWxCore(context, "优e生活", UeHttpUrl.BaseHttpUrl() + "telletro/share.jsp?title=求职信息&content=" + Uri.encode(person_content), "您的小伙伴发布了一条找工作信息，快来围观啦！", UeHttpUrl.BaseHttpUrl() + "telletro/images/ic_launcher.png");
            }
        }
    }

    /**
     * Sends no parameters and stores wantjobPrice in wxfee; the tip shows it divided by 100, so
     * "300" reads as 3.0 yuan.
     */
    private void getPrice() {
        Map<String, Object> params = new HashMap<>();

        PayInfoService.getPrice(context, params, new ResponseCallback<PriceModel>() {

            @Override
            public void onSuccess(PriceModel price) {
                wxfee = price.getWantjobPrice();
                tips_layout.setText("每次发布一条信息需要支付" + (Double.parseDouble(wxfee) / 100) + "元，分享朋友圈免费发布");
            }

            @Override
            public void onError(Response response, int code, String error_msg, Exception e) {


            }
        });
    }
}
