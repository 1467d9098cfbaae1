/*
 * Collects a marriage listing (name, age, job, body details, education, marital status, contact
 * numbers and up to six photos) and publishes it after the user picks one of three payment routes.
 * Submitting checks the required fields and opens a pay-type sheet. Paying from the account
 * balance starts the image upload at once. WeChat Pay and sharing to WeChat leave the app, and the
 * upload resumes in onResume through static flags that other classes set. addMarray is only called
 * from the upload's success callback, so the images always reach the server before the listing.
 * Every action sheet reports to one callback, so isAlert records which sheet is open.
 */
package com.telletro.app.ui.marray;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.ImageModle;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.PriceModel;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.model.SlectBean;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.marray.MarrayService;
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.app.ui.personjob.BottomtoTopDialog;
import com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity.UnfoldableDetailsMainActivity;
import com.telletro.app.ui.hourseforannounce.HourseAnnouceAdapter;
import com.telletro.app.ui.hourseforannounce.ShowPhotoAdapter;
import com.telletro.app.ui.views.InnerGridView;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.FileUtils;
import com.telletro.app.utils.ShareUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.takephoto.CustomHelper;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.main.wxapi.WXEntryActivity;
import com.telletro.main.wxapi.WXPayEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Acts as three listeners at once: plain view clicks, AlertView sheet selections
 * (onItemClick(Object,int)) and photo-grid taps (onItemClick(AdapterView,...)). The two
 * onItemClick overloads are told apart only by their parameter types.
 */
public class MarrayForAnnounceActivity extends UeBaseActivity implements View.OnClickListener, OnItemClickListener, AdapterView.OnItemClickListener {

