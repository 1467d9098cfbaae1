/*
 * Shows a list of businesses, one row each, from a list of BusinessModel items. getView reuses
 * recycled rows through a ViewHolder stored in the row's tag. It fills the address, name and
 * content text, and loads the business image with Glide. Tapping a row's bottom area calls the
 * business's phone number if CALL_PHONE is granted. Otherwise it either opens this app's settings
 * page or asks for the permission. The context must be an Activity, because the click handler
 * casts it for the permission calls.
 */
package com.telletro.app.ui.shouye;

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

import com.bumptech.glide.Glide;
import com.telletro.app.model.BusinessModel;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 内容说明：商家列表
 *
 */
public class TuiJianListAdapters extends BaseAdapter {
	
	/**
	 * The constructor replaces this default with the caller's list, so getCount and getView read
	 * that same list object.
	 */
	List<BusinessModel> list = new ArrayList<BusinessModel>();
	LayoutInflater inflater;
	Context context;
	public TuiJianListAdapters(Context context,List<BusinessModel> list) {
		this.context = context;
		this.list = list;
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
		// A new row is inflated only when there is no recycled view. attachToRoot is false because
		// the ListView attaches the row itself.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shouye_listview_item,parent, false);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.shopname = (TextView) convertView.findViewById(R.id.shopname);
			holder.istakeout = (TextView) convertView.findViewById(R.id.istakeout);
			holder.istransfe = (ImageView) convertView.findViewById(R.id.istransfe);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.business_img = (ImageView) convertView.findViewById(R.id.business_img);
			holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder saved in its tag, so findViewById runs once per row
			// view and not once per bind.
			holder = (ViewHolder) convertView.getTag();
		}
		final BusinessModel model = list.get(position);
		holder.address.setText(model.getAddress());
		holder.shopname.setText(model.getBusinessName());
		holder.content.setText(model.getContent1());
		// A new listener is set on every bind, so a recycled row calls the phone number of the
		// model it now shows and not the one it showed before.
		holder.bottom_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b = (ContextCompat.checkSelfPermission((Activity) context,
						Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
				if (!b) {
					// This is true when the user has denied the permission before without choosing
					// "don't ask again". In that case a toast is shown and the app's details
					// settings page is opened instead of asking again.
					if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
							Manifest.permission.CALL_PHONE)) {
						Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
						// 如果用户选择拒绝了权限但未选择“不再提示”
						Intent intent = new Intent();
						// 设置请求的动作
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// 设置请求的数据，即快跳到哪里去
						Uri uri = Uri.fromParts("package", context.getPackageName(), null);//将包名封装成URI
						intent.setData(uri);
						context.startActivity(intent);
					} else {
						// The request code 1 comes back to the Activity's
						// onRequestPermissionsResult. This branch does not place the call itself.
						ActivityCompat.requestPermissions((Activity) context,
								new String[]{Manifest.permission.CALL_PHONE},
								1);
					}
				} else {
					// ACTION_CALL dials without user confirmation, which needs the CALL_PHONE
					// permission checked above.
					Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +model.getPhoneNum()));
					context.startActivity(it);
				}
			}
		});
		try {
			// The URL is the image base from UeHttpUrl.getImgaes() followed by the model's images1
			// path. The grey shape is shown while loading and if loading fails.
			Glide.with(context)
					.load(UeHttpUrl.getImgaes()+model.getImages1())
					.asBitmap()
					.placeholder(R.drawable.shape_job_grey_bg)
					.error(R.drawable.shape_job_grey_bg)
					.into(holder.business_img);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}


		
	   /**
	    * Holds the child views of one row so binding does not look them up again.
	    */
	   public static class ViewHolder {
	           TextView address;
	           TextView shopname;
	           TextView content;
	           TextView istakeout;
	           ImageView istransfe;
	           ImageView business_img;
		   RelativeLayout bottom_layout;
	   }

}
