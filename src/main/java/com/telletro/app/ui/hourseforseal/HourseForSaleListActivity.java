/*
 * Shows a paged, pull-to-refresh list of house sale listings, filtered by three tabs: all, for
 * sale and wanted. Tab taps, pull-refresh and load-more each set issale and pageNum, then call
 * getData. getData sends those values with pageSize to HourseforSaleService and fills the shared
 * list that the adapter draws. onLoad stops the pull spinners after each reply that is still
 * current. A row tap opens the detail screen with that row's model.
 */
package com.telletro.app.ui.hourseforseal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletro.app.model.SaleHourseModel;
import com.telletro.app.model.SaleHourseModelResult;
import com.telletro.app.service.hourseforseal.HourseforSaleService;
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

public class HourseForSaleListActivity extends UeBaseActivity implements View.OnClickListener,VListView.IXListViewListener{

    private ImageView goback;
    private TextView chushou,qiugou,all_layou;

    private VListView hourse_list;
    /**
     * Backing data for the adapter. It is cleared on a tab change and on a first-page reply, and
     * appended to on a load-more reply.
     */
    private List<SaleHourseModel> list=new ArrayList<>();
    private HourseForSaleAdapter hourseForRentAdapter;
    private Context context;

    private String issale="0";//0全部 1出售 2求购
    /**
     * Zero-based page index sent with each request. onLoadMore raises it before asking, and a
     * failed load-more lowers it again.
     */
    private int pageNum=0;
    /**
     * Also the end-of-data test: a reply shorter than this is treated as the last page.
     */
    private int pageSize=10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        baseSetContentView(R.layout.activity_hourse_sale_list);
        hourse_list=(VListView)findViewById(R.id.sale_list);
        goback=(ImageView)findViewById(R.id.goback);
        chushou=(TextView)findViewById(R.id.chushou_text);
        qiugou=(TextView)findViewById(R.id.qiugou_text);
        all_layou=(TextView)findViewById(R.id.all_text);

        all_layou.setOnClickListener(this);
        chushou.setOnClickListener(this);
        qiugou.setOnClickListener(this);
        goback.setOnClickListener(this);

        hourse_list.setXListViewListener(this);
        hourse_list.setPullRefreshEnable(true);
        hourse_list.setPullLoadEnable(true);
        hourse_list.setOnItemClickListener(clickItem);

        hourseForRentAdapter=new HourseForSaleAdapter(context,list);
        hourse_list.setAdapter(hourseForRentAdapter);

        // The first request goes out with issale still "0" and page 0.
        getData("1");
        setTitleText("房屋出售");

        hiddenFooter();
        showGoBackBtn();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.goback:
                finish();
                break;
            case R.id.all_text:
                // Each tab case gives the tapped tab the highlight colour and the other two the
                // grey one, then switches issale. It restarts from page 0 with an emptied list, so
                // old rows do not stay on screen while the new filter loads.
                all_layou.setTextColor(Color.parseColor("#ff47aa34"));
                chushou.setTextColor(Color.parseColor("#ff999999"));
                qiugou.setTextColor(Color.parseColor("#ff999999"));
                issale="0";
                pageNum=0;
                list.clear();
                hourseForRentAdapter.notifyDataSetChanged();

                getData("1");
                break;
            case R.id.chushou_text:
                all_layou.setTextColor(Color.parseColor("#ff999999"));
                chushou.setTextColor(Color.parseColor("#ff47aa34"));
                qiugou.setTextColor(Color.parseColor("#ff999999"));
                issale="1";
                pageNum=0;
                list.clear();
                hourseForRentAdapter.notifyDataSetChanged();

                getData("1");
                break;
            case R.id.qiugou_text:
                all_layou.setTextColor(Color.parseColor("#ff999999"));
                chushou.setTextColor(Color.parseColor("#ff999999"));
                qiugou.setTextColor(Color.parseColor("#ff47aa34"));
                issale="2";
                pageNum=0;
                list.clear();
                hourseForRentAdapter.notifyDataSetChanged();

                getData("1");
                break;
        }
    }

    /**
     * refreshType "1" replaces the list and "2" appends a page. Any other value only stops the
     * spinners and redraws. A failed request stops the pull indicators, and a failed load-more
     * also steps pageNum back so the same page is asked for again.
     */
    private void getData(final String refreshType){
        // Tags this request. If the user switches tabs quickly and the counter reaches 3, late
        // replies tagged 1 or 2 are dropped in both callbacks, so only the newest filter fills the
        // list.
        final int request = ++requests;
        Map<String,Object> params=new HashMap<>();
        params.put("issale",issale);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HourseforSaleService.getHourseforSaleList(this, params, new ResponseCallback<SaleHourseModelResult>() {
            @Override
            public void onSuccess(SaleHourseModelResult advertisesModels) {
                if (request != requests) {
                    return;
                }
                onLoad();
                switch (refreshType){
                    case "1":
                        list.clear();
                        list.addAll(advertisesModels.getContent());
                        // A full page of 10 leaves load-more on. A reply of 7 items means there
                        // are no more pages, so the footer is removed and load-more is disabled.
                        if(advertisesModels.getContent().size()<pageSize){
                            hourse_list.removeFooterView();
                            hourse_list.setPullLoadEnable(false);
                        }else{
                            hourse_list.showFooterView();
                            hourse_list.setPullLoadEnable(true);
                        }
                        break;
                    case "2":
                        list.addAll(advertisesModels.getContent());
                        if(advertisesModels.getContent().size()<pageSize){
                            hourse_list.removeFooterView();
                            hourse_list.setPullLoadEnable(false);
                        }
                        break;
                }

                hourseForRentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                // Undoes the increment made by onLoadMore. If page 3 fails, pageNum returns to 2,
                // so the next pull asks for page 3 again; the >0 check keeps it from going
                // negative.
                if("2".equals(refreshType) && pageNum>0){
                    pageNum = pageNum - 1;
                }
                onLoad();
            }
        });
    }

    private void onLoad() {
        hourse_list.stopRefresh();
        hourse_list.stopLoadMore();
        // Stamps the refresh header with the current time in yyyy-MM-dd HH:mm:ss form.
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String time = format.format(data);
        hourse_list.setRefreshTime(time);
    }

    @Override
    public void onRefresh() {
        // Turns load-more back on, since a short last page may have disabled it, before reloading
        // page 0.
        hourse_list.setPullLoadEnable(true);
        pageNum=0;
        getData("1");
    }

    @Override
    public void onLoadMore() {
        hourse_list.setPullRefreshEnable(true);
        // Incremented before the request so getData sends the next page; onError rolls it back on
        // failure.
        pageNum = pageNum + 1;
        getData("2");
    }

    AdapterView.OnItemClickListener clickItem=new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(hourseForRentAdapter.list!=null){
                // Rows are indexed one below the list position, so position 1 reads item 0. The
                // model goes under the key "saleHourseModel", which the detail screen reads back
                // with getSerializableExtra.
                SaleHourseModel saleHourseModel=hourseForRentAdapter.list.get(position-1);
                Intent in=new Intent(HourseForSaleListActivity.this,HoutseForSaleDetaileActivity.class);
                in.putExtra("saleHourseModel",saleHourseModel);
                startActivity(in);
            }
        }
    };
}
