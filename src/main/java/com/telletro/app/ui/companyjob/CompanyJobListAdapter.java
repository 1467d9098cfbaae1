/*
 * Binds a list of job adverts to list rows. Each row caches its inflated views in a ViewHolder
 * stored as the view's tag, and rows are reused. A row shows the title, the formatted creation
 * time, the headcount, and pay text that depends on the part-time flag. The description shows only
 * while the entry's selected flag is set. Tapping the description button flips that flag in the
 * shared list and redraws the rows. Tapping the phone icon checks the CALL_PHONE permission, then
 * opens the settings page, asks for the permission, or dials the advert's number.
 */
package com.telletro.app.ui.companyjob;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.model.AdvertisesModel;
import com.telletro.app.utils.DateTools;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyJobListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list, so the caller and the
	 * toggle listener change the same objects the rows display.
	 */
	List<AdvertisesModel> list = new ArrayList<AdvertisesModel>();
	LayoutInflater inflater;
	/**
	 * This context is also cast to Activity for the permission calls, so the phone button works
	 * only when the adapter is built with an Activity.
	 */
	Context context;

	public CompanyJobListAdapter(Context context, List<AdvertisesModel> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AdvertisesModel entry = list.get(position);
		ViewHolder holder;
		// A null convertView means a new row that needs inflating. Otherwise the cached holder is
		// reused, so every bind must set each view again, or a recycled row keeps the previous
		// entry's text and visibility.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.companyjoblist_item, parent, false);
			holder.job_title = (TextView) convertView.findViewById(R.id.job_title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.job_money = (TextView) convertView.findViewById(R.id.job_money);
			holder.personNum = (TextView) convertView.findViewById(R.id.personNum);
			holder.advertisesAge = (TextView) convertView.findViewById(R.id.advertisesAge);
			holder.parttimejob = (TextView) convertView.findViewById(R.id.parttimejob);
			holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
			holder.companyAddress = (TextView) convertView.findViewById(R.id.companyAddress);
			holder.dec_btn = (RelativeLayout) convertView.findViewById(R.id.dec_btn);
			holder.call_phone = (ImageView) convertView.findViewById(R.id.call_phone);
			holder.decscript = (TextView) convertView.findViewById(R.id.decscript);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.job_title.setText(entry.getTitle());
		// The raw creation time goes through formatCommentTime first, and the result is then shown
		// with the year-to-minute pattern.
		holder.time.setText(DateTools.showTime(DateTools.formatCommentTime(entry.getCreateTime()), "yyyy-MM-dd HH:mm"));
		holder.personNum.setText("招聘" + entry.getPersonNum() + "人");
		holder.advertisesAge.setText(entry.getAdvertisesAge());
		// A flag of 1 gives the first label. Its pay gets a per-month suffix unless the pay text
		// equals the negotiable marker, which is shown as it is. Any other flag value shows the
		// pay unchanged.
		if (entry.getPartTimeJob() == 1) {
			holder.parttimejob.setText("全职");
			if (entry.getJobMoney().equals("面议"))
				holder.job_money.setText(entry.getJobMoney());
			else
				holder.job_money.setText(entry.getJobMoney() + "/每月");
		} else {
			holder.parttimejob.setText("兼职");
			holder.job_money.setText(entry.getJobMoney());
		}
		// Visibility is set in both branches because a recycled row may still show the state of
		// another entry.
		if (entry.isSelected()) {
			holder.decscript.setVisibility(View.VISIBLE);
		} else {
			holder.decscript.setVisibility(View.GONE);
		}
		holder.decscript.setText(entry.getContent());
		holder.companyName.setText(entry.getCompanyName());
		holder.companyAddress.setText(entry.getCompanyAddress());
		// Each bind makes a new listener that captures this position. After it flips the model's
		// flag, notifyDataSetChanged rebinds the rows so the check above shows or hides the
		// description.
		holder.dec_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.get(position).isSelected()) {
					list.get(position).setSelected(false);
				} else {
					list.get(position).setSelected(true);
				}
				notifyDataSetChanged();
			}
		});
		// 打电话
		holder.call_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否有权限
				if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					// 判断是否需要向用户解释为什么需要申请该权限
					if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
						Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
						// 跳转到系统设置权限页面
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getPackageName(), null);
						intent.setData(uri);
						context.startActivity(intent);
					} else {
						// 申请权限
						ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.CALL_PHONE }, 1);
					}
				} else {
					// 有权限，拨打电话
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entry.getPhoneNum()));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's looked-up views so findViewById runs once per inflated row, not on every
	 * bind.
	 */
	public static class ViewHolder {
		TextView job_title;
		TextView time;
		TextView job_money;
		TextView personNum;
		TextView advertisesAge;
		TextView parttimejob;
		TextView companyName;
		TextView companyAddress;
		RelativeLayout dec_btn;
		ImageView call_phone;
		TextView decscript;
	}
}
