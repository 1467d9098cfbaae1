/*
 * Lets a merchant publish a new takeout shop or edit an existing one, picked by the "showType"
 * intent extra, where "2" prefills the form from a serialized TakeOutModel. Amounts are stored as
 * cents, so prefill divides by 100 and submit multiplies by 100. A chosen photo flows from
 * takeSuccess through the Handler to a preview and to uploadImage, whose response sets the images
 * path that submit requires. Tapping commit copies every view into the string fields, checks them
 * in a fixed order and then calls addBusinessForAnnounce or updateShop. Both finish the activity
 * only on success.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.telletro.app.model.BusinessTypeModel;
import com.telletro.app.model.ImageModle;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.savefood.SaveFoodService;
import com.telletro.app.ui.business.HorizontalListViewAdapters;
import com.telletro.app.ui.ubusinesssavefood.ubusiness.SBusinessSelectPicActivity;
import com.telletro.app.ui.views.TimeSelector;
import com.telletro.app.utils.MoneyTool;
import com.telletro.app.utils.VersionUpgrade;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.takephoto.CustomHelper;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.framework.utils.TextUtil;
import com.telletro.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class TakeOutFoodAnnounceActivity extends UeBaseActivity implements View.OnClickListener,OnItemClickListener {
    /**
     * Both mContext and context hold this activity; the Handler's Glide call uses mContext and the
     * edit-mode prefill uses context.
     */
    private Context mContext;
    private RelativeLayout myB_btn2, myB_btn3,myB_btn4,myB_btn5;
    private ImageView repair_add_ad2, repair_add_ad3, repair_add_ad4,repair_add_ad5;
    private RelativeLayout myB_btn1;


    private ImageView foodImg;
    private EditText slect_xiaoyu_et;//商家名字
    private TextView business_detail1;
    private EditText slect_persionPrice_et, slect_address_et, slect_phone_et,slect_miaoshu_et;
    private EditText slect_startPrice_et, slect_runPrice_et, slect_runTime_et, slect_newSal_et, slect_fullSal_et,slect_newSalPrice_et, slect_fullSalPrice_et;
    TextView slect_payType;
    private TextView startTimeEt, endTimeEt;
    private RelativeLayout payType_layout;
    private static final int REQUEST_CODE_EDIT_detail1 = 1;

    private ImageView back;
    private String state = "1";
    /**
     * Snapshot of the form, overwritten from the views each time commit is tapped; amount fields
     * stay as yuan text here until a request builder converts them to cents.
     */
    private String businessName = "", persionPrice = "", address = "", phoneNum = "", startTime = "", endTime = "", startPrice = "", runPrice = "", newSale = "", fullSale = "", newFee = "", fullFee = "", runTime = "", content1 = "", content3 = "", content4 = "", content5 = "", payType = "1";
    /**
     * timeType "1" makes the time selector callback fill the start time and any other value fills
     * the end time; the two time views set it just before showing the selector.
     */
    private String wxfee = "0.00", fee = "0.00", isAlert = "3", timeType = "1";;
    private TakePhoto takePhoto;
    private Context context;
    private ImageView repair_add_add1;
    TextView tips_layout;
    private Button select_cancle, select_ok;
    private TextView sureBtn;
    private TimeSelector timeSelector;
    /**
     * Images from the last successful capture or pick, assigned on the Handler's thread;
     * uploadImage and the preview read from it.
     */
    private ArrayList<TImage> imgList;

    HorizontalListViewAdapters horizontalListViewAdapter;
    List<BusinessTypeModel> typeModelList = new ArrayList<>();
    private ListView type_list;
    private String businessTypeName = "";
    /**
     * Server-side image path sent as shopImage; set from the model in edit mode or from the upload
     * response, and commit refuses to send while it is empty.
     */
    private String images;
    /**
     * Set only in edit mode and sent only by updateShop.
     */
    private String shopId;
    /**
     * Replaced in onCreate by the intent extra, so after onCreate it holds whatever the intent
     * carried, or null when the extra is absent.
     */
    String showType = "1";//1商家发布。2商家修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before any of the findViewById lookups below.
        baseSetContentView(R.layout.activity_take_out_food_announces);
        showType = getIntent().getStringExtra("showType");
        hiddenFooter();
        showGoBackBtn();
        mContext = this;
        tips_layout = (TextView) findViewById(R.id.tips_layout);
        slect_persionPrice_et = (EditText) findViewById(R.id.slect_persionPrice_et);
        slect_xiaoyu_et = (EditText) findViewById(R.id.slect_xiaoyu_et);
        slect_address_et = (EditText) findViewById(R.id.slect_address_et);
        slect_miaoshu_et = (EditText) findViewById(R.id.slect_miaoshu_et);
        slect_phone_et = (EditText) findViewById(R.id.slect_phone_et);
        startTimeEt = (TextView) findViewById(R.id.startTimeEt);
        endTimeEt = (TextView) findViewById(R.id.endTimeEt);
        slect_startPrice_et = (EditText) findViewById(R.id.slect_startPrice_et);
        slect_runPrice_et = (EditText) findViewById(R.id.slect_runPrice_et);
        slect_runTime_et = (EditText) findViewById(R.id.slect_runTime_et);
        slect_newSal_et = (EditText) findViewById(R.id.slect_newSal_et);
        slect_newSalPrice_et = (EditText) findViewById(R.id.slect_newSalPrice_et);
        slect_fullSal_et = (EditText) findViewById(R.id.slect_fullSal_et);
        slect_fullSalPrice_et = (EditText) findViewById(R.id.slect_fullSalPrice_et);
        // Applied to five of the amount inputs before any text is typed.
        MoneyTool.setPricePoint(slect_startPrice_et);
        MoneyTool.setPricePoint(slect_runPrice_et);
        MoneyTool.setPricePoint(slect_newSal_et);
        MoneyTool.setPricePoint(slect_fullSalPrice_et);
        MoneyTool.setPricePoint(slect_persionPrice_et);
        // The view with id commit; its click runs the commit case in onClick.
        sureBtn = (TextView) findViewById(R.id.commit);
        business_detail1 = (TextView) findViewById(R.id.business_detail1);
        myB_btn1 = (RelativeLayout) findViewById(R.id.myB_btn1);
        select_ok = (Button) findViewById(R.id.btn_cancle);
        select_cancle = (Button) findViewById(R.id.btn_ok);
        repair_add_add1 = (ImageView) findViewById(R.id.repair_add_add1);
        foodImg = (ImageView) findViewById(R.id.foodImg);
        select_cancle.setOnClickListener(this);
        select_ok.setOnClickListener(this);
        startTimeEt.setOnClickListener(this);
        endTimeEt.setOnClickListener(this);
        type_list = (ListView) findViewById(R.id.type_list);
        myB_btn1.setOnClickListener(this);
        repair_add_add1.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        getRightTextView().setOnClickListener(this);

        // The selector hands back a date and a time joined by one space; only the part after the
        // space is kept, e.g. text ending in " 08:30" gives "08:30".
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                String timeT[] = time.split(" ");
                // Relies on onClick having set timeType before show(), so each time view fills its
                // own field.
                if (timeType.equals("1")) {
                    startTime = timeT[1];
                    startTimeEt.setText("" + timeT[1]);
                } else {
                    endTime = timeT[1];
                    endTimeEt.setText("" + timeT[1]);
                }
            }
        }, "1989-01-30 00:00", "2018-12-31 00:00");

        // With no showType extra, neither branch runs: no title is set and nothing is prefilled.
        if (showType != null) {
            if (showType.equals("1")) {
                setTitleText("添加外卖商家");
            } else if (showType.equals("2")) {
                setTitleText("修改商家信息");
                // Edit mode expects the "model" extra; every field below is filled only when the
                // model value is non-empty.
                TakeOutModel model = (TakeOutModel) getIntent().getSerializableExtra("model");
                shopId = model.getShopId();
                slect_xiaoyu_et.setText(model.getShopName());
                if (!TextUtil.isEmpty(model.getAddress())) {
                    slect_address_et.setText(model.getAddress());
                }
                if (!TextUtil.isEmpty(model.getPhone())) {
                    slect_phone_et.setText(model.getPhone());
                }
                if (!TextUtil.isEmpty(model.getStartTime())) {
                    startTimeEt.setText(model.getStartTime());
                }
                if (!TextUtil.isEmpty(model.getEndTime())) {
                    endTimeEt.setText(model.getEndTime());
                }
                if (!TextUtil.isEmpty(model.getStartPrice())) {
                    // The model holds cents as text, so "1250" becomes 12.5 and is shown as
                    // "12.5", while "100" shows as "1.0".
                    slect_startPrice_et.setText(String.valueOf(Double.parseDouble(model.getStartPrice()) / 100));
                }
                if (!TextUtil.isEmpty(model.getRunPrice())) {
                    slect_runPrice_et.setText(String.valueOf(Double.parseDouble(model.getRunPrice()) / 100));
                }
                if (!TextUtil.isEmpty(model.getRunTime())) {
                    // Delivery time is shown and later sent as plain text, with no cents
                    // conversion.
                    slect_runTime_et.setText(model.getRunTime());
                }
                if (!TextUtil.isEmpty(model.getNewSale())) {
                    slect_newSal_et.setText(String.valueOf(Double.parseDouble(model.getNewSale()) / 100));
                }
                if (!TextUtil.isEmpty(model.getNewFee())) {
                    slect_newSalPrice_et.setText(String.valueOf(Double.parseDouble(model.getNewFee()) / 100));
                }
                if (!TextUtil.isEmpty(model.getFullSale())) {
                    slect_fullSal_et.setText(String.valueOf(Double.parseDouble(model.getFullSale()) / 100));
                }
                if (!TextUtil.isEmpty(model.getPersonPrice())) {
                    slect_persionPrice_et.setText(String.valueOf(Double.parseDouble(model.getPersonPrice()) / 100));
                }
                if (!TextUtil.isEmpty(model.getFullFee())) {
                    slect_fullSalPrice_et.setText(String.valueOf(Double.parseDouble(model.getFullFee()) / 100));
                }
                if (!TextUtil.isEmpty(model.getShopImage())) {
                    foodImg.setVisibility(View.VISIBLE);
                    // Keeping the existing path in images lets an edit pass the image check
                    // without a new photo; the full URL is built by prefixing
                    // UeHttpUrl.getImgaes().
                    images = model.getShopImage();
                    try {
                        Glide.with(context)
                                .load(UeHttpUrl.getImgaes() + model.getShopImage())
                                .asBitmap()
                                .error(R.drawable.shape_job_grey_bg)
                                .into(foodImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs on every creation of this screen, after the form is set up.
        new VersionUpgrade().upgradeVersion(TakeOutFoodAnnounceActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; clicks on views whose ids have no case reach default and do
        // nothing.
        switch (v.getId()) {
            case R.id.commit:
                // Start and end times are read back from the text views rather than kept from the
                // selector, so prefilled edit-mode times also count.
                persionPrice = slect_persionPrice_et.getText().toString();
                businessName = slect_xiaoyu_et.getText().toString();
                address = slect_address_et.getText().toString();
                phoneNum = slect_phone_et.getText().toString();
                startTime = startTimeEt.getText().toString();
                endTime = endTimeEt.getText().toString();
                startPrice = slect_startPrice_et.getText().toString();
                runPrice = slect_runPrice_et.getText().toString();
                runTime = slect_runTime_et.getText().toString();
                newSale = slect_newSal_et.getText().toString();
                newFee = slect_newSalPrice_et.getText().toString();
                fullSale = slect_fullSal_et.getText().toString();
                fullFee = slect_fullSalPrice_et.getText().toString();
                // Checks run in this order, and the first empty field shows its message and
                // returns before any request is built.
                if (TextUtils.isEmpty(businessName)) {
                    Toast.makeText(this, "商家名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(persionPrice)) {
                    Toast.makeText(this, "人均消费不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The time views can hold their hint text, which counts as not chosen.
                if (TextUtils.isEmpty(startTime) || startTime.equals("请选择开始时间")) {
                    Toast.makeText(this, "开始时间不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(endTime) || endTime.equals("请选择结束时间")) {
                    Toast.makeText(this, "结束时间不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(startPrice)) {
                    Toast.makeText(this, "起送价格不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(runPrice)) {
                    Toast.makeText(this, "配送费不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(runTime)) {
                    Toast.makeText(this, "配送时间不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newSale)) {
                    Toast.makeText(this, "新用户优惠金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newFee)) {
                    Toast.makeText(this, "新用户立减金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(fullSale)) {
                    Toast.makeText(this, "活动减免描述不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(fullFee)) {
                    Toast.makeText(this, "活动减免价格不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Fails when no photo has been uploaded yet, including while an upload response is
                // still pending.
                if (TextUtils.isEmpty(images)) {
                    Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // "1" publishes a new shop; any other value updates the shop identified by shopId. A
                // price that is not a number, such as a lone ".", is refused with a message.
                try {
                    if (showType.equals("1")) {
                        addBusinessForAnnounce();
                    } else {
                        updateShop();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请输入正确的价格", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.myB_btn1:
                // Opens the picture picker with request code REQUEST_CODE_EDIT_detail1.
                Intent intent = new Intent(this, SBusinessSelectPicActivity.class);
                startActivityForResult(intent, REQUEST_CODE_EDIT_detail1);
                break;
            case R.id.repair_add_add1:
                // Action sheet with "take photo" at position 0 and "choose from album" at position
                // 1; passing this as the listener routes the choice to onItemClick.
                new AlertView("上传图片", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this, AlertView.Style.ActionSheet, this).show();
                break;
            case R.id.startTimeEt:
                // timeType is set before show() so the selector callback writes to the field that
                // was tapped.
                timeType = "1";
                timeSelector.show();
                break;
            case R.id.endTimeEt:
                timeType = "2";
                timeSelector.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Any amount that fails Double.parseDouble throws NumberFormatException out of here into
     * onClick's catch before a request is sent. On success the shop flag and the returned shopId
     * are saved to shared preferences and the activity closes. The onError handler is empty, so on
     * failure the form stays open with no message from this class.
     */
    private void addBusinessForAnnounce() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Yuan text is sent as whole cents, e.g. "12.5" becomes 1250; the amount is rounded to
        // the nearest cent.
        params.put("personPrice", (int) Math.round(Double.parseDouble(persionPrice) * 100));
        params.put("shopName", businessName);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("startPrice", (int) Math.round(Double.parseDouble(startPrice) * 100));
        params.put("phone", phoneNum);
        params.put("runPrice", (int) Math.round(Double.parseDouble(runPrice) * 100));
        params.put("newSale", (int) Math.round(Double.parseDouble(newSale) * 100));
        params.put("fullSale", (int) Math.round(Double.parseDouble(fullSale) * 100));
        params.put("newFee", (int) Math.round(Double.parseDouble(newFee) * 100));
        params.put("fullFee", (int) Math.round(Double.parseDouble(fullFee) * 100));
        params.put("runTime", runTime);
        params.put("address", address);
        params.put("shopImage", images);
        SaveFoodService.saveShop(this, params, new ResponseCallback<TakeOutModel>() {
            @Override
            public void onSuccess(TakeOutModel map) {
                Toast.makeText(TakeOutFoodAnnounceActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                // Marks the shop as added and stores the new id under "shopId" so the values
                // persist in shared preferences.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.isAddShop, "1");
                SharedPreferencesUtils.addgetSharedPreferences("shopId", map.getShopId());
                finish();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });
    }

    /**
     * Sends the same fields as addBusinessForAnnounce plus shopId. The response Map is not read,
     * so success only shows a message and closes. On error nothing happens here and the form stays
     * open.
     */
    private void updateShop() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Same conversion as in addBusinessForAnnounce: yuan text times 100, rounded to whole
        // cents.
        params.put("personPrice", (int) Math.round(Double.parseDouble(persionPrice) * 100));
        params.put("shopName", businessName);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("startPrice", (int) Math.round(Double.parseDouble(startPrice) * 100));
        params.put("phone", phoneNum);
        params.put("runPrice", (int) Math.round(Double.parseDouble(runPrice) * 100));
        params.put("newSale", (int) Math.round(Double.parseDouble(newSale) * 100));
        params.put("fullSale", (int) Math.round(Double.parseDouble(fullSale) * 100));
        params.put("newFee", (int) Math.round(Double.parseDouble(newFee) * 100));
        params.put("fullFee", (int) Math.round(Double.parseDouble(fullFee) * 100));
        params.put("runTime", runTime);
        params.put("address", address);
        params.put("shopImage", images);
        params.put("shopId", shopId);
        SaveFoodService.updateShop(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                Toast.makeText(TakeOutFoodAnnounceActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

    /**
     * Builds one part per entry of imgList, whatever list is passed in. Each part holds the
     * compressed file under "file" and a key "content1", "content2", and so on, with the value
     * "image1". The response's image path replaces images, so the last successful upload decides
     * what submit sends.
     */
    private void uploadImage(List fileName) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < imgList.size(); i++) {
            Map<String, Object> params = new HashMap<String, Object>();
            File file = new File(imgList.get(i).getCompressPath());
            params.put("file", file);
            // Key numbering starts at 1, so the first image is "content1".
            params.put("content" + (i + 1), "image1");
            list.add(params);
        }

        AccountSerive.uploadImage(this, list, new ResponseCallback<ImageModle>() {
            @Override
            public void onSuccess(ImageModle map) {
                images = map.getImages();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only positions 0 and 1 act; -1 and any other position are ignored.
        if (position != -1) {
            if (position == 1) {
                // The album path first caps selection at one image; CustomHelper.limit is static,
                // so the cap stays set for later users of the helper.
                CustomHelper.limit = 1;
                CustomHelper.onClick(getTakePhoto(), position);
            } else if (position == 0) {
                CustomHelper.onClick(getTakePhoto(), position);
            }
        }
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

        // The images go through the Handler so the preview and upload start from its message loop
        // rather than inside the TakePhoto callback.
        Message msg = new Message();
        msg.obj = result.getImages();
        handler.sendMessage(msg);
    }

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null list leaves the preview and the add button untouched.
            imgList = (ArrayList<TImage>) msg.obj;
            if (imgList != null) {
                try {
                    // Only the first image is previewed; hiding the add button leaves the preview
                    // as the only image view shown.
                    foodImg.setVisibility(View.VISIBLE);
                    repair_add_add1.setVisibility(View.GONE);
                    Glide.with(mContext).load(new File(imgList.get(0).getCompressPath())).asBitmap().error(R.drawable.shape_job_grey_bg).into(foodImg);
                    // Exceptions from preview or upload setup are printed and swallowed, so the
                    // screen keeps running without an uploaded image.
                    uploadImage(imgList);//执行上传图片
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Rounds val half up to precision decimal places by scaling, adding 0.5 and flooring. For
     * example, 1.25 with precision 1 gives floor(12.5 + 0.5) / 10 = 1.3, and -1.25 gives
     * floor(-12.0) / 10 = -1.2, so ties on negative values move toward positive infinity.
     */
    public static Double roundDouble(double val, int precision) {
        Double ret = null;
        try {
            double factor = Math.pow(10, precision);
            ret = Math.floor(val * factor + 0.5) / factor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
