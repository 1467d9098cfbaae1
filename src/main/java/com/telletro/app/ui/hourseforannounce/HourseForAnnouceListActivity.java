/*
 * Shows a paged, pull-to-refresh list of lease listings filtered by three tabs (all, lease, seek).
 * A tab tap sets islease, recolours the tabs, resets pageNum and clears the list before fetching
 * page zero. Pull-down refetches page zero and pull-up increments pageNum and appends. Each
 * request takes a sequence number and only the reply to the newest one touches the list. The
 * adapter holds the same list instance, so in-place changes followed by notifyDataSetChanged
 * redraw the rows. Tapping a row opens the detail screen with that listing.
 */
package com.telletro.app.ui.hourseforannounce;

import android.content.Context;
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

public class HourseForAnnouceListActivity extends UeBaseActivity implements View.OnClickListener, VListView.IXListViewListener {
    private Context context;

    /**
     * Shared with the adapter; it is only ever cleared and refilled, never reassigned, because the
     * adapter keeps the original reference.
     */
    private List<LeaseHourseModel> list = new ArrayList<LeaseHourseModel>();
    private VListView hourse_list;
    private HourseForAnnouceAdapter hourseForRentAdapter;
    private ImageView goback;
    private TextView chuzu,qiuzu,all_lay;

    /**是否是出租 1 出租  2 是求租 0 所有 */
    private String islease = "0";

    /**
     * Page index sent to the service, starting at 0; bumped by load-more and reset to 0 by refresh
     * and tab taps.
     */
    private int pageNum = 0;

    /**
     * Also serves as the end-of-data test: a reply with fewer items than this turns load-more off.
     */
    private int pageSize = 10;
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

        hourseForRentAdapter = new HourseForAnnouceAdapter(context, list);
        hourse_list.setAdapter(hourseForRentAdapter);


        setTitleText("房屋出租");
        hiddenFooter();
        showGoBackBtn();
        // Starts with islease "0", so the first screen requests all listings, page 0, as a
        // refresh.
        getData("1");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.chuzu_text:
                islease = "1";
                all_lay.setTextColor(Color.parseColor("#ff999999"));
                chuzu.setTextColor(Color.parseColor("#ff47aa34"));
                qiuzu.setTextColor(Color.parseColor("#ff999999"));
                // Clearing and notifying before the request empties the screen at once, so rows
                // from the old filter are not shown while the new page loads.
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

     private void getData(final String refreshType) {
         // Example: tapping two tabs quickly makes requests 2 and then 3; when the reply for 2
         // arrives, 2 does not equal 3, so it is dropped and cannot overwrite the newer filter's
         // rows.
         final int request = ++requests;
         Map<String, Object> params = new HashMap<>();
         //1 下拉刷新 2 加载更多
         params.put("islease", islease);
         params.put("pageNum", pageNum);
         params.put("pageSize", pageSize);
         HourseforannounceService.getHourseforannounceList(HourseForAnnouceListActivity.this, params, new ResponseCallback<LeaseHourseModelResult>() {
             @Override
             public void onSuccess(LeaseHourseModelResult advertisesModels) {
                 if (request != requests) {
                     return;
                 }
                 // Indicators are stopped before the data branch, so they end even if the reply's
                 // content list is empty.
                 onLoad();
                 switch (refreshType) {
                     case "1":
                         list.clear();
                         list.addAll(advertisesModels.getContent());
                         // For example, 7 items with pageSize 10 hides the footer and disables
                         // load-more, while exactly 10 shows the footer and keeps it enabled.
                         if(advertisesModels.getContent().size()<pageSize){
                             hourse_list.removeFooterView();
                             hourse_list.setPullLoadEnable(false);
                         }else{
                             hourse_list.showFooterView();
                             hourse_list.setPullLoadEnable(true);
                         }
                         break;
                     case "2":
                         // Appends after existing rows; the footer is only ever removed here,
                         // never re-shown, so a full page leaves it as it was.
                         list.addAll(advertisesModels.getContent());
                         if(advertisesModels.getContent().size()<pageSize){
                             hourse_list.removeFooterView();
                             hourse_list.setPullLoadEnable(false);
                         }
                         break;
                     default:
                         break;
                 }
                 hourseForRentAdapter.notifyDataSetChanged();
             }

             // Errors stop the pull indicators; a failed load-more steps pageNum back so the same
             // page is asked for again.
             @Override
             public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                 if (request != requests) {
                     return;
                 }
                 onLoad();
                 if ("2".equals(refreshType) && pageNum > 0) {
                     pageNum--;
                 }
             }
         });

     }

    /**
     * Ends both pull indicators and stamps the current time on the list in "yyyy-MM-dd HH:mm:ss"
     * form.
     */
    private void onLoad() {
        hourse_list.stopRefresh();
        hourse_list.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        hourse_list.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(data));
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, which a previous short page may have turned off. The list itself
        // is not cleared here; the "1" branch clears it when the reply arrives.
        hourse_list.setPullLoadEnable(true);
        pageNum = 0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        hourse_list.setPullRefreshEnable(true);
        // Incremented before the request is sent, so the page asked for is the next one; the error
        // handler steps it back.
        pageNum++;
        getData("2");
    }

    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if(hourseForRentAdapter.list!=null){
                // The clicked position is shifted down by one before indexing; for example,
                // position 1 reads list index 0. The model goes into the intent as an extra, so it
                // must stay Parcelable or Serializable for putExtra to accept it.
                LeaseHourseModel leaseHourseModel = hourseForRentAdapter.list.get(arg2-1 );
                Intent in = new Intent(HourseForAnnouceListActivity.this,HoutseForAnnounceDetaileActivity.class);
                in.putExtra("leaseHourseModel",leaseHourseModel);
                startActivity(in);
            }

        }
    };
}
