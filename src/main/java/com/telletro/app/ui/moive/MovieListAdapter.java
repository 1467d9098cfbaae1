package com.telletro.app.ui.moive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.MovieModel;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each movie to a row view that is reused. A ViewHolder stored in the view's tag saves
 * repeated findViewById calls.
 */
public class MovieListAdapter extends BaseAdapter{

	List<MovieModel> list = new ArrayList<>();
	LayoutInflater inflater;
	Context context;
	
	/**
	 * Keeps the caller's list as given, so changes the activity makes to it show up here after
	 * notifyDataSetChanged.
	 */
	public MovieListAdapter(Context context,List<MovieModel> data) {
		this.context = context;
		this.list = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no view is available to reuse. A reused view gets its
		// holder back from the tag.
		if (convertView ==null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.movielist_item, parent, false);
			holder.movieimg = (ImageView) convertView.findViewById(R.id.movieimg);
			holder.moivename = (TextView) convertView.findViewById(R.id.moivename);
			holder.daoyan = (TextView) convertView.findViewById(R.id.daoyan);
			holder.zhuyan= (TextView) convertView.findViewById(R.id.zhuyan);
			//上映时间
			holder.shangying_time = (TextView) convertView.findViewById(R.id.shangying_time);
			holder.des= (TextView) convertView.findViewById(R.id.des);
			holder.time= (TextView) convertView.findViewById(R.id.time);
			holder.pingfen= (TextView) convertView.findViewById(R.id.pingfen);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Every text is set on each bind, so a reused row never keeps the previous movie's values.
		MovieModel movieModel = list.get(position);
		holder.moivename.setText(movieModel.getMovieName());
		holder.daoyan.setText("导演:"+movieModel.getDirector());
		holder.zhuyan.setText("主演:"+movieModel.getToStar());
		holder.pingfen.setText(movieModel.getScore()+" | "+movieModel.getIsdd());
		holder.shangying_time.setText(movieModel.getArea()+" | "+movieModel.getTimelong()+"  "+movieModel.getPlayTime()+" 上映");
		holder.des.setText("简介:"+movieModel.getDescript());
		// Visibility is set in both branches, because a reused row may have been hidden for an
		// earlier movie that had no create time.
		if (movieModel.getCreateTime() !=null && !movieModel.getCreateTime().equals("")) {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(DateTools.showTime(DateTools.formatCommentTime(movieModel.getCreateTime()), "yyyy-MM-dd HH:mm"));
		}else {
			holder.time.setVisibility(View.GONE);
		}
	
		try {
			// When the images string is longer than one character, only its first comma-separated
			// entry is loaded. For example, "a.jpg,b.jpg" loads the image base URL plus "a.jpg".
			// Otherwise the whole string is appended to the base URL.
			if (movieModel.getImages().length()>1) {
				Glide.with(context)
				.load(UeHttpUrl.getImgaes()+movieModel.getImages().split(",")[0])
				.asBitmap()
				.placeholder(R.drawable.shape_job_grey_bg)
				.error(R.drawable.shape_job_grey_bg)
				.into(holder.movieimg);
			}else {
				Glide.with(context)
				.load(UeHttpUrl.getImgaes()+movieModel.getImages())
				.asBitmap()
				.placeholder(R.drawable.shape_job_grey_bg)
				.error(R.drawable.shape_job_grey_bg)
				.into(holder.movieimg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return convertView;
	}
	
	public static class ViewHolder{
		private ImageView movieimg;
		private TextView moivename,daoyan,pingfen,shangying_time,des,time,zhuyan;
	}

}
