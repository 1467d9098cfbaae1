/*
 * Shows a shop's food types in a pull-to-refresh list and opens the edit screen for a tapped row.
 * Every load goes through getBusinessType, triggered by onResume, pull refresh and load more. The
 * requests counter lets only the newest reply touch the list. Replies refill typeModelList in
 * place, the same list the adapter holds, then notify it. updateDelicacyType sends a type id to
 * the service and reloads on success.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telletro.app.model.FoodTypeModel;
import com.telletro.app.model.FoodTypeModleResult;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.AppManager;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

/**
 *餐饮管理
 */
public class UpdateTypeListActivity extends UeBaseActivity implements
        VListView.IXListViewListener {

    private Context mContext;
    private VListView takeOutListView;
    UpdateTypeListViewAdapters typeListViewAdapters;
    /**
     * onRefresh resets pageNum and onLoadMore increments it, but getBusinessType sends only
     * shopId, so every load asks for the same full list.
     */
    private int pageNum = 0;
    private int pageSize = 10 ;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    /**
     * The adapter is built on this exact instance in initView, so replies must clear and refill it
     * rather than assign a new list, or the adapter would keep showing the old rows.
     */
    List<FoodTypeModel> typeModelList= new ArrayList<FoodTypeModel>();
    private String shopId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_updatetype_list);
        mContext = this;
        setTitleText("修改类型");
        hiddenFooter();
        showGoBackBtn();
        // shopId is sent unchanged as the request parameter, so a missing extra makes it null.
        shopId = getIntent().getStringExtra("shopId");
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView(){
        takeOutListView = (VListView)findViewById(R.id.hourse_list);
        takeOutListView.setOnItemClickListener(clickItem);
        takeOutListView.setXListViewListener(this);
        takeOutListView.setPullRefreshEnable(true);
        // Load more starts disabled and is switched on by the first pull refresh.
        takeOutListView.setPullLoadEnable(false);
        typeListViewAdapters = new UpdateTypeListViewAdapters(this,typeModelList);
        takeOutListView.setAdapter(typeListViewAdapters);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, and not only in onCreate, makes the list reload each time the user comes
        // back from editing a type.
        getBusinessType();
    }

    /**
     * Ends both the refresh and the load-more spinners and stamps the header with the current time
     * as yyyy-MM-dd HH:mm:ss.
     */
    private void onLoad() {
        takeOutListView.stopRefresh();
        takeOutListView.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        takeOutListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
    }

    @Override
    public void onRefresh() {
        takeOutListView.setPullLoadEnable(true);
        pageNum = 0;
        getBusinessType();
    }

    @Override
    public void onLoadMore() {
        takeOutListView.setPullRefreshEnable(true);
        pageNum++;
        getBusinessType();
    }

    /**
     * 获取类型
     */
    private void getBusinessType() {
        // Example: a refresh takes request 1 and a load more takes request 2. If reply 1 arrives
        // last, 1 != requests (2) and it is dropped. Older data never overwrites newer, and
        // spinners stop only on the newest reply.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<String,Object>();
        params.put("shopId",shopId);
        BusinessService.getDelicacyTypeList(mContext,params, new ResponseCallback<FoodTypeModleResult>() {
            @Override
            public void onSuccess(FoodTypeModleResult result) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // Clearing first makes each reply replace the rows rather than append; a null
                // content leaves the list empty.
                typeModelList.clear();
                if (result.getContent()!=null){
                    typeModelList.addAll(result.getContent());
                }
                typeListViewAdapters.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // Falls back to a fixed message when the server gives no errorMsg.
                ToastUtil.toast(mContext, errorMsg != null ? errorMsg : "加载失败");
            }
        });
    }



    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (typeListViewAdapters.list != null) {
                // The list index is position minus one, so tapping position 1 opens the first
                // model.
                FoodTypeModel businessModel = typeListViewAdapters.list.get(position-1);
                Intent in = new Intent(UpdateTypeListActivity.this,UpdateFoodTypeActivity.class);
                // The model travels as a Serializable extra, which UpdateFoodTypeActivity reads
                // back with getSerializableExtra under the same key.
                in.putExtra("model",businessModel);
                startActivity(in);
            }
        }
    };


    /**
     * 修改类型
     */
    public void updateDelicacyType(String delicacyTypeId) {
        Map<String, Object> params = new HashMap<String,Object>();
        params.put("delicacyTypeId",delicacyTypeId);
        TakeOutFoodService.updateDelicacyType(this,params,new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                // Reloads through getBusinessType so the list reflects the change; this also bumps
                // requests, so an earlier in-flight load is ignored.
                getBusinessType();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

}
