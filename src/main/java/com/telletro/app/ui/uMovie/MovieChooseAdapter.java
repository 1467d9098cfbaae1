/*
 * Adapter for the movie selection list, in which each row shows one MovieModel's name, director,
 * leading actors, score, area, length, release time, description and poster. getView inflates
 * list_movie_selec_item only for new views, caches the child views in a ViewHolder stored as the
 * view tag, and rebinds every field on each call. The list field is public and read directly by
 * getCount, getItem and getView, so changes to it appear after notifyDataSetChanged.
 */
package com.telletro.app.ui.uMovie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.MovieModel;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.List;

/**
 * The adapter of the select movie list.
 */
public class MovieChooseAdapter extends BaseAdapter {

    private LayoutInflater flater;
    private Context context;
    /**
     * Must not be null: getCount calls size() on it.
     */
    public List<MovieModel> list;

    public MovieChooseAdapter(Context context, List<MovieModel> list) {
        this.context = context;
        this.list = list;
        flater = LayoutInflater.from(context);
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
        // The row position serves as the id; this adapter does not declare stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is filled only for a new view; for a recycled view it is replaced by the
        // one saved in the tag.
        ViewHolder holder = new ViewHolder();
        MovieModel movieModel = list.get(position);
        if (convertView == null) {
            convertView = flater.inflate(R.layout.list_movie_selec_item, parent, false);
            holder.movie_name = (TextView) convertView.findViewById(R.id.moive_name);
            holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.select = convertView.findViewById(R.id.select);
            holder.movie_img = (ImageView) convertView.findViewById(R.id.movieimg);
            holder.daoyan = (TextView) convertView.findViewById(R.id.daoyan);
            holder.zhuyan = (TextView) convertView.findViewById(R.id.zhuyan);
            holder.shangying_time = (TextView) convertView.findViewById(R.id.shangying_time);
            holder.des = (TextView) convertView.findViewById(R.id.des);
            holder.pingfen = (TextView) convertView.findViewById(R.id.pingfen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is only set when present, while the other fields are always written, so a null
        // director shows as 导演:null.
        if (movieModel.getMovieName() != null) {
            holder.movie_name.setText("" + movieModel.getMovieName());
        }
        holder.daoyan.setText("导演:" + movieModel.getDirector());
        holder.zhuyan.setText("主演:" + movieModel.getToStar());
        holder.pingfen.setText(movieModel.getScore() + " | " + movieModel.getIsdd());
        holder.shangying_time.setText(movieModel.getArea() + " | " + movieModel.getTimelong() + "  " + movieModel.getPlayTime() + " 上映");
        holder.des.setText("简介:" + movieModel.getDescript());
        try {
            // The poster URL is the image base from UeHttpUrl.getImgaes() joined with the model's
            // image name; a failed load shows the grey shape drawable, and any thrown exception is
            // only printed.
            Glide.with(context).load(UeHttpUrl.getImgaes() + movieModel.getImages()).asBitmap().error(R.drawable.shape_job_grey_bg).into(holder.movie_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView movie_name;
        public RelativeLayout item_layout;
        public View select;
        public ImageView movie_img;
        private TextView daoyan;
        private TextView zhuyan;
        private TextView shangying_time;
        private TextView time;
        private TextView des;
        private TextView pingfen;
    }
}
