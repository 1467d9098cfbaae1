/*
 * Shows a paged list of routes for today, tomorrow or the day after, with an optional morning or
 * afternoon filter. Each date or half-day tap updates the filter fields, resets paging and asks
 * getRouteList for a fresh first page. Pull-to-refresh reloads from page zero, and pull-up appends
 * the next page. Every request reads the shared filter and paging fields when it is sent. A
 * counter drops replies from any request that a newer one has replaced, so a slow old reply cannot
 * overwrite newer rows.
 */
package com.telletro.app.ui.car;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletro.app.model.RouteModel;
import com.telletro.app.model.RouteModelResult;
import com.telletro.app.service.routes.RouteSerive;
import com.telletro.app.ui.shouye.CarListAdapter;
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

/**
 * Listens for taps on the back, date and half-day controls, and for pull gestures from the list
 * view.
 */
public class CarsActivity extends UeBaseActivity implements View.OnClickListener,VListView.IXListViewListener {


    private  ImageView cars_back;
    private  TextView today,tomorrow,aftertomorrow,am_text,pm_text;

    private VListView carlistview;
    /**
     * The adapter is built on this same list object, so rows are changed in place and then shown
     * through notifyDataSetChanged.
     */
    private List<RouteModel> list=new ArrayList<>();
    private  CarListAdapter carListAdapter;
    //上下午
    private String qureyAmOrPm = "";
    //查询哪天
    private String qureyTime =  new SimpleDateFormat("yyyy-MM-dd").format(new Date()); //yyyy-MM-dd

