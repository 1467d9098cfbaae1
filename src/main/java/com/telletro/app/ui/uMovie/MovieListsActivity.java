/*
 * Shows a paged movie list in a VListView with pull-to-refresh and load-more, backed by
 * MovieListAdapters over this activity's own list. getData sends pageNum and pageSize through
 * MovieService. A refresh ("1") replaces the list, and a load-more ("2") appends to it. A page
 * shorter than pageSize removes the footer and turns load-more off. Tapping a row opens
 * MovieDetailActivity with that MovieModel as an extra.
 */
package com.telletro.app.ui.uMovie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telletro.app.model.MovieModel;
import com.telletro.app.model.MovieModelResult;
import com.telletro.app.service.movie.MovieService;
import com.telletro.app.ui.moive.MovieDetailActivity;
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

public class MovieListsActivity extends UeBaseActivity implements VListView.IXListViewListener{
private Context context;
	private VListView listView ;
	/**
	 * Zero-based page index: onRefresh resets it to 0, onLoadMore raises it, and a failed
	 * load-more lowers it again.
	 */
	private int pageNum=0;
	private int pageSize=10;
	/** Counts the list requests; only the reply to the latest one is shown. */
	private int requests = 0;
	private List<MovieModel> list=new ArrayList<MovieModel>();
	MovieListAdapters movieListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_movie_lists);
		this.context=this;
		setTitleText("电影列表");
		hiddenFooter();//隐藏底部菜单按钮
		hiddenGoBackBtn();
		this.initView();
	}
	private void initView() {
		listView=(VListView) findViewById(R.id.listview);
		// The adapter receives this same list object, so the clear and addAll calls in getData are
		// what the adapter displays.
		movieListAdapter=new MovieListAdapters(this,list);
		listView.setAdapter(movieListAdapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap position is shifted down by one to index the list, e.g. position 3 opens
				// list item 2.
				MovieModel movieModel = movieListAdapter.list.get(position - 1);
				Intent startMovieDetial = new Intent(MovieListsActivity.this, MovieDetailActivity.class);
				startMovieDetial.putExtra("movieModel", movieModel);
				startActivity(startMovieDetial);
			}
		});
		// The first load is a refresh of page 0.
		getData("1");
	}
	private void getData(final String refreshType) {
		// Example: a load-more takes number 4, then a refresh takes number 5; when the load-more
		// reply arrives, 4 != 5, so it is dropped and cannot append to the refreshed list.
		final int request = ++requests;
		Map<String, Object> params = new HashMap<>();
		params.put("pageNum",pageNum);
		params.put("pageSize",pageSize);
		// An error stops the refresh or load spinners, keeps the list and steps a failed load-more's
		// page number back.
		MovieService.getMovieforSaleList(this, params, new ResponseCallback<MovieModelResult>() {
			@Override
			public void onSuccess(MovieModelResult advertisesModels) {
				if (request != requests) {
					return;
				}
				onLoad();
				switch (refreshType) {
					case "1":
						list.clear();
						list.addAll(advertisesModels.getContent());
						// With pageSize 10, a reply of 7 items means no further page: the footer
						// is removed and load-more is turned off. Exactly 10 items keeps load-more
						// available.
						if (advertisesModels.getContent().size() < pageSize) {
							listView.removeFooterView();
							listView.setPullLoadEnable(false);
						} else {
							listView.showFooterView();
							listView.setPullLoadEnable(true);
						}
						break;
					case "2"://加载更多
						list.addAll(advertisesModels.getContent());
						// Load-more can only turn itself off here; onRefresh is what turns it back
						// on.
						if (advertisesModels.getContent().size() < pageSize) {
							listView.removeFooterView();
							listView.setPullLoadEnable(false);
						}
						break;
				}
				movieListAdapter.notifyDataSetChanged();
			}
			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				if (request != requests) {
					return;
				}
				onLoad();
				if ("2".equals(refreshType) && pageNum > 0) {
					pageNum--;
				}
				// Falls back to a generic failure text when the server gives no message.
				Toast.makeText(context, errorMsg != null ? errorMsg : "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Both spinners are stopped whichever one was running, and the current clock time is shown as
	 * the last refresh time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date data = new Date(System.currentTimeMillis()); //获取系统时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		listView.setRefreshTime(format.format(data));  //将系统时间显示到XlistView的显示刷新时间
	}

	@Override
	public void onRefresh() {
		// A short page earlier may have turned load-more off, so a refresh turns it on again
		// before reloading page 0.
		listView.setPullLoadEnable(true);
		pageNum=0;
		getData("1");
	}

	@Override
	public void onLoadMore() {
		listView.setPullRefreshEnable(true);
		// The page number is raised before the request and lowered again if it fails, so a retry
		// asks for the same page.
		pageNum++;
		getData("2");
	}

	/**
	 * Opens MovieAnnounceActivity for a view with id imageView2; clicks on any other view do
	 * nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageView2:
				Intent startBusinessAnnounceActivity = new Intent(this, MovieAnnounceActivity.class);
				startActivity(startBusinessAnnounceActivity);
				break;
		}
	}




	/**
	 * Same as the row listener in initView, with an extra null check on the adapter's list before
	 * indexing at position - 1.
	 */
	AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(movieListAdapter.list!=null) {
				MovieModel movieModel = movieListAdapter.list.get(position - 1);
				Intent in = new Intent(MovieListsActivity.this, MovieDetailActivity.class);
				in.putExtra("movieModel", movieModel);
				MovieListsActivity.this.startActivity(in);
			}
		}
	};

}
