/*
 * Lists areas fetched through AccountSerive.getArea and lets the user pick one via AreaAdapter. On
 * creation it reads the areaName extra, gives the adapter the shared areaList and requests one
 * page. When the request succeeds, null entries are dropped, entries whose area equals areaName
 * are marked selected, and the results are appended and redrawn. onResume shows the stored
 * "location" and "pro" preferences, which AreaAdapter writes when a different area is tapped.
 */
package com.telletro.app.ui.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.app.model.AreaModelResults;
import com.telletro.app.model.AreaModels;
import com.telletro.app.service.account.AccountSerive;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ChooseAreaActivity extends UeBaseActivity implements
		View.OnClickListener {

	ListView areaListView;
	AreaAdapter areaAdapter;
	/**
	 * A public static flag starting at -1. AreaAdapter sets it to 1 when the user picks an area
	 * different from the stored one, and nothing here resets it.
	 */
	public static int chooseArea = -1;
	List<AreaModels> areaList = new ArrayList<AreaModels>();
	/**
	 * Replaced by the areaName intent extra in initView; onSuccess calls equals on it to preselect
	 * the matching entries.
	 */
	String areaName = "";
	private TextView loction_text, proText;
	/**
	 * Request paging values; pageNum is never changed here, so only the first page of up to 100
	 * entries is requested.
	 */
	private int pageNum = 0;
	private int pageSize = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_choose_area);
		this.hiddenFooter();
		this.setTitleText("选择区县");
		this.showGoBackBtn();
		initView();
	}

	private void initView() {
		Intent intent = this.getIntent();
		areaName = intent.getStringExtra("areaName");
		areaListView = (ListView) this.findViewById(R.id.area_list);
		loction_text = (TextView) this.findViewById(R.id.loction_text);
		proText = (TextView) this.findViewById(R.id.pro_text);
		// The adapter receives areaList itself, so the later addAll in onSuccess shows up after
		// notifyDataSetChanged.
		areaAdapter = new AreaAdapter(this, areaList);
		areaListView.setAdapter(areaAdapter);

		getCityData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set in onResume rather than onCreate, so the labels follow the preferences each time the
		// screen returns to the foreground.
		loction_text.setText(SharedPreferencesUtils.getSharedPreferences(
				"location", ""));
		proText.setText(SharedPreferencesUtils.getSharedPreferences("pro", ""));
	}

	// 获取当前区群数据
	private void getCityData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		AccountSerive.getArea(this, params,
				new ResponseCallback<AreaModelResults>() {

					@Override
					public void onError(Response response, int errorCode,
							String msg, Exception e) {
					}

					@Override
					public void onSuccess(AreaModelResults response) {
						// A one-element list holding null. removeAll with it deletes every null
						// entry from the response content, so the loop below never meets a null
						// item.
						List<Integer> nullArr = new ArrayList<Integer>();
						nullArr.add(null);
						if (response.getContent() != null
								&& !response.getContent().equals("")) {
							response.getContent().removeAll(nullArr);
							List<AreaModels> tempList = new ArrayList<AreaModels>();
							tempList.addAll(response.getContent());
							for (int i = 0; i < tempList.size(); i++) {
								// Every entry whose area equals areaName gets selected set to 1;
								// with areaName "X", any entry whose getArea() is "X" is
								// highlighted by AreaAdapter.
								if (areaName.equals(tempList.get(i).getArea())) {
									tempList.get(i).setSelected(1);
								}
							}
							// Items are appended to the list the adapter already holds, then the
							// adapter is told to redraw.
							areaList.addAll(tempList);
							areaAdapter.notifyDataSetChanged();
							
						}

					}

				});
	}
}
