/*
 * Shows a delivery worker's orders in four tabs and pages each tab's list from the server. The tab
 * listener, onRefresh, onLoadMore and onResume set pageNum and type, then call one of four
 * loaders. Each loader sends a paged request through TakeOutFoodService and, on reply, either
 * replaces ("1") or appends to ("2") its backing list, then notifies that list's adapter. The
 * first two tabs share vlist, one adapter and one list, so whichever query ran last decides what
 * it holds; the other two tabs each have their own view, list and adapter. pageNum, type and the
 * requests counter are shared by all tabs, and three action methods post an order change and then
 * reload a first page.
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

public class MyDistributionOderActivity extends UeBaseActivity implements VListView.IXListViewListener {
    /**
     * Set to this activity in onCreate and used as the context for toasts and for the three action
     * requests.
     */
    private Context context;
    /**
     * pageNum starts at 0 for the first page and is shared by all four tabs. pageSize is both the
     * page size asked for and the last-page test: a reply with fewer than 10 rows ends paging for
     * that list.
     */
    private int  pageNum = 0, pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    /**
     * List view for the first two tabs, backed by myjiangLiModelList through myOderAdapter.
     */
    private VListView vlist;
    /**
     * List view for the third tab, backed by cuiModelList through myCuiOderAdapter.
     */
    private VListView cuiVlist;
    /**
     * List view for the fourth tab, backed by hiModelList through myOderHistorAdapter.
     */
    private VListView  hiVlist;
    private MyCuiOderAdapter myCuiOderAdapter;
    private MyDistributionOderAdapter myOderAdapter;
    private MyOderHistorAdapter myOderHistorAdapter;
    private String state="";
    /**
     * Shared by the "my delivery" and "waiting delivery" tabs. Whichever of the two was requested
     * last owns its contents.
     */
    private List<MyOrderModel> myjiangLiModelList = new ArrayList<>();
    private List<MyOrderModel> cuiModelList = new ArrayList<>();
    private List<MyOrderModel> hiModelList = new ArrayList<>();
    /**
     * Position of the selected tab as a string, "0" to "3". onLoad, onRefresh, onResume,
     * onLoadMore and the item listener all branch on it. It starts at "0" to match the tab that is
     * selected by default.
     */
    private String type = "0";
    private TabLayout mTabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_distribution_order);
        hiddenFooter();
        showGoBackBtn();
        context = this;
        state = getIntent().getStringExtra("state");
        setTitleText("订单管理");
        AppManager.getAppManager().addActivity(this);
        findBaseView();
        // Load-more starts off on all three lists. A first page with a full pageSize of rows turns
        // it on for that list only.
        vlist.setPullLoadEnable(false);
        cuiVlist.setPullLoadEnable(false);
        hiVlist.setPullLoadEnable(false);
    }

    public void findBaseView() {
        vlist = (VListView) findViewById(R.id.vlist);
        cuiVlist = (VListView) findViewById(R.id.cuiVlist);
        hiVlist = (VListView) findViewById(R.id.hiVlist);
        cuiVlist.setXListViewListener(this);
        vlist.setXListViewListener(this);
        hiVlist.setXListViewListener(this);
        vlist.setOnItemClickListener(clickItem);
        cuiVlist.setOnItemClickListener(clickItem);
        hiVlist.setOnItemClickListener(clickItem);
        vlist.setFocusable(false);
        hiVlist.setFocusable(false);
        cuiVlist.setFocusable(false);
        mTabLayout = (TabLayout) findViewById(R.id.tl_tb);
        // The first tab is added already selected, but the listener is attached only afterwards,
        // so no load starts here. The first load comes from onResume with type "0".
        mTabLayout.addTab(mTabLayout.newTab().setText("我的配送"), true);
        mTabLayout.addTab(mTabLayout.newTab().setText("等待配送"));
        mTabLayout.addTab(mTabLayout.newTab().setText("需要催单"));
        mTabLayout.addTab(mTabLayout.newTab().setText("历史配送"));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab switch restarts at page 0 with a replacing load ("1"). Returning to a
                // tab refetches its first page rather than keeping how far it had paged.
                pageNum = 0;
                if (tab.getPosition() == 0) {
                    cuiVlist.setVisibility(View.GONE);
                    vlist.setVisibility(View.VISIBLE);
                    hiVlist.setVisibility(View.GONE);
                    type = "0";
                    getByUserIdShopOrderList("1");
                } else if (tab.getPosition() == 1) {
                    // Tab 1 reuses vlist, so the same view as tab 0 stays visible and only type
                    // and the query change.
                    cuiVlist.setVisibility(View.GONE);
                    vlist.setVisibility(View.VISIBLE);
                    hiVlist.setVisibility(View.GONE);
                    type = "1";
                    getData("1");
                } else if (tab.getPosition() == 2) {
                    cuiVlist.setVisibility(View.VISIBLE);
                    vlist.setVisibility(View.GONE);
                    hiVlist.setVisibility(View.GONE);
                    type = "2";
                    getCuiData("1");
                } else if (tab.getPosition() == 3) {
                    type = "3";
                    cuiVlist.setVisibility(View.GONE);
                    vlist.setVisibility(View.GONE);
                    hiVlist.setVisibility(View.VISIBLE);
                    getPeiSongHistoryOrderList("1");
                }
            }

            // Unselect and reselect do nothing, so tapping the current tab again does not reload
            // it.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The loaders only clear and refill these list objects and never reassign the fields. The
        // list handed to each adapter here therefore stays the one the loaders fill.
        myOderAdapter = new MyDistributionOderAdapter(this, myjiangLiModelList);
        vlist.setAdapter(myOderAdapter);
        myCuiOderAdapter = new MyCuiOderAdapter(this, cuiModelList);
        cuiVlist.setAdapter(myCuiOderAdapter);
        myOderHistorAdapter = new MyOderHistorAdapter(this, hiModelList);
        hiVlist.setAdapter(myOderHistorAdapter);
        // Nothing is loading yet, so here this only stops the headers on vlist, stamps its
        // refresh time (type is still "0") and leaves pull-refresh on for all three lists.
        onLoad();
    }

    /**
     * Ends the refresh or load-more animation and stamps the refresh time, only on the list for
     * the current type, and turns pull-refresh back on for all three lists. Each loader calls it
     * at the start of onSuccess and from onError.
     */
    private void onLoad() {
        vlist.setPullRefreshEnable(true);
        cuiVlist.setPullRefreshEnable(true);
        hiVlist.setPullRefreshEnable(true);
        // One timestamp serves as the refresh-header time. It is formatted as year-month-day and
        // 24-hour hours:minutes:seconds.
        Date data = new Date(System.currentTimeMillis());
        // The "0" and "1" branches both act on vlist because those two tabs share it.
        if (type.equals("0")) {
            vlist.stopRefresh();
            vlist.stopLoadMore();
            vlist.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
        } else if (type.equals("1")) {
            vlist.stopRefresh();
            vlist.stopLoadMore();
            vlist.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
        } else if (type.equals("2")) {
            cuiVlist.stopRefresh();
            cuiVlist.stopLoadMore();
            cuiVlist.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
        } else if (type.equals("3")) {
            hiVlist.stopRefresh();
            hiVlist.stopLoadMore();
            hiVlist.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
        }
    }

    /**
     * This is the shared error path of the four loaders. It stops the animation through onLoad,
     * undoes the pageNum step that onLoadMore took, and shows the server's message or a fallback
     * text when that message is null.
     */
    private void onListError(String refreshType, String errorMsg) {
        onLoad();
        // Only a load-more ("2") is rolled back, and never below 0. With pageNum 0, a load-more
        // makes it 1; if that request fails it returns to 0, so the next pull asks for the same
        // page again. A failed refresh leaves pageNum at 0 and its list unchanged.
        if ("2".equals(refreshType) && pageNum > 0) {
            pageNum--;
        }
        ToastUtil.toast(context, errorMsg != null ? errorMsg : "加载失败");
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off on all lists while a refresh is in flight. A successful
        // replacing load turns it back on only for its own list, and only when the page is full.
        vlist.setPullLoadEnable(false);
        cuiVlist.setPullLoadEnable(false);
        hiVlist.setPullLoadEnable(false);
        // A refresh always restarts the current tab from page 0 and replaces its list.
        pageNum = 0;
        if (type.equals("0")) {
            getByUserIdShopOrderList("1");
        } else if (type.equals("1")) {
            getData("1");
        } else if (type.equals("2")) {
            getCuiData("1");
        } else if (type.equals("3")) {
            getPeiSongHistoryOrderList("1");
        }
    }


    @Override
    protected void onResume() {
        // This runs after onCreate and again each time the activity comes back to the foreground,
        // for example from OrderDetialsActivity. Each time it reloads page 0 of the current tab;
        // on first start this is the initial load, with type "0".
        super.onResume();
        pageNum = 0;
        if(type.equals("0")){
            getByUserIdShopOrderList("1");
        }else if (type.equals("1")){
            getData("1");
        }else if (type.equals("2")){
            getCuiData("1");
        }else if (type.equals("3")){
            getPeiSongHistoryOrderList("1");
        }
    }

    @Override
    public void onLoadMore() {
        // Pull-refresh is turned off while a page is loading. onLoad turns it back on when the
        // request ends.
        vlist.setPullRefreshEnable(false);
        cuiVlist.setPullRefreshEnable(false);
        hiVlist.setPullRefreshEnable(false);
        // pageNum advances before the request and is rolled back if the request fails.
        pageNum++;
        if (type.equals("0")) {
            getByUserIdShopOrderList("2");
        } else if (type.equals("1")) {
            getData("2");
        } else if (type.equals("2")) {
            getCuiData("2");
        } else if (type.equals("3")) {
            getPeiSongHistoryOrderList("2");
        }
    }

    private void getData(final String refreshType) {
        // Taking a new ticket makes any reply still pending from an earlier list request stale.
        // Example: tab 1 sends request 4, then the user switches to tab 0, which sends request 5.
        // The reply to 4 is dropped in onSuccess and onError, so it cannot refill
        // myjiangLiModelList, which tab 0 now owns.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // Unlike the tab 0 query, this one goes to getPShopOrderList, sends orderState "5" and
        // adds a userType read from shared preferences under the Constant.isBusiness key.
        params.put("orderState", "5");
        params.put("userType", SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, ""));
        TakeOutFoodService.getPShopOrderList(this, params, new ResponseCallback<MyOrderModelResult>() {
            @Override
            public void onSuccess(MyOrderModelResult advertisesModels) {
                // The stale reply is dropped before onLoad, so it neither stops the animation nor
                // touches any list. Only the newest request does those.
                if (request != requests) {
                    return;
                }
                onLoad();
                // A null content leaves the list and footer as they were, and the adapter is not
                // notified. onLoad has already ended the animation.
                if (advertisesModels.getContent() != null) {
                    switch (refreshType) {
                        case "1":
                            myjiangLiModelList.clear();
                            myjiangLiModelList.addAll(advertisesModels.getContent());
                            // A short page is taken as the last one. With pageSize 10, a first
                            // page of 7 rows hides the footer and disables load-more. Exactly 10
                            // rows keeps both on, and if the next page then has 0 rows, the "2"
                            // branch turns them off.
                            if (advertisesModels.getContent().size() < pageSize) {
                                vlist.removeFooterView();
                                vlist.setPullLoadEnable(false);
                            } else {
                                vlist.showFooterView();
                                vlist.setPullLoadEnable(true);
                            }
                            break;
                        case "2":
                            // This appends the rows of page pageNum after those already shown.
                            // When this page is full there is no else branch, so load-more stays
                            // as the first page left it.
                            myjiangLiModelList.addAll(advertisesModels.getContent());
                            if (advertisesModels.getContent().size() < pageSize) {
                                vlist.removeFooterView();
                                vlist.setPullLoadEnable(false);
                            }
                            break;
                    }
                    // The adapter is notified only after the shared list has been changed in
                    // place.
                    myOderAdapter.notifyDataSetChanged();
                }
            }

            // Failures show a message, stop the spinner and roll back a load-more page.
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                onListError(refreshType, errorMsg);
            }
        });
    }

    //催单
    private void getCuiData(final String refreshType) {
        // This uses the same ticket scheme as getData. The query sends only the two paging
        // parameters and fills cuiModelList and cuiVlist.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        TakeOutFoodService.getCuiDanOrderList(this, params, new ResponseCallback<MyOrderModelResult>() {
            @Override
            public void onSuccess(MyOrderModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
                if (advertisesModels.getContent() != null) {
                    switch (refreshType) {
                        case "1":
                            cuiModelList.clear();
                            cuiModelList.addAll(advertisesModels.getContent());
                            // The same last-page rule as getData applies, but to cuiVlist.
                            if (advertisesModels.getContent().size() < pageSize) {
                                cuiVlist.removeFooterView();
                                cuiVlist.setPullLoadEnable(false);
                            } else {
                                cuiVlist.showFooterView();
                                cuiVlist.setPullLoadEnable(true);
                            }
                            break;
                        case "2":
                            cuiModelList.addAll(advertisesModels.getContent());
                            if (advertisesModels.getContent().size() < pageSize) {
                                cuiVlist.removeFooterView();
                                cuiVlist.setPullLoadEnable(false);
                            }
                            break;
                    }
                    myCuiOderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                onListError(refreshType, errorMsg);
            }
        });
    }


    //我的配送
    private void getByUserIdShopOrderList(final String refreshType) {
        // This is the tab 0 loader. It follows the same flow as getData on the shared vlist and
        // list, but sends orderState "6" and no userType.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("orderState", "6");
        TakeOutFoodService.getByUserIdShopOrderList(this, params, new ResponseCallback<MyOrderModelResult>() {
            @Override
            public void onSuccess(MyOrderModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
                if (advertisesModels.getContent() != null) {
                    switch (refreshType) {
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
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                onListError(refreshType, errorMsg);
            }
        });
    }

    //历史配送订单
    private void getPeiSongHistoryOrderList(final String refreshType) {
        // This is the tab 3 loader. It sends only the paging parameters and fills hiModelList and
        // hiVlist with the same replace, append and last-page rules.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        TakeOutFoodService.getPeiSongHistoryOrderList(this, params, new ResponseCallback<MyOrderModelResult>() {
            @Override
            public void onSuccess(MyOrderModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
                if (advertisesModels.getContent() != null) {
                    switch (refreshType) {
                        case "1":
                            hiModelList.clear();
                            hiModelList.addAll(advertisesModels.getContent());
                            // A first page shorter than pageSize hides the history footer and
                            // stops further paging there.
                            if (advertisesModels.getContent().size() < pageSize) {
                                hiVlist.removeFooterView();
                                hiVlist.setPullLoadEnable(false);
                            } else {
                                hiVlist.showFooterView();
                                hiVlist.setPullLoadEnable(true);
                            }
                            break;
                        case "2":
                            hiModelList.addAll(advertisesModels.getContent());
                            if (advertisesModels.getContent().size() < pageSize) {
                                hiVlist.removeFooterView();
                                hiVlist.setPullLoadEnable(false);
                            }
                            break;
                    }
                    myOderHistorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                onListError(refreshType, errorMsg);
            }
        });
    }

    /**
     * Deletes one order by its shopOrderId. On success it shows a toast, resets pageNum to 0 and
     * reloads the first page through getData, the tab 1 query, which takes a new request ticket.
     */
    public void deleteByIdLeasehourse(String shopOrderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopOrderId", shopOrderId);
        BusinessService.deleteByShopOrderId(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context, "删除成功");
                pageNum = 0;
                getData("1");
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }


    /**
     * Confirms a delivery order identified by its outTradeNo. On success it resets to page 0 and
     * reloads getData's list, which fills the shared vlist list.
     */
    public void commitPeiSongOrder(String outTradeNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("outTradeNo", outTradeNo);
        TakeOutFoodService.commitPeiSongOrder(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context, "确认成功");
                pageNum = 0;
                getData("1");
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }


    /**
     * Marks a delivery finished by its outTradeNo. On success it reloads page 0 of the tab 0 query
     * through getByUserIdShopOrderList.
     */
    public void peiSongFinshedOrder(String outTradeNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("outTradeNo", outTradeNo);
        TakeOutFoodService.peiSongFinshedOrder(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context, "确认成功");
                pageNum = 0;
                getByUserIdShopOrderList("1");
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

    /**
     * One listener serves all three list views. It reads the row from the list that matches type,
     * not from the clicked view's own adapter.
     */
    AdapterView.OnItemClickListener clickItem =new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            MyOrderModel model =null;
            // The empty-list return guards the get below. Position is taken as one ahead of the
            // index, so the row at position 1 opens element 0 of the list.
            if (type.equals("0")) {
                if (myjiangLiModelList == null || myjiangLiModelList.size() == 0) {
                    return;
                }
                model =  myjiangLiModelList.get(position-1);
            }else if(type.equals("1")){
                if (myjiangLiModelList == null || myjiangLiModelList.size() == 0) {
                    return;
                }
                model =  myjiangLiModelList.get(position-1);
            }else if(type.equals("2")){
                if (cuiModelList == null || cuiModelList.size() == 0) {
                    return;
                }
                model =  cuiModelList.get(position-1);
            }else if(type.equals("3")){
                if (hiModelList == null || hiModelList.size() == 0) {
                    return;
                }
                model =  hiModelList.get(position-1);
            }
            // Opens OrderDetialsActivity with the order, its delicacy list cast to Serializable,
            // and its shop model as extras. When the user comes back, onResume reloads the current
            // tab.
            Intent aboutIntent = new Intent(MyDistributionOderActivity.this, OrderDetialsActivity.class);
            aboutIntent.putExtra("model",model);
            aboutIntent.putExtra("shopList", (Serializable) model.getDelicacyList());
            aboutIntent.putExtra("takeModel",model.getShopModel());
            startActivity(aboutIntent);
        }

    };
}
