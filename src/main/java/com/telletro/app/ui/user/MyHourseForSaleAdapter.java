/*
 * Binds sale entries to list rows and lets a row's delete button remove one entry after a
 * confirmation dialog. getView reuses row views through a ViewHolder stored as the view tag. It
 * fills the text fields, an icon chosen by the issale value and a Glide thumbnail, and it attaches
 * the delete handler for that row's model. The list field is the same List object the owning
 * activity fills, so a successful delete also changes the activity's data. The adapter then
 * refreshes itself and shows or hides the activity's right title text.
 */
package com.telletro.app.ui.user;

import android.content.DialogInterface;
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
import com.telletro.app.service.hourseforseal.HourseforSaleService;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.DateTools;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class MyHourseForSaleAdapter extends BaseAdapter {
	/**
	 * Holds the reference passed in by the constructor, with no copy. Adds and clears done by the
	 * activity, and removes done here, act on one shared list, so notifyDataSetChanged must follow
	 * each change.
	 */
	public List<SaleHourseModel> list;
	private MyHourseForSaleListActivity context;
	private LayoutInflater flater;
	ListView listView;
	Bitmap bi = null;
	public int flag = 0;
	String flags;

	/**
	 * The concrete activity type is required because a successful delete calls its
	 * getRightTextView.
	 */
	public MyHourseForSaleAdapter(MyHourseForSaleListActivity context, List<SaleHourseModel> list) {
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
	public View getView(final int position,  View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A null convertView means a fresh row, so it is inflated and its child views are looked
		// up once. Recycled rows read those views back from the tag instead of calling
		// findViewById again.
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
			holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SaleHourseModel hourseModel = list.get(position);
		holder.announce_title.setText(hourseModel.getContent());
		// The sale money and area are shown with a currency prefix and unit suffixes added around
		// the raw model values.
		holder.announce_money.setText("¥" + hourseModel.getSaleMoney() + "万元");
		holder.announce_mianji.setText(hourseModel.getArea() + "㎡");
		holder.announce_address.setText(hourseModel.getAddress());
		// Rows without a creation time hide the time view entirely, so a recycled row shows no
		// stale time.
		if (hourseModel.getCreateTime() != null) {
			holder.hourse_times.setVisibility(View.VISIBLE);
			holder.hourse_times.setText("发布于：" + DateTools.showTime(DateTools.formatCommentTime(hourseModel.getCreateTime()), "yyyy-MM-dd HH:mm"));
		} else {
			holder.hourse_times.setVisibility(View.GONE);
		}
		// Only issale values 1 and 2 set an icon background.
		if (hourseModel.getIssale() == 1) {
			holder.issale.setBackgroundResource(R.mipmap.icon_choushou);
		} else if (hourseModel.getIssale() == 2) {
			holder.issale.setBackgroundResource(R.mipmap.icon_qiugou);
		}
		// With no images, announce_img is cleared and reset to the grey background, so a recycled
		// row does not keep the previous row's picture.
		if (hourseModel.getImages() != null && !hourseModel.getImages().equals("")) {

			try {
				// A value longer than one character is split on commas and only the first part is
				// loaded. For example, "a.jpg,b.jpg" loads UeHttpUrl.getImgaes() + "a.jpg". A
				// single-character value is appended whole. In both cases the grey shape shows
				// while loading and on error.
				if (hourseModel.getImages().length() > 1) {
					Glide.with(context).load(UeHttpUrl.getImgaes() + hourseModel.getImages().split(",")[0]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg)
							.into(holder.announce_img);
				} else {
					Glide.with(context).load(UeHttpUrl.getImgaes() + hourseModel.getImages()).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg)
							.into(holder.announce_img);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Glide.clear(holder.announce_img);
			holder.announce_img.setImageResource(R.drawable.shape_job_grey_bg);
		}
		// The delete button is made visible only when the entry's userId equals the userId stored
		// in shared preferences, which falls back to "" when none is stored.
		if (hourseModel.getUserId().equals(SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""))) {
			holder.delete_btn.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on every bind, so a recycled button always deletes the model at
		// the current position, not the one it was first bound to.
		holder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerAlertDialog.showAlertDialog(context, "提示", "是否删除？", "确定", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteByIdSalehourse(hourseModel);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Sends the delete request for one entry. On success it removes that entry locally instead of
	 * reloading. Errors are ignored, so the row stays in place.
	 */
	private void deleteByIdSalehourse(final SaleHourseModel hourseModel) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The id is sent as a String by concatenating it with an empty string.
		params.put("salehourseId", "" + hourseModel.getSalehourseId());
		HourseforSaleService.deleteByIdSalehourse(context, params, new ResponseCallback<Map>() {
			@Override
			public void onSuccess(Map map) {
				ToastUtil.toast(context, "删除成功");
				// The model captured at bind time is removed by object lookup, not by position, so
				// earlier removals cannot shift it to the wrong row.
				list.remove(hourseModel);
				notifyDataSetChanged();
				// The activity's right title text stays visible only while at least one entry
				// remains.
				if (list.size() > 0) {
					context.getRightTextView().setVisibility(View.VISIBLE);
				} else {
					context.getRightTextView().setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
			}
		});
	}

	/**
	 * Caches a row's child views so that binding a recycled row does no view lookups.
	 */
	static class ViewHolder {
		public TextView announce_title;
		public TextView announce_money;
		public TextView announce_mianji;
		public TextView announce_address;
		public TextView hourse_times;
		public TextView delete_btn;
		public ImageView issale;
		public ImageView announce_img;
	}
}
