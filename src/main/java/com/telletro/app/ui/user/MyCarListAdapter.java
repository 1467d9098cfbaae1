/*
 * Binds RouteModel rows into one of two row layouts, picked by whether the stored
 * Constant.isdriver preference equals "1". getView inflates a layout only when no recycled view is
 * passed in. It caches the child views in a ViewHolder kept as the view's tag, then fills the
 * texts, loads the face image with Glide and wires the call icon. The call icon checks the
 * CALL_PHONE permission and then either dials the row's phone number, opens this app's settings
 * page, or asks for the permission.
 */
package com.telletro.app.ui.user;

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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletro.app.model.RouteModel;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCarListAdapter extends BaseAdapter {
	Context context;

	/**
	 * The constructor replaces this initializer with the caller's list, so the adapter reads the
	 * caller's own list object. Rows the caller adds or removes show up after the caller calls
	 * notifyDataSetChanged.
	 */
	List<RouteModel> list = new ArrayList<>();
	LayoutInflater inflater;
	
	public MyCarListAdapter(Context context, List<RouteModel> data) {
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
		// Every row reports id 0, so callers must locate rows by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RouteModel entry = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen when a view is first inflated. Any value other than "1",
			// including the empty default, gives the passenger layout, which has no carNum or car
			// views.
			if (!"1".equals(SharedPreferencesUtils.getSharedPreferences(
					Constant.isdriver, ""))) {
				convertView = inflater.inflate(
						R.layout.passager_car_listview_items, parent, false);

				holder.beginTime = (TextView) convertView
						.findViewById(R.id.beginTime);
				holder.fee = (TextView) convertView.findViewById(R.id.fee);
				holder.beginAddress = (TextView) convertView
						.findViewById(R.id.beginAddress);
				holder.endAddress = (TextView) convertView
						.findViewById(R.id.endAddress);
				holder.nickname = (TextView) convertView
						.findViewById(R.id.nickname);
				holder.call = (ImageView) convertView.findViewById(R.id.call);
				holder.personNum = (TextView) convertView
						.findViewById(R.id.personNum);
				holder.face = (ImageView) convertView.findViewById(R.id.face);
			} else {
				convertView = inflater.inflate(R.layout.car_listview_item,
						parent, false);
				holder.beginTime = (TextView) convertView
						.findViewById(R.id.beginTime);
				holder.fee = (TextView) convertView.findViewById(R.id.fee);
				holder.beginAddress = (TextView) convertView
						.findViewById(R.id.beginAddress);
				holder.endAddress = (TextView) convertView
						.findViewById(R.id.endAddress);
				holder.carNum = (TextView) convertView.findViewById(R.id.carNum);
				holder.car = (TextView) convertView.findViewById(R.id.car);
				holder.nickname = (TextView) convertView
						.findViewById(R.id.nickname);
				holder.call = (ImageView) convertView.findViewById(R.id.call);
				holder.personNum = (TextView) convertView
						.findViewById(R.id.personNum);
				holder.face = (ImageView) convertView.findViewById(R.id.face);
			}
			// Keeping the holder as the tag lets a recycled convertView skip all the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image URL is the UeHttpUrl.getImgaes() prefix plus the face path. The grey shape
		// shows while loading and on failure. An exception is only printed, so the text fields
		// below are still filled.
		try {
			Glide.with(context)
					.load(UeHttpUrl.getImgaes() + entry.getFace())
					.asBitmap()
					.placeholder(R.drawable.shape_job_grey_bg)
					.error(R.drawable.shape_job_grey_bg)
					.into(holder.face);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pattern gives month, day, weekday and 24-hour time; a 14:30 start on 5 March shows
		// as 03月05日, the weekday, then 14:30.
		holder.beginTime.setText(new SimpleDateFormat("MM月dd日 E HH:mm")
				.format(DateTools.formatCommentTime(entry.getBeginTime())));
		holder.fee.setText("¥" + entry.getFee());
		holder.beginAddress.setText(entry.getBeginAddress());
		holder.endAddress.setText(entry.getEndAddress());

		// carNum and car are written only in the driver branch, the only layout in which the
		// holder finds those views.
		if (!"1".equals(SharedPreferencesUtils.getSharedPreferences(
				Constant.isdriver, ""))) {
			holder.personNum.setText("乘客" + entry.getPersonNum() + "人");
		} else {
			holder.personNum.setText("剩余" + entry.getPersonNum() + "座");
			holder.carNum.setText(entry.getProvice()+entry.getCarNum());
			holder.car.setText(entry.getCarType());
		}
		holder.nickname.setText(entry.getNickName());
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context is cast to Activity here, so the adapter must be built with an Activity
				// context.
				if (ContextCompat.checkSelfPermission((Activity) context,
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					// 检查该权限是否已经获取
					// 如果没有获取权限， requestPermissions方法 申请权限
					if (ActivityCompat
							.shouldShowRequestPermissionRationale(
									(Activity) context,
									Manifest.permission.CALL_PHONE)) {
						// When the system says a rationale should be shown, the user gets a toast
						// and is sent to this app's details screen in Settings instead of a new
						// request dialog.
						Toast.makeText(context, "请授权！",
								Toast.LENGTH_LONG).show();
						// 如果用户之前拒绝过此权限，再提示一次准备授权相关的权限

						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getPackageName(), null);
						intent.setData(uri);
						context.startActivity(intent);

					} else {
						// The hosting activity's permission result callback receives request code
						// 1. The call itself is not retried from here.
						ActivityCompat.requestPermissions(
								(Activity) context,
								new String[] { Manifest.permission.CALL_PHONE },
								1);
					}

				} else {
					// 已经获取权限
					Intent intent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:" + entry.getPhoneNum()));
					// ACTION_CALL places the call without a dialer confirmation, which is why the
					// permission is checked first.
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		TextView beginTime;
		TextView fee;
		TextView beginAddress;
		TextView endAddress;
		TextView carNum;
		TextView car;
		ImageView call;
		TextView personNum;
		TextView nickname;
		ImageView face;
	}

}
