/*
 * Shows the current user's rental listings and lets the owner delete one. getView binds price,
 * area, address, content, creation time, a listing-kind badge, a rental-type label and the first
 * image, which Glide loads from the server image base URL. The delete button is made visible when
 * the listing's user id matches the stored one. It opens a confirmation dialog that calls
 * deleteByIdLeasehourse. On success, that method removes the item from the list it shares with the
 * hosting activity. It then shows or hides the activity's right-hand title text, depending on
 * whether any rows remain.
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
import com.telletro.app.model.LeaseHourseModel;
import com.telletro.app.service.hourseforannounce.HourseforannounceService;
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

public class MyHourseForAnnouceAdapter extends BaseAdapter {

    /**
     * Typed as the concrete activity so the delete callback can reach its getRightTextView.
     */
    private MyHourseForAnnouceListActivity context;
    private LayoutInflater flater;
    /**
     * The same list object the activity owns. The activity also reads this field directly when
     * handling item clicks.
     */
    public List<LeaseHourseModel> list;

    public MyHourseForAnnouceAdapter(MyHourseForAnnouceListActivity context, List<LeaseHourseModel> list) {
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(
                    R.layout.list_item_house, null);
            holder.announce_money = (TextView) convertView
                    .findViewById(R.id.announce_money);
            holder.announce_mianji  = (TextView) convertView.findViewById(R.id.announce_mianji);
            holder.announce_address = (TextView) convertView.findViewById(R.id.announce_address);
            holder.issale = (ImageView) convertView.findViewById(R.id.issale);
            holder.hourse_times = (TextView) convertView.findViewById(R.id.hourse_times);
            holder.leasehourseType = (TextView) convertView.findViewById(R.id.leasehourseType);
            holder.announce_img = (ImageView) convertView.findViewById(R.id.announce_img);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LeaseHourseModel hourseModel = list.get(position);

        // For example, leaseMoney 1500 and area 80 display as "¥1500元/月" and "80㎡".
        holder.announce_money.setText("¥"+ hourseModel.getLeaseMoney() + "元/月");
        holder.announce_mianji.setText(hourseModel.getArea()+"㎡");
        holder.announce_address.setText(hourseModel.getAddress());
        holder.content.setText(hourseModel.getContent());
        // A null creation time hides the timestamp view, so a recycled row cannot show the
        // previous item's time.
        if(hourseModel.getCreateTime() !=null){
            holder.hourse_times.setVisibility(View.VISIBLE);
            holder.hourse_times.setText("发布于："+DateTools.showTime(DateTools.formatCommentTime(hourseModel.getCreateTime()),"yyyy-MM-dd HH:mm"));
        }else{
            holder.hourse_times.setVisibility(View.GONE);
        }

        // Values 1 and 2 pick one of two badge backgrounds. Any other value sets no background
        // here, and the same holds for the rental-type label below.
        if(hourseModel.getIssale() ==1 ){
            holder.issale.setBackgroundResource(R.mipmap.image_chuzu);
        }else if(hourseModel.getIssale()  == 2){
            holder.issale.setBackgroundResource(R.mipmap.image_qiuzu);
        }

        if(hourseModel.getLeasehourseType() ==1){
            holder.leasehourseType.setText("整租");
        }else if(hourseModel.getLeasehourseType() ==2){
            holder.leasehourseType.setText("合租");
        }
        // Null or empty images skip loading and show the placeholder instead.
        if(hourseModel.getImages() !=null && !hourseModel.getImages().equals("")){
            try {
                // A string longer than one character is treated as a comma-separated list, and
                // only its first entry is loaded. For example, "a.jpg,b.jpg" loads the base URL
                // plus "a.jpg". Any exception from building the request is printed, and the view
                // keeps its current image.
                if(hourseModel.getImages().length()>1){
                    Glide.with(context).load(UeHttpUrl.getImgaes() + hourseModel.getImages().split(",")[0]).asBitmap()
                            .placeholder(R.drawable.shape_job_grey_bg)
                            .error(R.drawable.shape_job_grey_bg).into(holder.announce_img);
                }else{
                    Glide.with(context).load(UeHttpUrl.getImgaes() + hourseModel.getImages()).asBitmap()
                            .placeholder(R.drawable.shape_job_grey_bg)
                            .error(R.drawable.shape_job_grey_bg).into(holder.announce_img);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Clearing cancels any pending Glide load on this recycled view, so an earlier request
            // cannot replace the placeholder afterwards.
            Glide.clear(holder.announce_img);
            holder.announce_img.setImageResource(R.drawable.shape_job_grey_bg);
        }
        // The stored user id defaults to "" when absent. This branch only makes the button visible
        // and never hides it.
        if(hourseModel.getUserId().equals(SharedPreferencesUtils.getSharedPreferences(Constant.userId,""))){
            holder.delete_btn.setVisibility(View.VISIBLE);
        }

        // Set again on every bind, so the dialog always deletes the listing this row currently
        // shows.
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerAlertDialog.showAlertDialog(context, "提示", "是否删除？", "确定", "取消", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteByIdLeasehourse(hourseModel);
                    }
                }, new DialogInterface.OnClickListener(){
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
     * Sends the listing id as a string. On success, List.remove(Object) drops the model from the
     * shared list, the rows rebind, and the right-hand title text is hidden once the list becomes
     * empty. onError is empty, so a failed delete leaves the list untouched and shows no message.
     */
    private void  deleteByIdLeasehourse(final LeaseHourseModel hourseModel){
        Map<String,Object> params = new HashMap<>();
        params.put("leasehourseId",""+hourseModel.getLeasehourseId());
        HourseforannounceService.deleteByIdLeasehourse(context, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                ToastUtil.toast(context,"删除成功");
                list.remove(hourseModel);
                MyHourseForAnnouceAdapter.this.notifyDataSetChanged();
                if(list.size()>0){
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


    static class ViewHolder {
        public TextView announce_money;
        public TextView announce_mianji;
        public TextView announce_address;
        public ImageView issale;
        public TextView hourse_times;
        public TextView leasehourseType;
        public ImageView announce_img;
        public TextView content;
        public TextView delete_btn;
    }
}
