/*
 * Shows a paged, pull-to-refresh list of shops of one shop type, fetched through
 * BusinessService.getShopList and drawn by TakeOutAdapter from the shared list. onResume,
 * onRefresh and onLoadMore set pageNum and call getData with "1" to replace the list or "2" to
 * append to it. The callback drops any reply that is not from the latest request, then updates the
 * list, the footer and whether pull-up loading is allowed. The value stored under
 * Constant.isBusiness decides which buttons appear and which screens they open.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.telletro.app.model.TakeOutModel;
import com.telletro.app.model.TakeOutModelResult;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.AppManager;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.baseui.UeBaseActivity;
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
 * 外卖列表
 */
public class TakeOutActivity extends UeBaseActivity implements VListView.IXListViewListener,View.OnClickListener {
	private VListView takeOutListView;
	private Context mContext;
	private ImageView myOder_btn;
	TakeOutAdapter takeOutListAdapter;
	/**
	 * Zero-based page index. onResume and onRefresh reset it to 0, onLoadMore raises it before
	 * requesting, and a failed load-more lowers it again.
	 */
	private int pageNum = 0;
	private int pageSize=10;
	/** Counts the list requests; only the reply to the latest one is shown. */
	private int requests = 0;
	/**
	 * The adapter is built with this same list object, so clearing or adding here changes what the
	 * adapter shows once notifyDataSetChanged runs.
	 */
	List<TakeOutModel> list=new ArrayList<TakeOutModel>();
	private String shopTypeId="";
	/**
	 * Set only in onResume when isBusiness is "6"; onClick compares it with "0" to choose between
	 * creating a shop and opening its details.
	 */
	private String type;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_takeout_list);
		this.mContext=this;
		setTitleText(getIntent().getStringExtra("title"));
		hiddenFooter();
		showGoBackBtn();
		// Read before initView and onResume, which both use it; the order notification starts
		// this screen without extras, and then the merchant's own shop type is listed.
		shopTypeId=this.getIntent().getStringExtra("shopTypeId");
		if (shopTypeId == null) {
			// Falls back to shop type "1" when no type was ever stored.
			shopTypeId = SharedPreferencesUtils.getSharedPreferences(Constant.shopTypeId, "1");
		}
		//添加Activity到堆栈  
		AppManager.getAppManager().addActivity(this); 
		initView();
	}
	private void initView() {
		takeOutListView = (VListView) findViewById(R.id.hourse_list);
		myOder_btn=(ImageView) findViewById(R.id.myOder_btn);
		takeOutListView.setXListViewListener(this);
		takeOutListView.setPullRefreshEnable(true);
		takeOutListView.setPullLoadEnable(true);
		// 给item添加点击事件
		myOder_btn.setOnClickListener(this);
		takeOutListView.setOnItemClickListener(clickItem);
		takeOutListAdapter = new TakeOutAdapter(mContext, list);
		takeOutListView.setAdapter(takeOutListAdapter);
	}
	
    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume reloads from the first page and replaces the list, so returning from
        // another screen shows fresh data.
        pageNum=0;
        String isBusiness = SharedPreferencesUtils.getSharedPreferences(
				Constant.isBusiness, "");
        if("6".equals(isBusiness))//商家
        {
        	myOder_btn.setVisibility(View.VISIBLE);
        	type= SharedPreferencesUtils.getSharedPreferences(Constant.isAddShop,"isAddShop");
        	//0未发布1已发布
        	if("1".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isAddShop,"isAddShop"))){
        		if(shopTypeId.equals(SharedPreferencesUtils.getSharedPreferences(Constant.shopTypeId, "0")))
        		setRightText("我的店铺");
        		else {
        			getRightTextView().setVisibility(View.GONE);
				}
        	}else {
        		setRightText("创建店铺");
			}
        	
        	getRightTextView().setOnClickListener(this);
        }
        else if("7".equals(isBusiness))
        {
        	myOder_btn.setVisibility(View.GONE);
        }
        else
        {
        	myOder_btn.setVisibility(View.VISIBLE);
        }
        getData("1");
    }
	/**
	 * 获取数据
	 */
	private void getData(final String refreshType) {
		// Example: onResume sends request 1, then a pull-down sends request 2. If the reply to
		// request 1 arrives later, it sees requests == 2 and is ignored, so it cannot overwrite or
		// extend the newer page.
		final int request = ++requests;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageNum", pageNum);
		map.put("pageSize", pageSize);
		map.put("shopTypeId", shopTypeId);
		BusinessService.getShopList(this, map, new ResponseCallback<TakeOutModelResult>() {

			@Override
			public void onSuccess(TakeOutModelResult advertisesModels) {
				if (request != requests) {
					return;
				}
				onLoad();
				switch (refreshType) {
				case "1":
					list.clear();
					list.addAll(advertisesModels.getContent());
					// A page shorter than pageSize is taken as the last one. With pageSize 10, a
					// reply of 7 shops removes the footer and turns off pull-up loading.
					if (advertisesModels.getContent().size() < pageSize) {
						takeOutListView.removeFooterView();
						// 上拉不可用
						takeOutListView.setPullLoadEnable(false);
					
					} else {
						takeOutListView.showFooterView();
						// 上拉可用
						takeOutListView.setPullLoadEnable(true);
					}
					break;
				case "2":
					list.addAll(advertisesModels.getContent());
					// On append, only a short page changes the footer state. A full page leaves
					// loading enabled, and onRefresh turns it back on after a short page.
					if (advertisesModels.getContent().size() < pageSize) {
						takeOutListView.removeFooterView();
						takeOutListView.setPullLoadEnable(false);

					}
					break;
				}
				takeOutListAdapter.notifyDataSetChanged();
			}

			// Failures stop the refresh or load-more spinner, and a failed load-more steps pageNum
			// back so the same page is requested again.
			@Override
			public void onError(Response response, int errorCode,
					String errorMsg, Exception e) {
				if (request != requests) {
					return;
				}
				onLoad();
				if ("2".equals(refreshType)) {
					pageNum--;
				}
			}
		});
	}
	private void onLoad() {
		// Stops both spinners whichever one was running, then stamps the current time as the last
		// refresh time.
		takeOutListView.stopRefresh();
	    takeOutListView.stopLoadMore();
		Date data = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String time = simpleDateFormat.format(data);
		takeOutListView.setRefreshTime(time);
	}
	@Override
	public void onRefresh() {
		// Re-enabled because a short page earlier may have turned pull-up loading off.
		takeOutListView.setPullLoadEnable(true);
			pageNum = 0;
			getData("1");

	}
	@Override
	public void onLoadMore() {
		takeOutListView.setPullRefreshEnable(true);
		pageNum++;
		getData("2");
	}
	/**
	 * 点击事件监听
	 */
	AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			if (takeOutListAdapter.list != null) {
				// The tapped position is shifted down by one, so the first shop row arrives as
				// position 1 and reads list index 0.
				TakeOutModel businessModel = takeOutListAdapter.list

						.get(arg2 - 1);
				Intent intent=new Intent(TakeOutActivity.this, TakeOutFoodDetialsActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("shopId",businessModel.getShopId());
				intent.putExtra("mounthSale", businessModel.getMouthSaleCount());
				startActivity(intent);
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:

			 // Merchants without a published shop open the announce screen in create mode.
			 // Otherwise the detail screen opens with the shop id kept in preferences under
			 // "shopId".
			 if (type.equals("0")) {// 创建
            Intent startSBusinessAnnounceActivity =
            new Intent(this,TakeOutFoodAnnounceActivity.class);
            startSBusinessAnnounceActivity.putExtra("showType", "1");
            startActivity(startSBusinessAnnounceActivity);
			}else {//店铺详情
			Intent startSBusinessAnnounceActivity =
			new Intent(this,TakeOutFoodDetialsActivity.class);
			startSBusinessAnnounceActivity.putExtra("shopId",SharedPreferencesUtils.getSharedPreferences("shopId",""));
			startActivity(startSBusinessAnnounceActivity);
			}
			break;
		case R.id.myOder_btn:
				Intent intent;
				String isBusiness = SharedPreferencesUtils.getSharedPreferences(
						Constant.isBusiness, "");
				// Role "6" opens the merchant's shop-order screen, and any other role opens its
				// own order list.
				if(isBusiness.equals("6"))
				{
					intent = new Intent(this,MyShopOderActivity.class);
				}
				else
				{
					intent = new Intent(this,MyoderActivity.class);
				}
				startActivity(intent);
			break;
		}

	}
	
}
