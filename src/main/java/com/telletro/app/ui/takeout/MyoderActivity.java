/*
 * Shows the shop order list as a paged pull-to-refresh list and opens an order's detail screen on
 * tap. onResume, onRefresh and the delete and confirm callbacks reset pageNum and call
 * getData("1") to rebuild the list. onLoadMore steps pageNum and calls getData("2") to append a
 * page. getData tags each call with the requests counter, so only the newest reply may change the
 * shared list, pageNum and footer. onLoad then stops the list's spinners and stamps the refresh
 * time.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telletro.app.model.MyOrderModel;
import com.telletro.app.model.MyOrderModelResult;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.AppManager;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

public class MyoderActivity extends UeBaseActivity implements VListView.IXListViewListener{
    private VListView vlist;
    /**
     * Zero-based page index sent to the server. pageSize also decides when paging ends: any page
     * shorter than 10 rows means no more pages.
     */
    private int pageNum=0;
    private int pageSize=10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    private MyOderAdapter myOderAdapter;
    private Context context;
    private String state="";
    /****************************
     * 订单列表
     ****************************/
    private List<MyOrderModel> myjiangLiModelList = new ArrayList<>();
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_my_order);
        hiddenFooter();
        showGoBackBtn();
        context = this;
        state=getIntent().getStringExtra("state");
        setTitleText("订单管理");
        AppManager.getAppManager().addActivity(this);
        findBaseView();
        // Load-more starts off, and only a full first page returned to getData("1") turns it on.
        vlist.setPullLoadEnable(false);
    }
    public void findBaseView(){
        vlist = (VListView) findViewById(R.id.vlist);
        vlist.setXListViewListener(this);
        vlist.setOnItemClickListener(clickItem);
        vlist.setFocusable(false);
        myOderAdapter=new MyOderAdapter(this,myjiangLiModelList);
        vlist.setAdapter(myOderAdapter);
        // This call only resets the header and stamps the time. The first fetch comes from
        // onResume, which runs after onCreate.
        onLoad();
    }
    private void onLoad() {
        vlist.stopRefresh();
        vlist.stopLoadMore();
        vlist.setPullRefreshEnable(true);
        Date data = new Date(System.currentTimeMillis());
        // Locale.CHINA pins the output; HH gives a 24-hour clock, e.g. "2024-01-05 14:03:09".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String str = formatter.format(data);
        vlist.setRefreshTime(str);
    }
    @Override
    public void onRefresh() {
        // Load-more stays off until the first page's reply shows whether a full page came back.
        vlist.setPullLoadEnable(false);
        pageNum=0;
        getData("1");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so edits made elsewhere (delete, confirm) show up.
        pageNum=0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is turned off here and turned back on in onLoad once the request ends.
        vlist.setPullRefreshEnable(false);
        pageNum++;
        getData("2");
    }

    /**
     * refreshType "1" replaces the list and "2" appends a page. Any other value changes nothing
     * but still notifies the adapter. A failed request stops the spinners, shows the message and
     * undoes the page step of a load-more.
     */
    private void getData(final String refreshType){
        // The pre-increment gives each call a new number. Example: onResume sends request 3 and a
        // pull sends 4; when 3's reply arrives it no longer matches requests and is dropped
        // without touching the list or pageNum.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        // userType comes from the preference stored under Constant.isBusiness, or "" if it was
        // never set.
        params.put("userType", SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness,""));
        BusinessService.getShopOrderList(MyoderActivity.this, params, new ResponseCallback<MyOrderModelResult>() {
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // This rolls back the load-more step. Example: a failed load-more that moved
                // pageNum from 2 to 3 returns it to 2, so the next pull asks for 3 again. The
                // pageNum > 0 guard keeps the index from going below zero.
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }
                ToastUtil.toast(context, msg != null ? msg : "加载失败");
            }
            @Override
            public void onSuccess(MyOrderModelResult result) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // A null content leaves the list and adapter as they were; the spinners were
                // already stopped by onLoad.
                if(result.getContent()!=null){
                    switch (refreshType){
                        case "1":
                            myjiangLiModelList.clear();
                            myjiangLiModelList.addAll(result.getContent());
                            // Example: 7 rows with pageSize 10 removes the footer and disables
                            // load-more. Exactly 10 rows keeps load-more on, so a following empty
                            // page (0 < 10) ends paging instead.
                            if (result.getContent().size() < pageSize) {
                                vlist.removeFooterView();
                                vlist.setPullLoadEnable(false);
                            } else {
                                vlist.showFooterView();
                                vlist.setPullLoadEnable(true);
                            }
                            break;
                        case "2":
                            // Appending never re-enables load-more; it is still on from the
                            // earlier full page.
                            myjiangLiModelList.addAll(result.getContent());
                            if (result.getContent().size() < pageSize) {
                                vlist.removeFooterView();
                                vlist.setPullLoadEnable(false);
                            }
                            break;
                    }

                    myOderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 监听事件
    AdapterView.OnItemClickListener clickItem=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Adapter positions run one ahead of the list, so position 1 maps to index 0.
          MyOrderModel model=  myjiangLiModelList.get(position-1);
            Intent aboutIntent = new Intent(MyoderActivity.this, OrderDetialsActivity.class);
            aboutIntent.putExtra("model",model);
            // The detail screen reads these three extras back with getSerializableExtra under the
            // same keys.
            aboutIntent.putExtra("shopList",(Serializable)model.getDelicacyList());
            aboutIntent.putExtra("takeModel",model.getShopModel());
            startActivity(aboutIntent);
        }
    };

    /**
     * 删除订单
     * */
    public void deleteByIdLeasehourse(String shopOrderId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopOrderId",shopOrderId);
        // onError is empty, so a failed delete shows no message and leaves the list as it is.
        BusinessService.deleteByShopOrderId(context, params, new ResponseCallback<Map>() {
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }

            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context,"删除成功");
                // Reloading from page 0 is needed because removing a row shifts every later page.
                pageNum=0;
                getData("1");
            }
        });
    }

    /**
     * 确认订单
     * */
    public void commitOrder(String outTradeNo){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("outTradeNo",outTradeNo);
        // As with delete, a failure here is silent; a success reloads the list from the first
        // page.
        TakeOutFoodService.commitOrder(context, params, new ResponseCallback<Map>() {
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context,"确认成功");
                pageNum=0;
                getData("1");
            }
        });
    }

}
