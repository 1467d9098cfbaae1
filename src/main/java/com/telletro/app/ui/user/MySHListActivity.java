/*
 * Shows a paged list of second-hand entries fetched through ShinfoService, filtered by three tabs,
 * opens an entry's detail screen on tap, and offers a clear-all action in the title bar. Fetches
 * go through getData, which reads the issencond and pageNum fields, tags each call with the
 * requests counter so that superseded replies are dropped, and either replaces the list
 * (refreshType "1") or appends a page ("2"). Tab clicks, pull-to-refresh and a successful
 * clear-all reset pageNum to 0 first; load-more advances it and steps it back if the fetch fails.
 * The list is shared with MySHListAdapter and shown after notifyDataSetChanged.
 */
package com.telletro.app.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telletro.app.model.SenconhandleModel;
import com.telletro.app.model.SenconhandleModelResult;
import com.telletro.app.service.shinfo.ShinfoService;
import com.telletro.app.ui.secondhand.ShDetaileActivity;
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

public class MySHListActivity extends UeBaseActivity implements
        View.OnClickListener, VListView.IXListViewListener {
    VListView listview;
    MySHListAdapter shListAdapter;
    /**
     * Backing list shared with MySHListAdapter; it is changed in place, never replaced, so the
     * adapter and clickItem see the same entries.
     */
    List<SenconhandleModel> list = new ArrayList<>();
    // 1-求购（购买）2-求售（出售）0-全部
    private String issencond = "0";
    /**
     * Zero-based page index read by getData at call time; pageSize 10 is also the length below
     * which a reply counts as the last page.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_shlist);
        setTitleText("我的二手信息");
        setRightText("清空");
        // The clear-all text starts hidden; getData shows it once a reply leaves the list
        // non-empty.
        getRightTextView().setVisibility(View.GONE);
        getRightTextView().setOnClickListener(this);
        hiddenFooter();
        showGoBackBtn();
        initView();
    }

    private TextView shinfo_buy, shinfo_sale, shinfo_all;

    private void initView() {
        listview = (VListView) findViewById(R.id.listview);
        shinfo_buy = (TextView) findViewById(R.id.shinfo_buy);
        shinfo_sale = (TextView) findViewById(R.id.shinfo_sale);
        shinfo_all = (TextView) findViewById(R.id.shinfo_all);
        shinfo_all.setOnClickListener(this);
        shinfo_buy.setOnClickListener(this);
        shinfo_sale.setOnClickListener(this);
        shListAdapter = new MySHListAdapter(this, list);
        listview.setAdapter(shListAdapter);
        listview.setXListViewListener(this);
        // Both pull gestures start enabled; getData disables load-more after a short page and
        // onRefresh enables it again.
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(clickItem);
        // Initial fetch of page 0 for the default all filter, replacing the list.
        getData("1");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clear-all sends an empty id only after the user confirms; on success the list is
            // reloaded from page 0 of the current tab.
            case R.id.right:
                CustomerAlertDialog.showAlertDialog(this, "提示", "是否全部删除？", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                deleteByIdSalehourse("");
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.shinfo_buy:
                shinfo_buy.setTextColor(Color.parseColor("#ff47aa34"));
                shinfo_all.setTextColor(Color.parseColor("#ff999999"));
                shinfo_sale.setTextColor(Color.parseColor("#ff999999"));
                // Switching tab resets paging and empties the list at once; a reply still pending
                // for the old tab is then ignored by the requests check in getData.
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
            default:
                break;
        }
    }

    /**
     * Maps a tapped position p to list index p - 1, so a tap at position 2 opens list.get(1), and
     * passes that entry to ShDetaileActivity as the saleHourseModel extra. It reads
     * shListAdapter.list, which is the same object as this activity's list.
     */
    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position 0 is the list header
            if (shListAdapter.list != null && position != 0) {
                SenconhandleModel saleHourseModel = shListAdapter.list
                        .get(position - 1);
                Intent in = new Intent(MySHListActivity.this,
                        ShDetaileActivity.class);
                in.putExtra("saleHourseModel", saleHourseModel);
                startActivity(in);
            }
        }
    };

    /**
     * 根据ID删除二手信息
     *
     */
    private void deleteByIdSalehourse(final String senconhandleId) {
        // Any success shows a toast and reloads page 0 of the current tab whatever id was sent;
        // failures do nothing, so the list stays as it was.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("senconhandleId", senconhandleId);
        ShinfoService.deleteByIdSenconhandle(this, params,
                new ResponseCallback<Map>() {

                    @Override
                    public void onSuccess(
                            Map map) {
                        // 根据ID删除
                        ToastUtil.toast(MySHListActivity.this, "删除成功");
                        // 全部删除
                        pageNum = 0;
                        getData("1");
                    }

                    @Override
                    public void onError(Response response,
                                        int statuCode, String errorMessage, Exception e) {

                    }
                });
    }

    /**
     * 查询二手信息列表
     *
     */
    private void getData(final String refreshType) {
        // Each call takes a new sequence number and both callbacks return early if requests has
        // moved on; for example, tapping the sale tab while page 0 of the all tab is loading makes
        // the all reply be ignored.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<String, Object>();
        // The filter and page are read from the fields at call time, so callers set issencond and
        // pageNum before calling.
        params.put("issencond", issencond);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        ShinfoService.getByUserIdSencondHandleList(this, params,
                new ResponseCallback<SenconhandleModelResult>() {

                    @Override
                    public void onSuccess(
                            SenconhandleModelResult advertisesModels) {
                        if (request != requests) {
                            return;
                        }
                        onLoad();
                        switch (refreshType) {
                            case "1":
                                list.clear();
                                list.addAll(advertisesModels.getContent());
                                // With pageSize 10, a reply of 4 entries removes the footer and
                                // disables load-more, while a reply of 10 shows the footer and
                                // keeps load-more on.
                                if (advertisesModels.getContent().size() < pageSize) {
                                    listview.removeFooterView();
                                    listview.setPullLoadEnable(false);
                                } else {
                                    listview.showFooterView();
                                    listview.setPullLoadEnable(true);
                                }

                                break;
                            case "2":
                                // An append only ever switches load-more off; a full page leaves
                                // the footer and load-more state as they were.
                                list.addAll(advertisesModels.getContent());
                                if (advertisesModels.getContent().size() < pageSize) {
                                    listview.removeFooterView();
                                    listview.setPullLoadEnable(false);
                                }
                                break;

                            default:
                                break;
                        }
                        // Keeps the clear-all text in step with the list after every accepted
                        // reply, including one that leaves the list empty.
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
                        // A failed load-more steps pageNum back, so the next try asks again.
                        onLoad();
                        // For example, after a failed load-more of page 2, pageNum goes back to 1,
                        // so the next load-more asks for page 2 again.
                        if ("2".equals(refreshType) && pageNum > 0) {
                            pageNum--;
                        }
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
        // Re-enables load-more, which a short page may have turned off, then reloads page 0 and
        // replaces the list.
        listview.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        // pageNum is advanced before fetching, so a load-more from page 0 asks for page 1; the
        // error path in getData steps it back.
        listview.setPullRefreshEnable(true);
        pageNum = pageNum + 1;
        getData("2");
    }

}
