/*
 * Loads one page of up to 100 shops once in onCreate into shops, then on each button press filters
 * that in-memory list into found, the list the adapter was built with, refilled in place and
 * redrawn with notifyDataSetChanged. Matching is a substring test on the shop name. A search
 * before the load returns, or after it fails, runs against an empty list and shows the empty note.
 */
package com.telletro.app.ui.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.app.model.ShouYeModelResult;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.service.shouye.ShouYeService;
import com.telletro.app.ui.takeout.TakeOutFoodDetialsActivity;
import com.telletro.app.ui.takeout.TakeOutListAdapter;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The home page's search: the server has no search action, so this loads the shops the home page
 * lists (getShouye_new) and shows those whose name contains the words typed. A row opens the shop,
 * as on the home page.
 */
public class SearchActivity extends UeBaseActivity implements View.OnClickListener {

    private EditText search_edit;
    private TextView search_empty;
    private TakeOutListAdapter adapter;
    /**
     * Every shop from the last successful load; searches read only this list and never ask the
     * server.
     */
    private List<TakeOutModel> shops = new ArrayList<TakeOutModel>();
    /**
     * Cleared and refilled in place, never replaced, because it is the list handed to the adapter.
     */
    private List<TakeOutModel> found = new ArrayList<TakeOutModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_search);
        setTitleText("搜索");
        hiddenFooter();
        showGoBackBtn();
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_empty = (TextView) findViewById(R.id.search_empty);
        findViewById(R.id.search_btn).setOnClickListener(this);
        ListView search_list = (ListView) findViewById(R.id.search_list);
        adapter = new TakeOutListAdapter(this, found);
        search_list.setAdapter(adapter);
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(SearchActivity.this, TakeOutFoodDetialsActivity.class);
                in.putExtra("type", "1");
                // Reads found, the list the adapter shows, so the position maps to the tapped row.
                in.putExtra("shopId", found.get(position).getShopId());
                startActivity(in);
            }
        });
        getShops();
    }

    private void getShops() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Page 0 with 100 rows: shops beyond the first 100 are never searched.
        params.put("pageNum", 0);
        params.put("pageSize", 100);
        ShouYeService.getShouYe(this, params, new ResponseCallback<ShouYeModelResult>() {
            @Override
            public void onSuccess(ShouYeModelResult result) {
                shops.clear();
                // A null result or content leaves shops empty after the clear, so searches then
                // find nothing.
                if (result != null && result.getContent() != null) {
                    shops.addAll(result.getContent().getBusinessList());
                }
            }

            // Failures are dropped silently and shops stays as it was, empty on a first failure.
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        String words = search_edit.getText().toString().trim();
        // Empty or spaces-only input shows a toast and leaves the previous results on screen.
        if (words.isEmpty()) {
            ToastUtil.toast(this, "请输入商家名称");
            return;
        }
        found.clear();
        for (TakeOutModel shop : shops) {
            // Names are compared as typed: 面 matches 兰州拉面 and 面馆 but not 饭店; shops with no name
            // never match.
            if (shop.getShopName() != null && shop.getShopName().contains(words)) {
                found.add(shop);
            }
        }
        adapter.notifyDataSetChanged();
        search_empty.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
