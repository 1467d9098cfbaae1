/*
 * Shows a merchant's takeout orders in a pull-to-refresh list with two tabs, pending and history,
 * and lets the merchant open, delete or confirm an order. Every load goes through getData, which
 * sends the page number, page size, order-state filter and stored user type to BusinessService,
 * then replaces or extends myjiangLiModelList. The adapter holds that same list object and calls
 * back into deleteByIdLeasehourse and commitOrder, each of which reloads the first page on
 * success. A request counter lets only the newest reply update the screen.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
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

/**
 * 商家订单管理页面
 */
public class MyShopOderActivity extends UeBaseActivity implements VListView.IXListViewListener {

    /**
     * Zero-based page index sent to the server; each first-page load resets it to 0 and each
     * load-more adds 1.
     */
    private int pageNum = 0;
    /**
     * Rows per page; a reply shorter than this is taken as the last page, so 10 rows keep
     * load-more on while 7 turn it off.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    private VListView vlist;
    private VListView vlist1;
    private String state = "";
    /**
     * Backing list for the order adapter; the adapter holds this same object and removes rows from
     * it directly on delete.
     */
    private List<MyOrderModel> myjiangLiModelList = new ArrayList<MyOrderModel>();
    private MyShopOderAdapter myOderAdapter;
    /**
     * Order-state filter for the current tab: "4" for the pending tab, "0" for the history tab.
     */
    private String type = "4";
    private TabLayout mTabLayout;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_myshop_order);
        hiddenFooter();
        // 显示顶部的返回按钮
        showGoBackBtn();
        context = MyShopOderActivity.this;
        state = getIntent().getStringExtra("state");
        setTitleText("订单管理");
        AppManager.getAppManager().addActivity(this);
        findBaseView();
        // Load-more stays off until a first-page reply comes back full.
        vlist.setPullLoadEnable(false);
    }

    /**
     * vlist的初始化
     */
    public void findBaseView() {
        vlist = (VListView) this.findViewById(R.id.vlist);
        vlist1 = (VListView) this.findViewById(R.id.vlist1);
        vlist.setXListViewListener(this);
        vlist1.setXListViewListener(this);
        vlist.setOnItemClickListener(clickItem);
        vlist.setFocusable(false);

        mTabLayout = (TabLayout) findViewById(R.id.tl_tb);
        // The listener is attached only after this tab is added as selected, so the selection
        // starts no load; the first load comes from onResume.
        mTabLayout.addTab(mTabLayout.newTab().setText("待确认订单"), true);
        mTabLayout.addTab(mTabLayout.newTab().setText("历史订单"));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs restarts paging at page 0 with the new filter and replaces the
                // list contents.
                if (tab.getPosition() == 0){
                    type = "4";
                    pageNum = 0;
                    getData("1",type);
                }else {
                    vlist.setVisibility(View.VISIBLE);
                    vlist1.setVisibility(View.GONE);
                    type = "0";
                    pageNum = 0;
                    getData("1",type);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        myOderAdapter = new MyShopOderAdapter(this, myjiangLiModelList);
        vlist.setAdapter(myOderAdapter);
        // Called once here so the header shows a refresh time and pull-to-refresh is on before any
        // data arrives.
        onLoad();
    }

    /**
     * 结束刷新并更新刷新时间
     */
    private void onLoad() {
        // Stops both the refresh and the load-more indicators, because it runs after either kind
        // of request, and re-enables the pull-to-refresh that onLoadMore switched off.
        vlist.stopRefresh();
        vlist.stopLoadMore();
        vlist.setPullRefreshEnable(true);
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String mateDate = simpleDateFormat.format(data);
        vlist.setRefreshTime(mateDate);
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // Load-more is off during a refresh; the reply turns it back on only if the first page is
        // full.
        vlist.setPullLoadEnable(false);
        pageNum = 0;
        getData("1",type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen comes to the front; since onResume follows
        // onCreate, this also makes the initial load.
        pageNum = 0;
        getData("1",type);
    }

    /**
     * 上推加载更多
     */
    @Override
    public void onLoadMore() {
        // Refresh is disabled while a page loads so a refresh cannot reset pageNum mid-request;
        // onLoad turns it back on when the request ends.
        vlist.setPullRefreshEnable(false);
        // pageNum is raised before the request; onError lowers it again so the same page is asked
        // for on the next pull.
        pageNum = pageNum + 1;
        getData("2",type);
    }

    /**
     *
     * @param refreshType
     *            1:第一次加载，2.分页加载
     */
    private void getData(final String refreshType, String type){
        // Each call takes a new number, and a reply whose number no longer matches is dropped.
        // Example: a refresh sends request 3, the user switches tab and request 4 goes out; when
        // 3's reply arrives, 3 != 4, so it cannot overwrite the new tab's list.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("orderState", type);
        // Read from shared preferences under Constant.isBusiness, the same value the adapter
        // compares with "6"; an empty string when nothing is stored.
        params.put("userType",SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness,""));
        BusinessService.getShopOrderList(this, params, new ResponseCallback<MyOrderModelResult>() {
            @Override
            public void onSuccess(MyOrderModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // With null content the list and the load-more switch stay as they were; only the
                // indicators are reset by onLoad above.
                if (advertisesModels.getContent() != null) {
                    switch (refreshType) {
                        // First-page load replaces the list; load-more is kept only for a full
                        // page, e.g. 10 of 10 rows keeps the footer, 4 rows removes it.
                        case "1":
                            myjiangLiModelList.clear();
                            myjiangLiModelList.addAll(advertisesModels.getContent());
                            if (advertisesModels.getContent().size() < pageSize) {
                                vlist.removeFooterView();
                                vlist.setPullLoadEnable(false);
                            } else {
                                vlist.showFooterView();
                                vlist.setPullLoadEnable(true);
                            }
                            break;
                        // Next-page load appends; a short page marks the end and turns load-more
                        // off, while a full page leaves it on.
                        case "2":
                            myjiangLiModelList.addAll(advertisesModels.getContent());
                            if (advertisesModels.getContent().size() < pageSize) {
                                vlist.removeFooterView();
                                vlist.setPullLoadEnable(false);
                            }
                            break;
                    }
                    myOderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int i, String s, Exception e) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // Example: a load-more raised pageNum from 1 to 2 and failed, so it drops back to
                // 1; first-page loads stay at 0 and need no rollback.
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum = pageNum - 1;
                }
                ToastUtil.toast(context, "加载失败");
            }
        });
    }

    /**
     * 删除订单
     * @param shopOrderId
     */
    public void deleteByIdLeasehourse(String shopOrderId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopOrderId",shopOrderId);
        // The adapter has already removed the row from the shared list before this call; on
        // success the first page of the current tab is reloaded.
        BusinessService.deleteByShopOrderId(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context,"删除成功");
                pageNum = 0;
                getData("1",type);
            }

            @Override
            public void onError(Response response, int i, String s, Exception e) {
            }
        });
    }

    /**
     * 确认订单
     * @param outTradeNo
     */
    public void commitOrder(String outTradeNo){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("outTradeNo",outTradeNo);
        // The order is named by its trade number; on success the first page of the current tab is
        // read again from the server.
        TakeOutFoodService.commitOrder(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context,"确认成功");
                pageNum = 0;
                getData("1",type);
            }

            @Override
            public void onError(Response response, int i, String s, Exception e) {
            }
        });
    }

    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // The clicked position is shifted down by one before indexing, so view position 1
            // opens list index 0.
            MyOrderModel model = myjiangLiModelList.get(arg2 - 1);
            Intent aboutIntent = new Intent(MyShopOderActivity.this,
                    OrderDetialsActivity.class);
            // The order, its dish list and its shop model go to the detail page as extras; the
            // dish list is cast to Serializable for putExtra.
            aboutIntent.putExtra("model", model);
            aboutIntent.putExtra("shopList", (Serializable) model.getDelicacyList());
            aboutIntent.putExtra("takeModel",model.getShopModel());
            startActivity(aboutIntent);
        }
    };

}
