/*
 * Turns a list of SaleHourseModel entries into rows that show the content, a price with a "¥"
 * prefix, the area in ㎡, the address, an optional publish time, an icon chosen by the issale
 * value, and a thumbnail. Rows are recycled through a ViewHolder stored in each view's tag, so
 * every field that varies is set again on each call to getView. For the thumbnail, the image view
 * is cleared and reset to the grey shape before any new load, and only the first name in a
 * comma-separated images string is fetched, using the UeHttpUrl.getImgaes() prefix.
 */
package com.telletro.app.ui.hourseforseal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.SaleHourseModel;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.List;

public class HourseForSaleAdapter extends BaseAdapter {
	/**
	 * The adapter reads this list directly on every getCount and getView call, so a caller that
	 * changes it should refresh the list view afterwards.
	 */
	public List<SaleHourseModel> list;
	private Context context;
	private LayoutInflater flater;
	Bitmap bi = null;

	public int flag = 0;
	ListView listView;

	String flags;

	public HourseForSaleAdapter(Context context, List<SaleHourseModel> list) {
		this.context = context;
		this.list = list;
		this.flater = LayoutInflater.from(context);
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
		// 页面加载优化
		ViewHolder holder = null;
		// Views are looked up only when a new row is inflated; after that, a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.list_item_sale, null);
			holder.announce_title = (TextView) convertView.findViewById(R.id.announce_title);
			holder.announce_money = (TextView) convertView.findViewById(R.id.announce_money);
			holder.announce_mianji = (TextView) convertView.findViewById(R.id.announce_mianji);
			holder.announce_address = (TextView) convertView.findViewById(R.id.announce_address);
			holder.issale = (ImageView) convertView.findViewById(R.id.issale);
			holder.hourse_times = (TextView) convertView.findViewById(R.id.hourse_times);
			holder.announce_img = (ImageView) convertView.findViewById(R.id.announce_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SaleHourseModel hourseModel = list.get(position);
		holder.announce_title.setText(hourseModel.getContent());
		holder.announce_money.setText("¥" + hourseModel.getSaleMoney());
		holder.announce_mianji.setText(hourseModel.getArea() + "㎡");
		holder.announce_address.setText(hourseModel.getAddress());
		// A missing creation time hides the time view instead of leaving a recycled row's old time
		// showing. When a time exists, it is parsed with DateTools.formatCommentTime and shown in
		// the "yyyy-MM-dd HH:mm" pattern.
		if (hourseModel.getCreateTime() != null) {
			holder.hourse_times.setVisibility(View.VISIBLE);
			holder.hourse_times.setText("发布于：" + DateTools.showTime(DateTools.formatCommentTime(hourseModel.getCreateTime()), "yyyy-MM-dd HH:mm"));
		} else {
			holder.hourse_times.setVisibility(View.GONE);
		}
		// issale 1 and 2 each pick their own icon, and other values set no icon here.
		if (hourseModel.getIssale() == 1) {
			holder.issale.setImageResource(R.mipmap.icon_choushou);
		} else if (hourseModel.getIssale() == 2) {
			holder.issale.setImageResource(R.mipmap.icon_qiugou);
		}
		// A null or empty image string loads nothing, so the row shows the grey placeholder.
		Glide.clear(holder.announce_img);
		holder.announce_img.setImageResource(R.drawable.shape_job_grey_bg);
		if (hourseModel.getImages() != null) {
			if (!hourseModel.getImages().equals("")) {
				try {
					// Strings longer than one character use the text before the first comma, so
					// "a.jpg,b.jpg" loads the prefix plus "a.jpg". A name with no comma splits to
					// itself.
					if (hourseModel.getImages().length() > 1) {
						Glide.with(context)
								.load(UeHttpUrl.getImgaes() + hourseModel.getImages().split(",")[0])
								.asBitmap()
								.placeholder(R.drawable.shape_job_grey_bg)
								.error(R.drawable.shape_job_grey_bg)
								.into(holder.announce_img);

					} else {
						Glide.with(context)
								.load(UeHttpUrl.getImgaes() + hourseModel.getImages())
								.asBitmap()
								.placeholder(R.drawable.shape_job_grey_bg)
								.error(R.drawable.shape_job_grey_bg)
								.into(holder.announce_img);
					}

				} catch (Exception e) {
					// A failed load request is only printed, and the row keeps the grey shape set
					// above.
					e.printStackTrace();
				}
			}
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView announce_title;
		public TextView announce_money;
		public TextView announce_mianji;
		public TextView announce_address;
		public ImageView issale;
		public TextView hourse_times;
		public ImageView announce_img;
	}
}
