/*
 * A two-pane picker that loads province data from the bundled region-data.js asset rather than the
 * network. init builds the city adapter first, because ProviceAdapter is given that adapter, its
 * list and its ListView so a province tap can refill the city pane. getProviceData reads the whole
 * asset and parses it with org.json and then Gson into AreaModelResult. It then drops nulls, sorts
 * by getSort and keeps only provinces whose name equals a fixed string. The first kept province is
 * marked selected and its cities fill the right pane.
 */
package com.telletro.app.ui.location;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.telletro.app.model.AreaModelResult;
import com.telletro.app.model.CityModel;
import com.telletro.app.model.ProviceModel;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HandLocationActviity extends UeBaseActivity implements
		View.OnClickListener {

	ListView proviceListView, cityListView;
	ProviceAdapter proviceAdapter;
	CityAdapter cityAdapter;
	List<ProviceModel> proviceList = new ArrayList<ProviceModel>();
	List<CityModel> cityList = new ArrayList<CityModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_location_city);
		this.hiddenFooter();
		this.setTitleText("选择区县");
		this.showGoBackBtn();
		init();
	}

	private void init() {
		cityListView = (ListView) findViewById(R.id.city_list);
		// The city adapter must exist before ProviceAdapter is built, since it is passed in and
		// shared.
		cityAdapter = new CityAdapter(this, cityList);
		cityListView.setAdapter(cityAdapter);

		proviceListView = (ListView) findViewById(R.id.provice_list);
		proviceAdapter = new ProviceAdapter(this, proviceList, cityAdapter,
				cityList, cityListView);
		proviceListView.setAdapter(proviceAdapter);
		getProviceData();
	}

	/***
	 * 使用gson的fromJson就可以很容易的把内容解析出来
	 */
	private void getProviceData() {
		AssetManager am = this.getAssets();
		try {
			InputStream is = am.open("region-data.js");
			// The buffer is sized from available() and filled with one read before being decoded
			// as UTF-8.
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			String result = new String(buffer, "utf-8");
			is.close();

			try {
				// Parsing with JSONObject first means malformed text raises JSONException, which
				// is caught below and only logged, leaving both lists empty.
				JSONObject obj = new JSONObject(result);
				AreaModelResult areaModelResult = new Gson().fromJson(
						obj.toString(), AreaModelResult.class);
				/* JSON对象解析完成 */
				List<Integer> nullArr = new ArrayList<Integer>();
				// removeAll with this one-null list deletes every null province before sorting, so
				// the comparator never receives null.
				nullArr.add(null);
				areaModelResult.getContent().removeAll(nullArr);
				// 把省安顺序排序
				Collections.sort(areaModelResult.getContent(),
						new SortComparator());
				// Only provinces whose name equals the literal are kept, still in sorted order.
				List<ProviceModel> tempList = new ArrayList<ProviceModel>();
				for (ProviceModel pm : areaModelResult.getContent()) {
					if ("陕西省".equals(pm.getName())) {
						tempList.add(pm);
					}
				}
				// The first kept province starts selected, matching ProviceAdapter's highlight,
				// and its cities seed the right pane below.
				tempList.get(0).setSelected(1);
				proviceList.addAll(tempList);
				for (int i = 0; i < tempList.size(); i++) {
					// Nulls are removed from each kept province's children, so the cityList built
					// from them holds no null CityModel.
					tempList.get(i).getChild().removeAll(nullArr);
				}
				cityList.addAll(tempList.get(0).getChild());
				proviceAdapter.notifyDataSetChanged();
				cityAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Orders provinces by ascending getSort. With sorts 3 and 1, compare returns 3 - 1 = 2, so the
	 * sort-1 province comes first.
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
