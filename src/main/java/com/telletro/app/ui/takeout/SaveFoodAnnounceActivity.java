/*
 * Collects a new dish's name, price, type, description and one photo, and saves it for the shop
 * whose id arrives in the "shopId" intent extra. A photo from TakePhoto comes back in takeSuccess,
 * passes through the handler to the image view, and is uploaded at once. The image string returned
 * by that upload is kept in images, and commit needs it. The type comes from an overlay list that
 * is loaded from the server when the type row is tapped: a click in the list stores the id and
 * name, and the overlay buttons confirm or clear the choice. Commit checks the text fields,
 * converts the price to cents and saves the dish.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.telletro.app.model.FoodTypeModel;
import com.telletro.app.model.FoodTypeModleResult;
import com.telletro.app.model.ImageModle;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.app.utils.MoneyTool;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.takephoto.CustomHelper;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 添加商品
 */


public class SaveFoodAnnounceActivity extends UeBaseActivity implements View.OnClickListener, OnItemClickListener {
    private static final int REQUEST_CODE_EDIT_detail1 = 1;
    private TakePhoto takePhoto;
    private String state = "1";
    private String foodName = "";
    /**
     * Sent as delicacyTypeId. It is set by a click in the type list and reset to an empty string
     * by the btn_cancle button, so it stays empty until a type is picked.
     */
    private String delicacyTypeId ="";
    /**
     * Name of the last clicked type. btn_ok copies it into the label, and commit then overwrites
     * it with the label's text.
     */
    private String typeName = "";
    private String price ="";
    private String delicacyDec = "";
    /**
     * Photos from the last result. The handler replaces it on each result, and uploadImage reads
     * this field directly.
     */
    private ArrayList<TImage> imgList;
    /**
     * Image string returned by the upload. It is null until an upload succeeds and goes back to
     * null when one fails; commit is refused while it is empty.
     */
    private String images;
    private String shopId ="";

    private ImageView back;
    private TextView sureBtn;
    private Context mContext;
    private EditText slect_food_et;
    private EditText slect_price_et;
    private ImageView repair_add_add1;
    private ImageView foodImg;
    private EditText slect_food_desc;
    private RelativeLayout myB_btn1;
    private TextView btn_add;
    private TextView  btn_update;
    private ListView type_list;
    private RelativeLayout select_type;
    private Button select_ok;
    private Button select_cancle;
      /**
       * Adapter for the type overlay, created over typeModelList. clickItem reads its list field
       * and sets its flag to the clicked position.
       */
      FoodTypeListViewAdapters typeListViewAdapters;
    private Context context;
    TextView tips_layout;
    private TextView slect_foodType;
    TextView slect_payType;
    /**
     * Filled in place by getBusinessType, which clears and refills it on each load; it is left
     * empty when the response has no content.
     */
    List<FoodTypeModel> typeModelList =  new ArrayList<>();
    /**
     * Created with no Looper argument during construction, so it handles messages on the
     * activity's main thread, whatever thread takeSuccess runs on. msg.obj is the list from
     * TResult.getImages(). Only the first image's compressed file is shown, but all of them are
     * uploaded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            imgList = (ArrayList<TImage>) msg.obj;
            if (imgList != null) {
                // An exception here, such as get(0) on an empty list, is printed and skips the
                // upload. By then the two image views have already been swapped.
                try {

                    foodImg.setVisibility(View.VISIBLE);
                    repair_add_add1.setVisibility(View.GONE);
                    Glide.with(mContext).load(new File(imgList.get(0).getCompressPath())).asBitmap().error(R.drawable.shape_job_grey_bg).into(foodImg);
                    uploadImage(imgList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };
    /**
     * Only records the choice and highlights the row; the label changes when btn_ok is pressed.
     */
    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (  typeListViewAdapters.list != null) {
                FoodTypeModel model = typeListViewAdapters.list.get(position);
                typeName = model.getDelicacyTypeName();
                delicacyTypeId = model.getDelicacyTypeId();
                typeListViewAdapters.flag = position;
                typeListViewAdapters.notifyDataSetChanged();
             }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        baseSetContentView(R.layout.activity_save_food_announces);
        SubmitOrderActivity.orderSubmitFlag = 1;
        setTitleText("添加商品");
        setRightText("商品列表");
        getRightTextView().setOnClickListener(this);
        hiddenFooter();
        showGoBackBtn();
        mContext = this;
        // Comes only from the launching intent and is forwarded to every request and to every
        // activity started here. It is null when the extra is missing.
        shopId  = getIntent().getStringExtra("shopId");

