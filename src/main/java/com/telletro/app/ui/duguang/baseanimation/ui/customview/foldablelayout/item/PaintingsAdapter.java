/*
 * Fills each list row with one MarrayModel. createView inflates the row layout and keeps its child
 * views in a ViewHolder stored as the row's tag. bindView reads that holder back and shows the
 * item's first photo, profile fields and creation time. bindView also stores the item as the tag
 * of the clickable inner layout, so the shared onClick handler can pass the tapped row's model to
 * the activity's openDetails.
 */
package com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azcltd.fluffycommons.adapters.ItemsAdapter;
import com.azcltd.fluffycommons.utils.Views;
import com.bumptech.glide.Glide;
import com.telletro.app.model.MarrayModel;
import com.telletro.app.ui.duguang.baseanimation.ui.customview.foldablelayout.activity.UnfoldableDetailsMainActivity;
import com.telletro.app.utils.DateTools;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class PaintingsAdapter extends ItemsAdapter<MarrayModel> implements View.OnClickListener {

    /**
     * Holds the same list reference that the constructor hands to setItemsList, so the initial
     * empty list is replaced there.
     */
    List<MarrayModel> list = new ArrayList<>();
    private Context context;
    UnfoldableDetailsMainActivity activity;

    public PaintingsAdapter(Context context,UnfoldableDetailsMainActivity activity,List<MarrayModel> list)
    {
        super(context);
        this.context=context;
        this.activity=activity;
        this.list=list;
        setItemsList(list);
    }

    @Override
    protected View createView(MarrayModel item, int pos, ViewGroup parent, LayoutInflater inflater) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_custom_foldable_list_item, parent, false);
        final ViewHolder vh = new ViewHolder();
        vh.image = (ImageView) Views.find(view, R.id.list_item_image);
        vh.nickName = (TextView) Views.find(view, R.id.nickName);
        vh.relay_layout = (RelativeLayout) Views.find(view, R.id.relay_layout);
        vh.sex = (TextView) Views.find(view, R.id.sex);
        vh.xueli = (TextView) Views.find(view, R.id.xueli);
        vh.zhiye = (TextView) Views.find(view, R.id.zhiye);
        vh.height = (TextView) Views.find(view, R.id.height);
        vh.weight = (TextView) Views.find(view, R.id.weight);
        vh.time = (TextView) Views.find(view, R.id.time);
        vh.ownDes = (TextView) Views.find(view, R.id.ownDes);
        // The adapter itself is the one listener for every row, and it tells rows apart only by
        // the tag that bindView sets.
        vh.relay_layout.setOnClickListener(this);

        view.setTag(vh);

        return view;
    }

    @Override
    protected void bindView(MarrayModel item, int pos, View convertView) {

        // Relies on createView having set the holder as the view's tag; a row view made anywhere
        // else would fail this cast.
        final ViewHolder vh = (ViewHolder) convertView.getTag();
        vh.relay_layout.setTag(item);

        // Only the first comma-separated image name is loaded, appended to the server prefix, so
        // images "a.jpg,b.jpg" gives prefix plus "a.jpg". If the load fails, the grey shape is
        // shown instead.
        Glide.with(context)
                .load(UeHttpUrl.getImgaes()+item.getImages().split(",")[0])
                .asBitmap()
                .error(R.drawable.shape_job_grey_bg)
                .into(vh.image);

        vh.nickName.setText(item.getNickName());
        vh.sex.setText(item.getSex());
        vh.xueli.setText(item.getQualifications());
        vh.zhiye.setText(item.getJob());
        // Units are appended as plain text, so a height of 170 shows as "170cm".
        vh.height.setText(item.getHeight()+"cm");
        vh.weight.setText(item.getWeight()+"kg");
        vh.time.setText(DateTools.showTime(DateTools.formatCommentTime(item.getCreateTime()), "yyyy-MM-dd HH:mm"));
        vh.ownDes.setText(item.getOwndec());

    }

    @Override
    public void onClick(View view) {

        activity.openDetails(view,(MarrayModel)view.getTag());

    }

    private static class ViewHolder {

        ImageView image;
        RelativeLayout relay_layout;
        TextView nickName;
        TextView sex;
        TextView xueli;
        TextView zhiye;
        TextView height;
        TextView weight;
        TextView time;
        TextView ownDes;

    }
}
