/*
 * Shows a paged list of marriage notices from MarrayService.getByUserIdMarryList in a
 * pull-to-refresh VListView. Pulling down calls onRefresh, which resets pageNum to 0 and replaces
 * the list. Pulling up calls onLoadMore, which advances pageNum and appends. Both go through
 * getData, whose callback drops stale replies by checking the requests counter, stops the spinners
 * via onLoad, and updates the list the adapter draws from.
 */
package com.telletro.app.ui.marray;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.telletro.app.model.MarrayModel;
import com.telletro.app.model.MarrayModelResult;
import com.telletro.app.service.marray.MarrayService;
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

/**
 * 我的征婚列表
 */
public class MyMarryListActivity extends UeBaseActivity implements View.OnClickListener, VListView.IXListViewListener {
	private VListView listView;
	private MyMarryListAdapter adapter;
	private List<MarrayModel> list = new ArrayList<>();
	/** Zero-based page index; reset to 0 on refresh. */
	private int pageNum = 0;
	/**
	 * Rows asked for per page, and also the threshold that marks the last page.
	 */
	private int pageSize = 10;
	/** Counts the list requests; only the reply to the latest one is shown. */
	private int requests = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_my_marraylist);
		setTitleText("我的征婚");

		hiddenFooter();
		// 显示back键
		showGoBackBtn();
		
		listView = (VListView)findViewById(R.id.vlistview);
		
		listView.setXListViewListener(this);
		
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		adapter = new MyMarryListAdapter(this, list);
		listView.setAdapter(adapter);
		getData("1");
	}

	/** Loads a page of the user's own notices: "1" replaces the list, "2" appends to it. */
	private void getData(final String refreshType) {
		// Each callback captures this value so it can tell whether a newer request has been sent
		// since; a stale reply returns before onLoad, which leaves the spinners for the latest
		// reply to stop.
		final int request = ++requests;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		MarrayService.getByUserIdMarryList(this, params, new ResponseCallback<MarrayModelResult>() {
			@Override
			public void onSuccess(MarrayModelResult result) {
				if (request != requests) {
					return;
				}
				onLoad();
				if ("1".equals(refreshType)) {
					list.clear();
				}
				list.addAll(result.getContent());
				// Fewer than pageSize rows means no more pages.
				if (result.getContent().size() < pageSize) {
					// Example: with pageSize 10, a reply of 7 rows removes the footer and disables
					// pull-up until onRefresh turns it back on.
					listView.removeFooterView();
					listView.setPullLoadEnable(false);
				} else {
					listView.showFooterView();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Response response, int statuCode, String errorMessage, Exception e) {
				if (request != requests) {
					return;
				}
				onLoad();
				// onLoadMore has already advanced pageNum, so a failed load-more steps it back; a
				// failure on page 3 returns pageNum to 2, and the next pull-up asks for page 3
				// again.
				if ("2".equals(refreshType) && pageNum > 0) {
					pageNum--;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
			default:
				break;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date data = new Date(System.currentTimeMillis());
		// Stamps the list header with the current time as "yyyy-MM-dd HH:mm:ss".
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
	}

	@Override
	public void onRefresh() {
		// Turns pull-up back on, since a short last page may have disabled it.
		listView.setPullLoadEnable(true);
		pageNum = 0;
		getData("1");
	}

	@Override
	public void onLoadMore() {
		listView.setPullRefreshEnable(true);
		pageNum = pageNum + 1;
		getData("2");
	}

}
