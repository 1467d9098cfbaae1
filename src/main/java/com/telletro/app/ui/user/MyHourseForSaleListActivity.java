/*
 * Shows sale entries page by page in a pull-to-refresh list, filtered by the issale value sent to
 * the service. Filter taps, pull-to-refresh and deletes reset pageNum to 0 and call getData with
 * "1", which replaces the list. Pulling at the bottom advances pageNum and calls getData with "2",
 * which appends. The list is shared with MyHourseForSaleAdapter, which renders it and can remove
 * single entries. The right title text starts hidden; getData shows it only when entries exist,
 * and tapping it confirms and then sends a delete request with an empty salehourseId. Tapping a
 * row opens the detail screen with that row's model.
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

import com.telletro.app.model.SaleHourseModel;
import com.telletro.app.model.SaleHourseModelResult;
import com.telletro.app.service.hourseforseal.HourseforSaleService;
import com.telletro.app.ui.hourseforseal.HoutseForSaleDetaileActivity;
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

public class MyHourseForSaleListActivity extends UeBaseActivity implements View.OnClickListener, VListView.IXListViewListener {
	private MyHourseForSaleAdapter hourseForRentAdapter;
	/**
	 * This same instance is handed to the adapter, so it must be changed in place (clear, addAll)
	 * and never reassigned, or the adapter would keep showing the old list.
	 */
	private List<SaleHourseModel> list = new ArrayList<SaleHourseModel>();
	private VListView hourse_list;
	private TextView qiugou;
	private TextView chushou;
	private ImageView goback;
	private TextView all_layou;
	private Context context;
	//0 全部 1 出售  2 求购
	private String issale = "0";
	/**
	 * Page numbers start at 0. With pageSize 10, pageNum 2 asks for the third block of ten.
	 */
	private int pageNum = 0;
	private int pageSize = 10;
	/** Counts the list requests; only the reply to the latest one is shown. */
	private int requests = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		baseSetContentView(R.layout.activity_hourse_sale_list);
		hourse_list = (VListView) findViewById(R.id.sale_list);
		goback = (ImageView) findViewById(R.id.goback);
		chushou = (TextView) findViewById(R.id.chushou_text);
		qiugou = (TextView) findViewById(R.id.qiugou_text);
		all_layou = (TextView) findViewById(R.id.all_text);
		all_layou.setOnClickListener(this);
		chushou.setOnClickListener(this);
		qiugou.setOnClickListener(this);
		goback.setOnClickListener(this);
		hourse_list.setXListViewListener(this);
		hourse_list.setPullRefreshEnable(true);
		hourse_list.setPullLoadEnable(true);
		hourse_list.setOnItemClickListener(clickItem);
		// The adapter is given this activity and the shared list before the first getData call, so
		// the first reply has a view to update.
		hourseForRentAdapter = new MyHourseForSaleAdapter(this, list);
		hourse_list.setAdapter(hourseForRentAdapter);
		getData("1");
		setTitleText("我的房屋出售");
		setRightText("清空");
		// Hidden until getData finds at least one entry.
		getRightTextView().setVisibility(View.GONE);
		getRightTextView().setOnClickListener(this);
		hiddenFooter();
		showGoBackBtn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			CustomerAlertDialog.showAlertDialog(this, "提示", "是否全部删除？", "确定", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// On success the first page is reloaded in replace mode instead of editing the
					// list locally.
					deleteByIdSalehourse("");
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.all_text:
			all_layou.setTextColor(Color.parseColor("#ff47aa34"));
			chushou.setTextColor(Color.parseColor("#ff999999"));
			qiugou.setTextColor(Color.parseColor("#ff999999"));
			issale = "0";
			// Every filter change clears the list and notifies the adapter at once, so the old
			// filter's rows disappear before the new reply arrives.
			pageNum = 0;
			list.clear();
			hourseForRentAdapter.notifyDataSetChanged();
			getData("1");
			break;
		case R.id.chushou_text:
			all_layou.setTextColor(Color.parseColor("#ff999999"));
			chushou.setTextColor(Color.parseColor("#ff47aa34"));
			qiugou.setTextColor(Color.parseColor("#ff999999"));
			issale = "1";
			pageNum = 0;
			list.clear();
			hourseForRentAdapter.notifyDataSetChanged();
			getData("1");
			break;
		case R.id.qiugou_text:
			all_layou.setTextColor(Color.parseColor("#ff999999"));
			chushou.setTextColor(Color.parseColor("#ff999999"));
			qiugou.setTextColor(Color.parseColor("#ff47aa34"));
			issale = "2";
			pageNum = 0;
			list.clear();
			hourseForRentAdapter.notifyDataSetChanged();
			getData("1");
			break;
		default:
			break;
		}
	}

	private void deleteByIdSalehourse(final String salehourseId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("salehourseId", salehourseId);
		HourseforSaleService.deleteByIdSalehourse(context, params, new ResponseCallback<Map>() {
			@Override
			public void onSuccess(Map map) {
				ToastUtil.toast(context, "删除成功");
				pageNum = 0;
				getData("1");
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
			}
		});
	}

	/**
	 * Fetches page pageNum for the current filter. In the success callback, refreshType picks
	 * between replace and append. On error, the indicators are stopped, a message is shown and
	 * a load-more page number is restored.
	 */
	private void getData(final String refreshType) {
		// Each call takes a new number. A reply is handled only if no later call has started. For
		// example, switching filter twice quickly issues requests 1 and 2; if reply 1 comes last,
		// requests is 2, so reply 1 is dropped and cannot overwrite the newer results.
		final int request = ++requests;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("issale", issale);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		HourseforSaleService.getByUserIdSalehourseIdList(this, params, new ResponseCallback<SaleHourseModelResult>() {
			@Override
			public void onSuccess(SaleHourseModelResult advertisesModels) {
				if (request != requests) {
					return;
				}
				onLoad();
				switch (refreshType) {
				case "1":
					list.clear();
					list.addAll(advertisesModels.getContent());
					// A page shorter than pageSize is taken as the last one. For example, 7
					// results with pageSize 10 remove the footer and disable load-more, while
					// exactly 10 keep them on.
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
					if (advertisesModels.getContent().size() < pageSize) {
						hourse_list.removeFooterView();
						hourse_list.setPullLoadEnable(false);
					}
					break;
				default:
					break;
				}
				// The right title text is shown only while the list, after this reply, holds at
				// least one entry.
				if (list.size() > 0) {
					getRightTextView().setVisibility(View.VISIBLE);
				} else {
					getRightTextView().setVisibility(View.GONE);
				}
				hourseForRentAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				if (request != requests) {
					return;
				}
				onLoad();
				// Only an append request moves pageNum back. For example, a failed load-more of
				// page 2 returns pageNum to 1, so the next pull asks for page 2 again.
				if ("2".equals(refreshType) && pageNum > 0) {
					pageNum--;
				}
				ToastUtil.toast(context, "加载失败");
			}
		});
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the current time as the last
	 * refresh time. It runs for both success and error replies, so neither indicator is left
	 * spinning.
	 */
	private void onLoad() {
		hourse_list.stopRefresh();
		hourse_list.stopLoadMore();
		Date data = new Date(System.currentTimeMillis());
		hourse_list.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
	}

	@Override
	public void onRefresh() {
		// Re-enables load-more, because an earlier short page may have turned it off.
		hourse_list.setPullLoadEnable(true);
		pageNum = 0;
		getData("1");
	}

	@Override
	public void onLoadMore() {
		// Pull-to-refresh stays enabled while a page is being appended.
		hourse_list.setPullRefreshEnable(true);
		// pageNum is advanced before the request and is rolled back if the request fails.
		pageNum++;
		getData("2");
	}

	AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The clicked position is one greater than the list index: position 1 opens
			// list.get(0).
			if (hourseForRentAdapter.list != null) {
				SaleHourseModel saleHourseModel = hourseForRentAdapter.list.get(arg2 - 1);
				Intent in = new Intent(MyHourseForSaleListActivity.this, HoutseForSaleDetaileActivity.class);
				in.putExtra("saleHourseModel", saleHourseModel);
				startActivity(in);
			}
		}
	};
}
