/*
 * Lets a user fill in a part-time job posting, pick how to pay for it, and submit it to the
 * server. On start it builds an age-range picker and sends two async requests: one loads the
 * account balance into fee and the other loads the posting price into wxfee. The commit button
 * copies every field into the *Val strings, checks them, and opens a pay-type sheet. onItemClick
 * then does one of three things: it submits at once from the balance, starts a WeChat payment, or
 * opens a WeChat share. After a payment or share, onResume sees a static flag equal to 1, resets
 * it and calls addCompanyJob, which posts the stored values.
 */
package com.telletro.app.ui.companyjob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.telletro.app.service.companyjob.CompanyJobSerive;
import com.telletro.app.service.payinfo.PayInfoService;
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

public class AddCompanyDayJobActivity extends UeBaseActivity implements View.OnClickListener, OnItemClickListener {
    private Context context;
    private EditText companyjob_title;
    private EditText jobMoney;
    private EditText address;
    private EditText personNum;
    TextView commit;
    private RelativeLayout payType_layout;
    TextView slect_payType;
    TextView tips_layout;
    private TextView advertisesAge;
    /**
     * The *Val fields hold copies of the inputs taken when commit is clicked; addCompanyJob sends
     * these rather than reading the views, so a submit started later from onResume uses what was
     * read at commit.
     */
    private String companyjob_titleVal = "";
    private String jobMoneyVal = "";
    private String personNumVal = "";
    private String addressVal = "";
    private String phoneNumVal = "";
    private String jobDecVal = "";
    private String companyNameVal = "";
    private String companyDecVal = "";
    private String advertisesAgeVal = "";
    /**
     * Fixed value sent as partTimeJob with every posting.
     */
    private String partTimeJob = "2";// 2 为兼职
    /**
     * Overwritten in onItemClick before each submit, so the server receives the method actually
     * chosen.
     */
    private String payType = "1"; // 1余额 2微信 4分享
    /**
     * Gates onItemClick; only "3" is ever assigned, so every sheet choice passes the gate.
     */
    private String isAlert = "3";
    /**
     * Both are kept as server strings and stay "0.00" until their responses arrive; a balance
     * payment made before getPrice returns is compared against a price of 0.
     */
    private String fee = "0.00";
    /**
     * Price in hundredths of a yuan: it is divided by 100 for display and for the balance
     * comparison.
     */
    private String wxfee = "0.00";
    private RelativeLayout advertisesAge_layout;
    /**
     * Backs a single-level picker; list index equals the id set below (0 to 5).
     */
    ArrayList<RegionInfo> ageitem1;
    OptionsPickerView agepvOptions;
    private EditText phoneNum;
    private EditText jobDec;
    private EditText companyName;
    private EditText companyDec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_add_company_day_job);
        context = this;
        setTitleText("发布兼职信息");
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    private void initView() {
        agepvOptions = new OptionsPickerView<RegionInfo>(this);
        agepvOptions.setTitle("请选择年龄区间");
        ageitem1 = new ArrayList<RegionInfo>();
        RegionInfo temp1 = new RegionInfo();
        temp1.setId(0);
        temp1.setName("不限");
        ageitem1.add(temp1);
        RegionInfo temp2 = new RegionInfo();
        temp2.setId(1);
        temp2.setName("18 - 25岁");
        ageitem1.add(temp2);
        RegionInfo temp3 = new RegionInfo();
        temp3.setId(2);
        temp3.setName("25 - 30岁");
        ageitem1.add(temp3);
        RegionInfo temp4 = new RegionInfo();
        temp4.setId(3);
        temp4.setName("30 - 35岁");
        ageitem1.add(temp4);
        RegionInfo temp5 = new RegionInfo();
        temp5.setId(4);
        temp5.setName("35 - 40岁");
        ageitem1.add(temp5);
        RegionInfo temp6 = new RegionInfo();
        temp6.setId(5);
        temp6.setName("40 - 65岁");
        ageitem1.add(temp6);
        // The second and third levels are null, so only the first wheel is used.
        agepvOptions.setPicker(ageitem1, null, null, true);
        agepvOptions.setCyclic(false, false, false);
        // Preselects index 0, the no-limit entry.
        agepvOptions.setSelectOptions(0, 0, 0);
        // 监听确定选择按钮
        agepvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = ageitem1.get(options1).getPickerViewText();
                advertisesAge.setText(tx);
                advertisesAgeVal = tx;
                // Turns the label black once a real value is chosen.
                advertisesAge.setTextColor(Color.parseColor("#000000"));
            }
        });
        tips_layout = (TextView) findViewById(R.id.tips_layout);
        advertisesAge_layout = (RelativeLayout) findViewById(R.id.advertisesAge_layout);
        advertisesAge_layout.setOnClickListener(this);
        companyjob_title = (EditText) findViewById(R.id.companyjob_title);
        jobMoney = (EditText) findViewById(R.id.jobMoney);
        personNum = (EditText) findViewById(R.id.personNum);
        address = (EditText) findViewById(R.id.address);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        jobDec = (EditText) findViewById(R.id.jobDec);
        companyName = (EditText) findViewById(R.id.companyName);
        companyDec = (EditText) findViewById(R.id.companyDec);
        advertisesAge = (TextView) findViewById(R.id.advertisesAge);
        commit = (TextView) findViewById(R.id.commit);
        commit.setOnClickListener(this);
        payType_layout = (RelativeLayout) findViewById(R.id.payType_layout);
        payType_layout.setOnClickListener(this);
        slect_payType = (TextView) findViewById(R.id.slect_payType);
        // Both requests are async; the views above must be found first because the callbacks write
        // to slect_payType and tips_layout.
        getByIdUserInfo();
        getPrice();
    }

    private void getByIdUserInfo() {
        AccountSerive.getByIdUserInfo(this, new ResponseCallback<RemainingsumModel>() {
            @Override
            public void onSuccess(RemainingsumModel remainingsum) {
                // Stored unparsed; onItemClick later runs Double.parseDouble on it, so a
                // non-numeric value would throw there.
                fee = remainingsum.getRemainingsum();
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:" + fee + "</font>)</font>"));
            }

            // Errors are ignored, leaving fee at "0.00".
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advertisesAge_layout:
                agepvOptions.show();
                break;
            case R.id.commit:
                // All fields are read before any check, so the *Val snapshots update even when a
                // check below fails.
                companyjob_titleVal = companyjob_title.getText().toString();
                jobMoneyVal = jobMoney.getText().toString();
                personNumVal = personNum.getText().toString();
                addressVal = address.getText().toString();
                phoneNumVal = phoneNum.getText().toString();
                jobDecVal = jobDec.getText().toString();
                companyNameVal = companyName.getText().toString();
                companyDecVal = companyDec.getText().toString();
                advertisesAgeVal = advertisesAge.getText().toString();
                if (TextUtils.isEmpty(companyjob_titleVal)) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the exact placeholder text "请选择" is rejected here.
                if ("请选择".equals(jobMoneyVal)) {
                    Toast.makeText(this, "请选择薪水范围", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(personNumVal)) {
                    Toast.makeText(this, "招聘人数不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The age label keeps the placeholder until the picker sets it, so equality means
                // no age was chosen.
                if ("请选择".equals(advertisesAgeVal)) {
                    Toast.makeText(this, "请选择年龄区间", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(phoneNumVal)) {
                    Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(addressVal)) {
                    Toast.makeText(this, "联系地址不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(jobDecVal)) {
                    Toast.makeText(this, "职位描述不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(companyNameVal)) {
                    Toast.makeText(this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Reset before showing the sheet so its item clicks are handled.
                isAlert = "3";
                String str = "账户余额支付(余额:" + fee + "元)";
                // Item order fixes the positions handled in onItemClick: 0 share, 1 balance, 2
                // WeChat; cancel is passed separately.
                new AlertView("支付类型", null, "取消", null, new String[]{"分享朋友圈免费发布", str, "微信支付"}, this, AlertView.Style.ActionSheet, this).show();
                break;
            default:
                break;
        }
    }

    /**
     * 添加招聘信息
     */
    private void addCompanyJob() {
        // Keys are server field names: the address goes as companyAddress and the job description
        // as content.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("title", companyjob_titleVal);
        params.put("jobMoney", jobMoneyVal);
        params.put("personNum", personNumVal);
        params.put("personNum", personNumVal);
        params.put("companyAddress", addressVal);
        params.put("payType", payType);
        params.put("phoneNum", phoneNumVal);
        params.put("advertisesAge", advertisesAgeVal);
        params.put("content", jobDecVal);
        params.put("companyName", companyNameVal);
        params.put("companyDec", companyDecVal);
        params.put("partTimeJob", partTimeJob);
        CompanyJobSerive.addCompanyJob(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                // On success, opening the list and finishing means Back does not return to the
                // filled form.
                Intent startPartTimeJobList = new Intent(AddCompanyDayJobActivity.this, CompanyJobListActivity.class);
                AddCompanyDayJobActivity.this.startActivity(startPartTimeJobList);
                AddCompanyDayJobActivity.this.finish();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Falls back to a generic "publish failed" text when the server sends no message.
                Toast.makeText(AddCompanyDayJobActivity.this, TextUtils.isEmpty(msg) ? "发布失败" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flag is reset to -1 before submitting, so a later resume does not post the same job
        // again.
        if (WXPayEntryActivity.refreshFlag == 1) {
            WXPayEntryActivity.refreshFlag = -1;
            // phoneNumVal is only non-empty after commit has read the form, so resuming without
            // having started a posting submits nothing.
            if (!TextUtils.isEmpty(phoneNumVal)) {
                addCompanyJob();
            }
        }
        // The else makes the two share flags exclusive within one resume:
        // WXEntryActivity.shareFlag is checked only when ShareUtil.shareFlag is not 1.
        if (ShareUtil.shareFlag == 1) {
            ShareUtil.shareFlag = -1;
            if (!TextUtils.isEmpty(phoneNumVal)) {
                addCompanyJob();
            }
        } else
        if (WXEntryActivity.shareFlag == 1) {
            WXEntryActivity.shareFlag = -1;
            if (!TextUtils.isEmpty(phoneNumVal)) {
                addCompanyJob();
            }
        }
    }

    private void payInfo() {
        // Order request for the server; fee carries wxfee as received from getPrice, without the
        // division by 100.
        Map<String, Object> params = new HashMap<String,Object>();
        params.put("body", "优e生活-商家发布招聘兼职信息");
        params.put("detail", "优e消费-消费");
        params.put("fee", wxfee);
        params.put("orderState", "2");
        PayInfoService.payInfo(this, params, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(PayInfoModel payInfoModel) {
                // The returned app id is saved under Constant.WXAPPID before the request goes out.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID,payInfoModel.getAppid());
                PayReq req = new PayReq();
                req.appId = payInfoModel.getAppid();
                req.partnerId =payInfoModel.getPartnerid();
                req.prepayId = payInfoModel.getPrepayid();
                req.packageValue = payInfoModel.getPackageInfo();
                req.nonceStr = payInfoModel.getNoncestr();
                req.timeStamp = payInfoModel.getTimestamp();
                req.sign = payInfoModel.getSign();
                // This method never submits the posting; onResume does that once
                // WXPayEntryActivity.refreshFlag reads 1.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(AddCompanyDayJobActivity.this, null);
                if(!msgApi.isWXAppInstalled()) {
                    Toast.makeText(AddCompanyDayJobActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                } else if(!msgApi.isWXAppSupportAPI()) {
                    Toast.makeText(AddCompanyDayJobActivity.this, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                } else {
                    msgApi.registerApp(payInfoModel.getAppid());
                    msgApi.sendReq(req);
                }
            }

            // Errors are ignored: no message is shown and no payment starts.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (isAlert.equals("3")) {
            if (position == 1) {
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:" + fee + "</font>)</font>"));
                payType = "1";
                // Balance is in yuan and the price in hundredths, hence the division: wxfee "500"
                // needs 5.0; fee "3.20" gives 3.2 < 5.0, so the toast shows; fee "6" submits.
                if (Double.parseDouble(fee) >= (Double.parseDouble(wxfee) / 100)) {
                    addCompanyJob();
                } else {
                    Toast.makeText(this, "账户余额不足,请选择微信支付", Toast.LENGTH_SHORT).show();
                }
            } else if (position == 2) {
                payType = "2";
                slect_payType.setText("微信支付");
                payInfo();
            }else  if(position==0){
                payType = "4";
                // The job description is URL-encoded with Uri.encode before being placed in the
                // shared link's query.
                ShareUtil.showWxCore(context, "优e生活", UeHttpUrl.BaseHttpUrl() + "telletro/share.jsp?title=招聘信息&content=" + Uri.encode(jobDecVal), "您的小伙伴发布了一条招聘信息，快来围观啦！", UeHttpUrl.BaseHttpUrl() + "telletro/images/ic_launcher.png");
            }
        }
    }

    private void getPrice() {
        Map<String, Object> params = new HashMap<String, Object>();
        PayInfoService.getPrice(context, params, new ResponseCallback<PriceModel>() {
            @Override
            public void onSuccess(PriceModel priceModel) {
                // Kept unparsed for later comparison; the tip shows it divided by 100, so "500"
                // reads as 5.0 yuan.
                wxfee = priceModel.getAdvertisesPrice();
                tips_layout.setText("每次发布一条信息需要支付" + (Double.parseDouble(wxfee) / 100) + "元，分享朋友圈免费发布");
            }

            // Errors are ignored, leaving wxfee at "0.00" and the tip text unchanged.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }
}