        tips_layout = ((TextView) findViewById(R.id.tips_layout));
        slect_food_et = ((EditText) findViewById(R.id.slect_food_et));
        slect_price_et = ((EditText) findViewById(R.id.slect_price_et));
        slect_food_desc = ((EditText) findViewById(R.id.slect_food_desc));
        MoneyTool.setPricePoint(slect_price_et);
        sureBtn = ((TextView) findViewById(R.id.commit));
        btn_add = ((TextView) findViewById(R.id.btn_add));
        btn_update = ((TextView) findViewById(R.id.btn_update));
        slect_foodType = ((TextView) findViewById(R.id.slect_foodType));
        myB_btn1 = ((RelativeLayout) findViewById(R.id.businessType_layout));
        type_list = ((ListView) findViewById(R.id.type_list));
        select_type = ((RelativeLayout) findViewById(R.id.select_type));
        // select_ok holds the btn_cancle view and select_cancle holds the btn_ok view; onClick
        // switches on the view ids, not on these field names.
        select_ok = ((Button) findViewById(R.id.btn_cancle));
        select_cancle = ((Button) findViewById(R.id.btn_ok));
        select_cancle.setOnClickListener(this);
        select_ok.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_update.setOnClickListener(this);

        
        type_list = ((ListView) findViewById(R.id.type_list));
        typeListViewAdapters  = new FoodTypeListViewAdapters(this,typeModelList);
        type_list.setAdapter(typeListViewAdapters);
        type_list.setOnItemClickListener(clickItem);



        repair_add_add1 = ((ImageView) findViewById(R.id.repair_add_add1));
        foodImg = ((ImageView) findViewById(R.id.foodImg));
        myB_btn1.setOnClickListener(this);
        repair_add_add1.setOnClickListener(this);
        sureBtn.setOnClickListener(this);



    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's right text opens MyShopActivity for the same shop, and this screen
            // stays open.
            case R.id.right:
                Intent intent = new Intent(SaveFoodAnnounceActivity.this, MyShopActivity.class);
                intent.putExtra("shopId",shopId);
                startActivity(intent);

                break;

            case R.id.commit:
                // Every field is read fresh on each tap, and typeName is taken from the label
                // rather than from the last list click.
                price = slect_price_et.getText().toString();
                foodName = slect_food_et.getText().toString();
                typeName = slect_foodType.getText().toString();

