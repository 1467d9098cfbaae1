/*
 * Screen listing the user's rental announcements, with pull-to-refresh, paging and three filter
 * tabs that set islease to "0", "1" or "2". Every load goes through getData, which sends the
 * filter, pageNum and pageSize. A refreshType of "1" replaces the rows, and "2" appends them. A
 * request counter lets only the newest reply touch the screen, so fast tab switches cannot mix
 * results. The list is shared with MyHourseForAnnouceAdapter, which renders it and removes single
 * rows. The right-hand title text deletes everything after confirmation and is visible only while
 * rows exist.
 */
package com.telletro.app.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletro.app.model.LeaseHourseModel;
import com.telletro.app.model.LeaseHourseModelResult;
import com.telletro.app.service.hourseforannounce.HourseforannounceService;
import com.telletro.app.ui.hourseforannounce.HoutseForAnnounceDetaileActivity;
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

public class MyHourseForAnnouceListActivity extends UeBaseActivity implements View.OnClickListener, VListView.IXListViewListener{


    private Context context;
    private VListView hourse_list;
    private MyHourseForAnnouceAdapter hourseForRentAdapter;
    private ImageView goback;
    private TextView  chuzu, qiuzu, all_lay;
    /**
     * The adapter holds this same reference, so the list is only cleared and refilled in place and
     * never reassigned.
     */
    private List<LeaseHourseModel> list = new ArrayList<>();
    private  String islease = "0";
    /**
     * Zero-based page index sent with every request. It is reset to 0 on refresh, tab change and
     * delete, and raised by one per load-more.
     */
    private int pageNum = 0;
    private  int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        baseSetContentView(R.layout.activity_hourse_announce_list);
        hourse_list = (VListView) findViewById(R.id.hourse_list);

        goback = (ImageView) findViewById(R.id.goback);
        chuzu = (TextView) findViewById(R.id.chuzu_text);
        qiuzu = (TextView) findViewById(R.id.qiuzu_text);
        all_lay = (TextView) findViewById(R.id.all_text);

        all_lay.setOnClickListener(this);
        chuzu.setOnClickListener(this);
        qiuzu.setOnClickListener(this);
        goback.setOnClickListener(this);
        hourse_list.setXListViewListener(this);
        hourse_list.setPullRefreshEnable(true);
        hourse_list.setPullLoadEnable(true);
        hourse_list.setOnItemClickListener(clickItem);

        // The adapter receives this activity so its delete callback can toggle the right-hand
        // title text.
        hourseForRentAdapter = new MyHourseForAnnouceAdapter(this, list);
        hourse_list.setAdapter(hourseForRentAdapter);

