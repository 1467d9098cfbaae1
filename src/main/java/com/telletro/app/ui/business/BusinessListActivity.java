/*
 * Shows published businesses in a paged pull-to-refresh list and opens a detail screen when a row
 * is tapped. initView builds the list and adapter over the `list` field and asks for the first
 * page. onRefresh and onLoadMore set pageNum, then call getData with "1" to replace the rows or
 * "2" to append them. Each reply goes through onLoad, which stops the list's animations and stamps
 * the refresh time, and a page shorter than pageSize turns off loading more. The `requests`
 * counter lets only the newest request's reply or error touch the list, so a slow earlier page
 * cannot overwrite a later one.
 */
package com.telletro.app.ui.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telletro.app.model.BusinessModel;
import com.telletro.app.model.BusinessModleModelResult;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.app.ui.ubusiness.BusinessDetialsActivity;
import com.telletro.app.ui.views.listview.VListView;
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
 * 商家列表（首页“商家”）：所有已发布的商家信息，分页加载，点击条目查看详情。
 */
public class BusinessListActivity extends UeBaseActivity implements VListView.IXListViewListener {
    private Context mContext;
    private VListView hourse_list;
    List<BusinessModel> list = new ArrayList<BusinessModel>();
    BusinessListAdapter businessListAdapter;
    /**
     * Zero-based page index sent as pageNum; onRefresh resets it to 0 and onLoadMore advances it.
     */
    private int pageNum = 0;
    /**
     * Page length sent to the server and also the last-page test: a reply with fewer than 10 items
     * means there is nothing more to load.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_business_list);
        this.mContext = this;
        setTitleText("商家");
        hiddenFooter();//隐藏底部菜单按钮
        showGoBackBtn();
        this.initView();
    }

    private void initView() {
        hourse_list = (VListView) findViewById(R.id.hourse_list);
        hourse_list.setXListViewListener(this);
        hourse_list.setPullRefreshEnable(true);
        hourse_list.setPullLoadEnable(true);
        // getData changes this same list in place and then only notifies the adapter.
        businessListAdapter = new BusinessListAdapter(mContext, list);
        hourse_list.setAdapter(businessListAdapter);
        hourse_list.setOnItemClickListener(clickItem);
        // The first load asks for page 0 in replace mode.
        getData("1");
    }

    //获取数据
    private void getData(final String refreshType) {
        // Taking the number before the call ties this callback to its request. If a refresh
        // (request 3) starts while a load-more (request 2) is still out, the reply to 2 finds
        // requests == 3 and is dropped.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        BusinessService.getBusinessforannounceList(this, params, new ResponseCallback<BusinessModleModelResult>() {
            @Override
            public void onSuccess(BusinessModleModelResult businessModels) {
                // A superseded reply returns before onLoad, so it leaves the newer request's
                // animations running.
                if (request != requests) {
                    return;
                }
                onLoad();
                switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(businessModels.getContent());
                        // Fewer items than pageSize, e.g. 7 of 10, marks the last page, so the
                        // footer goes and pull-to-load is disabled. A full page brings the footer
                        // back after an earlier short page removed it.
                        if (businessModels.getContent().size() < pageSize) {
                            hourse_list.removeFooterView();
                            hourse_list.setPullLoadEnable(false);
                        } else {
                            hourse_list.showFooterView();
                            hourse_list.setPullLoadEnable(true);
                        }
                        break;
                    case "2"://加载更多
                        // Appends without clearing; a full page leaves the footer as it was.
                        list.addAll(businessModels.getContent());
                        if (businessModels.getContent().size() < pageSize) {
                            hourse_list.removeFooterView();
                            hourse_list.setPullLoadEnable(false);
                        }
                        break;
                }
                businessListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                // A failed load-more undoes the increment from onLoadMore so the next try asks for
                // the same page. For example, if page 2 fails, pageNum drops back to 1 and the
                // next load-more asks for 2 again; the guard keeps it from going below zero.
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }
                onLoad();
            }
        });
    }

    /**
     * Ends both the refresh and the load-more animation, whichever one was started, and shows the
     * current time as year-month-day hours:minutes:seconds.
     */
    private void onLoad() {
        hourse_list.stopRefresh();
        hourse_list.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        hourse_list.setRefreshTime(format.format(data));
    }

    @Override
    public void onRefresh() {
        // Re-enables loading more, which a short page may have switched off, before fetching page
        // 0 again.
        hourse_list.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        hourse_list.setPullRefreshEnable(true);
        pageNum++;
        getData("2");
    }

    /* 列表点击后查看详情；第 0 行是下拉刷新的头部 */
    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (businessListAdapter.list != null && position > 0) {
                // Subtracts one for the header row, so position 3 is list index 2.
                BusinessModel businessModel = businessListAdapter.list.get(position - 1);
                Intent in = new Intent(BusinessListActivity.this, BusinessDetialsActivity.class);
                // The model travels as an extra, so BusinessModel must be Serializable or
                // Parcelable for putExtra to accept it.
                in.putExtra("businessModel", businessModel);
                BusinessListActivity.this.startActivity(in);
            }
        }
    };
}
