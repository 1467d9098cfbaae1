/*
 * Opened from CityAdapter with a city id and that city's child AreaModel list. It marks the first
 * child selected, shows the children in areaListView through quyuAdapter and keeps districtId in
 * step with the tapped child. The right pane is a VListView of LocationModel rows with pull
 * refresh and load more enabled. This class is that list's listener: refresh resets pageNum to 0
 * and load more advances it. Tapping a community row after position 0 asks for confirmation;
 * confirming brings MainActivity to the front with the activities above it cleared.
 */
package com.telletro.app.ui.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telletro.app.model.AreaModel;
import com.telletro.app.model.LocationModel;
import com.telletro.app.model.ProviceModel;
import com.telletro.app.ui.shouye.MainActivity;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.widgets.dialogs.ConfirmDialog;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SheQuActviity extends UeBaseActivity implements View.OnClickListener,
		VListView.IXListViewListener {

	ListView areaListView;
	VListView sheQuListView;
	quyuAdapter areaAdapter;
	SheQuAdapter sheQuAdapter;
	/**
	 * Replaced in init by the list from the shequlist extra, which is the one handed to
	 * quyuAdapter.
	 */
	List<AreaModel> areaList = new ArrayList<AreaModel>();
	List<LocationModel> sheQuList = new ArrayList<LocationModel>();
	/**
	 * Page index for the community list; onRefresh resets it to 0 and onLoadMore adds 1.
	 */
	private int pageNum = 0;
	/**
	 * String form of the selected child's id; init sets it for the first child and each tap in
	 * areaListView updates it.
	 */
	private String districtId;
	private String cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_shequ_city);
		this.hiddenFooter();
		this.setTitleText("选择县区");
		this.showGoBackBtn();
		init();
	}

	private void init() {
		Intent intent = this.getIntent();
		cityId = intent.getStringExtra("cityId");
		// An unchecked cast of the Serializable extra that CityAdapter stored under shequlist. The
		// list must be non-empty, since its first element is read on the next line.
		areaList = (List<AreaModel>) intent.getSerializableExtra("shequlist");
		districtId = "" + areaList.get(0).getId();
		// The first child starts selected, so quyuAdapter highlights it on the first draw.
		areaList.get(0).setSelected(1);
		sheQuListView = (VListView) findViewById(R.id.shequ_list);
		sheQuAdapter = new SheQuAdapter(this, sheQuList);
		sheQuListView.setAdapter(sheQuAdapter);
		// This activity receives the list's refresh and load-more callbacks.
		sheQuListView.setXListViewListener(this);
		sheQuListView.setPullRefreshEnable(true);
		sheQuListView.setPullLoadEnable(true);

		areaListView = (ListView) findViewById(R.id.area_list);
		areaAdapter = new quyuAdapter(this, areaList);
		areaListView.setAdapter(areaAdapter);

		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clearing all flags and then setting the tapped one leaves exactly one child
				// highlighted after notifyDataSetChanged.
				for (int i = 0; i < areaList.size(); i++) {
					areaList.get(i).setSelected(0);
				}
				areaList.get(arg2).setSelected(1);
				areaAdapter.notifyDataSetChanged();
				// The community list is emptied because its entries belong to the previous
				// district; districtId then points at the new one.
				sheQuList.clear();
				districtId = "" + areaList.get(arg2).getId();
			}
		});

		sheQuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Taps at position 0 do nothing; any later row opens the confirmation dialog
				// before leaving this screen.
				if (arg2 != 0) {
					final ConfirmDialog confirmdialog = new ConfirmDialog(SheQuActviity.this,
							"提示", "切换小区会清空当前购物车,您确认进入该小区吗？",1);
					confirmdialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
					
						@Override
						public void doConfirm(String str) {
							confirmdialog.dismiss();
							Intent startMain = new Intent(SheQuActviity.this,
									MainActivity.class);
							// If a MainActivity already sits in the task, CLEAR_TOP finishes the
							// activities above it, including this screen and the pickers under it.
							startMain
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							startActivity(startMain);
							
						}
						
						@Override
						public void doCancel() {
							confirmdialog.dismiss();
						}
					});
					confirmdialog.show();

				
						
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Stops both indicators and stamps the current time as the last refresh time, formatted
	 * yyyy-MM-dd HH:mm:ss in the China locale, for example 2000-01-02 03:04:05.
	 */
	private void onLoad() {
		sheQuListView.stopRefresh();
		sheQuListView.stopLoadMore();
		Date data = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String str = formatter.format(data);
		sheQuListView.setRefreshTime(str);
	}

	@Override
	public void onRefresh() {
		// A refresh re-enables load more and restarts from page 0 with an empty list.
		sheQuListView.setPullLoadEnable(true);
		pageNum = 0;
		sheQuList.clear();

	}

	@Override
	public void onLoadMore() {
		// Load more re-enables pull refresh and moves to the next page index.
		sheQuListView.setPullRefreshEnable(true);
		pageNum = pageNum + 1;
	}

	/**
	 * Orders ProviceModel objects by ascending getSort, computed as the difference of the two sort
	 * values.
	 */
	@SuppressWarnings("rawtypes")
	public class SortComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			ProviceModel a = (ProviceModel) lhs;
			ProviceModel b = (ProviceModel) rhs;
			return a.getSort() - b.getSort();
		}
	}

}
