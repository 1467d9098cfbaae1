/*
 * Shows a paged list of job-wanted entries fetched through PersonJobService, filtered by three
 * tabs, and lets the user delete one entry or all of them. Every fetch goes through jobList, which
 * tags its call with the requests counter so that a reply overtaken by a later fetch is dropped;
 * refreshType "1" replaces the list and "2" appends a page. Tab clicks, pull-to-refresh and a
 * successful delete-all reset pageNum to 0 before fetching, while load-more advances it first and
 * steps it back if the fetch fails. The list field is handed to MyJobListAdapter, so changes to it
 * appear only after notifyDataSetChanged, and the clear-all text in the title bar is shown or
 * hidden after each fetch or delete depending on whether the list holds entries.
 */
package com.telletro.app.ui.user;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletro.app.model.PersonJobModelResult;
import com.telletro.app.model.WantedjobModel;
import com.telletro.app.service.personjob.PersonJobService;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.CustomerAlertDialog;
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

public class MyJobListActivity extends UeBaseActivity implements
        View.OnClickListener, VListView.IXListViewListener {
    VListView listview;
    MyJobListAdapter shListAdapter;
    ImageView goback;
    /**
     * Backing list shared by reference with MyJobListAdapter; the activity changes it in place and
     * then calls notifyDataSetChanged, so it must not be replaced with a new list object.
     */
    List<WantedjobModel> list = new ArrayList<>();
    // 0-全部2-兼职1-工作
    private String partTimeJob = "0";
    /**
     * Zero-based page index sent with each fetch; callers set it before calling jobList, which
     * reads the field at call time.
     */
    private int pageNum = 0;
    /**
     * Page size sent to the server and also the threshold for detecting the last page: a reply
     * with fewer than 10 entries turns load-more off.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_joblist);
        setTitleText("我的求职列表");
        setRightText("清空");
        // The clear-all text starts hidden and is only made visible by a fetch or delete that
        // leaves the list non-empty.
        getRightTextView().setVisibility(View.GONE);
        hiddenFooter();
        showGoBackBtn();
        initView();
    }


    /**
     * Tab labels for the all, job and part-time filters; the selected tab gets the highlight color
     * and the other two the gray one.
     */
    private TextView all_linearLayout, all_job_linearLayout, partTimeJob_linearLayout;

    private void initView() {
        listview = findViewById(R.id.vlistview);
        all_linearLayout = findViewById(R.id.all_text);
        all_job_linearLayout = findViewById(R.id.job_text);
        partTimeJob_linearLayout = findViewById(R.id.parttime_text);
        shListAdapter = new MyJobListAdapter(this, list);
        listview.setAdapter(shListAdapter);
        listview.setXListViewListener(this);
        // Both pull gestures start enabled; jobList turns load-more off once a page comes back
        // shorter than pageSize, and onRefresh turns it back on.
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        all_linearLayout.setOnClickListener(this);
        all_job_linearLayout.setOnClickListener(this);
        partTimeJob_linearLayout.setOnClickListener(this);
        getRightTextView().setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Position 0 is skipped and position p maps to list index p - 1, so a tap at
                // position 3 asks about list.get(2); the upper bound ignores taps on rows past the
                // data, such as a footer.
                if (position != 0 && position - 1 < list.size()) {
                    int index = position - 1;
                    final String wantedjobId = "" + list.get(index).getWantedjobId();
                    CustomerAlertDialog.showAlertDialog(
                            MyJobListActivity.this,
                            "提示",
                            "是否删除？",
                            "确定",
                            "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // The id is read when the row was tapped, so a list change
                                    // before the user confirms does not pick another item.
                                    deleteByIdWantedJobInfo(wantedjobId, index);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });

        // Initial fetch of page 0 for the default all tab, replacing the list.
        jobList(partTimeJob, "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clear-all passes an empty id, which deleteByIdWantedJobInfo treats as a signal to
            // reload page 0 rather than remove a single row.
            case R.id.right:
                CustomerAlertDialog.showAlertDialog(this, "提示", "是否全部删除？", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                deleteByIdWantedJobInfo("", 0);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.all_text:
                // Switching tab resets paging and empties the list at once, so entries from the
                // old filter vanish while the new page loads; any reply still pending for the old
                // tab is dropped by the requests check in jobList.
                pageNum = 0;
                partTimeJob = "0";
                list.clear();
                shListAdapter.notifyDataSetChanged();
                all_linearLayout.setTextColor(Color.parseColor("#ff47aa34"));
                all_job_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                partTimeJob_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                jobList(partTimeJob, "1");
                break;
            case R.id.job_text:
                pageNum = 0;
                partTimeJob = "1";
                list.clear();
                shListAdapter.notifyDataSetChanged();
                all_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                all_job_linearLayout.setTextColor(Color.parseColor("#ff47aa34"));
                partTimeJob_linearLayout.setTextColor(Color.parseColor("#ff999999"));
                jobList(partTimeJob, "1");
                break;
            case R.id.parttime_text:
                pageNum = 0;
                partTimeJob = "2";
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

    /**
     * 根据ID删除求职信息
     *
     * @param wantedjobId
     *            求职信息ID，为空时全部删除
     */
    private void deleteByIdWantedJobInfo(final String wantedjobId,
                                         final int position) {
        // On success an empty id reloads page 0 of the current tab, while a non-empty id removes
        // the first list entry whose id matches, so the row is found by id even if the list
        // shifted while the dialog was open. Failures do nothing, so the list stays as it was.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("wantedjobId", wantedjobId);
        PersonJobService.deleteByIdWantedjob(this, params,
               new ResponseCallback<Map>() {

                   @Override
                   public void onSuccess(
                           Map map) {
                       // 根据ID删除
                       ToastUtil.toast(MyJobListActivity.this, "删除成功");

                       if (TextUtils.isEmpty(wantedjobId)) {
                           // 全部删除
                           pageNum = 0;
                           jobList(partTimeJob, "1");
                       } else {
                           // 单个删除
                           for (int i = 0; i < list.size(); i++) {
                               // Ids are compared as strings, matching how wantedjobId was built
                               // by appending the model's id to an empty string; only the first
                               // match is removed.
                               if (wantedjobId.equals("" + list.get(i).getWantedjobId())) {
                                   list.remove(i);
                                   break;
                               }
                           }
                           shListAdapter.notifyDataSetChanged();
                       }
                       // After a delete-all this runs before the reload returns, so the visibility
                       // reflects the list as it stood; the reload then sets it again from the new
                       // data.
                       if (list.size() > 0) {
                           getRightTextView().setVisibility(View.VISIBLE);
                       } else {
                           getRightTextView().setVisibility(View.GONE);
                       }
                   }

                   @Override
                   public void onError(Response response,
                                       int statuCode, String errorMessage, Exception e) {
                   }
               });
    }

    /**
     * 查询求职列表
     *
     */
    private void jobList(String partTimeJob, final String refreshType) {
        // Each call takes a new sequence number, and both callbacks return early if requests has
        // moved on; for example, tapping the job tab while page 0 of the all tab is still loading
        // makes the all reply be ignored.
        final int request = ++requests;
       Map<String, Object> params = new HashMap<String, Object>();
        params.put("partTimeJob", partTimeJob);
        // pageNum is read from the field, whereas the filter comes from the parameter, which hides
        // the field of the same name inside this method.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        PersonJobService.getByUserIdPersonJobList(this, params,
                new ResponseCallback<PersonJobModelResult>() {

                    @Override
                    public void onSuccess(
                            PersonJobModelResult advertisesModels) {
                        if (request != requests) {
                            return;
                        }
                        onLoad();
                        // "1" replaces the list with the returned page and "2" appends it; any
                        // other value leaves the list unchanged but still updates the clear-all
                        // text and the adapter.
                        switch (refreshType) {
                            case "1":
                                list.clear();
                                list.addAll(advertisesModels.getContent());
                                // A reply shorter than pageSize marks the last page: with pageSize
                                // 10, a reply of 7 entries removes the footer and disables
                                // load-more, while a reply of 10 shows the footer and keeps
                                // load-more on.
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
                                // Unlike a replace, an append only ever switches load-more off; a
                                // full page leaves the current footer and load-more state as they
                                // were.
                                if (advertisesModels.getContent().size() < pageSize) {
                                    listview.removeFooterView();
                                    listview.setPullLoadEnable(false);
                                }

                                break;

                            default:
                                break;
                        }
                        if (list.size() > 0) {
                            getRightTextView().setVisibility(View.VISIBLE);
                        } else {
                            getRightTextView().setVisibility(View.GONE);
                        }
                        shListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response response,
                                        int statuCode, String errorMessage, Exception e) {
                        if (request != requests) {
                            return;
                        }
                        // On error a load-more rolls pageNum back, so the next attempt asks for
                        // the same page again.
                        if ("2".equals(refreshType) && pageNum > 0) {
                            pageNum = pageNum - 1;
                        }
                        // onLoad still runs after the rollback so both pull indicators stop, even
                        // though the list is left unchanged.
                        onLoad();
                    }
                });
    }

    /**
     * Ends both pull animations and stamps the list header with the current time in yyyy-MM-dd
     * HH:mm:ss form.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        String timestr = sdf.format(data);
        listview.setRefreshTime(timestr);
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, which an earlier short page may have turned off, then reloads page
        // 0 and replaces the list.
        listview.setPullLoadEnable(true);
        pageNum = 0;
        jobList(partTimeJob, "1");
    }

    @Override
    public void onLoadMore() {
        // pageNum is advanced before the fetch, so a load-more from page 0 asks for page 1; the
        // error path in jobList undoes the step.
        listview.setPullRefreshEnable(true);
        pageNum = pageNum + 1;
        jobList(partTimeJob, "2");
    }

}