                delicacyDec = slect_food_desc.getText().toString();
                if (TextUtils.isEmpty(foodName)) {
                    Toast.makeText(this, "食物名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    Toast.makeText(this, "食物价格不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The label also holds the placeholder text after a cancel, so this check does not
                // catch a missing type; the server then refuses the empty delicacyTypeId.
                if (TextUtils.isEmpty(typeName)) {
                    Toast.makeText(this, "食物类型不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a finished upload sets images, so a commit made right after picking a photo
                // is refused until the upload response arrives.
                if (TextUtils.isEmpty(images)) {
                    Toast.makeText(this, "食物图片不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                addBusinessForAnnounce();


                break;

            // Shows the overlay first and reloads the types each time it opens, so types added on
            // another screen appear the next time it opens.
            case R.id.businessType_layout:
                select_type.setVisibility(View.VISIBLE);
                getBusinessType();
                break;
            case R.id.repair_add_add1:
                // Action sheet with two items; the chosen index, or -1 for cancel, comes back to
                // onItemClick.
                new AlertView("上传图片", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this, AlertView.Style.ActionSheet, SaveFoodAnnounceActivity.this).show();
                break;
            // Puts the placeholder back in the label and drops the chosen id.
            case R.id.btn_cancle:
                select_type.setVisibility(View.GONE);

                slect_foodType.setText("请选择食物类型");
                delicacyTypeId = "";
                break;
            // Shows the last clicked name; delicacyTypeId was already stored by clickItem.
            case R.id.btn_ok:
                select_type.setVisibility(View.GONE);
                slect_foodType.setText(typeName);
                break;

            // Both type-management buttons close the overlay and open another screen for the same
            // shop; the overlay list is reloaded only the next time it opens.
            case R.id.btn_update:
                select_type.setVisibility(View.GONE);
                Intent upintent = new Intent(this, UpdateTypeListActivity.class);
                upintent.putExtra("shopId",shopId);
                startActivity(upintent);
                break;
            case R.id.btn_add:
                select_type.setVisibility(View.GONE);
                Intent intents = new Intent(this, SaveFoodTypeActivity.class);
                intents.putExtra("shopId",shopId);
                startActivity(intents);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends the dish. The price is converted to whole cents, for example "12.5" becomes 1250, and
     * is rounded to the nearest cent.
     */
    private void addBusinessForAnnounce() {
        Map<String, Object> params = new HashMap<>();
        // Text that is not a number, such as a lone ".", is rejected with a message.
        try {
            // Math.round absorbs binary error. For "19.99", the double product with 100 lands just
            // below 1999, so a plain cast would give 1998.
            params.put("delicacyPrice", (int) Math.round(Double.parseDouble(price) * 100));
        } catch (NumberFormatException e) {
            ToastUtil.toast(context, "请输入正确的价格");
            return;
        }
        params.put("delicacyName",foodName);
        params.put("delicacyTypeId", delicacyTypeId);
        params.put("delicacyImage", images);
        // The description is always sent, as an empty string when the box is empty.
        if (!delicacyDec.equals("")) {
            params.put("delicacyDec", delicacyDec);
        }else{
            params.put("delicacyDec","");
        }
        params.put("shopId",shopId);
        // On success, the open TakeOutFoodDetialsActivity, if there is one, is told to refresh
        // before this screen closes. On error the server message is shown and the form stays
        // filled.
        TakeOutFoodService.saveDelicacy(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                Toast.makeText(SaveFoodAnnounceActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                if (TakeOutFoodDetialsActivity.instance !=null)
                    TakeOutFoodDetialsActivity.instance.refsh();
                finish();

            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                ToastUtil.toast(context, errorMsg);

            }
        });
    }
    /**
     * Sends every picked image in one request. Each one is a map holding the compressed file under
     * "file" plus a numbered key (content1, content2, ...) whose value is "image1".
     */
    private void uploadImage(final List fileName) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            Map<String, Object> params = new HashMap<>();
            File file = new File(imgList.get(i).getCompressPath());
            params.put("file", file);
            params.put("content" + (i + 1), "image1");
            list.add(params);
        }
        AccountSerive.uploadImage(this, list, new ResponseCallback<ImageModle>() {
            @Override
            public void onSuccess(ImageModle map) {
                // Only the last successful response is kept; a failed upload clears it and shows
                // the error message.
                images = map.getImages();
            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                images = null;
                ToastUtil.toast(context, errorMsg != null ? errorMsg : "图片上传失败");
            }
        });
    }
    @Override
    public void onItemClick(Object o, int position) {

        // -1 is the cancel button of the action sheet
        if (position != -1) {
            if (position == 1) {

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
        // A new Message is built for each result, and the views are left to the handler.
        Message msg = new Message();
        msg.obj = result.getImages();
        handler.sendMessage(msg);

    }

    /**
     * Loads this shop's types into typeModelList and redraws the overlay. An error leaves the
     * previous list on screen.
     */
    private void getBusinessType(){
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        BusinessService.getDelicacyTypeList(context, params, new ResponseCallback<FoodTypeModleResult>() {
            @Override
            public void onSuccess(FoodTypeModleResult o) {
                typeModelList.clear();
                if(o.getContent() !=null)
                    typeModelList.addAll(o.getContent());
                typeListViewAdapters.notifyDataSetChanged();
            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });

    }

}
