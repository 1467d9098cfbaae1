/*
 * Shows a pull-to-refresh, paged list of find-person and find-item posts. onCreate builds the list
 * and asks for the first page, onRefresh restarts from page 0, and onLoadMore asks for the next
 * page. Every request goes through getFriendMsgList, whose callback either replaces the shared
 * list on a refresh or appends to it on a load-more, then updates the adapter. A page shorter than
 * pageSize, or any error, ends paging by hiding the footer and turning load-more off.
 */
package com.telletro.app.ui.findthing;

import android.content.Context;
import android.os.Bundle;

import com.telletro.app.model.FriendMsgModelResult;
import com.telletro.app.model.FriendmsgModel;
import com.telletro.app.service.friendmsg.FriendmsgSerive;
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

public class FindThingActivity extends UeBaseActivity implements VListView.IXListViewListener {

    private Context context;
    private VListView vlistview;
    FindThingListAdapter findThingListAdapter;
    List<FriendmsgModel> list;
    /**
     * Zero-based page index sent to the server; onRefresh resets it and onLoadMore advances it
     * before each request.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_findthing_list);
        context=this;
        hiddenFooter();
        showGoBackBtn();
        setTitleText("寻人寻物");
        vlistview = (VListView)findViewById(R.id.vlistview);
        showInfo();

    }

    public void showInfo(){

        list = new ArrayList<>();
        findThingListAdapter = new FindThingListAdapter(context, list);
        vlistview.setAdapter(findThingListAdapter);
        vlistview.setXListViewListener(this);
        vlistview.setPullRefreshEnable(true);
        vlistview.setPullLoadEnable(true);
        getFriendMsgList("1");

    }



    private void getFriendMsgList(final String refreshType) {
        // Tags this call with a new sequence number, and both callbacks drop their result when a
        // later call has been made, so a slow reply cannot overwrite newer data.
        final int request = ++requests;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("isfindthing","1");
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);

        FriendmsgSerive.getFriendMsgList(this, params,new ResponseCallback<FriendMsgModelResult>() {

            @Override
            public void onSuccess(FriendMsgModelResult friendMsgModelResult) {
                if (request != requests) {
                    return;
                }
                // Stops both the refresh and the load-more spinners, whichever kind of reply this
                // is.
                onLoad();
                //判断类型处理
                switch (refreshType) {
                    case "1"://刷新
                        list.clear();
                        list.addAll(friendMsgModelResult.getContent());

                        // A short page means the server has no more posts: with pageSize 10, a
                        // reply of 7 posts removes the footer and blocks load-more, while a full
                        // page of 10 keeps it.
                        if (friendMsgModelResult.getContent().size() < pageSize) {
                            vlistview.removeFooterView();
                            vlistview.setPullLoadEnable(false);

                        } else {
                            vlistview.showFooterView();
                            vlistview.setPullLoadEnable(true);
                        }
                        break;
                    case "2"://加载更多

                        list.addAll(friendMsgModelResult.getContent());

                        if (friendMsgModelResult.getContent().size() < pageSize) {
                            vlistview.removeFooterView();
                            vlistview.setPullLoadEnable(false);
                        }
                        break;
                }
                findThingListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // After a failure no further pages are requested until a refresh turns load-more
                // back on.
                vlistview.removeFooterView();
                vlistview.setPullLoadEnable(false);

            }
        });

    }


    /**
     * Also stamps the list header with the current local time in yyyy-MM-dd HH:mm:ss form.
     */
    private void onLoad() {
        vlistview.stopRefresh();
        vlistview.stopLoadMore();

        //刷新时间
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String time = format.format(data);
        vlistview.setRefreshTime(time);
    }


    @Override
    public void onRefresh() {
        // Restarts at page 0 with type "1" so the reply replaces the list instead of appending to
        // it.
        pageNum = 0;
        getFriendMsgList("1");
        vlistview.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore() {
        vlistview.setPullRefreshEnable(true);
        pageNum = pageNum + 1;
        getFriendMsgList("2");
    }
}
