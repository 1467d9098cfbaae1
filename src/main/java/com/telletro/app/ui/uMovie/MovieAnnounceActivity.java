/*
 * Screen for publishing a cinema listing. The user enters a cinema name, address and price, picks
 * a movie through ChooseMovieActivity and adds up to six showings through ChooseChangActivity,
 * then confirms in a dialog. On start it loads the account balance into fee. Pressing commit
 * validates the inputs, requests the publish price into wxfee and opens the publish prompt. The
 * shared isAlert field tells the single AlertView callback which dialog answered. A listing is
 * published by addBusinessForAnnounce, either at once for a balance payment or later in onResume,
 * when a static flag in WXPayEntryActivity, ShareUtil or WXEntryActivity reads 1.
 */
package com.telletro.app.ui.uMovie;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.CinematimeModel;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.PriceModel;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.app.ui.views.InnerGridView;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.ShareUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.main.wxapi.WXEntryActivity;
import com.telletro.main.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Serves as click listener for the pay-type row, the movie row and commit, as item listener for
 * the showings grid, and as AlertView item listener for both the pay-type sheet and the publish
 * prompt.
 */
public class MovieAnnounceActivity extends UeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {

    private CheckBox twoCheckbox;
    private CheckBox mycheckbox;
    private CheckBox maxcheckbox;
    private TextView business_detail1;
    private ImageView movieimg;
    private RelativeLayout myB_btn1;
    private EditText slect_xiaoyu_et;
    private EditText slect_address_et;
    private EditText slect_price_et;
    private String state = "1";
    /**
     * Recomputed from the three checkboxes on each commit; if none is checked it keeps its
     * previous value, starting at 0.
     */
    private String isMax = "0";// 0:2D 1:3D 2:IMax
    private InnerGridView gv;
    private MovieGridViewAdapter gvAdapter;
    /**
     * Set from the imgpath extra returned by ChooseMovieActivity and sent to the server as
     * images1.
     */
    private String images = "";//图片路径
    private TextView sureBtn;
    private RelativeLayout payType_layout;
    private String title = "";
    private String address = "";
    /**
     * Movie text returned by ChooseMovieActivity; commit refuses to go on while it is empty.
     */
    private String content1 = "";
    private String price = "";
    private String leasehourseType = "1";
    private String issale = "0";
    /**
     * Showings added through ChooseChangActivity, shared by reference with gvAdapter and sent as
     * JSON in cinematimeList; onItemClick only adds while there are fewer than six, so it holds at
     * most six entries.
     */
    private List<CinematimeModel> imgLists = new ArrayList<>();
    /**
     * Request codes that onActivityResult uses to tell a movie pick from a newly added showing.
     */
    private static final int REQUEST_CODE_EDIT_detail1 = 1;
    private static final int REQUEST_CODE_EDIT_chang = 2;
    private TakePhoto takePhoto;
    TextView slect_payType;
    /**
     * Either ACCOUNT or WX, set from the pay-type sheet; it decides what the publish button does.
     */
    private String payType = "ACCOUNT";
    private Context context;
    /**
     * Price string from getPrice; the balance check divides it by 100 before comparing it with
     * fee, and the WeChat order is placed for this value.
     */
    private String wxfee = "0.00";
    /**
     * Account balance string from getByIdUserInfo; it stays 0.00 if that request fails and is
     * parsed with Double.parseDouble at publish time.
     */
    private String fee= "0.00";
    // "3": 支付类型选择框, "4": 发布提示框
    private String isAlert = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        baseSetContentView(R.layout.activity_movie_announce);
        setTitleText("影讯发布");
        hiddenFooter();
        showGoBackBtn();
        twoCheckbox = (CheckBox) findViewById(R.id.twocheckbox);
        mycheckbox = (CheckBox) findViewById(R.id.dcheckbox);
        maxcheckbox = (CheckBox) findViewById(R.id.maxcheckbox);
        business_detail1 = (TextView) findViewById(R.id.business_detail1);
        movieimg = (ImageView) findViewById(R.id.movieimg);
        myB_btn1 = (RelativeLayout) findViewById(R.id.myB_btn1);
        slect_xiaoyu_et = (EditText) findViewById(R.id.slect_xiaoyu_et);
        slect_address_et = (EditText) findViewById(R.id.slect_address_et);
        slect_price_et = (EditText) findViewById(R.id.slect_price_et);
        sureBtn = (TextView) findViewById(R.id.commit);
        payType_layout = (RelativeLayout) findViewById(R.id.payType_layout);
        payType_layout.setOnClickListener(this);
        slect_payType = (TextView) findViewById(R.id.slect_payType);
        myB_btn1.setOnClickListener(this);
        // The three format checkboxes act as a radio group: checking one clears the other two,
        // while unchecking one leaves all three clear.
        twoCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    maxcheckbox.setChecked(false);
                    mycheckbox.setChecked(false);
                }
            }
        });
        mycheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    maxcheckbox.setChecked(false);
                    twoCheckbox.setChecked(false);
                }

            }
        });
        maxcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mycheckbox.setChecked(false);
                    twoCheckbox.setChecked(false);
                }
            }
        });
        gv = (InnerGridView) findViewById(R.id.noScrollgridview);
        // Passes imgLists itself, so after adding to it or removing from it a call to setList is
        // enough to redraw the grid.
        gvAdapter = new MovieGridViewAdapter(this, imgLists, "2");
        gv.setOnItemClickListener(this);
        gv.setAdapter(gvAdapter);
        gvAdapter.setList(imgLists);
        sureBtn.setOnClickListener(this);
        // Loads the balance that the pay-type label and the ACCOUNT check rely on.
        getByIdUserInfo();
    }
    /**
     * 账户详情
     */
    private void getByIdUserInfo() {

        // On success stores the balance in fee and shows it in red inside the pay-type label; on
        // error nothing changes.
        AccountSerive.getByIdUserInfo(this, new ResponseCallback<RemainingsumModel>() {
            @Override
            public void onSuccess(RemainingsumModel resBody) {
                fee =resBody.getRemainingsum();
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>"+"余额:"+fee+"</font>)</font>"));
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payType_layout:
                // Marks the next AlertView answer as a pay-type choice: position 0 selects the
                // balance and position 1 selects WeChat.
                isAlert = "3";
                new AlertView("支付类型", null, "取消", null,
                        new String[]{"账户余额", "微信支付"},
                        context, AlertView.Style.ActionSheet, this).show();
                break;
            case R.id.myB_btn1:
                Intent intent2 = new Intent(MovieAnnounceActivity.this, ChooseMovieActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_EDIT_detail1);
                break;
            case R.id.commit:
                // Set before validation, so a failed check still leaves isAlert at 4 until the
                // pay-type row is tapped again.
                isAlert = "4";
                title = slect_xiaoyu_et.getText().toString();
                address = slect_address_et.getText().toString();
                price = slect_price_et.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(MovieAnnounceActivity.this, "影院名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(MovieAnnounceActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    Toast.makeText(MovieAnnounceActivity.this, "价格不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(content1)) {
                    Toast.makeText(MovieAnnounceActivity.this, "请选择电影", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The checks run in order, so if several boxes were checked the last one would
                // win; the listeners normally keep only one checked.
                if (twoCheckbox.isChecked()) {
                    isMax = "0";
                }
                if (mycheckbox.isChecked()) {
                    isMax = "1";
                }
                if (maxcheckbox.isChecked()) {
                    isMax = "2";
                }
                // The price request is asynchronous; wxfee changes when its response arrives,
                // independent of the dialog opened next, and the publish choice uses whatever
                // wxfee holds at the moment of the tap.
                getPrice();
                // The cancel button is labelled share and reports position -1; the single other
                // button, publish, reports position 0.
                AlertView mAlertViewExt = new AlertView("提示", null, "分享", new String[]{"发布"}, null, MovieAnnounceActivity.this,
                        AlertView.Style.Alert, this);
                mAlertViewExt.setCancelable(true);
                mAlertViewExt.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<String, String> map = new HashMap<>();
        // Results other than RESULT_OK, such as a back press, change nothing.
        if (resultCode == RESULT_OK) {
            String contentVal;
            switch (requestCode) {
                case REQUEST_CODE_EDIT_detail1:
                    // A movie pick returns its text and image path; content1 takes the text either
                    // way, but business_detail1 is only updated when it is not null.
                    contentVal = data.getStringExtra("contentVal");
                    images = data.getStringExtra("imgpath");
                    content1 = contentVal;
                    if (null != content1) {
                        business_detail1.setText(content1);
                    }
                    break;
                case REQUEST_CODE_EDIT_chang:
                    CinematimeModel cimax = new CinematimeModel();
                    contentVal = data.getStringExtra("contentVal");
                    cimax.setPlayTime(contentVal);
                    // Maps the returned format code in the same way as isMax: 0 to 2D, 1 to 3D, 2
                    // to IMax; any other code leaves isimax unset.
                    if (data.getStringExtra("isMax").equals("0")) {
                        cimax.setIsimax("2D");
                    } else if (data.getStringExtra("isMax").equals("1")) {
                        cimax.setIsimax("3D");
                    } else if (data.getStringExtra("isMax").equals("2")) {
                        cimax.setIsimax("IMax");
                    }
                    cimax.setPrice(data.getStringExtra("price"));
                    imgLists.add(cimax);
                    // Reattaches the adapter before setList so the grid redraws with the new
                    // showing.
                    gv.setAdapter(gvAdapter);
                    gvAdapter.setList(imgLists);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The adapter places the add tile at index imgLists.size(), so a tap there adds and any
        // smaller position is an existing showing; e.g. with 2 showings, position 2 opens
        // ChooseChangActivity, while 0 or 1 offers deletion.
        if (position == getDataSize()) {
            // Caps showings at six; a seventh add shows a notice whose two buttons both just close
            // it.
            if (imgLists.size() < 6) {
                Intent intent2 = new Intent(MovieAnnounceActivity.this, ChooseChangActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_EDIT_chang);
            } else {
                CustomerAlertDialog.showAlertDialog(MovieAnnounceActivity.this, "提示",
                        "最多添加6个场次", "确定", "取消", new DialogInterface.OnClickListener() {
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
            CustomerAlertDialog.showAlertDialog(MovieAnnounceActivity.this, "提示", "是否删除此场次？", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // position is final so the confirm callback removes the tapped entry; setList
                    // then redraws the grid.
                    imgLists.remove(position);
                    gvAdapter.setList(imgLists);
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

    /**
     * Returns the number of showings, 0 for an empty list, which is the position of the add tile.
     */
    private int getDataSize() {
        Integer a;
        if (imgLists.size() == 0){
            a=0;
        }else{
            a=imgLists.size() ;
        }
        return a;
    }

    private void addBusinessForAnnounce(String pay) {
        // Builds the publish form from the fields captured at commit plus the pay code; the
        // callers pass 1 for balance, 2 when the WeChat pay flag is seen and 4 when a share flag
        // is seen.
        Map<String, Object> map = new HashMap<>();
        map.put("payType", pay);
        // Showings go as one JSON string built by Gson, not as separate form fields.
        map.put("cinematimeList", new Gson().toJson(imgLists));
        map.put("businessName", title);
        map.put("content1", content1);
        map.put("address", address);
        map.put("images1", images);
        map.put("imax", isMax);
        map.put("price", price);
        map.put("leasehourseType", leasehourseType);
        map.put("issale", issale);
        BusinessService.addBusinessforannounce(MovieAnnounceActivity.this, map, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map resBody) {
                // Success closes the screen; on error the server message is shown, or a generic
                // failure text if it is empty.
                Toast.makeText(MovieAnnounceActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                finish();
            }
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Toast.makeText(MovieAnnounceActivity.this, TextUtils.isEmpty(msg) ? "发布失败" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is reset to -1 before publishing, so a later resume does not publish a second
        // time.
        if (WXPayEntryActivity.refreshFlag == 1) {
            WXPayEntryActivity.refreshFlag = -1;
            addBusinessForAnnounce("2");
        }
        // The share flags are checked independently of the pay flag, so both can lead to a publish
        // in the same resume; ShareUtil is checked before WXEntryActivity.
        if (ShareUtil.shareFlag == 1) {
            ShareUtil.shareFlag = -1;
            addBusinessForAnnounce("4");
        } else if (WXEntryActivity.shareFlag == 1) { // 微信分享返回后发布
            WXEntryActivity.shareFlag = -1;
            addBusinessForAnnounce("4");
        }
    }
    private void payInfo(){
        // Requests a WeChat pay order for wxfee with orderState 2; the response supplies every
        // field of the PayReq built below.
        Map<String, Object> map = new HashMap<>();
        map.put("body", "优e生活-发布影讯信息");
        map.put("detail","优e消费-消费");
        map.put("fee", wxfee);
        map.put("orderState","2");

        PayInfoService.payInfo(this, map, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(PayInfoModel o) {
                // Stores the app id in shared preferences under Constant.WXAPPID before building
                // the request.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID, o.getAppid());
                PayReq req = new PayReq();
                req.appId = o.getAppid();
                req.partnerId = o.getPartnerid();
                req.prepayId = o.getPrepayid();
                req.packageValue = o.getPackageInfo();
                req.nonceStr =o.getNoncestr();
                req.timeStamp = o.getTimestamp();
                req.sign = o.getSign();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(MovieAnnounceActivity.this, null);
                // The request is only sent when WeChat is installed and supports the API;
                // otherwise a toast explains why and no payment starts.
                if (!msgApi.isWXAppInstalled()) {
                    Toast.makeText(MovieAnnounceActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                }
                else if (!msgApi.isWXAppSupportAPI()) {
                    Toast.makeText(MovieAnnounceActivity.this, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                }
                else {
                    msgApi.registerApp(o.getAppid());
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }
    @Override
    public void onItemClick(Object o, int position) {
        // isAlert decides which dialog answered: 3 is the pay-type sheet, whose cancel at -1 is
        // ignored, and 4 is the publish prompt.
        if (isAlert.equals("3")) {
            if (position == 0) {
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>"+"余额:"+fee+"</font>)</font>"));
                payType = "ACCOUNT";
            } else if (position == 1) {
                payType = "WX";
                slect_payType.setText("微信支付");
            }
        } else  if (isAlert.equals("4")) {
            // -1 is the share button; the publish that follows a share happens later in onResume.
            if(position == -1){
                ShareUtil.showShare(context, "优e生活", "", "优e生活-发布影讯信息", null);
            } else if (position == 0) {
                switch (payType){
                    case "ACCOUNT":
                        // Balance payment needs fee to be at least wxfee divided by 100; e.g. fee
                        // 10.00 and wxfee 500 give 10.0 >= 5.0 and publish, while fee 3.00 shows
                        // the insufficient balance toast.
                        if(Double.parseDouble(fee)>=Double.parseDouble(wxfee)/100)
                        {
                            addBusinessForAnnounce("1");
                        }else{
                            Toast.makeText(MovieAnnounceActivity.this, "账户余额不足", Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case "WX":
                        // WeChat payment only starts the pay request here; the publish call
                        // follows in onResume.
                        payInfo();
                        break;
                }
            }
        }
    }
    private void getPrice() {
        // Sends an empty parameter map; on success wxfee takes the business price, and on error it
        // keeps its previous value.
        Map<String, Object> map = new HashMap<>();
        PayInfoService.getPrice(context, map, new ResponseCallback<PriceModel>() {
            @Override
            public void onSuccess(PriceModel o) {
                wxfee = o.getBusinessPrice();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

}
