/*
 * Binds a list of BusinessModel entries to shouye_listview_items rows, reusing views through a
 * tag-held ViewHolder. Each row shows address, name and content, a takeout label and transfer icon
 * driven by "2" flags, and an image loaded with Glide. Tapping a row's bottom layout places a
 * phone call once CALL_PHONE is granted. The context is cast to Activity for the permission calls,
 * so the adapter must be built with an Activity.
 */
package com.telletro.app.ui.ubusiness;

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

public class BusinessListAdapter extends BaseAdapter {


		public static class ViewHolder {
			TextView address;
			TextView shopname;
			ImageView istransfe;
			TextView istakeout;
			TextView content;
			ImageView business_img;
			RelativeLayout bottom_layout;
		}
	/**
	 * Replaced by the constructor's list, so rows removed by BusinessListActivity disappear here
	 * after notifyDataSetChanged.
	 */
	List<BusinessModel> list=new ArrayList<BusinessModel>();
	Context context;
	LayoutInflater inflater;
		public BusinessListAdapter(Context context,List<BusinessModel>data) {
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
		// Every row reports id 0.
		return 0;
	}

	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.shouye_listview_items,
						parent, false);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.shopname = (TextView) convertView.findViewById(R.id.shopname);
				holder.istakeout = (TextView) convertView.findViewById(R.id.istakeout);
				holder.istransfe = (ImageView) convertView.findViewById(R.id.istransfe);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.business_img = (ImageView) convertView.findViewById(R.id.business_img);
				holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			final BusinessModel businessModel=list.get(position);
			holder.address.setText(businessModel.getAddress());
			holder.shopname.setText(businessModel.getBusinessName());
			holder.content.setText(businessModel.getContent1());
			//是否支持送外卖
			if (businessModel.getIstakeout().equals("2")){
				holder.istakeout.setText("支持送外卖");
				holder.istakeout.setVisibility(View.VISIBLE);
			}else {
				holder.istakeout.setText("不支持送外卖");
				holder.istakeout.setVisibility(View.GONE);
			}
			// The transfer icon follows the same rule: visible only for "2".
			if(businessModel.getIstransfe().equals("2")){
				holder.istransfe.setVisibility(View.VISIBLE);
			}else {
				holder.istransfe.setVisibility(View.GONE);
			}
			// A fresh listener is set on every bind so it captures this row's businessModel; a
			// listener kept on a recycled view would dial the previous row's number.
			holder.bottom_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//判断是否有权限
					if (ContextCompat.checkSelfPermission((Activity)context,
							Manifest.permission.CALL_PHONE)
							!= PackageManager.PERMISSION_GRANTED) {
						//判断是否需要向用户解释为什么需要申请该权限
						if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
								Manifest.permission.CALL_PHONE)) {
							Toast.makeText(context,"请授权！",Toast.LENGTH_LONG).show();
							//跳入该应用权限管理页面方便用户授权
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", context.getPackageName(), null);
							intent.setData(uri);
							context.startActivity(intent);
						} else {
							//申请授权
							ActivityCompat.requestPermissions((Activity)context,new String[]{Manifest.permission.CALL_PHONE},1);
						}
					} else {
						//已有权限，拨打电话
						Intent phoneIntent =  new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + businessModel.getPhoneNum()));
						//启动
						context.startActivity(phoneIntent);
					}
				}
			});
			// A failed image load shows the grey shape drawable; exceptions thrown while building
			// the request are only printed.
			try {
				Glide.with(context).load(UeHttpUrl.getImgaes() + businessModel.getImages1()).asBitmap().error(R.drawable.shape_job_grey_bg).into(holder.business_img);
			} catch (Exception e){
				e.printStackTrace();
			}
			return convertView;
		}

	}
