/*
 * Edits an existing dish that arrives as the Serializable "model" extra, together with a "shopId"
 * extra. onCreate binds the form and fills it from the dish, including its type id and image path.
 * The type panel loads the shop's food types from BusinessService, and a tap in it stores the
 * chosen name and id in fields. A photo from TakePhoto goes through a Handler that shows a preview
 * and uploads it, and the reply stores the server path in images. Submit copies the form into
 * fields, sends only the non-empty values plus the dish and shop ids to
 * TakeOutFoodService.updateFood, and finishes the screen on success.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.telletro.app.model.DishItem;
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
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class UpdateFoodActivity extends UeBaseActivity implements View.OnClickListener, OnItemClickListener {
    private Context context;
    private String state = "1";
    private static final int REQUEST_CODE_EDIT_detail1 = 1;
    private ImageView back, foodImg;
    private TextView sureBtn;
    TextView tips_layout;
    /**
     * Form values are copied into these fields only at submit; delicacyTypeId and typeName are
     * also set by a tap in the type list.
     */
    private String foodName = "", delicacyTypeId = "", typeName = "";

    private String price = "", delicacyDec = "", shopId = "";
    private EditText slect_food_et, slect_price_et, slect_food_desc;
    private TextView btn_add, btn_update;
    TextView slect_payType;
    private TextView slect_foodType;
    private RelativeLayout myB_btn1, select_type;
    private ListView type_list;
    /**
     * Holds the latest TakePhoto result and is replaced by each handler message.
     */
    private ArrayList<TImage> imgList;
    private ImageView repair_add_add1;
    private TakePhoto takePhoto;
    private Context mContext;
    private Button select_ok;
    private Button select_cancle;
    /**
     * Server path of the dish image: prefilled from the dish, replaced by each finished upload,
     * and null when the dish has no image.
     */
    private String images;
    /**
     * The dish being edited; submit reads its id, so it must be non-null by then.
     */
    private DishItem item;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        baseSetContentView(R.layout.activity_update_food_announces);
        // Sets the static flag on SubmitOrderActivity to 1 each time this screen is created.
        SubmitOrderActivity.orderSubmitFlag = 1;
        setTitleText("修改商品");
        hiddenFooter();
        showGoBackBtn();
        mContext = this;
        shopId = getIntent().getStringExtra("shopId");
        item = (DishItem) getIntent().getSerializableExtra("model");
        tips_layout = (TextView) findViewById(R.id.tips_layout);
        slect_food_et = (EditText) findViewById(R.id.slect_food_et);
        slect_price_et = (EditText) findViewById(R.id.slect_price_et);

        slect_food_desc = (EditText) findViewById(R.id.slect_food_desc);

        sureBtn = (TextView) findViewById(R.id.commit);
        sureBtn.setText("修改");
        btn_add = (TextView) findViewById(R.id.btn_add);
        btn_update = (TextView) findViewById(R.id.btn_update);

        slect_foodType = (TextView) findViewById(R.id.slect_foodType);

        myB_btn1 = (RelativeLayout) findViewById(R.id.businessType_layout);
        type_list = (ListView) findViewById(R.id.type_list);
        select_type = (RelativeLayout) findViewById(R.id.select_type);
        // onClick dispatches on view id, not on which field holds the button, so the view with id
        // btn_cancle runs the cancel branch and btn_ok runs the confirm branch.
        select_ok = (Button) findViewById(R.id.btn_cancle);
        select_cancle = (Button) findViewById(R.id.btn_ok);
        select_cancle.setOnClickListener(this);
        select_ok.setOnClickListener(this);

        btn_add.setOnClickListener(this);
        btn_update.setOnClickListener(this);


        type_list = (ListView) findViewById(R.id.type_list);
        // The adapter is given the same typeModelList object that getBusinessType clears and
        // refills, so notifyDataSetChanged shows the new types; field initializers run before
        // onCreate, so the list already exists here.
        typeListViewAdapters = new FoodTypeListViewAdapters(this, typeModelList);
        type_list.setAdapter(typeListViewAdapters);
        type_list.setOnItemClickListener(clickItem);


        repair_add_add1 = (ImageView) findViewById(R.id.repair_add_add1);
        foodImg = (ImageView) findViewById(R.id.foodImg);

        myB_btn1.setOnClickListener(this);
        repair_add_add1.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        /*这里加数据*/
        if (item != null) {
            slect_food_et.setText(item.getDelicacyName());
            slect_price_et.setText(MoneyTool.getGoodLocalMoneys(item.getDelicacyPrice()));
            // Keeping the dish's type id means a submit without opening the type panel still sends
            // its current type.
            delicacyTypeId = item.getDelicacyTypeId();
            slect_food_desc.setText(item.getDelicacyDec());
            // Only a non-empty path is preloaded; otherwise images stays null and submit sends no
            // delicacyImage.
            if (item.getDelicacyImage() != null && !item.getDelicacyImage().equals("")) {
                images = item.getDelicacyImage();
                foodImg.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context).load(UeHttpUrl.getImgaes() + item.getDelicacyImage()).asBitmap()
                            .placeholder(R.drawable.shape_job_grey_bg)
                            .error(R.drawable.shape_job_grey_bg)
                            .into(foodImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right: // 更多
                Intent intent1 = new Intent(this, MyShopActivity.class);
                intent1.putExtra("shopId", shopId);
                startActivity(intent1);
                break;
            case R.id.commit: // 提交
                // Values are read at submit time, so edits made after prefilling are what gets
                // sent.
                price = slect_price_et.getText().toString();
                foodName = slect_food_et.getText().toString();
                typeName = slect_foodType.getText().toString();
                delicacyDec = slect_food_desc.getText().toString();
                addBusinessForAnnounce();
                break;

            case R.id.businessType_layout://商品类型
                // The panel is shown first and the types are fetched again each time it opens.
                select_type.setVisibility(View.VISIBLE);
                getBusinessType();
                break;
            case R.id.repair_add_add1://商品图片
                new AlertView("上传图片", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this,
                        AlertView.Style.ActionSheet, this).show();
                break;

            case R.id.btn_cancle: //商品类型 取消
                // Cancel clears delicacyTypeId, so submit then sends no type id, and the label is
                // reset to the prompt.
                select_type.setVisibility(View.GONE);
                slect_foodType.setText("请选择食物类型");
                delicacyTypeId = "";
                break;
            case R.id.btn_ok://商品类型  完成
                select_type.setVisibility(View.GONE);
                // Shows the name stored by the last tap in the type list; before any tap typeName
                // is empty or holds the label read at an earlier submit.
                slect_foodType.setText(typeName);
                break;
            case R.id.btn_update://更新类型
                // Adding or editing types happens on another screen; this list picks up the
                // changes the next time the panel opens.
                select_type.setVisibility(View.GONE);
                Intent intent = new Intent(this, UpdateTypeListActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.btn_add: //添加类型
                select_type.setVisibility(View.GONE);
                Intent intents = new Intent(this, SaveFoodTypeActivity.class);
                intents.putExtra("shopId", shopId);
                startActivity(intents);
                break;


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    List<FoodTypeModel> typeModelList = new ArrayList<FoodTypeModel>();
    FoodTypeListViewAdapters typeListViewAdapters;

    /**
     * 提交商品修改
     */
    private void addBusinessForAnnounce() {
        Map<String, Object> params = new HashMap<>();
        // Empty fields are left out of params, so only the values the user filled in are sent.
        if (!price.equals("")) {
            // Price is sent in cents: "12.5" becomes 1250. The value is rounded to the nearest
            // cent; non-numeric text is rejected with a message.
            try {
                // Rounding matters: "0.29" times 100 is 28.999999999999996 in double arithmetic,
                // which rounds to 29 where a plain int cast would give 28.
                params.put("delicacyPrice", (int) Math.round(Double.parseDouble(price) * 100));
            } catch (NumberFormatException e) {
                ToastUtil.toast(context, "请输入正确的价格");
                return;
            }
        }
        if (!foodName.equals("")) {
            params.put("delicacyName", foodName);
        }

        if (!delicacyTypeId.equals("")) {
            params.put("delicacyTypeId", delicacyTypeId);
        }


        // images holds the server path from the last finished upload; the upload's progress dialog
        // blocks submit until it answers.
        if (images != null) {
            if (!images.equals("")) {
                params.put("delicacyImage", images);
            }
        }
        if (!delicacyDec.equals("")) {
            params.put("delicacyDec", delicacyDec);
        }

        // The dish and shop ids are always sent; a null item throws a NullPointerException here.
        params.put("delicacyId", item.getDelicacyId());
        params.put("shopId", shopId);

        // On success the screen finishes; on error the server message is shown and the form stays
        // open for another try.
        TakeOutFoodService.updateFood(this, params, new ResponseCallback<Map>() {

            @Override
            public void onSuccess(Map map) {
                Toast.makeText(UpdateFoodActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                UpdateFoodActivity.this.finish();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                ToastUtil.toast(UpdateFoodActivity.this.context, errorMsg);
            }
        });

    }


    /**
     * Builds the request from the imgList field, not from its argument; the handler passes that
     * same list.
     */
    private void uploadImage(List fileName) {
        List<Map<String, Object>> list = new ArrayList<>();

        for (int i = 0; i < imgList.size(); i++) {
            Map<String, Object> params = new HashMap<>();
            File file = new File(imgList.get(i).getCompressPath());
            params.put("file", file);
            // Each part is keyed by its 1-based index, so the second image goes under "content2";
            // the value is "image1" for every image.
            params.put("content" + (i + 1), "image1");

            list.add(params);
        }

        AccountSerive.uploadImage(this, list, new ResponseCallback<ImageModle>() {
            @Override
            public void onSuccess(ImageModle map) {
                // Replaces images with the returned path; a later submit sends whatever value is
                // present then.
                images = map.getImages();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                ToastUtil.toast(context, errorMsg != null ? errorMsg : "图片上传失败");
            }
        });
    }

    /**
     * 点击监听事件
     */
    @Override
    public void onItemClick(Object o, int position) {
        // The position indexes the array given to AlertView, so 0 is the first entry and 1 the
        // second, and any other value does nothing. Only position 1 sets CustomHelper.limit to 1
        // first.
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
        // The images travel through the Handler as the message's obj, and handleMessage then
        // previews and uploads them.
        Message msg = new Message();
        msg.obj = result.getImages();
        handler.sendMessage(msg);
    }

    /**
     * 照片的Handler
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Each result replaces imgList; the first image is previewed from its compressed path
            // and the add button is hidden. The whole list is then uploaded; an exception before
            // that point is printed and no upload starts.
            imgList = (ArrayList<TImage>) msg.obj;
            if (imgList != null) {
                try {
                    foodImg.setVisibility(View.VISIBLE);
                    repair_add_add1.setVisibility(View.GONE);
                    Glide.with(mContext)
                            .load(new File(imgList.get(0).getCompressPath()))
                            .asBitmap()
                            .error(R.drawable.shape_job_grey_bg)
                            .into(foodImg);
                    uploadImage(imgList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * 获取类型
     */
    private void getBusinessType() {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        BusinessService.getDelicacyTypeList(context, params, new ResponseCallback<FoodTypeModleResult>() {

            @Override
            public void onSuccess(FoodTypeModleResult o) {
                // Clearing first keeps repeated panel opens from duplicating entries; null content
                // leaves the list empty, and on error the list stays as it was.
                typeModelList.clear();
                if (o.getContent() != null)
                    typeModelList.addAll(o.getContent());

                typeListViewAdapters.notifyDataSetChanged();

            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap stores the type's name and id and sets the adapter's flag to the tapped
            // position; the label only changes when the confirm button is pressed.
            if (typeListViewAdapters.list != null) {
                FoodTypeModel model = typeListViewAdapters.list.get(position);
                typeName = model.getDelicacyTypeName();
                delicacyTypeId = model.getDelicacyTypeId();
                typeListViewAdapters.flag = position;
                typeListViewAdapters.notifyDataSetChanged();
            }
        }
    };

}
