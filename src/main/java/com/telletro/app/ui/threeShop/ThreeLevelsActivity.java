/*
 * Shows one summary row per level from the distribution-list service, and opens that level's order
 * records when a row is tapped. onCreate sets up the title bar, binds threeLivesAdapter to the
 * list field and calls getData. getData's success callback refills that same list in place and
 * notifies the adapter. The right-hand title-bar text opens VipRuleActivity. A row tap passes the
 * row's level name, level code and an order-list URL chosen from that code to
 * ThreeLivesRecordActivity.
 */
package com.telletro.app.ui.threeShop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telletro.app.service.account.AccountSerive;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ThreeLevelsActivity extends UeBaseActivity {
	ListView vlistview;
	/**
	 * Shared by reference with threeLivesAdapter, so it must be changed in place with clear and
	 * addAll rather than reassigned, or the adapter would keep showing the old list.
	 */
	List<ThreeLivesModel> list = new ArrayList<ThreeLivesModel>();
	ThreeLivesAdapter threeLivesAdapter;
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hiddenFooter();
		showGoBackBtn();
		mContext = this;
		setTitleText("会员中心");
		baseSetContentView(R.layout.activity_threelives);
		getRightTextView().setVisibility(View.VISIBLE);
		getRightTextView().setText("提成规则");
		vlistview = (ListView) findViewById(R.id.vlistview);
		threeLivesAdapter = new ThreeLivesAdapter(mContext,list);
		vlistview.setAdapter(threeLivesAdapter);
		// Runs after the adapter is attached, so the success callback can notify an adapter that
		// already exists.
		getData();
		
		//提成规则
		getRightTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ThreeLevelsActivity.this,VipRuleActivity.class);
				startActivity(intent);
			}
		});
		
		
		vlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header views are added to this list here, so position indexes list directly.
				ThreeLivesModel model = list.get(position);
				Intent intent=new Intent(ThreeLevelsActivity.this,ThreeLivesRecordActivity.class);
				intent.putExtra("title", model.getLeaveName());
				intent.putExtra("type", model.getLeave());
				// Level "1" maps to the first order list and "2" to the second; any other code
				// falls through to the third.
				if(model.getLeave().equals("1")){
					intent.putExtra("url", UeHttpUrl.getFirstOrderList());
				}else if(model.getLeave().equals("2")){
					intent.putExtra("url", UeHttpUrl.getSecondOrderList());
				}else{
					intent.putExtra("url", UeHttpUrl.getThirdOrderList());
				}
				startActivity(intent);
			}
		});
		
	}
	private void getData(){
		Map<String,Object> params = new HashMap<String, Object>();
		// The user id comes from shared preferences, with an empty string as the default when none
		// is stored.
		params.put("userId", SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
		
		AccountSerive.getDistributionList(this, params, new ResponseCallback<ThreeLivesModel>() {

			@Override
			public void onSuccess(ThreeLivesModel result) {
				list.clear();
				// getContent supplies the per-level rows; the reply object shares the row type
				// with its content.
				list.addAll(result.getContent());
				threeLivesAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				
			}
		});
	}
}
