/*
 * Binds a list of second-hand posts to list rows and lets the user delete their own posts. getView
 * fills each recycled row through a ViewHolder with the title, price, content, address, a type
 * badge, the publish time and the first image. The delete button is visible only when the post's
 * user id matches the one stored in shared preferences. A confirmed delete calls the service. On
 * success it removes the post from the list the adapter was given, refreshes the rows, and shows
 * or hides the host activity's right-hand text view depending on whether any posts remain.
 */
package com.telletro.app.ui.user;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.SenconhandleModel;
import com.telletro.app.service.shinfo.ShinfoService;
import com.telletro.app.utils.CustomerAlertDialog;
import com.telletro.app.utils.DateTools;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class MySHListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's own list, so removals made here change that
     * list too.
     */
    List<SenconhandleModel> list = new ArrayList<>();
    /**
     * Typed as the concrete activity because the delete callback reaches into its right-hand text
     * view.
     */
    MySHListActivity context;

    public MySHListAdapter(MySHListActivity context, List<SenconhandleModel> data) {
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
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_shtlist_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.shinfo_content);
            holder.price = (TextView) convertView.findViewById(R.id.shinfo_price);
            holder.address = (TextView) convertView.findViewById(R.id.shinfo_address);
            holder.shinfo_image = (ImageView) convertView.findViewById(R.id.shinfo_image);
            holder.shinfo_time = (TextView) convertView.findViewById(R.id.shinfo_time);
            holder.issencond = (ImageView) convertView.findViewById(R.id.issencond);
            holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SenconhandleModel senconhandleModel = list.get(position);
        holder.name.setText(senconhandleModel.getTitle());
        // The price is wrapped with a yuan sign in front and the 元 unit after, e.g. a price of 50
        // shows as ¥50元.
        holder.price.setText("¥"+senconhandleModel.getPrice()+"元");
        holder.content.setText(senconhandleModel.getContent());
        holder.address.setText(senconhandleModel.getAddress());
        // Issencond values 1 and 2 pick the two badge icons; any other value sets no icon.
        if (senconhandleModel.getIssencond() == 1) {
            holder.issencond.setImageResource(R.mipmap.icon_choushou);
        } else if (senconhandleModel.getIssencond() == 2) {
            holder.issencond.setImageResource(R.mipmap.icon_qiugou);
        }
        // The time row is shown only for a non-empty create time. An exception from the date
        // helpers is swallowed, so the time text is then not updated.
        if (senconhandleModel.getCreateTime() != null && !senconhandleModel.getCreateTime().equals("")) {
            holder.shinfo_time.setVisibility(View.VISIBLE);
            try {
                holder.shinfo_time.setText("发布于：" + DateTools.showTime(DateTools.formatCommentTime(senconhandleModel.getCreateTime()), "yyyy-MM-dd HH:mm"));
            } catch (Exception e) {

            }
        } else {
            holder.shinfo_time.setVisibility(View.GONE);
        }
        // With no images the ImageView is cleared, so a recycled row does not keep another item's
        // picture.
        if (senconhandleModel.getImages() != null && !senconhandleModel.getImages().equals("")) {
            try {
                // A string longer than one character is split on commas and only its first entry
                // is loaded, e.g. "a.jpg,b.jpg" loads the image base URL plus "a.jpg". A
                // one-character string is appended whole.
                if (senconhandleModel.getImages().length() > 1) {//图片
                    Glide.with(context).load(UeHttpUrl.getImgaes() + senconhandleModel.getImages().split(",")[0])
                            .asBitmap()
                            .placeholder(R.drawable.shape_job_grey_bg)//远程图片加载出来之前显示的 一张本地图片。
                            .error(R.drawable.shape_job_grey_bg)//远程图片加载失败的时候显示的 一张本地图片。
                            .into(holder.shinfo_image);
                } else {
                    Glide.with(context).load(UeHttpUrl.getImgaes() + senconhandleModel.getImages())
                            .asBitmap()
                            .placeholder(R.drawable.shape_job_grey_bg)//远程图片加载出来之前显示的 一张本地图片。
                            .error(R.drawable.shape_job_grey_bg)//远程图片加载失败的时候显示的 一张本地图片。
                            .into(holder.shinfo_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Glide.clear(holder.shinfo_image);
            holder.shinfo_image.setImageResource(R.drawable.shape_job_grey_bg);
        }
        // Ownership is decided by comparing the post's user id with the stored user id, which
        // defaults to an empty string when none is saved.
        if (senconhandleModel.getUserId().equals(SharedPreferencesUtils.getSharedPreferences(Constant.userId,""))) {
            // The button is shown for the user's own posts and hidden otherwise, so a recycled row
            // does not show it for another user's post.
            holder.delete_btn.setVisibility(View.VISIBLE);
        } else {
            holder.delete_btn.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so that it captures the post this recycled row
        // now shows; the delete runs only after the user confirms in the dialog.
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerAlertDialog.showAlertDialog(context, "提示", "是否删除？", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteByIdSalehourse(senconhandleModel);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
            }
        });
        return convertView;
    }

    /**
     * Sends the post id as a string and acts only on success; errors are ignored, so the row stays
     * in place.
     */
    private void deleteByIdSalehourse(final SenconhandleModel senconhandleModel) {
        Map<String,Object> params = new HashMap<>();
        params.put("senconhandleId",""+senconhandleModel.getSenconhandleId());
        ShinfoService.deleteByIdSenconhandle(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context,"删除成功");

                // The removal matches the model captured at bind time by equals rather than by
                // position, so it does not depend on where the row sits now.
                list.remove(senconhandleModel);
                notifyDataSetChanged();
                // The host's right-hand text view stays visible while posts remain and is hidden
                // once the last one is gone.
                if (list.size()>0) {
                    context.getRightTextView().setVisibility(View.VISIBLE);
                }else{
                    context.getRightTextView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }

    /**
     * Caches the row's child views in the row's tag so that binding skips findViewById when a row
     * is reused.
     */
    public static class ViewHolder {
        TextView name;
        TextView content;
        TextView price;
        TextView address;
        ImageView shinfo_image;
        TextView shinfo_time;
        ImageView issencond;
        TextView delete_btn;
    }
}
