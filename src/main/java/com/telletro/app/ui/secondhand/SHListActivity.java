/*
 * Shows a paged list of second-hand listings with three filter tabs, pull-to-refresh and
 * load-more. Every fetch goes through getData, which sends the current filter and page to
 * ShinfoService. Its callback then either replaces or extends the list shared with SHListAdapter
 * and notifies the adapter. A request counter lets only the newest reply through, so switching
 * tabs or refreshing mid-flight cannot mix pages from different filters. Tapping a row passes the
 * chosen model to ShDetaileActivity.
 */
package com.telletro.app.ui.secondhand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telletro.app.model.SenconhandleModel;
import com.telletro.app.model.SenconhandleModelResult;
import com.telletro.app.service.shinfo.ShinfoService;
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
 * Describe:二手信息
 */

public class SHListActivity extends UeBaseActivity implements View.OnClickListener ,VListView.IXListViewListener{


    private TextView shinfo_buy,shinfo_sale,shinfo_all;
    VListView listview;
    SHListAdapter shListAdapter;
    /**
     * Backing list, handed by reference to SHListAdapter, so changes made here show up once
     * notifyDataSetChanged runs.
     */
    List<SenconhandleModel> list =new ArrayList<>();
    /**
     * Filter value sent as issencond: the all tab sets "0", the buy tab "1" and the sale tab "2".
     */
    private String issencond = "0";
    /**
     * Zero-based page index; reset to 0 on refresh or tab change and incremented by load-more.
     */
    private int pageNum = 0;
    /**
     * Also the last-page threshold: a reply with fewer than 10 items turns load-more off.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_shlist);
        setTitleText("二手信息");
        hiddenFooter();
        showGoBackBtn();
        initView();
    }


    private void initView(){
        listview=(VListView) findViewById(R.id.listview);
        shinfo_buy=(TextView)findViewById(R.id.shinfo_buy);
        shinfo_sale=(TextView)findViewById(R.id.shinfo_sale);
        shinfo_all=(TextView)findViewById(R.id.shinfo_all);
        shinfo_all.setOnClickListener(this);
        shinfo_buy.setOnClickListener(this);
        shinfo_sale.setOnClickListener(this);
        shListAdapter=new SHListAdapter(this,list);
        listview.setAdapter(shListAdapter);
        listview.setXListViewListener(this);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(clickItem);
        // The first load uses the default filter "0" and page 0.
        getData("1");
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shinfo_buy:
                shinfo_buy.setTextColor(Color.parseColor("#ff47aa34"));
                shinfo_all.setTextColor(Color.parseColor("#ff999999"));
                shinfo_sale.setTextColor(Color.parseColor("#ff999999"));
                // Each tab resets paging and clears the list at once, so old rows vanish before
                // the new reply arrives.
                pageNum = 0;
                issencond = "1";
                list.clear();
                shListAdapter.notifyDataSetChanged();
                getData("1");
                break;
            case R.id.shinfo_sale:
                shinfo_buy.setTextColor(Color.parseColor("#ff999999"));
                shinfo_all.setTextColor(Color.parseColor("#ff999999"));
                shinfo_sale.setTextColor(Color.parseColor("#ff47aa34"));
                pageNum = 0;
                issencond = "2";
                list.clear();
                shListAdapter.notifyDataSetChanged();
                getData("1");
                break;
            case R.id.shinfo_all:
                shinfo_buy.setTextColor(Color.parseColor("#ff999999"));
                shinfo_all.setTextColor(Color.parseColor("#ff47aa34"));
                shinfo_sale.setTextColor(Color.parseColor("#ff999999"));
                pageNum = 0;
                issencond = "0";
                list.clear();
                shListAdapter.notifyDataSetChanged();
                getData("1");
                break;
            default:break;
        }
    }


    private void getData(final String refreshType) {
        // Captured for this call and compared with the counter in both callbacks. Example: the buy
        // tab sends request 3, then the all tab sends request 4; if reply 3 arrives last it is
        // dropped, including its onLoad call.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("issencond", issencond);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        ShinfoService.getShinoList(this, params, new ResponseCallback<SenconhandleModelResult>() {
            @Override
            public void onSuccess(SenconhandleModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // "1" replaces the list (first load, refresh, tab change); "2" appends the next
                // page.
                switch (refreshType){
                    case "1":
                        list.clear();
                        list.addAll(advertisesModels.getContent());
                        // A short page means no more data. With pageSize 10, a reply of 7 items
                        // removes the footer and disables load-more, while a full page of 10 shows
                        // the footer and re-enables load-more.
                        if (advertisesModels.getContent().size() < pageSize) {
                            listview.removeFooterView();
                            listview.setPullLoadEnable(false);
                        } else {
                            listview.showFooterView();
                            listview.setPullLoadEnable(true);
                        }
                        break;
                    case "2":
                        list.addAll(advertisesModels.getContent());
                        // Appends can only turn load-more off; a full page leaves the footer as it
                        // was.
                        if (advertisesModels.getContent().size() < pageSize) {
                            listview.removeFooterView();
                            listview.setPullLoadEnable(false);
                        }
                        break;
                }
                shListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                // On failure the list is left unchanged, and a failed load-more steps pageNum back.
                onLoad();
                // Example: loading page 2 fails, pageNum goes back to 1, and the next load-more
                // asks for page 2 again.
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Ends whichever indicator is running and stamps the header with the current time.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        listview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
    }

    @Override
    public void onRefresh() {
        // Re-enabled first because an earlier short page may have turned load-more off.
        listview.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        listview.setPullRefreshEnable(true);
        // Incremented before the request so the fetch asks for the next page; onError undoes it on
        // failure.
        pageNum++;
        getData("2");
    }

    AdapterView.OnItemClickListener clickItem=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // Ignores clicks while the list is empty.
            if(shListAdapter.list!=null&&shListAdapter.list.size()>0){
                // The position is shifted down by one before indexing, so position 1 opens list
                // entry 0.
                SenconhandleModel saleHourseModel = (SenconhandleModel) shListAdapter.list.get(arg2-1);
                Intent in=new Intent(SHListActivity.this, ShDetaileActivity.class);
                // The model travels as a Serializable extra, which ShDetaileActivity reads back
                // under the same key.
                in.putExtra("saleHourseModel",saleHourseModel);
                startActivity(in);
            }

        }
    };
}
