/*
 * Loads one page of lease listings (islease "1", pageNum "0", pageSize "10") once at creation and
 * shows it through a HourseForAnnouceSelectAdapter. Pull-down and pull-up only re-enable the other
 * gesture, stop the indicators and stamp the time; neither sends a new request. Tapping any row
 * opens HourseForAnnounceActivity with no extras.
 */
package com.telletro.app.ui.hourseforannounce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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

public class HourseForAnnouceSelectListActivity extends UeBaseActivity implements VListView.IXListViewListener {

    private Context context;

    /**
     * Stays null until the first successful reply, which builds a fresh list.
     */
    private List<LeaseHourseModel> list;
    private VListView hourse_list;
    private HourseForAnnouceSelectAdapter hourseForRentAdapter;

    /**是否是出租 1 出租  2 是求租 0 所有 */
    private String islease = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setTitleText("房屋出租");
        hiddenFooter();
        showGoBackBtn();


        baseSetContentView(R.layout.activity_hourse_for_rent);
        hourse_list = (VListView) findViewById(R.id.hourse_list);

        hourse_list.setXListViewListener(this);
        hourse_list.setPullRefreshEnable(true);
        hourse_list.setPullLoadEnable(true);

        hourse_list.setOnItemClickListener(clickItem);

        getData();

    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("islease", islease);
        // Paging values are sent as strings here, unlike the list activity, which sends ints.
        params.put("pageNum", "0");
        params.put("pageSize", "10");
        HourseforannounceService.getHourseforannounceList(HourseForAnnouceSelectListActivity.this, params, new ResponseCallback<LeaseHourseModelResult>() {
            @Override
            public void onSuccess(LeaseHourseModelResult advertisesModels) {

                // Each reply gets a new list rather than refilling an old one, so the adapter's
                // field must be repointed in the else branch below.
                list = new ArrayList<LeaseHourseModel>();
                list.addAll(advertisesModels.getContent());

                // The adapter is created only on the first successful reply, so until then the
                // list view has no adapter set.
                if(hourseForRentAdapter==null){
                    hourseForRentAdapter = new HourseForAnnouceSelectAdapter(context,list);

                    hourse_list.setAdapter(hourseForRentAdapter);
                }else{
                    hourseForRentAdapter.list = list;

                    hourseForRentAdapter.notifyDataSetChanged();
                }

            }

            // Errors are ignored, so a failed load leaves the screen with no adapter and no rows.
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });

    }


    private void onLoad() {
        hourse_list.stopRefresh();
        hourse_list.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        hourse_list.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(data));
    }

    @Override
    public void onRefresh() {
        hourse_list.setPullLoadEnable(true);
        // Only ends the pull animation and updates the time; no data is refetched.
        onLoad();

    }

    @Override
    public void onLoadMore() {
        hourse_list.setPullRefreshEnable(true);
        // Same as refresh: it stops the indicators without requesting another page.
        onLoad();
    }

    AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The tapped position is not read; every row opens the same screen and passes no
            // listing data.
            if(hourseForRentAdapter.list!=null){
                Intent in = new Intent(HourseForAnnouceSelectListActivity.this,HourseForAnnounceActivity.class);
                startActivity(in);
            }

        }
    };
}
