/*
 * Shows a paged list of movies that supports pull-to-refresh and load-more. Tapping a row opens
 * the detail activity with that movie passed as an extra. Refresh resets pageNum to 0 and replaces
 * the list, while load-more raises pageNum and appends. Each request gets a sequence number, so a
 * reply that arrives after a newer request has been sent is dropped.
 */
package com.telletro.app.ui.moive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telletro.app.model.MovieModel;
import com.telletro.app.model.MovieModelResult;
import com.telletro.app.service.movie.MovieService;
import com.telletro.app.ui.views.listview.VListView;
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

public class MovieListActivity extends UeBaseActivity implements VListView.IXListViewListener{

	private VListView listView;
	MovieListAdapter movieListAdapter;
	/**
	 * The adapter is given this same list instance, so clearing or adding here changes what it
	 * shows once notifyDataSetChanged is called.
	 */
	private List<MovieModel> list = new ArrayList<>();
	/**
	 * Zero-based page index sent with each request. It is lowered again when a load-more request
	 * fails, so the same page is asked for on the next try.
	 */
	private int pageNum = 0;
	/**
	 * Also used as the end-of-data test: a page with fewer rows than this means there is nothing
	 * more to load.
	 */
	private int pageSize = 10;
	/** Counts the list requests; only the reply to the latest one is shown. */
	private int requests = 0;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_movie_list);
		context = this;
		setTitleText("上映电影");
		hiddenFooter();
		showGoBackBtn();
		
		initView();
	}
	
	private void initView() {
		listView = (VListView) findViewById(R.id.listview);
		movieListAdapter = new MovieListAdapter(this,list);
		listView.setAdapter(movieListAdapter);
		
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from the click position to index the adapter's list, so position 1
				// opens the first movie.
				MovieModel movieModel = movieListAdapter.list.get(position-1);
				Intent startMovieDetial = new Intent(MovieListActivity.this,MovieDetailActivity.class);
				startMovieDetial.putExtra("movieModel", movieModel);
				startActivity(startMovieDetial);
				
				
			}
		});
		// Loads the first page as a refresh ("1") when the screen opens, with pageNum at 0.
		getData("1");
	}
	
	
	/** 电影列表 */
	private void getData(final String refreshType) {
		// Takes this request's number before sending it. Both callbacks compare it with the
		// current counter and do nothing if a newer request has started.
		final int request = ++requests;
	
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		MovieService.getMovieforSaleList(this, params, new ResponseCallback<MovieModelResult>() {

			@Override
			public void onSuccess(MovieModelResult advertisesModels) {
				if (request != requests) {
					return;
				}
				// Both refresh and load-more indicators are stopped whichever kind of request finished.
				onLoad();
				switch (refreshType) {
				// A refresh replaces the list. For example, with pageSize 10 and a reply of 7
				// movies, the footer is removed and load-more is turned off. A full reply of 10
				// shows the footer and turns load-more on.
				case "1":
					list.clear();
					list.addAll(advertisesModels.getContent());
					
					if (advertisesModels.getContent().size() < pageSize) {
						//隐藏尾布局
						listView.removeFooterView();
						listView.setPullLoadEnable(false);
					}else {
						listView.showFooterView();
						listView.setPullLoadEnable(true);
					}
					break;
				case "2":
					// Load-more appends the new page. A short page turns load-more off, and a full
					// page leaves the footer as it was.
					list.addAll(advertisesModels.getContent());
					if (advertisesModels.getContent().size() < pageSize) {
						listView.removeFooterView();
						listView.setPullLoadEnable(false);
					}
					break;

				default:
					break;
				}
				movieListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg,
					Exception e) {
				if (request != requests) {
					return;
				}
				onLoad();
				// Only a failed load-more rolls pageNum back. A failed refresh already used page
				// 0, and the list keeps its old rows.
				if ("2".equals(refreshType) && pageNum > 0) {
					pageNum--;
				}
				// Shows the server message when there is one, and a fixed fallback text otherwise.
				Toast.makeText(context, errorMsg != null ? errorMsg : "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	

	/**
	 * Stops both the refresh and load-more indicators, and stamps the refresh label with the
	 * current time in Chinese locale format.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date data = new Date(System.currentTimeMillis());
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(data));
	}
	
	@Override
	public void onRefresh() {
		// Load-more is turned back on, because an earlier short page may have turned it off.
		listView.setPullLoadEnable(true);
		pageNum = 0;
		getData("1");
		
	}

	@Override
	public void onLoadMore() {
		listView.setPullRefreshEnable(true);
		pageNum ++;
		getData("2");
	}
	
	
	
	AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (movieListAdapter.list!=null) {
				MovieModel movieModel= movieListAdapter.list.get(arg2-1);
				Intent in = new Intent(MovieListActivity.this,MovieDetailActivity.class);
				in.putExtra("movieModel", movieModel);
				startActivity(in);
			}
		}
	};
}
