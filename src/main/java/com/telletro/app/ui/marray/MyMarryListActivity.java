package com.telletro.app.ui.marray;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.telletro.app.ui.views.listview.VListView;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 我的征婚列表
 */
public class MyMarryListActivity extends UeBaseActivity implements View.OnClickListener, VListView.IXListViewListener {
	private VListView listView;
	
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
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
	}

	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(true);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		listView.setPullRefreshEnable(true);
		onLoad();
	}

}
