/*
 * Shows the third-level order records in a pull-to-refresh list, with paging fixed to the URL from
 * UeHttpUrl.getThirdOrderList. onCreate binds the adapter, makes this activity the list's refresh
 * and load-more listener, and fetches page 0. Refreshing sets pageNum to 0 and replaces the rows;
 * loading more increments it and appends. getData numbers each request and acts only on the reply
 * to the newest one, whose callbacks call onLoad to stop the list's loading indicators.
 */
package com.telletro.app.ui.threeShop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telletro.app.model.MyOrderModel;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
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
 * @explain 交易记录
 */
public class ThreeLivesTRecordActivity extends UeBaseActivity implements VListView.IXListViewListener,View.OnClickListener{

	ThreeLiveRecordAdapter adapter;
	VListView vlistview;
	/**
	 * Zero-based page index sent to the server, reset to 0 by refresh.
	 */
	private int pageNum = 0;
	/**
	 * Rows per page; a reply with fewer rows is taken as the final page.
	 */
	private int pageSize = 30;
	/** Counts the list requests; only the reply to the latest one is shown. */
	private int requests = 0;
	private String title;
	private String type;
	
	/**
	 * The adapter reads this very list, so updates are made in place before notifyDataSetChanged.
	 */
	List<MyOrderModel> data = new ArrayList<MyOrderModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_transaction_record);
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		setTitleText(title);
		showGoBackBtn();
		hiddenFooter();
		initView();
		getData("1");
	}
	
	private void initView() {
		vlistview = (VListView) findViewById(R.id.vlistview);
		adapter = new ThreeLiveRecordAdapter(this, data);
		vlistview.setAdapter(adapter);	
		vlistview.setXListViewListener(this);
		vlistview.setPullRefreshEnable(true);
		vlistview.setPullLoadEnable(true);
	}
	
	// type: "1" replaces the list, "2" appends the next page
	private void getData(final String type){
		// Example: two quick pull-to-refreshes start requests 5 and 6. If reply 5 comes last, it
		// sees requests equal to 6 and returns, so the list shows reply 6 only.
		final int request = ++requests;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", SharedPreferencesUtils.getSharedPreferences(Constant.userId,""));
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);		

		// The URL is fixed here rather than taken from the intent.
		String url = UeHttpUrl.getThirdOrderList();	
		
		AccountSerive.getThreeList(this,url, params, new ResponseCallback<MyOrderModel>() {

			@Override
			public void onSuccess(MyOrderModel result) {
				if (request != requests) {
					return;
				}
				onLoad();
				// The parameter type shadows the field of the same name, so the switch uses the
				// load mode passed in.
				switch (type) {
				case "1":
					data.clear();
					data.addAll(result.getContent());
					// With pageSize 30, a refresh returning 0 rows clears the list and hides the
					// footer, while 30 rows shows it.
					if (result.getContent().size()<pageSize) {
						vlistview.removeFooterView();						
					}else{
						vlistview.showFooterView();
					}
					adapter.notifyDataSetChanged();
					break;
				case "2":
					data.addAll(result.getContent());
					// Only hides the footer; a full page keeps it showing for the next load-more.
					if (result.getContent().size()<pageSize) {
						vlistview.removeFooterView();	
					}
					adapter.notifyDataSetChanged();
					break;
				}
				

			}

			@Override
			public void onError(Response response, int errorCode,
					String errorMsg, Exception e) {
				if (request != requests) {
					return;
				}
				onLoad();	
				// Example: a load-more that moved pageNum from 0 to 1 and failed returns it to 0.
				if ("2".equals(type)) {
					pageNum--;
				}
			}
		});
	}
	
	private void onLoad() {
		vlistview.stopRefresh();
		vlistview.stopLoadMore();
		Date data = new Date(System.currentTimeMillis());
		// Puts the current time in the list's last-refresh label, using a fixed pattern and the
		// China locale.
		vlistview.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
	}
	
	@Override
	public void onRefresh() {
		// Re-enables load-more since paging starts again at page 0.
		vlistview.setPullLoadEnable(true);
		pageNum = 0;
		getData("1");
	}

	@Override
	public void onLoadMore() {
		// pageNum is advanced before the request and rolled back on error, so a failed
		// load-more asks for that page again on the next try.
		vlistview.setPullRefreshEnable(true);
		pageNum++;
		getData("2");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			CustomerAlertDialog.showAlertDialog(this, "提示", "是否全部删除？", "确定", "取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// An empty orderId with position 0 leads to the full reload branch in the
					// success callback.
					deleteByIdOrderInfo("",0);
				}
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	
	private void deleteByIdOrderInfo(String orderId,final int position){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		AccountSerive.deleteByIdOrderInfo(this, params, new ResponseCallback<Map>() {

			@Override
			public void onSuccess(Map map) {
				
				ToastUtil.toast(ThreeLivesTRecordActivity.this,"删除成功");
				// Empty orderId: refetch page 0 so the list reflects the server. Otherwise remove
				// just the row at position locally.
				if (TextUtils.isEmpty(orderId)) {
					pageNum = 0;
					getData("1");
				}else{
					data.remove(position);
					adapter.notifyDataSetChanged();
				}
				
			}

			@Override
			public void onError(Response response, int errorCode,
					String errorMsg, Exception e) {
				
			}
		});
	}
	

}
