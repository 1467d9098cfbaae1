/*
 * Shows a paged list of notices from NoticeService, with two tabs that switch the message type
 * sent to the server. Tab clicks, pull-to-refresh and load-more each set the shared pageNum and
 * type fields, then call getData, which sends those fields as request parameters. A reply either
 * replaces the list (mode "1") or appends to it (mode "2"). Only the reply to the newest request
 * is applied, so a slow earlier reply cannot overwrite newer results. Load-more is turned off once
 * a page returns fewer than pageSize items.
 */
package com.telletro.app.ui.notice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletro.app.model.NoticeModel;
import com.telletro.app.model.NoticeModelResult;
import com.telletro.app.service.notice.NoticeService;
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

public class NoticeActivity extends UeBaseActivity implements
        View.OnClickListener, VListView.IXListViewListener {

    /**
     * The adapter is built on this same list instance, so it is always changed in place, never
     * reassigned.
     */
    private List<NoticeModel> list = new ArrayList<>();

    private LinearLayout all_layou;
    private LinearLayout putong;
    private LinearLayout xitong;
    private TextView putong_text;
    private TextView xitong_text;
    private NoticeAdapter noticeAdapter;
    private Context context;
    /**
     * Sent as the "type" parameter: "1" for the putong tab, "3" for the xitong tab.
     */
    private String type = "1";
    private VListView hourse_list;
    /**
     * Zero-based page index: reset to 0 by tab switches and refresh, raised by load-more, and
     * lowered again when a load-more request fails.
     */
    private int pageNum = 0;
    /**
     * Also the last-page threshold: a reply shorter than this disables further loading.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_notice_list);
        context = this;
        setTitleText("消息");

        hiddenFooter();
        showGoBackBtn();

        initView();
    }

    private void initView() {
        hourse_list = (VListView) findViewById(R.id.notice_list);

        putong = (LinearLayout) findViewById(R.id.putong);
        xitong = (LinearLayout) findViewById(R.id.xitong);
        all_layou = (LinearLayout) findViewById(R.id.all_layou);

        putong_text = (TextView) findViewById(R.id.putong_text);
        xitong_text = (TextView) findViewById(R.id.xitong_text);

        hourse_list.setXListViewListener(this);
        all_layou.setOnClickListener(this);
        xitong.setOnClickListener(this);
        putong.setOnClickListener(this);

        noticeAdapter = new NoticeAdapter(context, list);
        hourse_list.setAdapter(noticeAdapter);
        getData("1");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.putong:
                type = "1";
                putong_text.setTextColor(Color.parseColor("#ff47aa34"));
                xitong_text.setTextColor(Color.parseColor("#ff999999"));
                // The list is cleared and the adapter notified before the request, so the previous
                // tab's items disappear while the new tab loads.
                pageNum = 0;
                list.clear();
                noticeAdapter.notifyDataSetChanged();
                getData("1");
                break;
            case R.id.xitong:
                type = "3";
                putong_text.setTextColor(Color.parseColor("#ff999999"));
                xitong_text.setTextColor(Color.parseColor("#ff47aa34"));
                pageNum = 0;
                list.clear();
                noticeAdapter.notifyDataSetChanged();
                getData("1");
                break;

        }
    }

    private void getData(final String refreshType) {
        // Pre-increment gives each call a unique number. For example, if the user switches tabs
        // while request 1 is pending, request 2 sets requests to 2, and the late reply to request
        // 1 fails the 1 != 2 check and is dropped.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("msg", "msg");
        // Falls back to "0" when no user id is stored.
        params.put("receiverId", SharedPreferencesUtils.getSharedPreferences(Constant.userId, "0"));
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        NoticeService.getMessageList(NoticeActivity.this, params, new ResponseCallback<NoticeModelResult>() {
            @Override
            public void onSuccess(NoticeModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
                switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(advertisesModels.getContent());
                        // With pageSize 10, a 7-item reply removes the footer and disables
                        // load-more. An exactly 10-item reply keeps it, so the next load-more may
                        // return nothing.
                        if (advertisesModels.getContent().size() < pageSize) {
                            hourse_list.removeFooterView();
                            hourse_list.setPullLoadEnable(false);
                        } else {
                            hourse_list.showFooterView();
                            hourse_list.setPullLoadEnable(true);
                        }
                        break;

                    // Append mode only ever disables loading; it never turns the footer back on.
                    case "2":
                        list.addAll(advertisesModels.getContent());
                        if (advertisesModels.getContent().size() < pageSize) {
                            hourse_list.removeFooterView();
                            hourse_list.setPullLoadEnable(false);
                        }
                        break;
                }
                noticeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                hourse_list.stopRefresh();
                hourse_list.stopLoadMore();
                // Rolls back the increment made in onLoadMore, so the next load-more asks for the
                // same page again. For example, a failed page 2 resets pageNum to 1, and the next
                // attempt requests 2 again. The list itself is left untouched.
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Ends both pull indicators and stamps the refresh time; it runs only for the accepted
     * successful reply.
     */
    private void onLoad() {
        hourse_list.stopRefresh();
        hourse_list.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String strDate = dateFormat.format(data);
        hourse_list.setRefreshTime(strDate);
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, because a refresh starts again from page 0; the success handler
        // may disable it again.
        hourse_list.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        hourse_list.setPullRefreshEnable(true);
        // The page number is advanced before the request; on success the reply is appended in mode
        // "2".
        pageNum++;
        getData("2");
    }

}
