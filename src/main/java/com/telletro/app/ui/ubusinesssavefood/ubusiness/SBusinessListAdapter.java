/*
 * Fills a list with SaveModel rows showing address, food name, description and a remote image,
 * reusing inflated rows through a ViewHolder stored in each view's tag. Tapping a row's bottom
 * area starts a phone call to that entry's number. Before dialing, it checks the CALL_PHONE
 * runtime permission and either sends the user to the app settings or asks for the permission. The
 * Context is cast to Activity for the permission calls, so the adapter must be created with an
 * Activity.
 */
package com.telletro.app.ui.ubusinesssavefood.ubusiness;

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
import com.telletro.app.model.SaveModel;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享菜单
 */

public class SBusinessListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list reference, so changes the caller makes
     * show up after notifyDataSetChanged.
     */
    List<SaveModel> list = new ArrayList<SaveModel>();

    public SBusinessListAdapter(Context context, List<SaveModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available: a new row is inflated and its
        // views cached in a holder; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shouye_listview_items, parent, false);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.shopname = (TextView) convertView.findViewById(R.id.shopname);
            holder.istakeout = (TextView) convertView.findViewById(R.id.istakeout);
            holder.istransfe = (ImageView) convertView.findViewById(R.id.istransfe);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.business_img = (ImageView) convertView.findViewById(R.id.business_img);
            holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SaveModel businessModel = list.get(position);
        holder.address.setText(businessModel.getAddress());
        holder.shopname.setText(businessModel.getFoodName());
        holder.content.setText(businessModel.getContent());
        // The takeout and transfer indicators in the shared row layout are hidden for every row.
        holder.istakeout.setVisibility(View.GONE);
        holder.istransfe.setVisibility(View.GONE);
        // A new listener is attached on each bind so that it captures this position's model, even
        // when the row view is recycled from another position.
        holder.bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three outcomes: with the permission granted it dials at once; if it is refused
                // and a rationale should be shown, it toasts and opens this app's settings page;
                // otherwise it requests the permission with request code 1 and does not dial in
                // this tap.
                if (ContextCompat.checkSelfPermission((Activity) context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.CALL_PHONE)) {

                        // 提示已经禁止该权限，并把用户导向系统权限设置页
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: URI made from this app's package name makes the settings
                        // screen open on this app.
                        Uri mUri = Uri.fromParts("package", context.getPackageName(), null);
                        mIntent.setData(mUri);
                        context.startActivity(mIntent);
                    } else {
                        //申请授权
                        ActivityCompat.requestPermissions((Activity) (context), new String[]
                                        {Manifest.permission.CALL_PHONE},
                                1);
                    }
                } else {
                    // The action string is the platform's ACTION_CALL, which dials directly rather
                    // than only opening the dialer; the number is appended to "tel:".
                    Intent myIntentDial = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + businessModel.getPhone()));
                    context.startActivity(myIntentDial);
                }

            }
        });
        try {
            // The image URL is the UeHttpUrl image prefix joined with the model's image name; a
            // failed load shows the grey placeholder drawable.
            Glide.with(context)
                    .load(UeHttpUrl.getImgaes() + businessModel.getImage())
                    .asBitmap()
                    .error(R.drawable.shape_job_grey_bg)
                    .into(holder.business_img);


        } catch (Exception e) {
            // An exception thrown while setting up the load is only logged, so the row is still
            // returned.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches row subviews so findViewById runs once per inflated row, not on every bind.
     */
    public static class ViewHolder {
        TextView shopname;
        TextView istakeout;
        ImageView istransfe;
        ImageView business_img;
        TextView address;
        TextView content;
        RelativeLayout bottom_layout;
    }


}
