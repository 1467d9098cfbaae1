/*
 * Screen that lists one shop's dishes grouped by dish type, with delete and edit actions. The shop
 * id comes from the launching Intent's "shopId" extra. onResume reloads the whole list each time
 * the screen returns, so edits made in UpdateFoodActivity show up on return. MyShopAdapter calls
 * deleteByIdLeasehourse and goUpdateFood from its row buttons.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telletro.app.model.DishItem;
import com.telletro.app.model.DishModel;
import com.telletro.app.model.DishType;
import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.app.ui.views.PinnedHeaderListView;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class MyShopActivity extends UeBaseActivity {
    private PinnedHeaderListView vlist;
    private MyShopAdapter myShopAdapter;

    private Context context;
    /**
     * pageNum is only ever 0 in this class, so each load asks for the first page of pageSize
     * entries.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    private String state="";
    private String shopId;

    /**
     * Refilled in place on every load and handed to each new MyShopAdapter.
     */
    private DishModel dishModel = new DishModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_my_shop);
        hiddenFooter();
        showGoBackBtn();
        context = this;
        shopId=getIntent().getStringExtra("shopId");
        setTitleText("商品列表");
        findBaseView();

    }

    public void findBaseView() {

        vlist = (PinnedHeaderListView) findViewById(R.id.shopListView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list on first show and again after
        // returning from any other screen.
        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("shopId", shopId);
        TakeOutFoodService.getShopDetial(this, params, new ResponseCallback<DishModel>() {
            @Override
            public void onSuccess(DishModel advertisesModels) {
                if (advertisesModels!=null){

                    // Both lists are emptied first so that a reload does not append a second copy
                    // of every type.
                    dishModel.rightList.clear();
                    dishModel.typeList.clear();
                    // Each dish type adds its name to the left list and, under the same name, a
                    // copy of its dish list to the right list. MyShopAdapter reads the right list
                    // as one section per entry.
                    for (int i=0;i<advertisesModels.getTypeList().size();i++){
                        MyShopActivity.this.dishModel.addLeft(((DishType) advertisesModels.getTypeList().get(i)).getDelicacyTypeName());
                        List<DishItem> listItem=new ArrayList<>();
                        listItem.addAll(((DishType) advertisesModels.getTypeList().get(i)).getDelicacyList());
                        MyShopActivity.this.dishModel.addRight(((DishType) advertisesModels.getTypeList().get(i)).getDelicacyTypeName(),listItem);
                    }

                    // A new adapter is set after every successful load, so the pinned list is
                    // drawn from the rebuilt model.
                    myShopAdapter = new MyShopAdapter(MyShopActivity.this, MyShopActivity.this.dishModel);
                    vlist.setAdapter(myShopAdapter);
                }


            }

            // Failures are ignored, which leaves the previously shown list on screen.
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });

    }
    /**
     * Sends only the dish id, because the adapter has already removed the row locally. On success
     * it shows a toast and resets pageNum, without reloading.
     */
    public void deleteByIdLeasehourse(String delicacyId) {

        Map<String, Object> params = new HashMap<>();
        params.put("delicacyId" , delicacyId);

        TakeOutFoodService.deleteDelicacy(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map retjson) {
                ToastUtil.toast(context, "删除成功");
                pageNum=0;
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });
    }

    public void goUpdateFood(DishItem item){
        Intent intent=new Intent(MyShopActivity.this,UpdateFoodActivity.class);
        intent.putExtra("shopId",shopId);
        // The DishItem travels as the "model" extra, so it must be Serializable or Parcelable to
        // match a putExtra overload.
        intent.putExtra("model",item);
        startActivity(intent);
    }

    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    };




}
