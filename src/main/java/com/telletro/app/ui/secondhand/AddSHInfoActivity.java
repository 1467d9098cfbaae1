/*
 * Screen for posting a second-hand buy or sell listing: the user fills in title, price,
 * description, address and phone, adds up to six photos, then picks one of three ways to pay for
 * the post. On start it fetches the account balance and the posting price, which is divided by 100
 * for display. Balance payment uploads the photos at once when the balance covers the price.
 * WeChat Pay and sharing leave the app, and onResume later reads static flags from the payment and
 * share classes to start the upload. Every route ends in uploadImage, whose success stores the
 * returned image string and calls addShinfo to submit the listing.
 */
package com.telletro.app.ui.secondhand;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.payinfo.PayInfoService;
import com.telletro.app.service.shinfo.ShinfoService;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class AddSHInfoActivity extends UeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener {
    private Context context;
    private EditText shinfo_name_et;
    private EditText shinfo_price_et;
    private EditText shinfo_content_et;
    private EditText shinfo_address_et;
    private EditText shinfo_phone_et;
    private InnerGridView show_photo;

    private TextView shinfo_buy;
    private TextView shinfo_sale;
    private RelativeLayout payType_layout;
    TextView slect_payType;

    private String shinfo_name = "";
    private String shinfo_price = "";
    private String shinfo_content = "";
    private String shinfo_address = "";
    private String shinfo_phone = "";
    private String images = "";
    /**
     * 1 marks a buy listing and 2 a sell listing; the two tab buttons toggle it, and it is sent as
     * issencond.
     */
    private String issencond = "1";
    private ShowPhotoAdapter gvAdapter;
    private List<Bitmap> lists = new ArrayList<>();
    private List<TImage> imageList = new ArrayList<>();

    /**
     * Sent with the listing as the chosen payment route: 1 for balance, 2 for WeChat Pay, 4 for
     * share-to-post. The payment sheet handler sets it.
     */
    private String payType = "1";

    /**
     * The payment sheet handler acts only while this is "3"; the commit button sets it just before
     * showing the sheet.
     */
    private String isAlert = "3";


    /**
     * Account balance string from the server; the balance check parses it and compares it against
     * wxfee divided by 100.
     */
    private String fee = "0.00";
    /**
     * Posting price string from the server. It is divided by 100 for the tips text and the balance
     * check, but sent unchanged as the WeChat Pay fee.
     */
    private String wxfee = "0.00";

    TextView tips_layout;

    TextView commit;

    private static final int SCALE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_addshinfo);
        context = this;
        setTitleText("二手信息发布");
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    private void initView() {

        tips_layout = findViewById(R.id.tips_layout);
        commit = findViewById(R.id.commit);
        shinfo_buy = (TextView) findViewById(R.id.shinfo_buy);
        shinfo_sale = (TextView) findViewById(R.id.shinfo_sale);
        shinfo_name_et = (EditText) findViewById(R.id.shinfo_name);
        shinfo_price_et = (EditText) findViewById(R.id.shinfo_price);
        shinfo_content_et = (EditText) findViewById(R.id.shinfo_content);
        shinfo_address_et = (EditText) findViewById(R.id.shinfo_address);
        shinfo_phone_et = (EditText) findViewById(R.id.shinfo_phone);
        show_photo = (InnerGridView) findViewById(R.id.show_photo);
        // The adapter and this activity share imageList; every later change is pushed back with
        // setList so the grid redraws.
        gvAdapter = new ShowPhotoAdapter(this, imageList, "1");
        show_photo.setOnItemClickListener(this);
        show_photo.setAdapter(gvAdapter);
        gvAdapter.setList(imageList);
        shinfo_sale.setOnClickListener(this);
        shinfo_buy.setOnClickListener(this);
        commit.setOnClickListener(this);
        payType_layout = (RelativeLayout) findViewById(R.id.payType_layout);
        payType_layout.setOnClickListener(this);
        slect_payType = findViewById(R.id.slect_payType);

        // Both requests fill fee and wxfee from their callbacks; if one fails, its default 0.00
        // stays in place.
        getByIdUserInfo();
        getPrice();

    }

    private void getByIdUserInfo() {
        AccountSerive.getByIdUserInfo(AddSHInfoActivity.this, new ResponseCallback<RemainingsumModel>() {

            @Override
            public void onSuccess(RemainingsumModel remainingsum) {
                // This string is parsed with Double.parseDouble in the balance payment path, so it
                // has to be numeric there.
                fee = remainingsum.getRemainingsum();
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:" + fee + "</font>)</font>"));
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two tabs work as a toggle: each sets issencond, then swaps backgrounds and text
        // colors so the chosen side shows white text.
        switch (v.getId()) {
            case R.id.shinfo_buy:
                issencond = "1";
                shinfo_buy.setBackgroundResource(R.drawable.today_sal_button);
                shinfo_sale.setBackgroundResource(R.drawable.today_sal_leftbutton);
                shinfo_buy.setTextColor(Color.parseColor("#ffffff"));
                shinfo_sale.setTextColor(Color.parseColor("#C0C0C0"));
                break;
            case R.id.shinfo_sale:
                issencond = "2";
                shinfo_buy.setBackgroundResource(R.drawable.today_sal_rightbutton);
                shinfo_sale.setBackgroundResource(R.drawable.today_sal_press_leftbutton);
                shinfo_sale.setTextColor(Color.parseColor("#ffffff"));
                shinfo_buy.setTextColor(Color.parseColor("#C0C0C0"));
                break;
            case R.id.commit:
                // Field values are copied into members here because addShinfo runs later, after an
                // upload or a return from payment or sharing, and reads them from there.
                shinfo_name = shinfo_name_et.getText().toString();
                shinfo_price = shinfo_price_et.getText().toString();
                shinfo_content = shinfo_content_et.getText().toString();
                shinfo_address = shinfo_address_et.getText().toString();
                shinfo_phone = shinfo_phone_et.getText().toString();
                // Checks run in form order and stop at the first empty field with a toast.
                if (TextUtils.isEmpty(shinfo_name)) {
                    Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(shinfo_price)) {
                    Toast.makeText(this, "价格不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(shinfo_content)) {
                    Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(shinfo_address)) {
                    Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(shinfo_phone)) {
                    Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // At least one photo is required before the sheet opens. The option order (share,
                // balance, WeChat Pay) must match the positions tested in onItemClick(Object,
                // int).
                if (imageList.size() > 0) {
                    isAlert = "3";
                    String str = "账户余额支付(余额:" + fee + "元)";
                    new AlertView("支付类型", null, "取消", null, new String[]{"分享朋友圈免费发布", str, "微信支付"}, this, AlertView.Style.ActionSheet, this).show();
                } else {
                    Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is reset to -1 before uploading, so one payment or share result leads to only
        // one post. The pay flag is checked on its own, while the two share flags are alternatives
        // to each other.
        if (WXPayEntryActivity.refreshFlag == 1) {
            WXPayEntryActivity.refreshFlag = -1;
            if (imageList != null && imageList.size() > 0) {
                uploadImage(imageList);
            }
        }
        if (ShareUtil.shareFlag == 1) {
            ShareUtil.shareFlag = -1;
            if (imageList != null && imageList.size() > 0) {
                uploadImage(imageList);
            }
        } else if (WXEntryActivity.shareFlag == 1) {
            WXEntryActivity.shareFlag = -1;
            if (imageList != null && imageList.size() > 0) {
                uploadImage(imageList);
            }
        }
    }

    /**
     * Asks the server for a prepay order at the wxfee amount and hands the signed fields to the
     * WeChat client. Nothing is posted here; posting happens in onResume once the payment flag
     * reads 1.
     */
    private void payInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("body", "优e生活-" + "发布二手信息");
        params.put("detail", "优e消费-" + "消费");
        params.put("fee", wxfee);
        params.put("orderState", "2");

        PayInfoService.payInfo(this, params, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(PayInfoModel payInfo) {
                // The app id is saved in preferences under Constant.WXAPPID before the request is
                // sent.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID, payInfo.getAppid());
                PayReq req = new PayReq();
                req.appId = payInfo.getAppid();
                req.partnerId = payInfo.getPartnerid();
                req.prepayId = payInfo.getPrepayid();
                req.packageValue = payInfo.getPackageInfo();
                req.nonceStr = payInfo.getNoncestr();
                req.timeStamp = payInfo.getTimestamp();
                req.sign = payInfo.getSign();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(AddSHInfoActivity.this, null);
                boolean isPaySupported = msgApi.isWXAppInstalled();
                // The request is sent only when the client is installed and supports the API;
                // either failure ends with a toast and no payment.
                if (!isPaySupported) {
                    Toast.makeText(AddSHInfoActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                } else {
                    boolean isPaySupported1 = msgApi.isWXAppSupportAPI();
                    if (!isPaySupported1) {
                        Toast.makeText(AddSHInfoActivity.this, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                    } else {
                        // 将该app注册到微信
                        msgApi.registerApp(payInfo.getAppid());
                        msgApi.sendReq(req);
                    }
                }

            }


            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }
        });

    }

    /**
     * Submits the listing with the member fields captured at commit and the image string from the
     * upload. On success it opens the listing screen and finishes this one, so going back does not
     * return to the form.
     */
    private void addShinfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("title", shinfo_name);
        params.put("content", shinfo_content);
        params.put("price", shinfo_price);
        params.put("address", shinfo_address);
        params.put("images", images);
        params.put("payType", payType);
        params.put("phoneNum", shinfo_phone);
        params.put("issencond", issencond);//1买2卖
        //nickname,userface
        params.put("nickName", SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
        params.put("userFace", SharedPreferencesUtils.getSharedPreferences(Constant.face, ""));
        ShinfoService.addShinfo(this, params,
                new ResponseCallback<Map>() {

                    @Override
                    public void onSuccess(Map result) {
                        Toast.makeText(AddSHInfoActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AddSHInfoActivity.this, SHListActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Response response, int code, String msg, Exception e) {
                        Toast.makeText(AddSHInfoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public static final int IMAGE_CAPTURE = 1;
    public static final int IMAGE_SELECT = 2;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // A position equal to the photo count is treated as the add-photo tile; any lower position
        // is an existing photo, offered for deletion.
        if (position == getDataSize()) {
            if (imageList.size() < 6) {
                CustomerAlertDialog.showAlertDialog(this, false, "提示", new String[]{"拍照", "从图库选择", "取消"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog indexes start at 0, so adding 1 maps them onto IMAGE_CAPTURE,
                        // IMAGE_SELECT and 3 for cancel.
                        switch (which + 1) {
                            case IMAGE_CAPTURE://拍照
                                com.telletro.framework.common.takephoto.CustomHelper.onClick(getTakePhoto(), 0);
                                dialog.dismiss();
                                break;
                            case IMAGE_SELECT://从图库选择
                                // The gallery picker is limited to the remaining slots: with 4
                                // photos already chosen, the limit is 2.
                                int num = 6 - imageList.size();
                                com.telletro.framework.common.takephoto.CustomHelper.limit = num;
                                if (num > 0) {
                                    com.telletro.framework.common.takephoto.CustomHelper.onClick(getTakePhoto(), 1);
                                }
                                dialog.dismiss();
                                break;
                            case 3:
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                });
            } else {
                CustomerAlertDialog.showAlertDialog(AddSHInfoActivity.this, "提示", "图片数最多为6张", "确定", "取消", new DialogInterface.OnClickListener() {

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
            CustomerAlertDialog.showAlertDialog(AddSHInfoActivity.this, "提示", "是否删除此图片？", "确定", "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removal uses the position captured when the tile was tapped.
                    imageList.remove(position);
                    gvAdapter.setList(imageList);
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
        com.telletro.app.utils.FileUtils.deleteDir();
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
        // The picked images are handed to the handler, which was created with the activity on the
        // main thread, so imageList and the grid change on that thread.
        super.takeSuccess(result);
        Message msg = new Message();
        msg.obj = result.getImages();
        handler.sendMessage(msg);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // New images are appended rather than replacing the list, so repeated picks add up.
            imageList.addAll((ArrayList<TImage>) msg.obj);
            if (imageList != null) {
                show_photo.setVisibility(View.VISIBLE);
                show_photo.setAdapter(gvAdapter);
                gvAdapter.setList(imageList);
            }
        }
    };

    private int getDataSize() {
        // Returns the photo count, which onItemClick compares against the tapped position to spot
        // the add tile.
        return imageList.size() == 0 ? 0 : imageList.size();
    }

    /**
     * Builds one map per image, each holding the compressed file and a numbered content key
     * (content1, content2, and so on).
     */
    private void uploadImage(List fileName) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            Map<String, Object> params = new HashMap<>();
            File file = new File(imageList.get(i).getCompressPath());
            params.put("file", file);
            params.put("content" + (i + 1), "image1");
            list.add(params);
        }

        AccountSerive.uploadImage(this, list, new ResponseCallback<ImageModle>() {

            @Override
            public void onSuccess(ImageModle imageModel) {
                // The server's image string is stored, and the listing is submitted only after
                // this succeeds; a failed upload posts nothing.
                images = imageModel.getImages();
                addShinfo();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Toast.makeText(AddSHInfoActivity.this, "图片上传失败,发布失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    //弹出框监听
    @Override
    public void onItemClick(Object o, int position) {
        // Positions follow the sheet built at commit: 0 is share, 1 is balance, 2 is WeChat Pay.
        if (isAlert.equals("3")) {
            if (position == 1) {
                slect_payType.setText(Html.fromHtml("<font>账户余额(<font color='red'>余额:" + fee + "</font>)</font>"));
                payType = "1";
                // wxfee is divided by 100 before it is compared with the balance: with wxfee "500"
                // and a balance of "3.00", 3.0 is less than 5.0, so the user is told to use WeChat
                // Pay.
                if (Double.parseDouble(fee) >= Double.parseDouble(wxfee) / 100) {
                    uploadImage(imageList);
                } else {
                    Toast.makeText(AddSHInfoActivity.this, "账户余额不足,请选择微信支付", Toast.LENGTH_SHORT).show();
                }
            } else if (position == 2) {
                payType = "2";
                slect_payType.setText("微信支付");
                payInfo();
            } else if (position == 0) {
                // Sharing posts nothing yet; the upload and submission run in onResume once a
                // share flag reads 1. The description is URI-encoded into the shared page's query
                // string.
                payType = "4";
                ShareUtil.showWxCore(context, "优e生活", UeHttpUrl.BaseHttpUrl() +
                                "telletro/share.jsp?title=二手物品信息&content=" + Uri.encode(shinfo_content),
                        "您的小伙伴发布了一条二手物品信息，快来围观啦！", UeHttpUrl.BaseHttpUrl() + "telletro/images/ic_launcher.png");
            }
        }
    }

    /**
     * Fetches the posting price with an empty parameter map and shows it divided by 100 in the
     * tips text, so "500" is shown as 5.0.
     */
    private void getPrice() {
        Map<String, Object> params = new HashMap<>();
        PayInfoService.getPrice(context, params, new ResponseCallback<PriceModel>() {
            @Override
            public void onSuccess(PriceModel priceModel) {
                wxfee = priceModel.getSenconPrice();
                tips_layout.setText("每次发布一条信息需要支付" + (Double.parseDouble(wxfee) / 100) + "元，分享朋友圈免费发布");
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }
        });
    }
}
