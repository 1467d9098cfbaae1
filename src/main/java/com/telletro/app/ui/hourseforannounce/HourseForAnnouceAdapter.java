/*
 * Binds lease listings into rows: price prefixed with "¥", area suffixed with "㎡", address,
 * content, a formatted post time, a badge and a label chosen from two numeric codes, and a picture
 * loaded with Glide. Each row's child views are looked up once when inflated and cached in a
 * ViewHolder stored on the row's tag. The list field is public and is read directly by the list
 * activity's click handler, so it must stay the same list the activity fills.
 */
package com.telletro.app.ui.hourseforannounce;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.LeaseHourseModel;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.List;

public class HourseForAnnouceAdapter extends BaseAdapter {

	private LayoutInflater flater;
	public List<LeaseHourseModel> list;
	private Context context;
	public HourseForAnnouceAdapter(Context context,List<LeaseHourseModel> data) {
		this.context = context;
		this.list=data;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.list_item_house, null);
			holder.announce_money = (TextView) convertView
					.findViewById(R.id.announce_money);
			holder.announce_mianji = (TextView) convertView
					.findViewById(R.id.announce_mianji);
			holder.announce_address = (TextView) convertView
					.findViewById(R.id.announce_address);
			holder.issale = (ImageView) convertView
					.findViewById(R.id.issale);
			holder.hourse_times = (TextView) convertView
					.findViewById(R.id.hourse_times);
			holder.leasehourseType = (TextView) convertView
					.findViewById(R.id.leasehourseType);
			holder.announce_img = (ImageView) convertView
					.findViewById(R.id.announce_img);
			 holder.content = (TextView)convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text field is rewritten on each bind, so a reused row never shows the previous
		// item's price, area, address or content.
		LeaseHourseModel hourseModel = list.get(position);
		holder.announce_money.setText("¥"+hourseModel.getLeaseMoney());
		holder.announce_mianji.setText(hourseModel.getArea()+"㎡");
		holder.announce_address.setText(hourseModel.getAddress());
		holder.content.setText(hourseModel.getContent());
		// Without a create time the row is hidden with GONE, so it takes no space; it is made
		// VISIBLE again when a later item has one.
		if(hourseModel.getCreateTime()!=null) {
			holder.hourse_times.setVisibility(View.VISIBLE);
			holder.hourse_times.setText("发布于："+DateTools.showTime(DateTools.formatCommentTime(hourseModel.getCreateTime()), "yyyy-MM-dd HH:mm"));
		}else{
			holder.hourse_times.setVisibility(View.GONE);
		}

		// Only codes 1 and 2 set a badge; any other value leaves whatever image the reused row
		// last showed.
		if(hourseModel.getIssale() == 1){
			holder.issale.setImageResource(R.mipmap.image_chuzu);
		}else if(hourseModel.getIssale() == 2){
			holder.issale.setImageResource(R.mipmap.image_qiuzu);
		}
		// Likewise only 1 and 2 set the rent-type text; other values keep the reused row's earlier
		// label.
		if(hourseModel.getLeasehourseType() == 1){
			holder.leasehourseType.setText("整租");
		}else if(hourseModel.getLeasehourseType() == 2){
			holder.leasehourseType.setText("合租");
		}
		try {
			// With null or empty images the pending load is cleared and the grey placeholder is
			// shown.
			if (hourseModel.getImages() != null
					&& !hourseModel.getImages().equals("")) {
				// Longer strings are treated as a comma-separated list and only the first entry is
				// loaded; for example "a.jpg,b.jpg" loads the image base URL plus "a.jpg". A
				// string without commas splits into itself, so the result is the same as the
				// branch below.
				if(hourseModel.getImages().length()>1){
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()
									+ hourseModel.getImages().split(",")[0])
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.announce_img);
				}else{
					Glide.with(context)
							.load(UeHttpUrl.getImgaes()+ hourseModel.getImages())
							.asBitmap()
							.placeholder(R.drawable.shape_job_grey_bg)
							.error(R.drawable.shape_job_grey_bg)
							.into(holder.announce_img);
				}
			} else {
				Glide.clear(holder.announce_img);
				holder.announce_img.setImageResource(R.drawable.shape_job_grey_bg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView announce_money,leasehourseType;
		public TextView announce_mianji;//面积
		public TextView announce_address;//地址
		public ImageView issale;
		public TextView hourse_times;
		public ImageView announce_img;
		public TextView  content;

	}

}
