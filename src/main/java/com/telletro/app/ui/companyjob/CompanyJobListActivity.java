/*
 * Shows a paged list of job advertisements from the server, with three tabs that choose the
 * category sent as partTimeJob. A tab click, a pull-to-refresh or the first load asks for page
 * zero and replaces the list; a pull-up asks for the next page and appends to it. getData builds
 * the request from partTimeJob, pageNum and pageSize, and its callback fills the list the adapter
 * shares, then notifies the adapter. Replies are matched to the request counter, so a late reply
 * for an older tab or page is dropped.
 */
package com.telletro.app.ui.companyjob;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletro.app.model.AdvertisesModel;
import com.telletro.app.model.AdvertisesModelResult;
import com.telletro.app.service.companyjob.CompanyJobSerive;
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

public class CompanyJobListActivity extends UeBaseActivity implements View.OnClickListener, VListView.IXListViewListener {
    /**
     * Built around the same list instance as the field below, so the list must be changed in place
     * and never reassigned, or the adapter would keep showing the old one.
     */
    CompanyJobListAdapter shListAdapter;

    private VListView listView;
    List<AdvertisesModel> list = new ArrayList<AdvertisesModel>();
    /**
     * Zero-based page sent to the server; onLoadMore raises it before requesting and onError
     * lowers it again if that request fails.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    private TextView all_text;
    private TextView job_text;
    private TextView parttime_text;
    /**
     * Sent to the server as a string; the tabs set it to "0", "1" or "2".
     */
    private String partTimeJob = "0";// 0 为全部
    ImageView goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_joblist);
        setTitleText("招聘列表");
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    private void initView() {
        listView = (VListView) findViewById(R.id.vlistview);
        shListAdapter = new CompanyJobListAdapter(this, list);
        listView.setAdapter(shListAdapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        all_text = (TextView) findViewById(R.id.all_text);
        job_text = (TextView) findViewById(R.id.job_text);
        parttime_text = (TextView) findViewById(R.id.parttime_text);
        all_text.setOnClickListener(this);
        job_text.setOnClickListener(this);
        parttime_text.setOnClickListener(this);
        goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        // Type "1" means the reply replaces the list rather than appending to it.
        getData("1");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.all_text:
                // Each tab resets paging and clears the list at once, so items of the old category
                // vanish before the new reply arrives.
                partTimeJob = "0";
                pageNum = 0;
                list.clear();
                shListAdapter.notifyDataSetChanged();
                all_text.setTextColor(Color.parseColor("#ff47aa34"));
                job_text.setTextColor(Color.parseColor("#ff999999"));
                parttime_text.setTextColor(Color.parseColor("#ff999999"));
                getData("1");
                break;
            case R.id.job_text:
                partTimeJob = "1";
                pageNum = 0;
                list.clear();
                shListAdapter.notifyDataSetChanged();
                all_text.setTextColor(Color.parseColor("#ff999999"));
                job_text.setTextColor(Color.parseColor("#ff47aa34"));
                parttime_text.setTextColor(Color.parseColor("#ff999999"));
                getData("1");
                break;
            case R.id.parttime_text:
                partTimeJob = "2";
                pageNum = 0;
                list.clear();
                shListAdapter.notifyDataSetChanged();
                all_text.setTextColor(Color.parseColor("#ff999999"));
                job_text.setTextColor(Color.parseColor("#ff999999"));
                parttime_text.setTextColor(Color.parseColor("#ff47aa34"));
                getData("1");
                break;
            default:
                break;
        }
    }

    /***
     * 获取招聘列表
     */
    private void getData(final String refreshType) {
        // The captured number is compared in both callbacks; for example, if a load-more is sent
        // as request 2 and a tab click then sends request 3, reply 2 finds requests equal to 3 and
        // is ignored.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("partTimeJob", partTimeJob);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        CompanyJobSerive.getCompanyJobList(this, params, new ResponseCallback<AdvertisesModelResult>() {
            @Override
            public void onSuccess(AdvertisesModelResult advertisesModels) {
                // A stale reply also skips onLoad, leaving the indicators to be stopped by the
                // newer reply.
                if (request != requests) {
                    return;
                }
                onLoad();
                switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(advertisesModels.getContent());
                        // A short page marks the end; with pageSize 10, a reply of 7 items removes
                        // the footer and turns load-more off, while exactly 10 keeps it on.
                        if (advertisesModels.getContent().size() < pageSize) {
                            listView.removeFooterView();
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.showFooterView();
                            listView.setPullLoadEnable(true);
                        }
                        break;
                    case "2":
                        // Appends the next page; a full page leaves load-more as it was, since
                        // only a short page changes it.
                        list.addAll(advertisesModels.getContent());
                        if (advertisesModels.getContent().size() < pageSize) {
                            listView.removeFooterView();
                            listView.setPullLoadEnable(false);
                        }
                        break;
                    default:
                        break;
                }
                shListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // Undoes the increment from onLoadMore so the next pull-up asks for the same page
                // again; the check keeps pageNum from going below zero.
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Stops both indicators, whichever of them started the request.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        // Shows the time of the last completed load in the list header.
        listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
    }

    @Override
    public void onRefresh() {
        // Turns load-more back on, since an earlier short page may have turned it off.
        listView.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        listView.setPullRefreshEnable(true);
        // Raised before the request so getData sends the new page number.
        pageNum++;
        getData("2");
    }
}
