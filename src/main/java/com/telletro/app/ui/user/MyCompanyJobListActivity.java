/*
 * Lists the user's job postings in a pull-to-refresh VListView, paged through CompanyJobSerive and
 * filtered by a partTimeJob value chosen with three tab texts. Each tab click resets pageNum,
 * empties the list at once, recolours the tabs and loads the first page. Refresh and load-more
 * replace or append rows, and pull-load is switched off once a short page arrives. Tapping a row
 * asks to delete that posting, and the right-hand title text asks to delete all of them with an
 * empty id. A request counter makes stale list replies drop out.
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

import com.telletro.app.model.AdvertisesModel;
import com.telletro.app.model.AdvertisesModelResult;
import com.telletro.app.service.companyjob.CompanyJobSerive;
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

/**
 * 我的招聘需求
 */

public class MyCompanyJobListActivity extends UeBaseActivity implements View.OnClickListener,VListView.IXListViewListener {

    ImageView goback;
    private TextView all_text, job_text, parttime_text;


    /**
     * The adapter shares the list below, so changes to list show only after notifyDataSetChanged.
     */
    MyCompanyJobListAdapter shListAdapter;
    List<AdvertisesModel> list = new ArrayList<>();
    private VListView listView;
    private int pageNum = 0;
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    /**
     * This filter is sent with every list request. It starts at "0", the same value the all_text
     * tab sets, and changes only on tab clicks.
     */
    private String partTimeJob = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.baseSetContentView(R.layout.activity_joblist);

        setTitleText("我的招聘列表");
        setRightText("清空");
        // Stays hidden until a load or a delete leaves at least one row.
        getRightTextView().setVisibility(View.GONE);
        hiddenFooter();
        showGoBackBtn();

        initView();
    }

    private void initView() {

        listView = (VListView) findViewById(R.id.vlistview);
        shListAdapter = new MyCompanyJobListAdapter(this, list);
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
        getRightTextView().setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, and position p maps to list index p-1, so position 1 is
                // list.get(0).
                if (position != 0) {
                    final int index = position-1;
                    CustomerAlertDialog.showAlertDialog(MyCompanyJobListActivity.this, "提示", "是否删除？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteByIdCompanyJobInfo(list.get(index).getAdvertisesId()+"",index);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // The initial load is a refresh with partTimeJob "0" and pageNum 0.
        getData("1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            // Each tab case follows the same order. It sets the filter, resets pageNum, then
            // clears and redraws the list so old rows vanish before the reply. It colours the
            // chosen tab green and the others grey, then fetches page 0 as a refresh.
            case R.id.all_text:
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
            case R.id.right:
                CustomerAlertDialog.showAlertDialog(MyCompanyJobListActivity.this, "提示", "是否全部删除？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // An empty advertisesId is the delete-all request, and its success reloads
                        // page 0.
                        deleteByIdCompanyJobInfo("",0);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
    private void deleteByIdCompanyJobInfo(final String advertisesId, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("advertisesId", advertisesId);

        CompanyJobSerive.deleteByIdAdvertises(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(MyCompanyJobListActivity.this, "删除成功");
                // After a delete-all succeeds, the list is reloaded from page 0 with the current
                // filter.
                if (TextUtils.isEmpty(advertisesId)) {
                    pageNum = 0;
                    getData("1");
                } else {
                    // Removes the row with the deleted id, wherever it sits in the current list.
                    for (int i = 0; i < list.size(); i++) {
                        if (advertisesId.equals(list.get(i).getAdvertisesId() + "")) {
                            list.remove(i);
                            break;
                        }
                    }
                    shListAdapter.notifyDataSetChanged();
                    // The delete-all text follows the list, so removing the last row hides it.
                    if (list.size() > 0) {
                        getRightTextView().setVisibility(View.VISIBLE);
                    } else {
                        getRightTextView().setVisibility(View.GONE);
                    }
                }
            }

            // A failed delete changes nothing locally and shows no message.
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });
    }

    private void getData(final String refreshType) {
        // Pre-increment gives each call its own number. Suppose the all tab starts request 1 and a
        // click on job_text starts request 2. When reply 1 arrives, requests is 2, so the
        // unfiltered rows never land under the new tab.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        // The filter, page and page size are read when the request is built, so a later tab click
        // does not change this request.
        params.put("partTimeJob", partTimeJob);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        CompanyJobSerive.getByUserIdCompanyJobList(this, params, new ResponseCallback<AdvertisesModelResult>() {
            @Override
            public void onSuccess(AdvertisesModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
                switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(advertisesModels.getContent());
                        // With pageSize 10, a first page of 4 rows hides the footer and turns
                        // pull-load off. A full 10 shows the footer and turns pull-load back on.
                        if (advertisesModels.getContent().size() < pageSize) {
                            listView.removeFooterView();
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.showFooterView();
                            listView.setPullLoadEnable(true);
                        }
                        break;
                    case "2":
                        list.addAll(advertisesModels.getContent());
                        // An appended page shorter than pageSize ends paging; a full page leaves
                        // the footer and pull-load as they were.
                        if (advertisesModels.getContent().size() < pageSize) {
                            listView.removeFooterView();
                            listView.setPullLoadEnable(false);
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
                // One notify after the switch covers both the replace and the append case.
                shListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                // On error the loading indicators stop and a failed load-more steps pageNum back.
                onLoad();
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }
            }
        });
    }
    /**
     * Stops both indicators, whichever gesture started the load, and stamps the header with the
     * reply's local time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        //设置最新更新时间
        Date data = new Date(System.currentTimeMillis());
        listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
    }

    @Override
    public void onRefresh() {
        // Pull-load is turned back on here because a short page may have switched it off; getData
        // turns it off again if page 0 is short.
        listView.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        listView.setPullRefreshEnable(true);
        // pageNum is raised before getData so the next page is requested; a failed reply lowers it
        // back.
        pageNum++;
        getData("2");
    }
}
