/*
 * Shows a paged list of job postings, filtered by one of three categories and fetched through
 * PersonJobService. Tab clicks, pull-to-refresh and load-more all go through jobList. jobList
 * sends partTimeJob, pageNum and pageSize, and on reply either replaces or appends to the shared
 * list that the adapter renders. A request counter lets only the newest reply touch the list, so
 * switching tabs mid-request cannot mix categories. pageNum is advanced before a load-more request
 * and stepped back if that request fails.
 */
package com.telletro.app.ui.personjob;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletro.app.model.PersonJobModelResult;
import com.telletro.app.model.WantedjobModel;
import com.telletro.app.service.personjob.PersonJobService;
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

public class JobListActivity extends UeBaseActivity implements View.OnClickListener,
        VListView.IXListViewListener {
    VListView listview;
    JobListAdapter shListAdapter;
    /**
     * Backing list shared with the adapter; after mutating it, notifyDataSetChanged must be called
     * so the view stays in sync.
     */
    List<WantedjobModel> list = new ArrayList<WantedjobModel>();
    private TextView all_linearLayout, all_job_linearLayout, partTimeJob_linearLayout;
    ImageView goback;
    private String partTimeJob = "0";// 兼职类型（0=全部 1=职位 2=兼职,到时候一并传过去）

    /**
     * Page index sent to the service; reset to 0 whenever the list is rebuilt from the first page.
     */
    private int pageNum = 0;
    /**
     * Also the last-page threshold: a reply with fewer rows than this switches load-more off.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_joblist);
        setTitleText("求职列表");
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    // 加载控件
    private void initView() {
        listview = (VListView) findViewById(R.id.vlistview);
        all_linearLayout = (TextView) findViewById(R.id.all_text);
        all_job_linearLayout = (TextView) findViewById(R.id.job_text);
        partTimeJob_linearLayout = (TextView) findViewById(R.id.parttime_text);

        // The adapter holds this same list instance, so changes to list appear after a notify.
        shListAdapter = new JobListAdapter(JobListActivity.this, list);
        listview.setAdapter(shListAdapter);
        listview.setXListViewListener(this);
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        all_linearLayout.setOnClickListener(this);
        all_job_linearLayout.setOnClickListener(this);
        partTimeJob_linearLayout.setOnClickListener(this);
        // Initial load of the first page for the default category.
        jobList( partTimeJob,"1");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            // Each tab resets to page 0 and clears the rows at once, so the old category's rows
            // vanish before the reply arrives; the chosen tab gets the highlight colour, the other
            // two the muted one.
            case R.id.all_text:
                partTimeJob = "0";
                pageNum = 0;
                list.clear();
                shListAdapter.notifyDataSetChanged();
                all_linearLayout.setTextColor(Color.parseColor("#ff47aa34"));
                all_job_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                partTimeJob_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                jobList(partTimeJob, "1");
                break;
            case R.id.job_text:
                partTimeJob = "1";
                pageNum = 0;
                list.clear();
                shListAdapter.notifyDataSetChanged();
                all_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                all_job_linearLayout.setTextColor(Color.parseColor("#ff47aa34"));
                partTimeJob_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                jobList(partTimeJob, "1");
                break;
            case R.id.parttime_text:
                partTimeJob = "2";
                pageNum = 0;
                list.clear();
                shListAdapter.notifyDataSetChanged();
                all_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                all_job_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                partTimeJob_linearLayout.setTextColor(Color.parseColor("#ff47aa34"));
                jobList(partTimeJob, "1");
                break;
            default:
                break;
        }

    }

    private void jobList(final String partTimeJob, final String refreshType) {
        // Taking a new number here makes any reply to an earlier, still-running request fail the
        // check below and be dropped; e.g. one tab sends request 3, another sends 4, and a late
        // reply to 3 is ignored.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("partTimeJob", partTimeJob);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        PersonJobService.getPersonJobList(this, params, new ResponseCallback<PersonJobModelResult>() {
            @Override
            public void onSuccess(PersonJobModelResult personJobModelResult) {
                if (request != requests) {
                    return;
                }
                // Runs only for the newest reply, so a stale reply does not stop the indicators of
                // the current request.
                onLoad();
                switch (refreshType) {
                    // Type 1 replaces the rows. With pageSize 10, a reply of 7 rows is the last
                    // page, so the footer goes and load-more is switched off; a full reply of 10
                    // keeps it on.
                    case "1":
                        list.clear();
                        list.addAll(personJobModelResult.getContent());
                        if (personJobModelResult.getContent().size() < pageSize) {
                            listview.removeFooterView();
                            listview.setPullLoadEnable(false);
                        } else {
                            listview.showFooterView();
                            listview.setPullLoadEnable(true);
                        }
                        break;
                    // Type 2 appends the next page; it only ever switches load-more off, and
                    // onRefresh turns it back on.
                    case "2":
                        list.addAll(personJobModelResult.getContent());
                        if (personJobModelResult.getContent().size() < pageSize) {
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
                onLoad();
                // A failed load-more undoes the increment from onLoadMore, so the next attempt
                // asks for the same page again; the pageNum check keeps it from going below 0.
                if ("2".equals(refreshType) && pageNum > 0) pageNum--;
            }
        });
    }

    /**
     * 下拉刷新、上拉加载完成
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        // 刷新最后一次更新时间
        Date data = new Date(System.currentTimeMillis());
        listview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(data));
    }

    @Override
    public void onRefresh() {
        // Re-enabled because a short last page may have turned it off; the type-1 reply decides
        // again.
        listview.setPullLoadEnable(true);
        pageNum = 0;
        jobList(partTimeJob, "1");
    }

    @Override
    public void onLoadMore() {
        listview.setPullRefreshEnable(true);
        // Advanced before the request so it carries the next page; onError steps it back if this
        // request fails.
        pageNum++;
        jobList(partTimeJob, "2");
    }

}
