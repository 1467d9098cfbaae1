/*
 * Shows the user's order history in a pull-to-refresh list, fetched page by page from the taxi
 * service. A pull-down resets to page 0 and replaces the list, while a pull-up advances the page
 * and appends; both go through getTaxiOrderList, which sends the role, paging and user id. Replies
 * go into the list shared with the adapter, and a request counter drops any reply that does not
 * belong to the latest request. Both success and error replies end the list's spinners through
 * onLoad.
 */
package com.telletro.app.ui.driver;

import android.os.Bundle;

import com.telletro.app.model.CarOrderModel;
import com.telletro.app.model.CarOrderModelResult;
import com.telletro.app.service.taxi.TaxiSerive;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

public class MyCarsOrderActivity extends UeBaseActivity implements VListView.IXListViewListener {
    private MyCarOrderListAdapter carListAdapter;
    private VListView carlistview;
    private List<CarOrderModel> list = new ArrayList<CarOrderModel>();
    /**
     * Zero-based page index sent to the server; onRefresh resets it and onLoadMore increments it
     * before the request is sent.
     */
    private int pageNum = 0;

    /**
     * Also the threshold for deciding that the last page has been reached.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.my_activity_cars);
        setTitleText("历史订单");

        hiddenRightTextView();
        showGoBackBtn();
        hiddenFooter();

        initView();
    }


    private void initView() {

        carlistview = (VListView) findViewById(R.id.carlistview);
        carListAdapter = new MyCarOrderListAdapter(this, list);
        carlistview.setAdapter(carListAdapter);
        carlistview.setXListViewListener(this);
        carlistview.setPullRefreshEnable(true);
        carlistview.setPullLoadEnable(true);


        // The first load uses replace mode, with pageNum still 0.
        getTaxiOrderList("1");

    }


    private void getTaxiOrderList(final String refreshType) {
        // Captured id of this request. If a refresh (request 3) starts while a load-more (request
        // 2) is pending, the late reply to request 2 sees requests == 3 and is ignored.
        final int request = ++requests;

        Map<String, Object> params = new HashMap<>();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        // The role value sent is the inverse of the stored flag: a stored "1" sends isDriver "2",
        // and any other value sends "1".
        if (SharedPreferencesUtils.getSharedPreferences(Constant.isdriver, "").equals("1")) {
            params.put("isDriver","2");
        }else{
            params.put("isDriver","1");
        }
        // Both id fields carry the same stored user id, whatever the role.
        params.put("passengerId",SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        params.put("driverId",SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));


        TaxiSerive.getTaxiOrderList(this, params, new ResponseCallback<CarOrderModelResult>() {
            @Override
            public void onSuccess(CarOrderModelResult routeModelResult) {
                if (request != requests) {
                    return;
                }
                onLoad();

                // Mode "1" replaces the list and mode "2" appends the next page; any other value
                // only stops the spinners.
                switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(routeModelResult.getContent());
                        // A page shorter than pageSize counts as the last one. With pageSize 10, a
                        // page of 7 rows hides the load-more footer, while exactly 10 keeps it, so
                        // another page is requested and may come back empty.
                        if (routeModelResult.getContent().size() < pageSize) {
                            carlistview.removeFooterView();
                        } else {
                            carlistview.showFooterView();
                        }

                        carListAdapter.notifyDataSetChanged();
                        break;
                    case "2":
                        list.addAll(routeModelResult.getContent());
                        if (routeModelResult.getContent().size() < pageSize) {
                            carlistview.removeFooterView();
                        }

                        carListAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // A failed load-more undoes its page increment so the next pull-up asks for the
                // same page again; a failure on page 3 puts pageNum back to 2.
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }

            }
        });
    }

    /**
     * The latest response, success or error, must end the spinners; otherwise the list stays stuck
     * in its loading state.
     */
    private void onLoad() {
        carlistview.stopRefresh();
        carlistview.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        carlistview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
    }

    @Override
    public void onRefresh() {
        // Load-more is enabled on every refresh, since the list starts over from page 0.
        carlistview.setPullLoadEnable(true);
        pageNum = 0;
        getTaxiOrderList("1");

    }

    @Override
    public void onLoadMore() {
        carlistview.setPullRefreshEnable(true);
        pageNum++;
        getTaxiOrderList("2");
    }
}