        setTitleText("我的房屋出租");
        setRightText("清空");
        // Hidden until a load returns at least one row.
        getRightTextView().setVisibility(View.GONE);
        getRightTextView().setOnClickListener(this);
        hiddenFooter();
        showGoBackBtn();
        getData("1");
    }


    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if(hourseForRentAdapter.list != null){
                // the list view has a header row, so positions are shifted by one
                LeaseHourseModel leaseHourseModel = hourseForRentAdapter.list
                        .get(arg2 - 1);
                Intent in = new Intent(MyHourseForAnnouceListActivity.this,HoutseForAnnounceDetaileActivity.class);
                // Passing the model as an extra requires LeaseHourseModel to be Serializable or
                // Parcelable.
                in.putExtra("leaseHourseModel",leaseHourseModel);
                startActivity(in);
            }


        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Confirmed clear-all sends an empty id. On success, paging is reset and page 0 is
                // reloaded.
                CustomerAlertDialog.showAlertDialog(MyHourseForAnnouceListActivity.this, "提示", "是否全部删除？", "确定", "取消", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteByIdLeasehourse("");
                    }
                }, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.goback:
                finish();
                break;

            // Each tab sets its filter, turns its own label green and greys the other two, and
            // resets paging. It also clears the list and notifies right away, so the old rows
            // vanish before the reply arrives.
            case R.id.chuzu_text:
                islease = "1";
                all_lay.setTextColor(Color.parseColor("#ff999999"));
                chuzu.setTextColor(Color.parseColor("#ff47aa34"));
                qiuzu.setTextColor(Color.parseColor("#ff999999"));
                pageNum = 0;
                list.clear();
                hourseForRentAdapter.notifyDataSetChanged();
                getData("1");

                break;
            case R.id.qiuzu_text:
                islease = "2";
                all_lay.setTextColor(Color.parseColor("#ff999999"));
                chuzu.setTextColor(Color.parseColor("#ff999999"));
                qiuzu.setTextColor(Color.parseColor("#ff47aa34"));
                pageNum = 0;
                list.clear();
                hourseForRentAdapter.notifyDataSetChanged();
                getData("1");

                break;

            case R.id.all_text:
                islease = "0";
                all_lay.setTextColor(Color.parseColor("#ff47aa34"));
                chuzu.setTextColor(Color.parseColor("#ff999999"));
                qiuzu.setTextColor(Color.parseColor("#ff999999"));
                pageNum = 0;
                list.clear();
                hourseForRentAdapter.notifyDataSetChanged();
                getData("1");
                break;
            default:
                break;
        }
    }

    /**
     * Called here only with "" from the clear-all dialog. On success it reloads from page 0; on
     * error nothing happens.
     */
    private void  deleteByIdLeasehourse(String leasehourseId){
        Map<String,Object> params = new HashMap<>();
        params.put("leasehourseId",leasehourseId);
        HourseforannounceService.deleteByIdLeasehourse(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context,"删除成功");
                pageNum = 0;
                getData("1");

            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });

    }

    private void getData(final String refreshType) {
        // Captures this request's number. For example, tapping one tab sends request 3, and
        // tapping another sends request 4. When the reply to 3 arrives, 3 differs from 4 and that
        // reply is dropped.
        final int request = ++requests;
        Map<String,Object> params = new HashMap<>();
        params.put("islease",islease);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HourseforannounceService.getByUserIdHourseforannounceList(this, params, new ResponseCallback<LeaseHourseModelResult>() {
            @Override
            public void onSuccess(LeaseHourseModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
               // A page shorter than pageSize means no more pages. For example, 7 rows against a
               // pageSize of 10 removes the footer and disables load-more. A replace load of
               // exactly 10 rows shows the footer again. An append only ever disables load-more,
               // and onRefresh turns it back on.
               switch (refreshType) {
                    case "1":
                        list.clear();
                        list.addAll(advertisesModels.getContent());
                        if (advertisesModels.getContent().size() < pageSize) {
                            hourse_list.removeFooterView();
                            hourse_list.setPullLoadEnable(false);
                        }else{
                            hourse_list.showFooterView();
                            hourse_list.setPullLoadEnable(true);
                        }

                        break;
                    case "2":
                        list.addAll(advertisesModels.getContent());
                        if (advertisesModels.getContent().size() < pageSize) {
                            hourse_list.removeFooterView();
                            hourse_list.setPullLoadEnable(false);
                        }
                        break;
                    default:
                        break;

                }
                // Shows the clear-all text only while rows exist, whichever load path ran.
                if(list.size()>0){
                    getRightTextView().setVisibility(View.VISIBLE);
                }else{
                    getRightTextView().setVisibility(View.GONE);
                }
                hourseForRentAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                // Stops both indicators without stamping a refresh time. Only an append rolls
                // pageNum back. For example, a failed request for page 2 returns pageNum to 1, so
                // the next load-more asks for page 2 again.
                if (request != requests) {
                    return;
                }
                hourse_list.stopRefresh();
                hourse_list.stopLoadMore();
                if ("2".equals(refreshType) && pageNum > 0) {
                    pageNum--;
                }
                ToastUtil.toast(context, "加载失败");
            }
        });

    }


    /**
     * Called only after a current successful reply. It stops both pull indicators and stamps the
     * header with the local time as "yyyy-MM-dd HH:mm:ss".
     */
    private void onLoad() {

        hourse_list.stopRefresh();

        hourse_list.stopLoadMore();

        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  Locale.CHINA);

        String strDate = format.format(data);

        hourse_list.setRefreshTime(strDate);

    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, which an earlier short page may have disabled, before reloading
        // page 0.
        hourse_list.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");

    }

    @Override
    public void onLoadMore() {
        hourse_list.setPullRefreshEnable(true);
        // Incremented before the request; a failed request rolls it back.
        pageNum++;
        getData("2");

    }


}
