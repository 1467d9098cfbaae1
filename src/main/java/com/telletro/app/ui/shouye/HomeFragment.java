/*
 * Home screen fragment that builds its page from two server calls and sends taps on to other
 * screens. Once the host activity exists, initView looks up every view through the activity, wires
 * the click handlers and requests the shop types, which are laid out as rows of four category
 * buttons. Each onResume shows the stored area name and then calls getData, which refills the
 * shared lists that back the search hint, the banner carousel and the business list. Category
 * buttons carry an "id,name" tag that btnOnClickListener splits into the extras for
 * TakeOutActivity.
 */
package com.telletro.app.ui.shouye;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletro.app.model.BusinessModel;
import com.telletro.app.model.ShopTypeModel;
import com.telletro.app.model.ShouYeModelResult;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.model.marray.ShouYeModle;
import com.telletro.app.service.shouye.ShouYeService;
import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.app.ui.business.BusinessListActivity;
import com.telletro.app.ui.companyjob.CompanyJobListActivity;
import com.telletro.app.ui.findthing.FindThingActivity;
import com.telletro.app.ui.hourseforannounce.HourseForAnnouceListActivity;
import com.telletro.app.ui.hourseforseal.HourseForSaleListActivity;
import com.telletro.app.ui.location.ChooseAreaActivity;
import com.telletro.app.ui.notice.NoticeActivity;
import com.telletro.app.ui.personjob.JobListActivity;
import com.telletro.app.ui.secondhand.SHListActivity;
import com.telletro.app.ui.supermarket.SuperMarketDetialsActivity;
import com.telletro.app.ui.takeout.TakeOutActivity;
import com.telletro.app.ui.takeout.TakeOutFoodDetialsActivity;
import com.telletro.app.ui.takeout.TakeOutListAdapter;
import com.telletro.app.ui.views.ScrollViewExtend;
import com.telletro.app.ui.views.listview.InnerListView;
import com.telletro.app.ui.views.viewflow.CircleFlowIndicator;
import com.telletro.app.ui.views.viewflow.ViewFlow;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {

	private LinearLayout btn1;
	private LinearLayout btn2;
	private LinearLayout btn3;
	private LinearLayout btn4;
	private LinearLayout btn5;
	private LinearLayout btn6;
	private LinearLayout btn7;
	private LinearLayout btn8;
	private InnerListView homelistview;
	private LayoutInflater inflater;
	private TakeOutListAdapter takeOutListAdapter;
	RelativeLayout findthing_layout;
	private ImageView msg;
	LinearLayout localservice;
	LinearLayout mid_layout;

	private LinearLayout locationlayout;
	private TextView locationtext;
	private TextView find_text;

	/**
	 * Backing list for takeOutListAdapter and the source of the business rows. getData clears and
	 * refills it, then calls notifyDataSetChanged on the adapter.
	 */
	List<TakeOutModel> takeOutModelList = new ArrayList<TakeOutModel>();
	private FrameLayout layout_frame_viewflow;
	private ViewFlow viewflow;
	private CircleFlowIndicator indicator;

	List<BusinessModel> tuijianList = new ArrayList<BusinessModel>();
	private TuiJianListAdapters tuiJianListAdapter;

	ScrollViewExtend scrollview;
	LinearLayout top_search_layout;

	private Context context;
	/**
	 * Holds at most one entry, the content of the latest home response. It is cleared before each
	 * refill, and the banner adapter reads its banners from index 0.
	 */
	List<ShouYeModle> list = new ArrayList<ShouYeModle>();
	/**
	 * The shown code never changes pageNum or pageSize, so every home request asks for page 0 with
	 * 10 items.
	 */
	private int pageNum = 0;
	private int pageSize = 10;
	private RelativeLayout search_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 注意，第三个参数必须为false
		View view = inflater.inflate(R.layout.home_fragment_layout, container,
				false);
		// The returned view is not stored. findBaseView later finds its children through the host
		// activity once the layout is in the activity's hierarchy.
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// View lookup runs here rather than in onCreateView because findBaseView searches
		// getActivity(), which only finds these ids after the fragment's layout has been attached.
		initView();
	}

	private void initView() {
		context = getActivity();
		// 初始化inflater，后边多处用到
		inflater = LayoutInflater.from(context);

		findBaseView();

	}

	/**
	 * Called on every resume. When no area is stored yet, this stores the default first. getData
	 * runs whether or not locationtext exists.
	 */
	public void setLocation() {
		if (locationtext != null) {
			// 加载上次记住的所在地区 默认凤县
			if (TextUtils.isEmpty((SharedPreferencesUtils.getSharedPreferences(
					"location", "")))) {
				SharedPreferencesUtils.addgetSharedPreferences("location",
						"凤县");
			}
			locationtext.setText(SharedPreferencesUtils
					.getSharedPreferences("location", ""));

		}
		// getData runs on every resume and replaces the page content each time, so returning from
		// another screen reloads the home data.
		getData();
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void findBaseView() {
		Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		mDisplay.getWidth();
		// Only the display height is used. It sizes the banner frame below.
		int height = mDisplay.getHeight();

		findthing_layout = (RelativeLayout) getActivity().findViewById(R.id.findthing_layout);
		findthing_layout.setOnClickListener(this);
		msg = (ImageView) getActivity().findViewById(R.id.msg);
		msg.setOnClickListener(this);
		locationlayout = (LinearLayout) getActivity().findViewById(R.id.locationlayout);
		locationlayout.setOnClickListener(this);
		locationtext = (TextView) getActivity().findViewById(R.id.locationtext);
		find_text = (TextView) getActivity().findViewById(R.id.find_text);
		scrollview = (ScrollViewExtend) getActivity().findViewById(R.id.scrollview);
		top_search_layout = (LinearLayout) getActivity().findViewById(R.id.top_search_layout);
		search_layout = (RelativeLayout) getActivity().findViewById(R.id.search_layout);

		// Scroll listener that toggles the top search bar between a solid color and transparent as
		// the page scrolls.
		scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {

				top_search_layout.setBackgroundColor(Color.parseColor("#39bc30"));

				// Past 300 px of vertical scroll the bar keeps the solid color. At 300 or less it
				// is set to 0, which is fully transparent.
				if (scrollview.getScrollY() > 300) {
					top_search_layout.setBackgroundColor(Color.parseColor("#39bc30"));
				} else
					top_search_layout.setBackgroundColor(0);

			}
		});

		layout_frame_viewflow = (FrameLayout) getActivity().findViewById(R.id.layout_frame_viewflow);
		// The banner frame gets a quarter of the display height. For example, a 1920 px tall
		// display gives a 480 px frame.
		layout_frame_viewflow.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height / 4));

		btn1 = (LinearLayout) getActivity().findViewById(R.id.btn1);
		btn2 = (LinearLayout) getActivity().findViewById(R.id.btn2);
		btn3 = (LinearLayout) getActivity().findViewById(R.id.btn3);
		btn4 = (LinearLayout) getActivity().findViewById(R.id.btn4);
		btn5 = (LinearLayout) getActivity().findViewById(R.id.btn5);
		btn6 = (LinearLayout) getActivity().findViewById(R.id.btn6);
		btn7 = (LinearLayout) getActivity().findViewById(R.id.btn7);
		btn8 = (LinearLayout) getActivity().findViewById(R.id.btn8);

		search_layout.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);

		homelistview = (InnerListView) getActivity().findViewById(R.id.homelistview);
		takeOutListAdapter = new TakeOutListAdapter(getActivity(),
				takeOutModelList);
		homelistview.setAdapter(takeOutListAdapter);
		// clickItem opens the detail screen for the tapped business row.
		homelistview.setOnItemClickListener(clickItem);

		viewflow = (ViewFlow) getActivity().findViewById(R.id.viewflow);
		indicator = (CircleFlowIndicator) getActivity().findViewById(R.id.viewflowindic);
		mid_layout=(LinearLayout) getActivity().findViewById(R.id.mid_layout);  
		localservice=(LinearLayout) getActivity().findViewById(R.id.localservice); 

		//获取商家类型
		getShopType();
	}
	//获取商家类型
	private void getShopType() {

		// The shop type request is sent with no parameters.
		Map<String, Object> params = new HashMap<String, Object>();

		TakeOutFoodService.getShopType(getActivity(), params,
				new ResponseCallback<ShopTypeModel>() {
			@Override
			public void onSuccess(ShopTypeModel shopTypeModel) {

				// Clears rows left by an earlier response before new rows are added, so rows are
				// not stacked twice.
				mid_layout.removeAllViews();

				if (shopTypeModel.getContent() != null
						&& shopTypeModel.getContent().size() > 0) {
					localservice.setVisibility(View.VISIBLE);
					// The division is integer division, so ceil has no effect, and the remainder
					// check below adds the partial row. For example, 6 types give 6/4 = 1, then 6
					// % 4 = 2 raises it to 2 rows. 8 types give exactly 2.
					int rowCount=(int) Math.ceil(shopTypeModel.getContent().size()/4) ;
					
					//判断 4的倍数 
					if (shopTypeModel .getContent().size()%4!=0)
						rowCount++;
					for (int i =0 ; i < rowCount; i++) {
						View layout = inflater.inflate(R.layout.home_mid_layout, mid_layout, false);
						// Slot i*4 is always in range because rowCount only counts rows that start
						// inside the list. Slots 1 to 3 need the explicit size checks below.
						if (shopTypeModel.getContent().get(i*4)!=null) {
							// The tag stores "shopTypeId,shopTypeName" for btnOnClickListener to
							// split. The layout is expected to hide buttons by default, since only
							// filled slots are made visible here.
							TextView 	mPlaceButton1 =(TextView) layout.findViewById(R.id.btn1);	
							mPlaceButton1.setVisibility(View.VISIBLE);
							//shoptypeid：shoptitle
							mPlaceButton1.setTag(shopTypeModel.getContent().get(i*4).getShopTypeId()+","+shopTypeModel.getContent().get(i*4).getShopTypeName());
							mPlaceButton1.setText(shopTypeModel.getContent().get(i*4).getShopTypeName());
							mPlaceButton1.setOnClickListener(btnOnClickListener);
						}

						// On the last, partial row this bound stops at the list end. For 6 types,
						// row 1 fills slots 4 and 5 and leaves btn3 and btn4 untouched.
						if ((i*4+1)<shopTypeModel.getContent().size()&&shopTypeModel.getContent().get(i*4+1)!=null) {
							TextView mPlaceButton2 =(TextView) layout.findViewById(R.id.btn2);
							mPlaceButton2.setVisibility(View.VISIBLE);
							mPlaceButton2.setTag(shopTypeModel.getContent().get(i*4+1).getShopTypeId()+","+shopTypeModel.getContent().get(i*4+1).getShopTypeName());
							mPlaceButton2.setText(shopTypeModel.getContent().get(i*4+1).getShopTypeName());
							mPlaceButton2.setOnClickListener(btnOnClickListener);
						}

						if ((i*4+2)<shopTypeModel.getContent().size()&&shopTypeModel.getContent().get(i*4+2)!=null) {
							TextView mPlaceButton3 =(TextView) layout.findViewById(R.id.btn3);
							mPlaceButton3.setVisibility(View.VISIBLE);
							mPlaceButton3.setTag(shopTypeModel.getContent().get(i*4+2).getShopTypeId()+","+shopTypeModel.getContent().get(i*4+2).getShopTypeName());
							mPlaceButton3.setText(shopTypeModel.getContent().get(i*4+2).getShopTypeName());
							mPlaceButton3.setOnClickListener(btnOnClickListener);
						}

						if ((i*4+3)<shopTypeModel.getContent().size()&&shopTypeModel.getContent().get(i*4+3)!=null) {
							TextView mPlaceButton4 =(TextView) layout.findViewById(R.id.btn4);	
							mPlaceButton4.setVisibility(View.VISIBLE);
							mPlaceButton4.setTag(shopTypeModel.getContent().get(i*4+3).getShopTypeId()+","+shopTypeModel.getContent().get(i*4+3).getShopTypeName());
							mPlaceButton4.setText(shopTypeModel.getContent().get(i*4+3).getShopTypeName());
							mPlaceButton4.setOnClickListener(btnOnClickListener);
						}

						// Each inflated row is added only after its four slots have been filled.
						mid_layout.addView(layout);
					}

				}

			}

			// Errors are ignored, so mid_layout stays empty after the clear above and localservice
			// keeps whatever visibility it had before.
			@Override
			public void onError(Response response, int errorCode,
					String errorMsg, Exception e) {
			}

		});

	}


	@Override
	public void onResume() {
		super.onResume();
		setLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:

			startActivity(new Intent(getActivity(), CompanyJobListActivity.class));

			break;
		case R.id.btn2:

			startActivity(new Intent(getActivity(), JobListActivity.class));

			break;
		case R.id.btn3:
			Intent startTakeOutFood = new Intent(getActivity(),
					SuperMarketDetialsActivity.class);
			// The supermarket entry always opens the same shop, with the fixed id "60".
			startTakeOutFood.putExtra("shopId", "60");
			getActivity().startActivity(startTakeOutFood);

			break;
		case R.id.btn4:
			Intent startSHListActivity = new Intent(getActivity(),
					SHListActivity.class);
			getActivity().startActivity(startSHListActivity);

			break;
		case R.id.btn5:
			Intent startAnnounceActivity = new Intent(getActivity(),
					HourseForAnnouceListActivity.class);
			getActivity().startActivity(startAnnounceActivity);

			break;

		case R.id.btn6:
			Intent startSaleActivity = new Intent(getActivity(),
					HourseForSaleListActivity.class);
			getActivity().startActivity(startSaleActivity);

			break;
		case R.id.btn7:

			Intent startBusinessListActivity = new Intent(getActivity(),
					BusinessListActivity.class);
			getActivity().startActivity(startBusinessListActivity);

			break;
		case R.id.btn8:
			Intent startMovieListActivity = new Intent(getActivity(),
					TakeOutActivity.class);
			// Fixed shop type "1" with a fixed title, the same two extras that the generated
			// category buttons pass from their tags.
			startMovieListActivity.putExtra("shopTypeId", "1");
			startMovieListActivity.putExtra("title", "美食外卖");
			getActivity().startActivity(startMovieListActivity);
			break;

		case R.id.findthing_layout:
			Intent startFindthing = new Intent(getActivity(),
					FindThingActivity.class);
			getActivity().startActivity(startFindthing);
			break;

		case R.id.locationlayout: // 城市切换
			Intent startChooseArea = new Intent(getActivity(),
					ChooseAreaActivity.class);
			// Passes the area name currently on screen, which setLocation read from shared
			// preferences.
			startChooseArea.putExtra("areaName", locationtext.getText()
					.toString());
			getActivity().startActivity(startChooseArea);
			break;
		case R.id.search_layout: 
			//跳转到首页搜索框
			Intent startSearch=new Intent(getActivity(), SearchActivity.class);
			startActivity(startSearch);
			break;
		case R.id.msg:

			Intent startMsg = new Intent(getActivity(), NoticeActivity.class);
			startActivity(startMsg);
			break;
		}
	}

	View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent startMovieListActivity = new Intent(getActivity(),
					TakeOutActivity.class);
			// The tag "id,name" is split on commas, so a tag such as "5,Fruit" sends shopTypeId
			// "5" and title "Fruit". A type name that contains a comma passes only its text up to
			// the first comma as the title.
			startMovieListActivity.putExtra("shopTypeId", v.getTag().toString().split(",")[0]);
			startMovieListActivity.putExtra("title", v.getTag().toString().split(",")[1]);
			getActivity().startActivity(startMovieListActivity);
		}

	};

	private void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		ShouYeService.getShouYe(getActivity(), params, new ResponseCallback<ShouYeModelResult>() {

			@Override
			public void onSuccess(ShouYeModelResult shouYeResult) {
				// All three lists are cleared before the null check, so a null result leaves them
				// empty without refreshing the adapter.
				list.clear();
				tuijianList.clear();
				takeOutModelList.clear();
				if (shouYeResult != null) {
					// The raw content object is kept so the banner adapter below can read its
					// banner list from index 0.
					list.add(shouYeResult.getContent());

					if (shouYeResult.getContent() != null && shouYeResult.getContent().getFindThingList().size() > 0) {
						// The first find-thing entry's content becomes the text in the search
						// area.
						find_text.setText(shouYeResult.getContent().getFindThingList().get(0).getContent());

					}
					if (shouYeResult.getContent() != null && shouYeResult.getContent().getBannerList().size() > 0) {
						// The side buffer is set to the banner count, and the start position 1000
						// is set before the auto-flow timer starts, with a switch interval of
						// 4500.
						viewflow.setAdapter(new ImageAdapter(getActivity(), list.get(0).getBannerList()));
						viewflow.setmSideBuffer(list.get(0).getBannerList().size());
						viewflow.setFlowIndicator(indicator);
						viewflow.setTimeSpan(4500);
						viewflow.setSelection(1000); // set the initial position
						viewflow.startAutoFlowTimer(); // start auto flow
					} else {
						// With no banners, a single placeholder entry with an empty image is
						// shown, so the carousel still has one page and the indicator is still
						// attached.
						List<BusinessModel> bannerList = new ArrayList<BusinessModel>();
						BusinessModel bm = new BusinessModel();
						bm.setImages1("");
						bannerList.add(bm);
						viewflow.setAdapter(new ImageAdapter(getActivity(), bannerList));
						viewflow.setmSideBuffer(1);
						viewflow.setFlowIndicator(indicator);
						viewflow.setTimeSpan(4500);
						viewflow.setSelection((1000 * 1)); // set the initial position
						viewflow.startAutoFlowTimer(); // start auto flow
					}

					if (shouYeResult.getContent() != null && shouYeResult.getContent().getBusinessList().size() > 0) {
						// The business list items are added as TakeOutModel rows, the type of
						// takeOutModelList.
						takeOutModelList.addAll(shouYeResult.getContent().getBusinessList());
					}

					// Called only for a non-null result, after takeOutModelList has been cleared
					// and refilled.
					takeOutListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Response response, int errorCode,
					String errorMsg, Exception e) {
			}
		});
	}

	AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Reads the adapter's own list, which it was constructed with from takeOutModelList.
			if (takeOutListAdapter.list != null) {
				// The click position is used directly as the list index, so rows and list entries
				// must stay in the same order.
				TakeOutModel businessModel = takeOutListAdapter.list
						.get(position);
				Intent in = new Intent(getActivity(),
						TakeOutFoodDetialsActivity.class);
				// Detail screen opened with type "1" and the tapped row's shop id.
				in.putExtra("type", "1");
				in.putExtra("shopId", businessModel.getShopId());
				startActivity(in);
			}
		}
	};

}
