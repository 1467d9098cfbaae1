/*
 * Adapter for the grid of showings on the announce screen. Each CinematimeModel cell shows play
 * time, format and price, and one extra cell at index list.size() shows an add button. The count
 * is list size plus one, except with exactly nine entries, where there is no add cell. setList
 * swaps the list and notifies the grid, so a caller that passes the same list object uses it just
 * to redraw after editing it.
 */
package com.telletro.app.ui.uMovie;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletro.app.model.CinematimeModel;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class MovieGridViewAdapter extends BaseAdapter {
    private List<CinematimeModel> list = new ArrayList<>();
    private Context mContext;
    private String showAdd = "1";

    public MovieGridViewAdapter(){
    }
    public MovieGridViewAdapter(Context context, List<CinematimeModel> list, String showAdd) {
        this.mContext = context;
        this.list = list;
        this.showAdd = showAdd;
        Log.e(" 2222 ",""+list.size());
    }

    public void setList(List<CinematimeModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
        Log.e(" 3333 ",""+this.list.size());
    }

    @Override
    public int getCount() {
        // E.g. 3 showings give 4 cells, the last being the add tile; 9 showings give 9 cells and
        // no add tile.
        int a = 1;
        Log.e("  ",""+list.size());
        if(list == null){
            a =1;
        }else if(list.size() == 9){
            a = list.size();
        }else {
            a=list.size()+1;
        }
        return a;
    }

    @Override
    public Object getItem(int position) {
        // getItem maps positions differently from getView: outside the nine-entry case it returns
        // list.get(position - 1) for positions 1 to size, e.g. position 2 gives index 1, and it
        // returns null for position 0.
        if (list!=null&&list.size()==9){
            return list.get(position);
        }else  if (list!=null&&position-1>=0&&position<=list.size()){
            return list.get(position-1);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Inflates item_chang_grida only for a new view and keeps its children in a ViewHolder tag
        // for reuse.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chang_grida, null);
            vh.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            vh.movie_time = (TextView) convertView.findViewById(R.id.movie_time);
            vh.movie_imax = (TextView) convertView.findViewById(R.id.movie_ismax);
            vh.movie_price = (TextView) convertView.findViewById(R.id.movie_price);
            vh.show_movie = (LinearLayout) convertView.findViewById(R.id.show_movie);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both visibilities are set in each branch, since a recycled cell may last have shown
        // either the add tile or a showing.
        if (isShowAddItem(position)) {
            vh.show_movie.setVisibility(View.GONE);
            vh.item_grida_image.setVisibility(View.VISIBLE);
            vh.item_grida_image.setImageResource(R.drawable.btn_add_pic);
        } else {
            CinematimeModel model = list.get(position);
            vh.show_movie.setVisibility(View.VISIBLE);
            vh.item_grida_image.setVisibility(View.GONE);
            vh.movie_time.setText(model.getPlayTime());
            vh.movie_imax.setText(model.getIsimax());
            // The price is wrapped in currency text, e.g. 35 becomes ¥35元.
            vh.movie_price.setText("¥"+model.getPrice()+ "元");
        }
        return convertView;
    }
    /**
     * 列表末尾的位置显示添加按钮
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        // A null list counts as empty, so position 0 is then the add tile.
        int slPosition =  list==null?0:list.size();
        return position == slPosition;
    }
    class ViewHolder {
        private LinearLayout show_movie;
        private TextView movie_time;
        private TextView movie_imax;
        private TextView movie_price;
        ImageView item_grida_image;
    }

}
