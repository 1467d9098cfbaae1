/*
 * Lets the user publish a house listing made of five text fields, a rent-out or wanted choice, a
 * second two-way choice and up to six photos, then pay for it or share it to publish. Pressing
 * commit copies the form into string fields and opens a payment action sheet, whose handler stores
 * payType and starts one of three paths. Balance payment uploads the images and posts at once.
 * WeChat Pay orders through payInfo and resumes in onResume once WXPayEntryActivity.refreshFlag is
 * 1. Sharing uploads, opens a share page, then posts in onResume when a share flag returns 1.
 */
package com.telletro.app.ui.hourseforannounce;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.ImageModle;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.PriceModel;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.hourseforannounce.HourseforannounceService;
import com.telletro.app.service.payinfo.PayInfoService;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class HourseForAnnounceActivity extends UeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {
    private ImageView back;
    private InnerGridView show_photo;
    private HourseAnnouceAdapter hourseAnnouceAdapter;
    private TextView sureBtn;
    private EditText slect_xiaoyu_et;
    private EditText slect_mianji_et;
    private EditText slect_zujin_et;
    private EditText slect_miaoshu_et;
    private EditText slect_phone_et;

    /**
     * The form's current values live in the string fields below, and later steps read them after
     * asynchronous calls return.
     */
    private String  state = "1";
    private List<Bitmap> lists = new ArrayList<Bitmap>();
    //获取调用系统相机和相册的图片
    private List<TImage> imgList = new ArrayList<TImage>();
    private ShowPhotoAdapter gvAdapter;

    private Context context;
    TextView tips_layout;
    private TakePhoto takePhoto;

    /*post参数*/
    private String content = "";
    private String leaseMoney = "";
    private String area = "";
    private String address = "";
    /**
     * Comma-separated image names returned by the upload call; it stays empty until uploadImage
     * succeeds and is sent as the listing's images parameter.
     */
    private String images = "";
    private String phoneNum = "";
    private String leasehourseType = "1";
    private String issale = "1";//1:出租 2：求租
    /**
     * Set by the payment sheet: "1" means account balance, "2" WeChat Pay and "4" the free share
     * to Moments; it is sent with the listing and read by uploadImage to choose between sharing
     * and posting.
     */
    private String payType = "1";

    public static final int IMAGE_CAPTURE = 1; //照相
    public static final int IMAGE_SELECT = 2; //图库

    TextView slect_payType;
    private RelativeLayout payType_layout;
    //个人 经济人     出租 求租
    private LinearLayout gerenLaoyout;
    private LinearLayout jingjiLayout;
    private LinearLayout chuzuLayout;
    private LinearLayout qiuzuLaylout;

    private TextView gerenText;
    private TextView jingjiText;
    private TextView chuzuText;
    private TextView qiuzuText;
    /**
     * Reset to "3" each time the payment sheet opens; the sheet callback only acts while it is
     * "3".
     */
    private String isAlert = "3";
    /**
     * Account balance as returned by the server, in yuan; it stays "0.00" if the balance request
     * fails.
     */
    private String fee = "0.00";
    /**
     * Publishing price from the server, divided by 100 wherever it is shown or compared, so "500"
     * means 5.0 yuan.
     */
    private String wxfee="0.00";
    private static final int SCALE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        baseSetContentView(R.layout.activity_hourse_announce);
        setTitleText("房屋出租");
        hiddenFooter();
        showGoBackBtn();
        tips_layout = (TextView) findViewById(R.id.tips_layout);
        //个人 经济人布局
        gerenLaoyout = (LinearLayout)findViewById(R.id.geren_layout);
        jingjiLayout = (LinearLayout)findViewById(R.id.jingji_layout);
        chuzuLayout = (LinearLayout)findViewById(R.id.chuzu_layout);
        qiuzuLaylout = (LinearLayout)findViewById(R.id.qiuzu_layout);
        slect_xiaoyu_et = (EditText)findViewById(R.id.slect_xiaoyu_et);
        slect_mianji_et = (EditText)findViewById(R.id.slect_mianji_et);
        slect_zujin_et = (EditText)findViewById(R.id.slect_zujin_et);
        slect_miaoshu_et = (EditText)findViewById(R.id.slect_miaoshu_et);
        slect_phone_et = (EditText)findViewById(R.id.slect_phone_et);
        tips_layout = (TextView)findViewById(R.id.tips_layout);

        gerenText = (TextView)findViewById(R.id.geren_text);
        jingjiText = (TextView)findViewById(R.id.jingji_text);
        chuzuText = (TextView)findViewById(R.id.chuzu_text);
        qiuzuText = (TextView)findViewById(R.id.qiuzu_text);
        sureBtn = (TextView)findViewById(R.id.commit);
        show_photo = (InnerGridView)findViewById(R.id.show_photo);
        // The adapter wraps imgList, and setList is called again after each change so the grid
        // redraws.
        gvAdapter = new ShowPhotoAdapter(this, imgList,"1");
        show_photo.setOnItemClickListener(this);
        show_photo.setAdapter(gvAdapter);
        gvAdapter.setList(imgList);

        sureBtn.setOnClickListener(this);
        gerenLaoyout.setOnClickListener(this);
        jingjiLayout.setOnClickListener(this);
        chuzuLayout.setOnClickListener(this);
        qiuzuLaylout.setOnClickListener(this);

        payType_layout = (RelativeLayout)findViewById(R.id.payType_layout);
        payType_layout.setOnClickListener(this);
        slect_payType = (TextView)findViewById(R.id.slect_payType);
        // Both requests run in parallel; their results only fill fee, wxfee and the labels, and
        // the payment sheet reads those later.
        getByIdUserInfo();
        getPrice();//价格
    }

    //获取当前账户余额
    private void getByIdUserInfo(){
        // On success the balance is stored in fee and shown in red in the payment label; errors
        // are ignored, so the defaults stay.
        AccountSerive.getByIdUserInfo(HourseForAnnounceActivity.this, new ResponseCallback<RemainingsumModel>() {
            @Override
            public void onSuccess(RemainingsumModel o) {
                fee = o.getRemainingsum();
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:"+ fee +"</font>)</font>"));
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The form is copied into fields only here, so edits made after this press are not
            // sent by a later asynchronous publish.
            case R.id.commit:

                content = slect_miaoshu_et.getText().toString();
                leaseMoney = slect_zujin_et.getText().toString();
                area = slect_mianji_et.getText().toString();
                address= slect_xiaoyu_et.getText().toString();
                phoneNum =slect_phone_et.getText().toString();

                // Checks run in order: description, price, area, address, phone; only the first
                // empty one is reported, and nothing proceeds until all are filled.
                if(TextUtils.isEmpty(content)){
                    Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(leaseMoney)){
                    Toast.makeText(this, "价格不能为空", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(area)){
                    Toast.makeText(this, "面积不能为空", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(address)){
                    Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(phoneNum)){
                    Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    // At least one photo is required; the sheet's item order (share, balance,
                    // WeChat) gives positions 0, 1 and 2 in onItemClick(Object, int).
                    if(imgList.size()>0){
                        isAlert = "3";
                        String s="账户余额支付(余额:"+fee+"元)";
                        new AlertView("支付类型", null, "取消", null,
                                new String[]{
                                        "分享朋友圈免费发布",
                                        s,
                                        "微信支付"
                                },HourseForAnnounceActivity.this, AlertView.Style.ActionSheet, HourseForAnnounceActivity.this).show();
                    }else{
                        Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Each pair of buttons works as a toggle: the chosen side gets white text and the
            // selected background, the other grey text; only issale or leasehourseType changes,
            // and it is read when the listing is posted.
            case R.id.chuzu_layout:
                issale = "1";
                chuzuLayout.setBackgroundResource(R.drawable.today_sal_button);
                qiuzuLaylout.setBackgroundResource(R.drawable.today_sal_leftbutton);
                chuzuText.setTextColor(Color.parseColor("#ffffff"));
                qiuzuText.setTextColor(Color.parseColor("#878788"));
                break;
            case R.id.qiuzu_layout:
                issale = "2";
                chuzuLayout.setBackgroundResource(R.drawable.today_sal_rightbutton);
                qiuzuLaylout.setBackgroundResource(R.drawable.today_sal_press_leftbutton);
                chuzuText.setTextColor(Color.parseColor("#878788"));
                qiuzuText.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.geren_layout:
                leasehourseType = "1";
                gerenLaoyout.setBackgroundResource(R.drawable.today_sal_button);
                jingjiLayout.setBackgroundResource(R.drawable.today_sal_leftbutton);
                gerenText.setTextColor(Color.parseColor("#ffffff"));
                jingjiText.setTextColor(Color.parseColor("#878788"));
                break;
            case R.id.jingji_layout:
                leasehourseType = "2";
                gerenLaoyout.setBackgroundResource(R.drawable.today_sal_rightbutton);
                jingjiLayout.setBackgroundResource(R.drawable.today_sal_press_leftbutton);
                gerenText.setTextColor(Color.parseColor("#878788"));
                jingjiText.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // A position equal to the image count is the cell just past the last photo and is treated
        // as the add cell; any smaller position is an existing photo and asks to delete it.
        if (position == getDataSize()) {
            if(imgList.size()<6){
                CustomerAlertDialog.showAlertDialog(this, false, "提示", new String[]{
                        "拍照",
                        "从图库选择",
                        "取消"
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog reports a zero-based index, so adding 1 maps 0 to camera, 1
                        // to gallery and 2 to cancel.
                        switch (which + 1) {
                            case 1: // "拍照"
                                // The camera path takes one photo and needs no limit, since this
                                // branch is only reached with fewer than six images.
                                CustomHelper.onClick(getTakePhoto(), 0);
                                dialog.dismiss();
                                break;
                            case 2: // "从图库选择"
                                // The gallery may pick only as many as fill the gap to six, for
                                // example 4 existing images give a limit of 2; CustomHelper.limit
                                // is static, so it is set before the picker opens.
                                int djz = 6-imgList.size();//多选张数
                                CustomHelper.limit=djz;
                                if( djz>0){
                                    CustomHelper.onClick(getTakePhoto(), 1);
                                }
                                dialog.dismiss();
                                break;
                            case 3: // "取消"
                                dialog.dismiss();
                                break;
                        }
                    }
                });
            }else{
                CustomerAlertDialog.showAlertDialog(this, "提示", "图片数最多为6张",
                        "确定", "取消", new DialogInterface.OnClickListener() {//确定按钮的监听
                            @Override
                            public void onClick(DialogInterface dia, int which) {
                                dia.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {//取消按钮的监听
                            @Override
                            public void onClick(DialogInterface dia, int which) {
                                dia.dismiss();
                            }
                        });
            }
        } else {
            CustomerAlertDialog.showAlertDialog(this, "提示", "是否删除此图片？",
                    "确定", "取消", new DialogInterface.OnClickListener() {//确定按钮的监听
                        @Override
                        public void onClick(DialogInterface dia, int which) {
                            // Removes by the tapped position, which matches the list index because
                            // the photo cells come first in the grid.
                            imgList.remove(position);
                            gvAdapter.setList(imgList);
                            dia.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {//取消按钮的监听
                        @Override
                        public void onClick(DialogInterface dia, int which) {
                            dia.dismiss();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Runs FileUtils.deleteDir before the base teardown.
        FileUtils.deleteDir();
        super.onDestroy();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The picked images go through the handler so that imgList and the grid are updated by
        // handleMessage rather than in this callback.
        Message msg = new Message();
        msg.obj = result.getImages();//所有选择的图片
        handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the thread that created
     * the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // New picks are appended to the existing images; the adapter is set again and
            // refreshed so the add cell shifts past them.
            imgList.addAll((ArrayList<TImage>)msg.obj);
            if (imgList != null) {//如果有图片了
                show_photo.setAdapter(gvAdapter);
                gvAdapter.setList(imgList);
            }
        }

    };

    private int getDataSize(){
        // Both branches return imgList.size().
        return imgList.size() == 0 ? 0 : imgList.size();
    }

    /*获取发布价格*/
    private void getPrice(){
        Map<String, Object> params = new HashMap<>();
        PayInfoService.getPrice(context, params, new ResponseCallback<PriceModel>() {
            @Override
            public void onSuccess(PriceModel o) {
                wxfee=o.getHourseLeasePrice();
                // The price is stored in hundredths of a yuan, so "500" is shown as 5.0 yuan;
                // parseDouble throws if the server sends a non-numeric string.
                tips_layout.setText("每次发布一条信息需要支付"+(Double.parseDouble(wxfee)/100)+"元，分享朋友圈免费发布");
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }
        });
    }

    //调取微信支付信息fee:微信支付需调用下单接口
    private void payInfo(){
        Map<String, Object> params = new HashMap<>();
        // Asks the server to create the WeChat order for wxfee; the reply carries every field the
        // PayReq needs.
        params.put("body", "优e生活-发布房屋出租信息");// 商品描述  String
        params.put("detail", "优e消费-消费");//商品详情  String
        params.put("fee", wxfee);//金额
        params.put("orderState", "2");
        PayInfoService.payInfo(context, params, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(PayInfoModel o) {
                // The app id is also stored in shared preferences under Constant.WXAPPID.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID, o.getAppid());
                PayReq req = new PayReq();
                req.appId = o.getAppid();//应用的appId
                req.partnerId = o.getPartnerid();// 商家id
                req.prepayId = o.getPrepayid();//预支付订单号
                req.packageValue = o.getPackageInfo();
                req.nonceStr = o.getNoncestr();
                req.timeStamp = o.getTimestamp();
                req.sign = o.getSign();//签名

                IWXAPI msgApi = WXAPIFactory.createWXAPI(HourseForAnnounceActivity.this, null);
                // The request is only sent if the WeChat client is installed and supports the API;
                // otherwise a toast is shown and nothing else happens.
                if(!msgApi.isWXAppInstalled()){
                    Toast.makeText(context, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                }else if(!msgApi.isWXAppSupportAPI()){
                    Toast.makeText(context, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                }else{
                    // The app is registered with the server's app id just before the request is
                    // sent, and the result arrives later through onResume.
                    msgApi.registerApp(o.getAppid());
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*微信支付*/
        if (WXPayEntryActivity.refreshFlag == 1) {
            WXPayEntryActivity.refreshFlag = -1;
            if(imgList !=null && imgList.size()>0){
                uploadImage(imgList);
            }
        }

        //分享朋友圈
        if (ShareUtil.shareFlag == 1) {
            ShareUtil.shareFlag = -1;
            // 提交所有信息
            if(imgList !=null && imgList.size()>0){
                addHourseForAnnounce();
            }
        }else if(WXEntryActivity.shareFlag ==1){
            WXEntryActivity.shareFlag = -1;
            // 提交所有信息
            if(imgList !=null && imgList.size()>0){
                addHourseForAnnounce();
            }
        }
    }

    /**
     * Sends the stored form fields plus the images string from uploadImage; issale is sent under
     * the key "islease".
     */
    private void addHourseForAnnounce(){
        Map<String, Object> params = new HashMap<>();
        params.put("area",area);
        params.put("content",content);
        params.put("leaseMoney",leaseMoney);
        params.put("address", address);
        params.put("payType", payType);
        params.put("images", images);
        params.put("phoneNum", phoneNum);
        params.put("leasehourseType", leasehourseType);
        params.put("islease", issale);

        HourseforannounceService.addHourseforannounce(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                // On success the list screen is opened and this activity finishes; on error only a
                // toast appears and the user stays on the form.
                Toast.makeText(HourseForAnnounceActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(HourseForAnnounceActivity.this, HourseForAnnouceListActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Toast.makeText(HourseForAnnounceActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void uploadImage(List fileName) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Loops over imgList rather than the argument, adding one map per image that holds its
        // compressed file, so all current images are sent in a single upload call.
        for (int i = 0; i < imgList.size(); i++) {
            Map<String, Object> params = new HashMap<>();
            File file = new File(imgList.get(i).getCompressPath());
            params.put("file", file);
            params.put("content"+(i+1), "image"+1);
            list.add(params);
        }

        AccountSerive.uploadImage(HourseForAnnounceActivity.this,  list, new ResponseCallback<ImageModle>() {
            @Override
            public void onSuccess(ImageModle map) {
                // images must be set before either branch, because the share URL and the posted
                // listing both read it.
                images = map.getImages();//上传图片
                if (payType.equals("4")) {//分享朋友圈免费发布: 分享上传的图片, 回来后发布
                    ShareUtil.showWxCore(
                            context,
                            "优e生活",
                            UeHttpUrl.BaseHttpUrl() + "telletro/share.jsp?title=asd&img="+images.split(",")[0].split("\\.")[0]+"&" +
                                    "content="+content,
                            "您的小伙伴发布了一条房屋出租信息，快来围观啦！",
                            UeHttpUrl.BaseHttpUrl() + "telletro/images/ic_launcher.png");
                } else {
                    // Balance and WeChat payments post at once here; the share path instead posts
                    // later from onResume.
                    addHourseForAnnounce();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Toast.makeText(HourseForAnnounceActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only the payment sheet opened in onClick sets isAlert to "3"; positions other than 0, 1
        // and 2 do nothing.
        if(isAlert.equals("3")){
            if (position == 1){
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:"+ fee +"</font>)</font>"));
                payType = "1";
                // The balance must be strictly greater than the price in yuan: a balance of
                // "10.00" with wxfee "500" compares 10.0 > 5.0 and goes on to upload. An equal
                // balance is refused, and while wxfee is still "0.00" any positive balance passes.
                if(Double.parseDouble(fee)>Double.parseDouble(wxfee)/100) {
                    uploadImage(imgList);
                }else{
                    Toast.makeText(this,"账户余额不足,请选择微信支付",Toast.LENGTH_SHORT).show();
                }
            } else if (position == 2){//微信支付
                // WeChat Pay does not upload here; the upload runs from onResume after
                // WXPayEntryActivity raises its flag.
                payType = "2";
                slect_payType.setText("微信支付");
                payInfo();//微信支付

            } else if (position == 0){//分享朋友圈免费发布
                // The images are uploaded first so the share link can point at the first one;
                // posting waits until the share returns.
                payType = "4";
                uploadImage(imgList);
            }
        }
    }
}
