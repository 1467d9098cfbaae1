/*
 * Backs a list of reviews, one list_item_en row per EnValueModel, and reuses recycled row views
 * through a ViewHolder kept in each view's tag. For each row, getView fills in the nickname, a
 * formatted creation time and the text. It also turns the star count string into five filled or
 * empty star images, loads the user's face picture with Glide from the image host prefix, and
 * shows a default delivery note when the model has no run time. The list is held by reference, so
 * callers that change it must notify the adapter themselves.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.EnValueModel;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class EnValueAdapter extends BaseAdapter {
    /**
     * getCount and getItem read this list directly, so it must be non-null before the list view
     * asks for rows.
     */
    public List<EnValueModel> list;
    Context context;
    LayoutInflater inflater;

    public EnValueAdapter(Context context, List<EnValueModel> data) {
        super();
        list = new ArrayList<EnValueModel>();
        this.context = context;
        list = data;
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
        // Every row reports the same id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available. One is inflated against the
        // parent without being attached, and its child views are looked up once and kept in a
        // ViewHolder stored as the view's tag, so recycled rows skip those lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_en, parent, false);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content_text);
            holder.business_img = (ImageView) convertView.findViewById(R.id.face_img);
            holder.runTimeText = (TextView) convertView.findViewById(R.id.runTimeText);
            holder.img1 = (ImageView) convertView.findViewById(R.id.imgs1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.imgs2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.imgs3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.imgs4);
            holder.img5 = (ImageView) convertView.findViewById(R.id.imgs5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EnValueModel businessModel = list.get(position);

        holder.nickname.setText(businessModel.getNickName());
        // The stored creation time is first converted by formatCommentTime, and that result is
        // rendered with the pattern yyyy-MM-dd HH:mm.
        holder.time.setText(DateTools.showTime(DateTools.formatCommentTime(businessModel.getCreateTime()), "yyyy-MM-dd HH:mm"));
        holder.content.setText(businessModel.getContent());
        // The rating arrives as a string from "1" to "5", and that many leading stars get start1
        // while the rest get start2. For example, "3" fills img1 to img3 and leaves img4 and img5
        // as start2. Any other string matches no branch and leaves all five images as they were,
        // which on a recycled row means the previous row's stars.
        String startNum = businessModel.getStartNum();
        if (startNum.equals("1")) {
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start2);
            holder.img3.setImageResource(R.mipmap.start2);
            holder.img4.setImageResource(R.mipmap.start2);
            holder.img5.setImageResource(R.mipmap.start2);
        } else if (startNum.equals("2")) {
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start1);
            holder.img3.setImageResource(R.mipmap.start2);
            holder.img4.setImageResource(R.mipmap.start2);
            holder.img5.setImageResource(R.mipmap.start2);
        } else if (startNum.equals("3")) {
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start1);
            holder.img3.setImageResource(R.mipmap.start1);
            holder.img4.setImageResource(R.mipmap.start2);
            holder.img5.setImageResource(R.mipmap.start2);
        } else if (startNum.equals("4")) {
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start1);
            holder.img3.setImageResource(R.mipmap.start1);
            holder.img4.setImageResource(R.mipmap.start1);
            holder.img5.setImageResource(R.mipmap.start2);
        } else if (startNum.equals("5")) {
            holder.img1.setImageResource(R.mipmap.start1);
            holder.img2.setImageResource(R.mipmap.start1);
            holder.img3.setImageResource(R.mipmap.start1);
            holder.img4.setImageResource(R.mipmap.start1);
            holder.img5.setImageResource(R.mipmap.start1);
        }
        //图片
        try {
            // The face URL is the image host prefix from UeHttpUrl joined with the model's path. A
            // failed load shows the grey shape drawable, and an exception thrown while starting
            // the request is only printed, so the row still renders.
            Glide.with(context)
                    .load(UeHttpUrl.getImgaes() + businessModel.getUserFace())
                    .asBitmap()
                    .error(R.drawable.shape_job_grey_bg)
                    .into(holder.business_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //配送时间
        if (businessModel.getRunTime() != null) {
            holder.runTimeText.setText("");
        } else {
            //默认配送时间
            holder.runTimeText.setText("40分钟送达");
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so a recycled row can be rebound without
     * findViewById; img1 to img5 are the five star slots in order.
     */
    public static class ViewHolder {
        //配送时间
        TextView runTimeText;
        TextView nickname;
        TextView time;
        TextView content;
        ImageView business_img;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
    }

}
