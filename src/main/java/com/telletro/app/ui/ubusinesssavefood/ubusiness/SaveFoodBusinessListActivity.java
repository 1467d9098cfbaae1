/*
 * Shows the contest entries in a pull-to-refresh list that loads pageSize rows per page and lets
 * the user delete them. getData asks for page pageNum. Refresh type "1" replaces the list and type
 * "2" appends to it. The requests counter drops replies to any request that a newer one has
 * overtaken. Tapping a row asks for confirmation and deletes that entry by its foodId. The right
 * title text asks to delete all, which sends an empty id and reloads the first page on success.
 */
package com.telletro.app.ui.ubusinesssavefood.ubusiness;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telletro.app.model.SaveModel;
import com.telletro.app.model.SaveModelResult;
import com.telletro.app.service.savefood.SaveFoodService;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.CustomerAlertDialog;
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

public class SaveFoodBusinessListActivity extends UeBaseActivity implements
		VListView.IXListViewListener, View.OnClickListener {
	private VListView hourse_list;
	private Context mContext;
	/**
	 * The adapter is built on the same list object, so changes to list show after
	 * notifyDataSetChanged.
	 */
	SBusinessListAdapter SBusinessListAdapter;
	List<SaveModel> list=new ArrayList<>();
	/**
	 * Page index sent to the server: set to 0 on refresh, raised by one for each load-more, and
	 * lowered again when that load fails.
	 */
	private int pageNum = 0;
	private int pageSize = 10;
	/** Counts the list requests; only the reply to the latest one is shown. */
	private int requests = 0;
	/* 列表点击后 */
	AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (SBusinessListAdapter.list != null) {
				SaveModel businessModel = SBusinessListAdapter.list.get(position - 1);
				Intent in = new Intent(SaveFoodBusinessListActivity.this,
						BusinessDetialsActivity.class);
				in.putExtra("businessModel", businessModel);
				startActivity(in);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_business_list);
		mContext = this;
		setTitleText("参赛商家列表");
		getRightTextView().setOnClickListener(this);
		hiddenFooter();
		showGoBackBtn();
		initView();
	}

	private void initView() {
		hourse_list = (VListView) findViewById(R.id.hourse_list);
		hourse_list.setXListViewListener(this);
		hourse_list.setPullRefreshEnable(true);
		hourse_list.setPullLoadEnable(true);
		hourse_list.setOnItemClickListener(clickItem);
		SBusinessListAdapter = new SBusinessListAdapter(mContext, list);
		hourse_list.setAdapter(SBusinessListAdapter);
		hourse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
				  // Row 0 is ignored. Row n stands for list entry n-1, captured now and read from
				  // list when the user confirms.
				  if(position!=0){
					final int index=position-1;
					CustomerAlertDialog.showAlertDialog(SaveFoodBusinessListActivity.this, "提示", "是否删除？", "确定",
							"取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									deleteByIdBusiness(list.get(index).getFoodId()+"",index);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
				}
			}
		});
		// First load: page 0 with refresh type "1", so the list is replaced.
		getData("1");

	}

	/**
	 * 删除
	 */
	private void deleteByIdBusiness(final String businessId, final int position) {
		Map<String, Object> params=new HashMap<String,Object>();
		params.put("foodId", businessId);
		SaveFoodService.deleteFoodById(this, params, new ResponseCallback<Map>() {
			@Override
			public void onSuccess(Map t) {
				// An empty id comes only from the delete-all button, so the list is reloaded from
				// page 0. Otherwise the deleted row is removed locally without a new request. On
				// error nothing changes.
				if (TextUtils.isEmpty(businessId)) {
					pageNum = 0;
					getData("1");
				} else {
					list.remove(position);
					SBusinessListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
			}
		});
	}

	
	/**
	 * 商家列表
	 */
	private void getData(final String refreshType) {
		// Each call takes a new number. If a refresh (request 2) starts while a load-more (request
		// 1) is pending, the load-more reply sees 1 != 2 and is discarded.
		final int request = ++requests;
		Map<String, Object> params=new HashMap<String,Object>();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		SaveFoodService.getFoodList(this, params, new ResponseCallback<SaveModelResult>() {
			@Override
			public void onSuccess(SaveModelResult advertisesModels) {
				if (request != requests) {
					return;
				}
				// Pull indicators are stopped before the list is changed.
				onLoad();
				switch (refreshType) {
				case "1":
					list.clear();
					list.addAll(advertisesModels.getContent());
					// A short page marks the end: with pageSize 10, a reply of 7 rows removes the
					// footer and disables load-more.
					if (advertisesModels.getContent().size() < pageSize) {
						hourse_list.removeFooterView();
						hourse_list.setPullLoadEnable(false);
					} else {
						hourse_list.showFooterView();
						hourse_list.setPullLoadEnable(true);
					}
					break;
				case "2":
					list.addAll(advertisesModels.getContent());
					// Appending only ever disables load-more. onRefresh is what enables it again.
					if (advertisesModels.getContent().size() < pageSize) {
						hourse_list.removeFooterView();
						hourse_list.setPullLoadEnable(false);
					}
					break;
				}
				SBusinessListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				if (request != requests) {
					return;
				}
				onLoad();
				// Stepping back after a failed load-more keeps pageNum on the last page that
				// loaded, so the next load-more asks for the failed page again.
				if ("2".equals(refreshType) && pageNum > 0) {
					pageNum--;
				}
				// The server's message is shown when present, otherwise a generic load-failure
				// text.
				Toast.makeText(mContext, TextUtils.isEmpty(errorMsg) ? "加载失败" : errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the current time as yyyy-MM-dd
	 * HH:mm:ss.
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
		// Load-more is enabled again because an earlier short page may have disabled it.
		hourse_list.setPullLoadEnable(true);
		pageNum = 0;
		getData("1");
	}

	@Override
	public void onLoadMore() {
		hourse_list.setPullRefreshEnable(true);
		// On failure pageNum is stepped back, so the next load-more retries the failed page.
		pageNum++;
		getData("2");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:

			// After confirmation, deleteByIdBusiness gets an empty id, which makes its success
			// path reload page 0; the position 0 passed with it is then not used.
			CustomerAlertDialog.showAlertDialog(this, "提示", "是否全部删除？", "确定",
					"取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
							deleteByIdBusiness("", 0);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
						}
					});

			break;
		}
	}

}
