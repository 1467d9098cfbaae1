/*
 * Shows a movie's details from the MovieModel passed in the "movieModel" intent extra and, below
 * them, the cinemas playing it on a chosen day. A horizontal strip of seven dates starting today
 * drives that day: picking one marks it selected, sets playTime and calls getData, which replaces
 * the shared cinema list from MovieService.getMovieDetial. Tapping a cinema opens a
 * MovieChangDialog with its showtimes, and the next row opens a MovieDetaileDialog for the movie
 * itself. A request counter discards replies made stale by a later day change.
 */
package com.telletro.app.ui.moive;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.CinematimeModel;
import com.telletro.app.model.CinematimeModelResult;
import com.telletro.app.model.MovieModel;
import com.telletro.app.service.movie.MovieService;
import com.telletro.app.ui.views.HorizontalListView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 电影详情
 */
public class MovieDetailActivity extends UeBaseActivity implements
		OnItemClickListener {
	private ImageView movieImg;
	private TextView moivename;
	private TextView daoyan;
	private TextView zhuyan;
	private TextView shangying_time;
	private RelativeLayout next_movie_detaile;
	private TextView des;
	private MovieModel movieModel;
	private Context context;
	private MovieDetaileDialog movieDetaileDialog;
	private MovieChangDialog movieChangDialog;
	ListView listview;
	MovieDetailListAdapter movieDetailListAdapter;

	HorizontalListView horizontalListView;
	HorizontalListViewAdapter horizontalListViewAdapter;
	List<CinematimeModel> list = new ArrayList<CinematimeModel>();
	List<DateModel> bianMinList = new ArrayList<DateModel>();
	/**
	 * pageNum is never changed in this class, so every request asks for page 0 with up to pageSize
	 * rows.
	 */
	private int pageNum = 0;
	private int pageSize = 10;
	/** Counts the list requests; only the reply to the latest one is shown. */
	private int requests = 0;
	/**
	 * Starts as today's date in "yyyy-MM-dd", the same format the date strip uses, so the first
	 * load matches the preselected first entry.
	 */
	private String playTime=new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.activity_movie_detail);
		setTitleText("电影详情");
		context = this;
		hiddenFooter();
		// 显示back键
		showGoBackBtn();
		initView();
		getData();
	}

	private void initView() {
		// getData reads movieId from this model outside any try block, so the extra is required.
		movieModel = (MovieModel) getIntent()
				.getSerializableExtra("movieModel");
		movieImg = (ImageView) findViewById(R.id.movieimg);
		moivename = (TextView) findViewById(R.id.moivename);
		daoyan = (TextView) findViewById(R.id.daoyan);
		zhuyan = (TextView) findViewById(R.id.zhuyan);
		shangying_time = (TextView) findViewById(R.id.shangying_time);
		next_movie_detaile = (RelativeLayout) findViewById(R.id.next_movie_detaile);
		des = (TextView) findViewById(R.id.des);
		// Any exception while filling the header is printed, and the rest of initView still runs,
		// so the lists are still set up.
		try {
			Glide.with(context).load(UeHttpUrl.getImgaes() + movieModel.getImages()).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error
					(R.drawable.shape_job_grey_bg).into(movieImg);
			moivename.setText(movieModel.getMovieName());
			daoyan.setText("导演:" + movieModel.getDirector());
			zhuyan.setText("主演:" + movieModel.getToStar());
			shangying_time.setText(movieModel.getArea() + " | "
					+ movieModel.getTimelong() + "" + " "
					+ movieModel.getPlayTime() + " 上映");
			des.setText("简介:" + movieModel.getDescript());
		} catch (Exception e) {
			e.printStackTrace();
		}
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(clickItems);
		// The adapter keeps this same list object, so clearing or filling list in getData changes
		// both what it draws and what clickItems reads.
		movieDetailListAdapter = new MovieDetailListAdapter(
				MovieDetailActivity.this, list);

		listview.setAdapter(movieDetailListAdapter);

		horizontalListView = (HorizontalListView) findViewById(R.id.daysHorizontalListView);
		long nowDate = new Date().getTime();
		// 7 * 24 * 3600 * 1000 is 604,800,000 ms, which fits in int, and the step is one day, so i
		// takes now, now + 1 day, up to now + 6 days: seven entries.
		for (long i = nowDate; i < 7 * 24 * 3600 * 1000 + nowDate; i += 24 * 3600 * 1000) {
			DateModel dateModel = new DateModel();
			dateModel.setDate(new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date(i)));
			// Only the first pass has i equal to nowDate, so today is the single preselected day.
			if (i == nowDate) {
				dateModel.setIsSelected(1);

			} else {
				dateModel.setIsSelected(0);
			}
			bianMinList.add(dateModel);
		}
		horizontalListViewAdapter = new HorizontalListViewAdapter(
				MovieDetailActivity.this, bianMinList);
		horizontalListView.setAdapter(horizontalListViewAdapter);
		horizontalListView.setOnItemClickListener(clickItem);
		next_movie_detaile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created on the first tap and reused after that, unlike the showtime dialog.
				if (movieDetaileDialog == null) {
					movieDetaileDialog = new MovieDetaileDialog(
							MovieDetailActivity.this,
							R.style.movie_dialog, movieModel);
				}
				movieDetaileDialog.showReportDialog();
			}
		});
	}

	private void getData() {
		final int request = ++requests;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("playTime", playTime);
		params.put("movieId", movieModel.getMovieId());
		MovieService.getMovieDetial(this, params,
				new ResponseCallback<CinematimeModelResult>() {
					// On error the list is emptied so no other day's cinemas stay on screen.
					@Override
					public void onError(Response response, int errorCode,
							String msg, Exception e) {
						// A reply for an earlier day that arrives after a newer request is
						// ignored, so the list always matches the day picked last.
						if (request != requests) {
							return;
						}
						list.clear();
						movieDetailListAdapter.notifyDataSetChanged();
					}

					@Override
					public void onSuccess(CinematimeModelResult advertisesModels) {
						if (request != requests) {
							return;
						}
						// Replaces rather than appends, because each request fetches only page 0
						// for a single day.
						list.clear();
						list.addAll(advertisesModels.getContent());

						movieDetailListAdapter.notifyDataSetChanged();
					}
				});
	}

	AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Clears every flag first, so exactly one date is marked after the tap.
			for (int i = 0; i < bianMinList.size(); i++) {
				bianMinList.get(i).setIsSelected(0);
			}
			bianMinList.get(position).setIsSelected(1);
			horizontalListViewAdapter.notifyDataSetChanged();
			
			if (horizontalListViewAdapter.list != null) {
				playTime=bianMinList.get(position).getDate();
				getData();
			}
		}
	};

	AdapterView.OnItemClickListener clickItems = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (movieDetailListAdapter.list != null) {
				// The adapter's list is the activity's list, so the tapped position maps straight
				// to the CinematimeModel shown in that row.
				CinematimeModel model = movieDetailListAdapter.list
						.get(position);
				// 每次按所点影院的场次重新创建
				movieChangDialog = new MovieChangDialog(
						MovieDetailActivity.this,
						R.style.movie_dialog,model.getCinematimeList());
				movieChangDialog.showReportDialog();
			}
		}
	};

	@Override
	public void onItemClick(Object adapter, int position) {

	}
}
