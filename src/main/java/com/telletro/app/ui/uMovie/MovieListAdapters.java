/*
 * Binds a list of MovieModel entries to rows of the movielist_item layout, reusing row views
 * through a ViewHolder stored in each view's tag. The list given to the constructor is kept by
 * reference. An owner that changes that list and then calls notifyDataSetChanged sees the change
 * on the next getView. Each row shows name, director, cast, score, area, length and release text,
 * a description, an optional creation time and a poster loaded with Glide.
 */
package com.telletro.app.ui.uMovie;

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

public class MovieListAdapters extends BaseAdapter {
	/**
	 * Caches the child views of one row so a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		private ImageView movieimg;
		private TextView moivename;
		private TextView daoyan;
		private TextView zhuyan;
		private TextView shangying_time;
		private TextView des;
		private TextView pingfen;
		private TextView time;
	}
	/**
	 * The initial empty list is replaced in the constructor by the caller's list, so both sides
	 * share one list object.
	 */
	List<MovieModel> list=new ArrayList<MovieModel>();
	Context context;
	LayoutInflater inflater;
	public MovieListAdapters (Context context,List<MovieModel>data) {
		this.context = context;
		this.list=data;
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
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// with setTag is read back.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.movielist_item,
					parent, false);
			holder.movieimg = (ImageView) convertView
					.findViewById(R.id.movieimg);
			holder.moivename = (TextView) convertView
					.findViewById(R.id.moivename);
			holder.daoyan = (TextView) convertView
					.findViewById(R.id.daoyan);
			holder.zhuyan = (TextView) convertView
					.findViewById(R.id.zhuyan);
			holder.shangying_time = (TextView) convertView
					.findViewById(R.id.shangying_time);
			holder.des = (TextView) convertView.findViewById(R.id.des);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.pingfen = (TextView) convertView.findViewById(R.id.pingfen);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		MovieModel movieModel=list.get(position);
		holder.moivename.setText(movieModel.getMovieName());
		holder.daoyan.setText("导演:"+movieModel.getDirector());
		holder.zhuyan.setText("主演:"+movieModel.getToStar());
		holder.pingfen.setText(movieModel.getScore()+" | "+movieModel.getIsdd());
		holder.shangying_time.setText(movieModel.getArea()+" | "+movieModel.getTimelong()+"  "+movieModel.getPlayTime()+ " 上映");
		holder.des.setText("简介:"+movieModel.getDescript());
		// The time view is set to GONE explicitly because a recycled row may still be VISIBLE from
		// an earlier item with a creation time.
		if(movieModel.getCreateTime()!=null&&!movieModel.getCreateTime().equals("")){
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(DateTools.showTime(DateTools.formatCommentTime(movieModel.getCreateTime()),"yyyy-MM-dd HH:mm"));
		}else {
			holder.time.setVisibility(View.GONE);
		}
		try {
			// Any images string longer than one character is split on commas and its first part is
			// loaded, e.g. "a.jpg,b.jpg" loads the base image URL plus "a.jpg". A null images
			// string throws at length(); the catch prints it and the recycled ImageView keeps its
			// old picture.
			if(movieModel.getImages().length()>1) {
				Glide.with(context)
						.load(UeHttpUrl.getImgaes() + movieModel.getImages().split(",")[0]).asBitmap()
						.error(R.drawable.shape_job_grey_bg).into(holder.movieimg);
			} else {
				Glide.with(context)
						.load(UeHttpUrl.getImgaes() + movieModel.getImages()).asBitmap()
						.error(R.drawable.shape_job_grey_bg).into(holder.movieimg);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

}