    /**
     * Renders imgList in the photo grid; it is handed the list again after every add or delete.
     */
    private ShowPhotoAdapter gvAdapter;
    private HourseAnnouceAdapter hourseAnnouceAdapter;
    private InnerGridView show_photo;
    private TextView sex_boy;
    private TextView sex_girl;
    private TextView slect_xueli;
    private TextView slect_work;
    private TextView slect_hunyin;
    private EditText slect_name_et;
    private EditText slect_money_et;
    private EditText slect_job_et;
    private EditText slect_phone_et;
    private EditText slect_zeou_et;
    private EditText age_text;
    private EditText slect_height_et;
    private EditText slect_weight_et;
    private EditText slect_hobby_et;
    private EditText slect_adress_et;
    private EditText slect_owndec_et;
    private TextView commit;
    private RelativeLayout birdth_layout;
    private RelativeLayout work_layout;
    private RelativeLayout xueli_layout;
    private RelativeLayout hunyin_layout;
    /**
     * Starts as male and is changed only by the two sex toggle buttons; it is sent as the "sex"
     * parameter.
     */
    private String sex = "男";
    private String nickName = "";
    private String age = "";
    private String qualifications = "";
    private String job = "";
    private String height = "";
    private String weight = "";
    private String hobby = "";
    private String jobMoney = "";
    private String isMarray = "";
    private String address = "";
    /**
     * Holds the image string the upload service returns, and is empty until an upload succeeds;
     * addMarray sends it, and the share link reads its first comma-separated entry.
     */
    private String imgaes = "";
    private String owndec = "";
    private String otherDec = "";
    private String phoneNum = "";
    private String video = "";
    private EditText weixinNum;
    private EditText qqNum;
    /**
     * Photos picked or taken so far; the grid caps it at six, and uploadImage reads from this
     * field directly.
     */
    private ArrayList<TImage> imgList = new ArrayList<>();
    private List<SlectBean> list;
    private Context context;
    BottomtoTopDialog bottomtoTopDialog;
    /**
     * 支付类型 1：帐户余额支付 2：微信支付 4：分享免费发布
     */
    private String payType = "1";
    /**
     * Records which action sheet is open: "1" education, "2" marital status, "3" the pay-type
     * sheet (also set before the photo-source sheet). The shared onItemClick(Object,int) branches
     * on it.
     */
    private String isAlert = "1";
    /**
     * 余额
     */
    private String fee = "0.00";
    /**
     * Listing price as returned by getPrice. It is divided by 100 before it is shown or compared
     * with fee; for example "500" becomes 5.0.
     */
    private String wxfee = "0.00";
    private RelativeLayout payType_layout;
    TextView slect_payType;
    private TextView tips_layout ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        baseSetContentView(R.layout.activity_marray_announce);
        setTitleText("征婚");
        this.hiddenFooter();
        this.showGoBackBtn();
        // Views must be bound before getByIdUserInfo and getPrice are called below, because their
        // callbacks write into slect_payType and tips_layout.
        this.tips_layout= (TextView) findViewById(R.id.tips_layout);
        this.xueli_layout = (RelativeLayout)findViewById(R.id.xueli_layout);
        this.birdth_layout = (RelativeLayout)findViewById(R.id.birdth_layout);
        this.work_layout = (RelativeLayout)findViewById(R.id.work_layout);
        this.hunyin_layout = (RelativeLayout)findViewById(R.id.hunyin_layout);
        this.slect_name_et = (EditText)findViewById(R.id.slect_name_et);
        this.slect_xueli = (TextView)findViewById(R.id.slect_xueli);
        this.slect_money_et = (EditText)findViewById(R.id.slect_money_et);
        this.slect_phone_et = (EditText)findViewById(R.id.slect_phone_et);
        this.slect_zeou_et = (EditText)findViewById(R.id.slect_zeou_et);
        this.age_text = (EditText)findViewById(R.id.age_text);
        this.show_photo = (InnerGridView) findViewById(R.id.show_photo);
        // The adapter is built around the same imgList instance, so changes to imgList show once
        // setList is called again.
        gvAdapter = new ShowPhotoAdapter(this,imgList,"1");
        show_photo.setOnItemClickListener(this);
        this.show_photo.setAdapter(gvAdapter);
        gvAdapter.setList(imgList);
        this.slect_height_et = (EditText)findViewById(R.id.slect_height_et);
        this.slect_weight_et = (EditText)findViewById(R.id.slect_weight_et);
        this.slect_hobby_et = (EditText)findViewById(R.id.slect_hobby_et);
        this.slect_adress_et = (EditText)findViewById(R.id.slect_adress_et);
        this.slect_owndec_et = (EditText)findViewById(R.id.slect_owndec_et);
        this.sex_boy = (TextView)findViewById(R.id.sex_boy);
        this.sex_girl = (TextView)findViewById(R.id.sex_girl);
        this.slect_job_et = (EditText)findViewById(R.id.slect_job_et);
        this.slect_hunyin = (TextView)findViewById(R.id.slect_hunyin);
        this.commit = (TextView)findViewById(R.id.commit);
        // onClickListener is already non-null here, because instance initializers run when the
        // activity is constructed, before onCreate.
        bottomtoTopDialog = new BottomtoTopDialog(context, onClickListener);
        commit.setOnClickListener(this);
        sex_girl.setOnClickListener(this);
        sex_boy.setOnClickListener(this);
        xueli_layout.setOnClickListener(this);
        work_layout.setOnClickListener(this);
        hunyin_layout.setOnClickListener(this);
        weixinNum = (EditText)findViewById(R.id.weixinNum);
        qqNum= (EditText)findViewById(R.id.qqNum);
        payType_layout= (RelativeLayout)findViewById(R.id.payType_layout);
        payType_layout.setOnClickListener(this);
        slect_payType= (TextView)findViewById(R.id.slect_payType);
        // Both requests run asynchronously; until they answer, fee and wxfee keep their "0.00"
        // defaults.
        getByIdUserInfo();
        getPrice();
    }

    /**
     * 获取账户余额
     */
    private void getByIdUserInfo() {
        // On success fee is replaced by the balance string from the server and the pay-type label
        // shows it in red. On error nothing changes, so fee stays "0.00".
        AccountSerive.getByIdUserInfo(this, new ResponseCallback<RemainingsumModel>() {
            @Override
            public void onSuccess(RemainingsumModel remainingsum) {
                fee =remainingsum.getRemainingsum();
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:"+fee+"</font>)</font>"));
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }
    /**
     * 选择框监听事件
     */
    View.OnClickListener onClickListener;

    {
        // Click handler given to BottomtoTopDialog: commit shows the dialog and btn_cancel
        // dismisses it. It is separate from this activity's own onClick.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.commit:
                        bottomtoTopDialog.show();
                        break;
                    case R.id.btn_cancel:
                        if (bottomtoTopDialog != null) {
                            bottomtoTopDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }

            }
        };
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reads every text field into its String field first, so addMarray later sends the
            // values as they were at submit time.
            case R.id.commit:
                nickName = slect_name_et.getText().toString();
                age = age_text.getText().toString();
                job = slect_job_et.getText().toString();
                height = slect_height_et.getText().toString();
                weight = slect_weight_et.getText().toString();
                hobby = slect_hobby_et.getText().toString();
                jobMoney = slect_money_et.getText().toString();
                address = slect_adress_et.getText().toString();
                owndec = slect_owndec_et.getText().toString();
                otherDec = slect_zeou_et.getText().toString();
                phoneNum = slect_phone_et.getText().toString();

                // Checks run in form order and stop at the first empty value with a toast.
                // isMarray and qualifications come from action sheets, not text fields, so they
                // stay empty until a sheet item is chosen.
                if (TextUtils.isEmpty(nickName)) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(age)) {
                    Toast.makeText(this, "年龄不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(job)) {
                    Toast.makeText(this, "职业不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(height)) {
                    Toast.makeText(this, "身高不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(weight)) {
                    Toast.makeText(this, "体重不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(hobby)) {
                    Toast.makeText(this, "爱好不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(jobMoney)) {
                    Toast.makeText(this, "薪水不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(owndec)) {
                    Toast.makeText(this, "自我描述不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(otherDec)) {
                    Toast.makeText(this, "择偶要求不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(isMarray)) {
                    Toast.makeText(this, "婚姻状况要求不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(qualifications)) {
                    Toast.makeText(this, "学历要求不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if (imgList == null || imgList.size() <= 0) {
                    Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                //选择发布支付类型
                isAlert = "3";
                String item3="账户余额支付(余额:"+fee+"元)";
                AlertView mAlertViewExt = new AlertView("支付类型", null, "取消", null,
                        new String[]{"分享朋友圈免费发布",item3, "微信支付"},
                        this, AlertView.Style.ActionSheet, this);
                mAlertViewExt.show();

                break;
            case R.id.sex_boy:
                // Records the choice and swaps the two buttons' backgrounds and text colours so
                // the chosen one is highlighted white on its pressed drawable.
                sex = "男";
                sex_boy.setBackgroundResource(R.drawable.today_sal_button);
                sex_girl.setBackgroundResource(R.drawable.today_sal_leftbutton);
                sex_boy.setTextColor(Color.parseColor("#ffffff"));
                sex_girl.setTextColor(Color.parseColor("#C0C0C0"));
                break;
            case R.id.sex_girl:
                sex = "女";
                sex_boy.setBackgroundResource(R.drawable.today_sal_rightbutton);
                sex_girl.setBackgroundResource(R.drawable.today_sal_press_leftbutton);
                sex_girl.setTextColor(Color.parseColor("#ffffff"));
                sex_boy.setTextColor(Color.parseColor("#C0C0C0"));
                break;
            // Photo-source sheet; its selection arrives at onItemClick(Object,int) while isAlert
            // is "3".
            case R.id.repair_add_add:
                isAlert = "3";
                AlertView alertView = new AlertView("上传照片", null, "取消",
                        null, new String[]{"拍照", "从相册中选择"},
                        this, AlertView.Style.ActionSheet, this);
                alertView.show();
                break;
            case R.id.xueli_layout:
                isAlert = "1";
                // Seven options, indexes 0 to 6; onItemClick maps each index back to the same text
                // for qualifications.
                AlertView alertView1 = new AlertView("学历", null, "取消",
                        null, new String[]{"高中以下学历", "高中","大专", "本科", "研究生","硕士","硕士以上学历"},
                        this, AlertView.Style.ActionSheet, this);
                alertView1.show();
                break;
            case R.id.hunyin_layout:
                isAlert = "2";
                // Three options: 0 unmarried, 1 widowed, 2 divorced, matched by index in
                // onItemClick.
                AlertView alertView3 = new AlertView("婚姻状况", null, "取消",
                        null, new String[]{"未婚", "丧偶","离异"},
                        this, AlertView.Style.ActionSheet, this);
                alertView3.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from WeChat Pay with refreshFlag set to 1 means payment is done, so the
        // upload-then-publish chain starts. The flag is reset to -1 first so a later resume does
        // not publish twice.
        if(WXPayEntryActivity.refreshFlag == 1){
            WXPayEntryActivity.refreshFlag = -1;
            if(imgList != null && imgList.size() > 0){
                uploadImage(imgList);
            }
        }
        // Same pattern for the free share route: either share flag set to 1 starts the upload, and
        // that flag is reset. Because of the else-if, WXEntryActivity's flag is left untouched on
        // a resume where ShareUtil's flag is 1.
        if(ShareUtil.shareFlag == 1){
            ShareUtil.shareFlag = -1;
            if(imgList != null && imgList.size() > 0) {
                uploadImage(imgList);
            }
        }else if(WXEntryActivity.shareFlag == 1){
            WXEntryActivity.shareFlag = -1;
            if(imgList!=null&&imgList.size()>0){
                uploadImage(imgList);
            }
        }

    }

    /**
     * Asks the server to create a WeChat order for wxfee (the raw price string, not divided by
     * 100) and launches the WeChat client with the signed fields it returns. Publishing happens
     * later, in onResume, not in this callback.
     */
    private void payInfo(){
        Map<String,Object> params = new HashMap<>();
        params.put("body","优e生活-发布征婚信息");
        params.put("detail","优e消费-消费");
        params.put("fee",wxfee);
        params.put("orderState","2");
        PayInfoService.payInfo(MarrayForAnnounceActivity.this,params,new ResponseCallback<PayInfoModel>(){
            @Override
            public void onSuccess(PayInfoModel o) {
                // The app id is saved to shared preferences before the request is sent, presumably
                // so the payment-result screen can read it.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID,o.getAppid());
                PayReq req = new PayReq();
                req.appId = o.getAppid();
                req.partnerId = o.getPartnerid();
                req.prepayId  = o.getPrepayid();
                req.packageValue = o.getPackageInfo();
                req.nonceStr = o.getNoncestr();
                req.timeStamp = o.getTimestamp();
                req.sign = o.getSign();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(MarrayForAnnounceActivity.this, null);
                // The pay request is sent only if WeChat is installed and supports the API;
                // otherwise a toast is shown and no order is paid.
                if (!msgApi.isWXAppInstalled()) {
                    Toast.makeText(MarrayForAnnounceActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                } else if (!msgApi.isWXAppSupportAPI()) {
                    Toast.makeText(MarrayForAnnounceActivity.this, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                }else{
                    // registerApp must run before sendReq so the SDK sends the request under the
                    // server-issued app id.
                    msgApi.registerApp(o.getAppid());
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });

    }

    /**
     * Sends the form fields captured at submit, the chosen payType and the uploaded image string.
     * The WeChat and QQ numbers are read from their fields at this point, not at submit.
     */
    private void addMarray(){
        Map<String,Object> params = new HashMap<>();
        params.put("nickName",nickName);
        params.put("sex",sex);
        params.put("advertisesAge",age);
        params.put("qualifications",qualifications);
        params.put("job",job);
        params.put("height",height);
        params.put("payType",payType);
        params.put("weight",weight);
        params.put("hobby",hobby);
        params.put("jobMoney",jobMoney);
        params.put("ismarry",isMarray);
        params.put("address",address);
        params.put("images",imgaes);
        params.put("owndec",owndec);
        params.put("otherdec",otherDec);
        params.put("phoneNum",phoneNum);
        params.put("video",video);
        params.put("weixinNum",weixinNum.getText().toString());
        params.put("qqNum",qqNum.getText().toString());
        MarrayService.addMarray(this,params,new ResponseCallback<Map>(){
            @Override
            public void onSuccess(Map map) {
                Toast.makeText(MarrayForAnnounceActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                Intent in = new Intent(MarrayForAnnounceActivity.this,UnfoldableDetailsMainActivity.class);
                startActivity(in);
                finish();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                Toast.makeText(MarrayForAnnounceActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Equals imgList.size(); the grid cell at that position (one past the last photo) is treated
     * as the add button.
     */
    private int getDataSize() {
        return imgList.size() == 0 ? 0 : imgList.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // A tap on the add cell offers camera or gallery while fewer than six photos exist; a tap
        // on any photo offers to delete it.
        if (position == getDataSize()) {
            if (imgList.size() < 6) {
                CustomerAlertDialog.showAlertDialog(this, false, "提示", new
                        String[]{"拍照", "从图库选择", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is zero-based, so adding 1 matches the cases to the labels: 1
                        // camera, 2 gallery, 3 cancel.
                        switch (which + 1) {
                            case 1:
                                //拍照
                                CustomHelper.onClick(getTakePhoto(), 0);
                                dialog.dismiss();
                                break;
                            case 2:
                                //图库选择
                                int num = 6 - imgList.size();
                                CustomHelper.limit = num;
                                if (num > 0) {
                                    CustomHelper.onClick(getTakePhoto(), 1);
                                }
                                dialog.dismiss();
                                break;
                            case 3:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
            } else {
                CustomerAlertDialog.showAlertDialog(this, "提示", "图片数最多为6张", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        } else {
            CustomerAlertDialog.showAlertDialog(this, "提示", "是否删除此图片？", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // position is final so this later dialog callback removes the tapped photo;
                    // the adapter is then refreshed with the shortened list.
                    imgList.remove(position);
                    gvAdapter.setList(imgList);
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        //清除文件
        FileUtils.deleteDir();
        super.onDestroy();
    }

    //选项弹框点击事件：学历、婚姻状况、支付类型
    @Override
    public void onItemClick(Object o, int position) {
        // A position of -1 is ignored. Any other value is read according to isAlert, which the
        // matching click case set just before it showed the sheet.
        if (position != -1) {
            if(isAlert.equals("1")){
                // Maps the education sheet index 0 to 6 back to its label and shows it. An index
                // outside 0 to 6 leaves qualifications unchanged.
                if(position == 0){
                    qualifications = "高中以下学历";
                }else if(position == 1){
                    qualifications = "高中";
                }else if(position == 2){
                    qualifications = "大专";
                }else if(position == 3){
                    qualifications = "本科";
                }else if(position == 4){
                    qualifications = "研究生";
                }else if(position == 5){
                    qualifications = "硕士";
                }else if(position == 6){
                    qualifications = "硕士以上学历";
                }
                slect_xueli.setText(qualifications);
            }
            else if(isAlert.equals("2")){
                if(position == 0){
                    isMarray = "未婚";
                }else if(position ==1){
                    isMarray = "丧偶";
                }else if(position ==2){
                    isMarray = "离异";
                }
                slect_hunyin.setText(isMarray);
            }else if(isAlert.equals("3") ) {
                if (isAlert.equals("3") ) {
                    if(position == 1){
                        //账户余额支付
                        slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:"+fee+"</font>)</font>"));
                        payType = "1";
                        // fee is in the displayed unit and wxfee must be divided by 100 to match.
                        // For example, a balance of "3.20" against a price of "500" gives 3.2 <
                        // 5.0, so the toast is shown and nothing is uploaded.
                        if (Double.parseDouble(fee) >= Double.parseDouble(wxfee) / 100) {
                            uploadImage(imgList);
                        } else {
                            Toast.makeText(this, "账户余额不足,请选择微信支付", Toast.LENGTH_SHORT).show();
                        }

                    }else if(position == 2){
                        //微信支付
                        payType = "2";
                        // The label is changed after the order request starts; the upload happens
                        // only when onResume sees refreshFlag set to 1.
                        payInfo();
                        slect_payType.setText("微信支付");
                    }else if(position == 0){
                        // Free route: opens the WeChat share of a link built from the partner
                        // requirements (otherDec) and the first entry of imgaes. Publishing
                        // continues in onResume once a share flag is set to 1.
                        payType = "4";
                        ShareUtil.showWxCore(context,"优e生活",UeHttpUrl.BaseHttpUrl()+"telletro/share.jsp?title=征婚信息&content="+otherDec+"&img="+imgaes.split(",")[0],"您的小伙伴发布了一条征婚信息，快来围观啦！", UeHttpUrl.BaseHttpUrl()+"telletro/images/ic_launcher.png");
                    }


                }
            }

        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Created while the activity is being constructed, on the main thread, so handleMessage runs
     * there. This lets photo results from takeSuccess change imgList and the grid on the UI
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // New images are appended to the existing ones, so picks made in several rounds add
            // up. The six-photo cap is enforced by the gallery limit, not here.
            imgList.addAll((Collection<? extends TImage>) msg.obj);
            if(imgList!=null){
                // Setting the adapter again as well as the list makes the grid rebuild its cells,
                // including the add cell.
                show_photo.setAdapter(gvAdapter);
                gvAdapter.setList(imgList);
            }


        }
    };

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Passes the result images to the handler instead of adding them directly, so imgList is
        // only changed by the handler.
        Message msg = new Message();
        msg.obj = result.getImages();
        handler.sendMessage(msg);
    }

    /**
     * Builds one request part per photo from imgList, using its compressed file path. For example,
     * with three photos the keys are content1, content2 and content3, each with the value
     * "image1", next to each file. On success it stores the returned image string and publishes;
     * on failure only a toast is shown and the listing is not sent.
     */
    private void uploadImage(List fileName) {
        List<Map<String, Object>> list = new ArrayList();
        for (int i = 0; i < imgList.size(); i++) {
            Map<String, Object> params = new HashMap<>();
            File file = new File(imgList.get(i).getCompressPath());
            params.put("file", file);
            params.put("content" + (i + 1), "image1");
            list.add(params);
        }
        AccountSerive.uploadImage(MarrayForAnnounceActivity.this, list, new ResponseCallback<ImageModle>() {
            @Override
            public void onSuccess(ImageModle map) {
                imgaes = map.getImages();
                addMarray();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                Toast.makeText(MarrayForAnnounceActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Fetches the listing price into wxfee and shows it divided by 100 in the tip line; for
     * example "500" appears as 5.0. If this fails, wxfee stays "0.00".
     */
    private void getPrice(){
        Map<String, Object> params = new HashMap<>();
        PayInfoService.getPrice(context, params,new ResponseCallback<PriceModel>(){

            @Override
            public void onSuccess(PriceModel o) {
                wxfee = o.getMarrayPrice();
                tips_layout.setText("每次发布一条信息需要支付"+Double.parseDouble(wxfee) / 100+"元，分享朋友圈免费发布");
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });


    }
}
