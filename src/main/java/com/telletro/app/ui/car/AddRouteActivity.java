/*
 * Activity screen for publishing a ride-share route, either as a driver offering seats or as a
 * passenger looking for a ride, depending on the stored isdriver flag. On creation it wires a 1–10
 * seat/person picker and a month-day-hour-minute time picker, and starts two requests: one loads
 * the account balance into fee and one loads the posting price into wxfee. The publish button
 * validates the form and opens a three-option action sheet. Paying from the balance posts the
 * route right away. WeChat Pay and Moments sharing hand off to WeChat, and onResume posts the
 * route afterwards by polling static flags on other classes. addRoute sends the form plus profile
 * values read from SharedPreferences.
 */
package com.telletro.app.ui.car;

import android.content.Context;
import android.content.Intent;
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
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.app.service.routes.RouteSerive;
import com.telletro.app.ui.user.MyCarsActivity;
import com.telletro.app.ui.views.datepicker.model.RegionInfo;
import com.telletro.app.ui.views.datepicker.view.OptionsPickerView;
import com.telletro.app.ui.views.datepicker.view.TimePickerView;
import com.telletro.app.utils.ShareUtil;
import com.telletro.app.utils.ToastUtil;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 发布信息
 */

public class AddRouteActivity extends UeBaseActivity implements View.OnClickListener,OnItemClickListener {
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * Set only from the chosen picker item's id, so it ranges 1–10; onClick rejects the form while
     * it is still 0.
     */
    int passengers = 0 ;//乘客人数
    //出发时间，格式 yyyy-MM-dd HH:mm
    String  toTime ="";
    //详细地址
    private String beginAddressVal = "";
    private String endAddressVal = "";
    /**
     * Stays empty until the publish button has been tapped, so onResume uses it to tell whether
     * there is a filled form worth posting.
     */
    private String fee_editVal = "";
    private Context context = this;
    private String payType = "1"; //1 账户余额 2 微信支付 4 分享朋友圈
    /**
     * Set to "3" just before the payment sheet is shown; onItemClick acts only while it holds "3".
     */
    private String isAlert = "3";
    /**
     * Balance string from the server, shown as-is and parsed with Double.parseDouble in
     * onItemClick; it stays "0.00" if the request fails.
     */
    private String fee = "0.00";
    /**
     * Posting price from getPrice. The code divides it by 100 before treating it as 元, e.g. "500"
     * becomes 5.0; it stays "0.00" until the price arrives.
     */
    private String wxfee = "0.00";
    private String phone = "";
    private TextView go_reaport_btn;
    private TextView personNum_btn;
    private TextView time_btn;
    EditText beginAdddress;
    EditText endAddress;
    EditText fee_edit;
    EditText endPhone;
    private RelativeLayout payType_layout;
    //当前毫秒数
    long curren = System.currentTimeMillis();
    OptionsPickerView pvOptions;
    static ArrayList<RegionInfo> pickerItems;
    TimePickerView pvTime;
    TextView slect_payType;
    TextView tips_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_add_route);
        String title = getIntent().getStringExtra("title");
        hiddenFooter();
        showGoBackBtn();
        initView();
        if (title!=null){
            setTitleText(title);
            go_reaport_btn.setText(title);
        }

    }
    private void initView() {
        tips_layout = (TextView)findViewById(R.id.tips_layout);
        beginAdddress = (EditText) findViewById(R.id.beginAddress);
        endAddress = (EditText) findViewById(R.id.endAddress);
        fee_edit = (EditText)findViewById(R.id.fee_edit);
        endPhone = (EditText)findViewById(R.id.endPhone);
        go_reaport_btn = (TextView) findViewById(R.id.go_reaport_btn);
        go_reaport_btn.setOnClickListener(this);
        time_btn = (TextView) findViewById(R.id.time_btn);
        time_btn.setOnClickListener(this);
        personNum_btn = (TextView) findViewById(R.id.personNum_btn);
        personNum_btn.setOnClickListener(this);
        // The options picker serves both roles; only its title, button text and item unit change
        // with the driver flag.
        pvOptions = new OptionsPickerView(this);
        String unit = "";
        // 选择器中需要显示的数据
        if ("1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver,""))){
            pvOptions.setTitle("请选择座位数");
            unit = "座";
            personNum_btn.setText("请选择座位数");
        }else{
            pvOptions.setTitle("请选择乘车人数");
            unit = "人";
            personNum_btn.setText("请选择乘车人数");
        }
        pickerItems = new ArrayList<>();
        // Builds ten items whose ids run 1–10 and whose labels add the unit, e.g. index 2 becomes
        // id 3, "3 座".
        for (int i = 0;i<10;i++){
            RegionInfo temp = new RegionInfo();
            temp.setId(i+1);
            temp.setName((i+1)+" "+unit);
            pickerItems.add(temp);
        }
        pvOptions.setPicker(pickerItems, null, null, true);
        // 设置是否循环滚动
        pvOptions.setCyclic(false, false, false );
        // 设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        // 监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = pickerItems.get(options1).getPickerViewText();
                if ("1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver,""))){
                    personNum_btn.setText("座位数 " + tx);
                }else{
                    personNum_btn.setText("乘车人数 "+ tx);
                }
                // Uses the item id rather than the index, so the first row yields 1 passenger,
                // never 0.
                passengers = pickerItems.get(options1).getId();
            }
        });
        // Replaces the listener set a few lines above, so taps on this button open the options
        // picker instead of going through onClick.
        personNum_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
        // Moves curren 30 minutes ahead once, at creation. It serves as both the picker's default
        // time and the earliest departure accepted in onClick, so the threshold does not advance
        // while the screen stays open.
        curren += 1000 * 60 * 30;
        Date defaultTime = new Date(curren);
        pvTime = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        //控制时间范围
        pvTime.setTime(defaultTime);
        pvTime.setRange(new Date().getYear(),2100);
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                time_btn.setText(getTime(date));
                // The picker has no year: a month before this one is in next year.
                Calendar now = Calendar.getInstance();
                Calendar picked = Calendar.getInstance();
                picked.setTime(date);
                // The picked date's year is forced to the current year, or the next one if its
                // month is earlier than now. For example, picking February while it is November
                // gives next year's February.
                picked.set(Calendar.YEAR, now.get(Calendar.YEAR) + (picked.get(Calendar.MONTH) < now.get(Calendar.MONTH) ? 1 : 0));
                // toTime is always written in this pattern, which is the pattern onClick and the
                // share text parse it with.
                toTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(picked.getTime());
            }
        });
        payType_layout = (RelativeLayout) findViewById(R.id.payType_layout);
        payType_layout.setOnClickListener(this);
        slect_payType = (TextView) findViewById(R.id.slect_payType);
        // Both requests run asynchronously and independently; until they answer, the sheet shows
        // the balance as 0.00 and the price check compares against 0.
        getByIdUserInfo();
        getPrice();
    }

    //获取账户余额
    private void getByIdUserInfo() {

        AccountSerive.getByIdUserInfo(this, new ResponseCallback<RemainingsumModel>() {
            @Override
            public void onSuccess(RemainingsumModel remainingsum) {
                // Overwrites the balance shown in the payment row with the server value in red.
                fee = remainingsum.getRemainingsum();
                slect_payType.setText(Html.fromHtml("<font>"+"账户余额("+"<font color='red'>"+"余额:" + fee +"</font>"+")"+"</font>"));
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag reads 1 it is reset to -1 before posting, so a later resume does not post
        // the same route again.
        if (WXPayEntryActivity.refreshFlag == 1){
            WXPayEntryActivity.refreshFlag = -1;
            if (!TextUtils.isEmpty(fee_editVal)){
                addRoute();
            }
        }
        // The Moments-share flags are checked as an either/or, independently of the payment flag
        // above; each path posts only if a form was submitted.
        if (ShareUtil.shareFlag == 1){
            ShareUtil.shareFlag = -1;
            if (!TextUtils.isEmpty(fee_editVal)){
                addRoute();
            }
        }else if (WXEntryActivity.shareFlag == 1){
            WXEntryActivity.shareFlag = -1;
            if (!TextUtils.isEmpty(fee_editVal)){
                addRoute();
            }
        }
    }

    private void payInfo() {
        Map<String, Object> params = new HashMap();
        // Order parameters for the server; fee is the price as loaded by getPrice, undivided.
        params.put("body","优e生活-顺风车发布");
        params.put("detail","优e消费-消费");
        params.put("fee",wxfee);
        params.put("orderState","2");
        PayInfoService.payInfo(context, params, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(PayInfoModel payInfo) {
                // Stores the returned app id in preferences before the pay request is sent.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID,payInfo.getAppid());
                PayReq req = new PayReq();
                req.appId = payInfo.getAppid();
                req.partnerId = payInfo.getPartnerid();
                req.prepayId = payInfo.getPrepayid();
                req.packageValue = payInfo.getPackageInfo();
                req.nonceStr = payInfo.getNoncestr();
                req.timeStamp = payInfo.getTimestamp();
                req.sign = payInfo.getSign();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(AddRouteActivity.this, null);
                // No request is sent if WeChat is missing or too old; the user only sees a toast,
                // and payType stays "2" with nothing posted.
                if (!msgApi.isWXAppInstalled()) {
                    Toast.makeText(context, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                } else if (!msgApi.isWXAppSupportAPI()) {
                    Toast.makeText(context, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                } else {
                    msgApi.registerApp(payInfo.getAppid());
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the time and publish buttons reach this switch; the seat button has its own
        // listener.
        switch (v.getId()){
            case R.id.time_btn:
                pvTime.show();
                break;
            case R.id.go_reaport_btn:
                // Reads all inputs before validating. Any check that fails shows a toast and
                // returns without opening the payment sheet.
                beginAddressVal = beginAdddress.getText().toString();
                endAddressVal = endAddress.getText().toString();
                fee_editVal = fee_edit.getText().toString();
                phone = endPhone.getText().toString();

                if (TextUtils.isEmpty(beginAddressVal)){
                    ToastUtil.toast(this,"请输入起始地");
                    return;
                }
                if (TextUtils.isEmpty(endAddressVal)){
                    ToastUtil.toast(this,"请输入目的地");
                    return;
                }
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.toast(this,"请输入手机号");
                    return;
                }
                if (passengers==0){
                    if ("1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver,""))){
                        ToastUtil.toast(this,"请选择座位数");
                    }else{
                        ToastUtil.toast(this,"请选择乘客人数");
                    }
                    return;
                }
                if (TextUtils.isEmpty(toTime)){
                    ToastUtil.toast(this,"请选择出发时间");
                    return;
                }
                // Truncates the threshold (creation time + 30 min) to the minute and compares it
                // with the chosen departure. For example, created at 10:05:40 gives a threshold of
                // 10:35:00, so 10:35 passes and 10:34 is rejected.
                long str = 0;
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = null;
                try {
                    date = sd.parse(toTime);
                    str = sd.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(curren))).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date.getTime()<str){
                    ToastUtil.toast(this,"出发时间要求最少距离现在时间30分钟");
                    return;
                }

                if (TextUtils.isEmpty(fee_editVal)){
                    ToastUtil.toast(this,"请输入预计费用");
                    return;
                }
                // The payment choice is taken only after every field has passed validation.
                isAlert = "3";
                String quePayInfo = "账户余额支付(余额:"+fee+"元)";
                // Sheet item order fixes the positions handled in onItemClick: 0 share to Moments,
                // 1 account balance, 2 WeChat Pay.
                new AlertView("支付类型", null, "取消", null,new String[]{"分享朋友圈免费发布",quePayInfo,
                        "微信支付"},
                        AddRouteActivity.this, AlertView.Style.ActionSheet,this).show();
                break;
        }
    }
    /**
     * Formats only month, day, hour and minute for the time button; the year is added separately
     * into toTime.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }

    /**
     * Posts the collected form values and the cached payType. It can be called directly for
     * balance payment, or from onResume after WeChat returns.
     */
    private void addRoute() {
        Map<String, Object> params = new HashMap();
        params.put("beginAddress",beginAddressVal);
        params.put("endAddress",endAddressVal);
        params.put("personNum",passengers);
        params.put("beginTime",toTime);
        params.put("payType",payType);
        params.put("fee",fee_editVal);
        // Identity, profile and vehicle details come from SharedPreferences and default to "" when
        // unset.
        params.put("userId",SharedPreferencesUtils.getSharedPreferences(Constant.userId,""));
        params.put("nickName",SharedPreferencesUtils.getSharedPreferences(Constant.nickName,""));
        params.put("face",SharedPreferencesUtils.getSharedPreferences(Constant.face,""));
        params.put("isdriver",SharedPreferencesUtils.getSharedPreferences(Constant.isdriver,""));
        //省
        params.put("provice",SharedPreferencesUtils.getSharedPreferences(Constant.carShort,""));
        params.put("carNum",SharedPreferencesUtils.getSharedPreferences(Constant.carNum,""));
        params.put("driverName",SharedPreferencesUtils.getSharedPreferences(Constant.driverName,""));
        params.put("carType",SharedPreferencesUtils.getSharedPreferences(Constant.carType,""));
        params.put("phoneNum",phone);
        RouteSerive.addRoute(this,params, new ResponseCallback<Map>() {

            @Override
            public void onSuccess(Map response) {
                ToastUtil.toast(AddRouteActivity.this,"发布成功");
                Intent intent = new Intent(AddRouteActivity.this,MyCarsActivity.class);
                startActivity(intent);
                // Finishing removes this form from the back stack, so returning from
                // MyCarsActivity does not reopen a form that was already posted.
                finish();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                // Prefers the server's message and falls back to a generic failure text when it is
                // empty.
                ToastUtil.toast(AddRouteActivity.this,TextUtils.isEmpty(errorMsg) ? "发布失败" : errorMsg);
            }

        });
    }
    /**
     *
     * @param o   弹框对象
     * @param position  对应弹框的选项
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (isAlert.equals("3")){
            // Balance payment posts only if the balance in 元 covers the price. For example, a
            // balance of "4.50" against wxfee "500" (5.0) shows the insufficient-funds toast and
            // posts nothing.
            if (position==1){
                slect_payType.setText(Html.fromHtml("<font>"+"账户余额("+"<font color='red'>"+"余额:" + fee +"</font>"+")"+"</font>"));
                payType = "1";
                if (Double.parseDouble(fee)>=Double.parseDouble(wxfee)/100){
                //如果余额不少于发布顺风车的费用，直接调后台接口
                    addRoute();
                }else{
                    Toast.makeText(this,"账户余额不足,请选择微信支付",Toast.LENGTH_SHORT).show();
                }
            }else if (position==2){
                payType = "2";
                slect_payType.setText("微信支付");
                // The route is not posted here; it is posted in onResume once the payment flag
                // reads 1.
                payInfo();
            }else if (position==0){
                // Sharing makes the post free; posting happens in onResume after a share flag
                // reads 1.
                payType = "4";
                /**
                 * 分享朋友圈
                 */
                String sharedFrinedMsg = "";
                // The default here is "1", unlike elsewhere in this class, so an unset flag
                // produces the driver's seats-remaining text.
                if ("1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver,"1"))){
                    try {
                        // Turns toTime into its parts, e.g. "2024-03-05 08:30" gives "03月05日", the
                        // weekday name and "08:30". If parsing fails, the message stays empty or
                        // partly built.
                        String month = new SimpleDateFormat("MM月dd日").format(new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(toTime)));
                        String day = new SimpleDateFormat("E").format(new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(toTime)));
                        String time = new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(this.toTime)));
                        sharedFrinedMsg = month ;
                        sharedFrinedMsg += "，"+day;
                        sharedFrinedMsg +="，从"+this.beginAddressVal+"到"+this.endAddressVal;
                        sharedFrinedMsg +=",剩余"+this.passengers+"座，";
                        sharedFrinedMsg +=this.fee_editVal +"元，";
                        sharedFrinedMsg +=time+"分出发";
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The share link points at the server's share page, with the title and the
                    // built message URL-encoded as query parameters.
                    ShareUtil.showWxCore(context,"优e生活", UeHttpUrl.BaseHttpUrl()+"telletro/share.jsp?title="+Uri.encode("顺风车信息")+"&content="+Uri.encode(sharedFrinedMsg),"您的小伙伴发布了一条车找人顺风车信息，快来围观啦！",UeHttpUrl.BaseHttpUrl()+"telletro/images/ic_launcher.png");
                }else{

                    try {
                        String month = new SimpleDateFormat("MM月dd日").format(new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(toTime)));
                        String day = new SimpleDateFormat("E").format(new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(toTime)));
                        String time = new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(this.toTime)));
                        sharedFrinedMsg = month ;
                        sharedFrinedMsg += "，"+day;
                        sharedFrinedMsg +="，从"+this.beginAddressVal+"到"+this.endAddressVal;
                        // The passenger variant states the rider count rather than the remaining
                        // seats; otherwise the message is the same as the driver's.
                        sharedFrinedMsg +=","+this.passengers+"人，";
                        sharedFrinedMsg +=this.fee_editVal +"元，";
                        sharedFrinedMsg +=time+"分出发";
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ShareUtil.showWxCore(context,"优e生活", UeHttpUrl.BaseHttpUrl()+"telletro/share.jsp?title="+Uri.encode("顺风车信息")+"&content="+Uri.encode(sharedFrinedMsg),"您的小伙伴发布了一条人找车的顺风车信息，快来围观啦！",UeHttpUrl.BaseHttpUrl()+"telletro/images/ic_launcher.png");

                }
            }

        }

    }

    /**
     * Sends an empty parameter map; the price comes back in the field read below.
     */
    private void getPrice() {
        Map<String, Object> params = new HashMap();
        PayInfoService.getPrice(context, params, new ResponseCallback<PriceModel>() {
            @Override
            public void onSuccess(PriceModel price) {
                wxfee = price.getShunfengchePrice();
                // Shows the price divided by 100 as 元, matching the division used in the balance
                // check.
                tips_layout.setText("每次发布一条信息需要支付"+Double.parseDouble(wxfee)/100+"元，分享朋友圈免费发布");
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });

    }
}
