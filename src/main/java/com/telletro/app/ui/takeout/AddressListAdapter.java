/*
 * Binds a list of AddressModel entries to rows showing the name, phone, address and a
 * default-address marker, and handles two row actions. On every bind, each row stores its current
 * position as a tag on the edit view and the marker view, so listeners on recycled rows read the
 * right entry. Tapping the marker toggles that entry's default flag between "0" and "1" and clears
 * the flag on every other entry. The list is then redrawn, and an entry that has just become
 * default is sent to the server through updateUserAddress. Tapping edit starts AddAddressActivity
 * in mode "2", with the entry's fields passed as extras.
 */
package com.telletro.app.ui.takeout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telletro.app.model.AddressModel;
import com.telletro.app.service.Business.BusinessService;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class AddressListAdapter extends BaseAdapter {
    private LayoutInflater flater;
    private Activity context;
    /**
     * The caller's list; the marker listener changes default flags on these objects in place.
     */
    public List<AddressModel> list;
    private ProgressDialog progress;

    Bitmap bi = null;
    ListView listView;
    String flags;

    public AddressListAdapter(Activity context, List<AddressModel> list) {
        this.context = context;
        this.list = list;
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
        // A fresh row is inflated and its child views cached in a ViewHolder; a recycled row
        // reuses the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.list_item_address, null);
            holder.phone = (TextView) convertView.findViewById(R.id.user_phone);
            holder.address_ad = (TextView) convertView.findViewById(R.id.user_adrress);
            holder.marketname = (TextView) convertView
                    .findViewById(R.id.shop_user_name);
            holder.shop_et = (TextView) convertView.findViewById(R.id.shop_et);
            holder.shop_adrress_check = (TextView) convertView
                    .findViewById(R.id.shop_adrress_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at inflation, because a recycled row may now show a
        // different entry.
        holder.shop_et.setTag(Integer.valueOf(position));//设置Tag

        holder.shop_adrress_check.setTag(Integer.valueOf(position));//设置Tag
        if (list != null) {
            final AddressModel bean = list.get(position);
            holder.marketname.setText(bean.getUsername());
            holder.phone.setText(bean.getUserphone());
            holder.address_ad.setText(bean.getUseraddress());


            // A flag of "1" draws the chosen icon and any other value draws the unchosen one. The
            // flag must not be null.
            if (bean.getDefaultFlag().equals("1")) {
                //设置左边图片
                Drawable drawable = context.getResources().getDrawable(R.mipmap.choiced);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.shop_adrress_check.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.un_choice);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.shop_adrress_check.setCompoundDrawables(drawable, null, null, null);
            }
        }

        holder.shop_adrress_check.setOnClickListener(new View.OnClickListener() {//默认地址选中

            @Override
            public void onClick(View v) {
                // The position is read from the tag, not from the getView parameter, so the entry
                // is the one the row shows at tap time.
                int position = (int) v.getTag();
                AddressModel bean = list.get(position);
                // Example with three entries, tapping index 1 whose flag is "0": index 0 becomes
                // "0", index 1 becomes "1" and is sent to the server, and index 2 becomes "0".
                // Tapping index 1 again sets all three to "0" and sends nothing. At most one entry
                // is default afterwards.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
// Only a change from "0" to "1" calls the server.
if (bean.getDefaultFlag().equals("0")){
                        list.get(position).setDefaultFlag("1");
                        notifyDataSetChanged();
                        //跟新地址

                        updateUserAddress(bean.getUsername(), bean.getUserphone(), bean.getUseraddress(), bean.getUseraddressId());
}else {
                        // Turning the default off changes only the local list.
                        list.get(position).setDefaultFlag("0");
                        notifyDataSetChanged();
}
                    } else {
                        list.get(i).setDefaultFlag("0");
                        notifyDataSetChanged();
                    }

                }


            }
        });


        holder.shop_et.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                AddressModel bean = list.get(position);
                // The extra keys match the ones AddAddressActivity.initView reads; the address id
                // travels as "keycode".
                Intent in = new Intent(context, AddAddressActivity.class);
                in.putExtra("username", bean.getUsername());
                in.putExtra("phone", bean.getUserphone());
                in.putExtra("keycode", bean.getUseraddressId());
                in.putExtra("title_name", "修改收货地址");
                in.putExtra("type", "2");
                in.putExtra("address", bean.getUseraddress());
                // Started from the Activity context, so the new screen joins the current task
                // without extra intent flags.
                context.startActivity(in);
            }
        });
        return convertView;
    }


    /**
     * Sends keycode under the key useraddressId, using the same four keys as
     * AddAddressActivity.updateUserAddress. Neither callback acts on the response.
     */
    public void updateUserAddress(String username, String userphone, String useraddress, String keycode) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("userphone", userphone);
        params.put("useraddress", useraddress);
        params.put("useraddressId", keycode);
        BusinessService.updateUserAddress(context, params, new ResponseCallback<Map>() {

            @Override
            public void onSuccess(Map addressModel) {
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }
        });
    }

    /**
     * Caches a row's child views so that binding a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {

        public TextView address_ad;
        public TextView phone;
        public TextView shop_et;
        public TextView shop_delete;
        public TextView shop_adrress_check;
        public TextView marketname;

    }
}