    /**
     * Zero-based page index: reset to 0 for every fresh load, raised by one for each load-more,
     * and lowered again if that load fails.
     */
    private int pageNum=0;
    private int pageSize=10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_cars);
        hiddenHeader();
        hiddenFooter();
        initView();
    }
    private void initView() {
        cars_back=(ImageView)findViewById(R.id.cars_back);
        cars_back.setOnClickListener(this);

        today=(TextView)findViewById(R.id.today);
        tomorrow=(TextView)findViewById(R.id.tomorrow);
        aftertomorrow=(TextView)findViewById(R.id.aftertomorrow);
        am_text=(TextView)findViewById(R.id.am_text);
        pm_text=(TextView)findViewById(R.id.pm_text);

        today.setOnClickListener(this);
        tomorrow.setOnClickListener(this);
        aftertomorrow.setOnClickListener(this);
        am_text.setOnClickListener(this);
        pm_text.setOnClickListener(this);

        carlistview= (VListView) findViewById(R.id.carlistview);
        carListAdapter = new CarListAdapter(CarsActivity.this, list);
        carlistview.setAdapter(carListAdapter);
        carlistview.setXListViewListener(this);

        carlistview.setPullRefreshEnable(true);
        carlistview.setPullLoadEnable(true);

        // The first load uses the defaults: today's date and an empty half-day filter.
        getRouteList("1");
    }

    /**
     * refreshType "1" replaces the rows with the reply and "2" appends it. The stored user type
     * chooses the isdriver value: a stored "2" sends "1", and any other value, including the empty
     * default, sends "2".
     */
    private void getRouteList(final String refreshType){
        // Taken when the request is sent, so each callback can tell whether a newer request
        // started after it.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("qureyAmOrPm",qureyAmOrPm);
        params.put("qureyTime",qureyTime);
        //类型 1：司机；2：乘客
        if("2".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isdriver,""))) {
            // 司机
            params.put("isdriver", "1");
        }else{
            // 乘客
            params.put("isdriver", "2");
        }
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        RouteSerive.getRouteList(this,params,new ResponseCallback<RouteModelResult>(){
            @Override
            public void onSuccess(RouteModelResult routeModelResult) {
                // A stale reply is ignored completely, and the newest request's reply stops the
                // pull indicators instead.
                if (request != requests) {
                    return;
                }
                onLoad();
                switch (refreshType){
                    case "1": // 刷新

                        // Clearing first means a refresh shows only page zero, even after several
                        // pages were loaded.
                        list.clear();
                        list.addAll(routeModelResult.getContent());

                        // A short page means there is nothing more to load. With pageSize 10, a
                        // reply of 7 rows removes the footer and a reply of 10 shows it again.
                        if(routeModelResult.getContent().size()<pageSize){
                            carlistview.removeFooterView();
                        }else{
                            carlistview.showFooterView();
                        }

                        carListAdapter.notifyDataSetChanged();
                        break;
                    case "2":

                        // Appending assumes pageNum was already advanced by onLoadMore, so rows do
                        // not repeat.
                        list.addAll(routeModelResult.getContent());

                        // The footer is only ever removed here; a later refresh that returns a
                        // full page shows it again.
                        if(routeModelResult.getContent().size()<pageSize){
                            carlistview.removeFooterView();
                        }

                        carListAdapter.notifyDataSetChanged();

                        break;
                }


            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                // Errors stop the pull indicators; the list keeps its current rows, and on a
                // failed load-more pageNum goes back so the same page is requested again.
                if("2".equals(refreshType) && pageNum > 0){
                    pageNum--;
                }
                onLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.today: //今天
                today.setBackgroundResource(R.drawable.shape_addshinfo_green_bg_left);
                // Colour 0 is fully transparent, which clears the highlight that a previous tap
                // left on the other two buttons.
                tomorrow.setBackgroundColor(0);
                aftertomorrow.setBackgroundColor(0);
                today.setTextColor(Color.parseColor("#ffffff"));
                tomorrow.setTextColor(Color.parseColor("#52BD02"));
                aftertomorrow.setTextColor(Color.parseColor("#52BD02"));
                // Changing the date also clears any morning or afternoon choice, and both half-day
                // labels go back to grey to match.
                qureyAmOrPm = "";
                am_text.setTextColor(Color.parseColor("#898989"));
                pm_text.setTextColor(Color.parseColor("#898989"));


                // A new filter always starts from the first page; otherwise the refresh would ask
                // for a later page of the new results.
                pageNum = 0;
                qureyTime =  new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                getRouteList("1");
                break;
            case R.id.tomorrow: //明天
                tomorrow.setBackgroundResource(R.drawable.shape_addshinfo_green_bg_mid);
                today.setBackgroundColor(0);
                aftertomorrow.setBackgroundColor(0);
                tomorrow.setTextColor(Color.parseColor("#ffffff"));
                today.setTextColor(Color.parseColor("#52BD02"));
                aftertomorrow.setTextColor(Color.parseColor("#52BD02"));
                qureyAmOrPm = "";
                am_text.setTextColor(Color.parseColor("#898989"));
                pm_text.setTextColor(Color.parseColor("#898989"));

                pageNum = 0;
                // One day is 24*60*60*1000 = 86,400,000 ms, added to the current time. The date is
                // formatted in the device's default time zone.
                qureyTime =  new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime()+24*60*60*1000);;
                getRouteList("1");
                break;
            case R.id.aftertomorrow: //后天

                aftertomorrow.setBackgroundResource(R.drawable.shape_addshinfo_green_bg_right);
                tomorrow.setBackgroundColor(0);
                today.setBackgroundColor(0);
                aftertomorrow.setTextColor(Color.parseColor("#ffffff"));
                tomorrow.setTextColor(Color.parseColor("#52BD02"));
                today.setTextColor(Color.parseColor("#52BD02"));
                qureyAmOrPm = "";
                am_text.setTextColor(Color.parseColor("#898989"));
                pm_text.setTextColor(Color.parseColor("#898989"));

                pageNum = 0;
                // Two days come to 172,800,000 ms. That int product is below the int limit of
                // 2,147,483,647, so it does not overflow before it is added to the long time.
                qureyTime =  new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime()+24*60*60*1000*2);;

                getRouteList("1");
                break;
            case R.id.cars_back:
                finish();
                break;
            case R.id.am_text:

                // The morning label is sent to the server as written. The date stays as it is, so
                // the list shows that half of the day already selected.
                qureyAmOrPm = "上午";
                am_text.setTextColor(Color.parseColor("#52BD02"));
                pm_text.setTextColor(Color.parseColor("#898989"));

                pageNum = 0;
                getRouteList("1");
                break;
            case R.id.pm_text:

                qureyAmOrPm = "下午";
                pm_text.setTextColor(Color.parseColor("#52BD02"));
                am_text.setTextColor(Color.parseColor("#898989"));

                pageNum = 0;
                getRouteList("1");
                break;
        }

    }

    private void onLoad(){
        // Both indicators are stopped because this one method ends refresh, load-more and failed
        // requests alike.
        carlistview.stopRefresh();
        carlistview.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        // The label shows when the list last got a reply, and it is updated after errors too.
        carlistview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(data));
    }

    @Override
    public void onRefresh(){

        // Load-more is turned back on because a refresh may bring more pages, even if an earlier
        // short page removed the footer.
        carlistview.setPullLoadEnable(true);
        pageNum = 0;
        //刷新加载首页
        getRouteList("1");
    }

    @Override
    public void onLoadMore(){

        carlistview.setPullRefreshEnable(true);
        // Advanced before the request is sent. If that request fails, onError moves it back, so
        // the next pull asks for the same page again.
        pageNum++;
        //加载更多加载更多数据
        getRouteList("2");
    }


}
