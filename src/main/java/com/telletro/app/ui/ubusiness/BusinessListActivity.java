/*
 * Shows a paged list of businesses with pull-to-refresh and load-more. Tapping a row asks to
 * delete that business, and the right title text asks to delete all. getData pages through
 * BusinessService using the same rules as the movie list, and a request counter drops replies to
 * older requests. deleteByIdBusiness sends one businessId. An empty id, used for delete-all,
 * reloads page 0. Any other id removes that row from the local list.
 */
package com.telletro.app.ui.ubusiness;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.telletro.app.model.BusinessModel;
import com.telletro.app.model.BusinessModleModelResult;
import com.telletro.app.service.Business.BusinessService;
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

public class BusinessListActivity extends UeBaseActivity implements VListView.IXListViewListener,View.OnClickListener {
	private Context mContext;
	private VListView hourse_list;
	List<BusinessModel> list=new ArrayList<BusinessModel>();
	BusinessListAdapter businessListAdapter;
	private int pageNum=0;
	private int pageSize=10;
	/** Counts the list requests; only the reply to the latest one is shown. */
	private int requests = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_business_list);
		this.mContext=this;
		setTitleText("商家列表");
		setRightText("清空");
		getRightTextView().setOnClickListener(this);
		hiddenFooter();//隐藏底部菜单按钮
		showGoBackBtn();
		this.initView();
	}

	private void initView() {
		hourse_list=(VListView) findViewById(R.id.hourse_list);
		hourse_list.setXListViewListener(this);
		hourse_list.setPullRefreshEnable(true);
		hourse_list.setPullLoadEnable(true);
		// This listener is replaced a few lines below; setOnItemClickListener keeps only the last
		// one, so a row tap asks to delete rather than opening details.
		hourse_list.setOnItemClickListener(clickItem);
		businessListAdapter=new BusinessListAdapter(mContext,list);
		hourse_list.setAdapter(businessListAdapter);
		// 点击条目时询问是否删除
		hourse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position 0 does nothing; other taps map to index i - 1, e.g. position 1 asks to
				// delete list item 0.
				if(i!=0) {
					// The copy is needed because the dialog callback's own parameter named i hides
					// this one.
					int index = i - 1;
					CustomerAlertDialog.showAlertDialog(BusinessListActivity.this, "提示", "是否删除？", "确定", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							// The index is the one captured when the dialog opened, and the
							// numeric id is turned into a String for the request.
							deleteByIdBusiness(list.get(index).getBusinessId() + "", index);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
				}
			}
		});

		getData("1");

	}

	/*********** 删除 ***********************/
	private void deleteByIdBusiness(final  String businessId, final  int position) {
		Map<String, Object> params = new HashMap<>();
		params.put("businessId",businessId);
		// The callback is generic over a Map, and its contents are not read: success alone decides
		// what happens.
		BusinessService.deleteByIdBusiness(this, params, new ResponseCallback<Map>() {
			@Override
			public void onSuccess(Map map) {
				// An empty id comes from delete-all, so the whole list is reloaded from page 0
				// instead of removing one row.
				if(TextUtils.isEmpty(businessId)){
					pageNum=0;
					getData("1");
				}else{
					list.remove(position);
					businessListAdapter.notifyDataSetChanged();
				}

			}
			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
			}
		});
	}

	//获取数据
	private void getData(final String refreshType) {
		// Each call takes a new request number; the callbacks below ignore any reply whose number
		// is no longer the latest.
		final int request = ++requests;
		Map<String, Object> params = new HashMap<>();
		params.put("pageNum",pageNum);
		params.put("pageSize",pageSize);
		BusinessService.getByIdBusinessList(this, params, new ResponseCallback<BusinessModleModelResult>() {
			@Override
			public void onSuccess(BusinessModleModelResult advertisesModels) {
				if (request != requests) {
					return;
				}
				onLoad();
				switch (refreshType) {
					case "1":
						// A refresh replaces all rows. A reply shorter than pageSize, e.g. 4 of
						// 10, turns load-more off; a full page turns it back on.
						list.clear();
						list.addAll(advertisesModels.getContent());
						if (advertisesModels.getContent().size() < pageSize) {
							hourse_list.removeFooterView();
							hourse_list.setPullLoadEnable(false);
						} else {
							hourse_list.showFooterView();
							hourse_list.setPullLoadEnable(true);
						}
						break;
					case "2"://加载更多
						// Appending never turns load-more back on; only onRefresh or a full
						// refresh page does.
						list.addAll(advertisesModels.getContent());
						if (advertisesModels.getContent().size() < pageSize) {
							hourse_list.removeFooterView();
							hourse_list.setPullLoadEnable(false);
						}
						break;
				}
				businessListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				if (request != requests) {
					return;
				}
				onLoad();
				// Only a failed load-more steps the page back, so the next load-more asks for the
				// same page. The guard keeps pageNum from going below 0.
				if ("2".equals(refreshType) && pageNum > 0) {
					pageNum--;
				}
			}
		});
	}

	private void onLoad() {
		hourse_list.stopRefresh();
		hourse_list.stopLoadMore();
		Date data = new Date(System.currentTimeMillis()); //获取系统时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		hourse_list.setRefreshTime(format.format(data));  //将系统时间显示到XlistView的显示刷新时间
	}
	@Override
	public void onRefresh() {
		// Load-more is turned on first because an earlier short page may have turned it off.
		hourse_list.setPullLoadEnable(true);
		pageNum=0;
		getData("1");

	}

	@Override
	public void onLoadMore() {
		// Loading more re-enables pull-to-refresh; a failed request steps the page number back.
		hourse_list.setPullRefreshEnable(true);
		pageNum++;
		getData("2");
	}

	/**
	 * Would open BusinessDetialsActivity with the BusinessModel at position - 1. It reads the
	 * adapter's list, which is the same object as this activity's list.
	 */
	AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(businessListAdapter.list!=null) {
				BusinessModel businessModel = businessListAdapter.list.get(position - 1);
				Intent in = new Intent(BusinessListActivity.this, BusinessDetialsActivity.class);
				in.putExtra("businessModel", businessModel);
				BusinessListActivity.this.startActivity(in);
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The right title text is registered with this listener in onCreate. Confirming calls
			// deleteByIdBusiness with an empty id, the delete-all case.
			case R.id.right:
				// 是否确定全部删除
				CustomerAlertDialog.showAlertDialog(this, "提示", "是否全部删除？", "确定", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						deleteByIdBusiness("",0);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
				break;
		}
	}
}
