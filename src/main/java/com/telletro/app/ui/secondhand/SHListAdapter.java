/*
 * Turns each SenconhandleModel into a row showing its title, price, content, address, a type icon,
 * a post time and the first image. Rows are recycled. getView inflates a layout and caches its
 * child views in a ViewHolder only when no convertView is given; otherwise it reuses the holder
 * stored in the view's tag. The list is the caller's own instance, so the owning activity changes
 * it and then calls notifyDataSetChanged.
 */
package com.telletro.app.ui.secondhand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.SenconhandleModel;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class SHListAdapter extends BaseAdapter{
    Context context; 
    LayoutInflater inflater; 
    /**
     * Holds the list passed to the constructor, not a copy; SHListActivity also reads it directly
     * when a row is clicked.
     */
    List<SenconhandleModel> list=new ArrayList<>();

    public SHListAdapter(Context context, List<SenconhandleModel> data) { 
        this.context = context;
        list=data;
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
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0; 
    } 

    @Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null; 
        if (convertView == null) { 
            holder = new ViewHolder(); 
            // Inflated with the parent for its layout params but not attached, because the list
            // view attaches rows itself.
            convertView = inflater.inflate(R.layout.shtlist_item,parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name); 
            holder.content = (TextView) convertView.findViewById(R.id.shinfo_content); 
            holder.price = (TextView) convertView.findViewById(R.id.shinfo_price);
            holder.address=(TextView)convertView.findViewById(R.id.shinfo_address);
            holder.shinfo_image=(ImageView)convertView.findViewById(R.id.shinfo_image);
            holder.shinfo_time=(TextView)convertView.findViewById(R.id.shinfo_time);
            holder.issencond=(ImageView)convertView.findViewById(R.id.issencond);
            convertView.setTag(holder); 
        } else { 
            holder = (ViewHolder) convertView.getTag(); 
        } 
        SenconhandleModel senconhandleModel= list.get(position);
        holder.name.setText(senconhandleModel.getTitle()); 
        // The price gets a yuan sign prefix and no other formatting.
        holder.price.setText("¥"+senconhandleModel.getPrice()); 
        holder.content.setText(senconhandleModel.getContent());
        holder.address.setText(senconhandleModel.getAddress());
        // Type 1 shows the icon_qiugou image and type 2 the zhuanrang_icon image; other values set
        // no icon.
        if(senconhandleModel.getIssencond()==1){
            holder.issencond.setImageResource(R.mipmap.icon_qiugou);
        }else if(senconhandleModel.getIssencond()==2){
            holder.issencond.setImageResource(R.mipmap.zhuanrang_icon);
        }
        // The time row is hidden when createTime is null or empty.
        if (senconhandleModel.getCreateTime()!=null&&!senconhandleModel.getCreateTime().equals("")) {
            holder.shinfo_time.setVisibility(View.VISIBLE);
            // Parsing and formatting errors are caught, so a bad timestamp does not stop the row
            // from binding.
            try{
                holder.shinfo_time.setText("发布于："+DateTools.showTime(DateTools.formatCommentTime(senconhandleModel.getCreateTime()),"yyyy-MM-dd HH:mm"));
            }catch (Exception e){

            }
        } else {
            holder.shinfo_time.setVisibility(View.GONE);
        }
        // Images is a comma-separated list, and only the first entry is shown. Strings of length 1
        // or less are used whole without splitting. When images is null or empty, no load is
        // started, and the grey placeholder is shown instead.
        if(senconhandleModel.getImages()!=null&&!senconhandleModel.getImages().equals("")){
            try {
                if(senconhandleModel.getImages().length()>1){
                    Glide.with(context).load(UeHttpUrl.getImgaes()+senconhandleModel.getImages().split(",")[0]).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.shinfo_image);
                }else {
                    Glide.with(context).load(UeHttpUrl.getImgaes()+senconhandleModel.getImages()).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(holder.shinfo_image);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // Clearing cancels any Glide load still pending for this recycled view, so that load
            // cannot later replace the placeholder.
            Glide.clear(holder.shinfo_image);
            holder.shinfo_image.setImageResource(R.drawable.shape_job_grey_bg);
        }
        return convertView; 
    } 

    /**
     * Caches child views in the row's tag so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder { 
        TextView name; 
        TextView price;
        TextView content;
        ImageView shinfo_image;
        TextView shinfo_time;
        TextView address;
        ImageView issencond;
    }

}
