/*
 * Turns a list of BusinessModel entries into ListView rows, inflating one row layout and caching
 * its child views in a ViewHolder stored as the row's tag. Each bind fills the address, name and
 * content text. It shows the takeout label and the transfer icon only when their value is "2",
 * loads an image with Glide, and makes the bottom area place a phone call once the call permission
 * is granted.
 */
package com.telletro.app.ui.business;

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
import android.view.View.OnClickListener;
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

/**@类 商家信息
 * 列表适配器
 */
public class BusinessListAdapter extends BaseAdapter {
   Context context;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this initial list with its argument; a null argument makes getCount
	 * throw.
	 */
	List<BusinessModel> list=new ArrayList<BusinessModel>();
	
	public BusinessListAdapter(Context context, List<BusinessModel> list) {
		super();
		this.context=context;
		this.list=list;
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

	public static class ViewHolder {
		TextView address,shopname,istakeout,content;
		RelativeLayout bottom_layout;
		ImageView istransfe,business_img;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		 ViewHolder holder;
		// A null convertView means no recycled row exists, so a new row is inflated and its views
		// are looked up once; recycled rows take the holder back from their tag.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.shouye_listview_item,parent,false);
			holder.address=(TextView)convertView.findViewById(R.id.address);
			holder.shopname=(TextView)convertView.findViewById(R.id.shopname);
			holder.istakeout=(TextView)convertView.findViewById(R.id.istakeout);
			holder.istransfe=(ImageView)convertView.findViewById(R.id.istransfe);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.business_img=(ImageView)convertView.findViewById(R.id.business_img);
			holder.bottom_layout=(RelativeLayout)convertView.findViewById(R.id.bottom_layout);
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Declared final so the click listener below can read this row's model; each bind sets a
		// new listener, replacing the one a recycled row had.
		final BusinessModel businessModel =list.get(position);
		
		holder.address.setText(businessModel.getAddress());
		holder.shopname.setText(businessModel.getBusinessName());
		holder.content.setText(businessModel.getContent1());
		// Visibility is set in both branches because a recycled row keeps the state of the model
		// it last showed; a null value here throws.
		if (businessModel.getIstakeout().equals("2")) {
			holder.istakeout.setText("支持送外卖");
			holder.istakeout.setVisibility(View.VISIBLE);
		}else{
			holder.istakeout.setText("不支持送外卖");
			holder.istakeout.setVisibility(View.GONE);
		}	
		if (businessModel.getIstransfe().equals("2")) {
			holder.istransfe.setVisibility(View.VISIBLE);
		}else{
			holder.istransfe.setVisibility(View.GONE);
		}	
		holder.bottom_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the adapter to be built with an Activity context. Without the
				// permission, the user either sees a toast and the app's settings page or gets a
				// request with code 1, and no call is placed on that tap.
				if (ContextCompat.checkSelfPermission
						((Activity) context,
								Manifest.permission.CALL_PHONE)
						!= PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
						Toast.makeText(context,"请授权！" , Toast.LENGTH_LONG).show();
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getPackageName(), null);
						intent.setData(uri);
						context.startActivity(intent);
					}else{
						ActivityCompat.requestPermissions
								(((Activity) context), new String[]{Manifest.permission.CALL_PHONE},
										1);
					}
				}else {
					Intent phoneIntent =  new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+businessModel.getPhoneNum()));
					 context.startActivity(phoneIntent);
				}
			}
		});
		try {
			// On a failed load the grey shape drawable is shown, and any exception thrown while
			// starting the load is caught so the row is still returned.
			Glide.with(context).load(UeHttpUrl.getImgaes()+businessModel.getImages1()).asBitmap()
			.error(R.drawable.shape_job_grey_bg)
		 .into(holder.business_img);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
