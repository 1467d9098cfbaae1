/*
 * Feeds the pinned-header list in MyShopActivity from a DishModel whose right list holds one Dish
 * per section, each with a type name for the header and a list of DishItem rows. Each row shows
 * the name, price, monthly sales and an image, plus delete and edit buttons. Delete asks for
 * confirmation, removes the item from the model, refreshes the list, then asks the activity to
 * delete it on the server. Edit hands the item to the activity.
 */
package com.telletro.app.ui.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.Dish;
import com.telletro.app.model.DishItem;
import com.telletro.app.model.DishModel;
import com.telletro.app.ui.views.SectionedBaseAdapter;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

public class MyShopAdapter extends SectionedBaseAdapter {

    private MyShopActivity context;
    /**
     * Not copied: this is the activity's own model, so a delete here changes it directly.
     */
    private DishModel dishModel;
    private DishRightAdapter.ShopOnClickListtener mShopOnClickListtener;


    public MyShopAdapter(MyShopActivity context, DishModel dishModel) {
        this.context=context;
        this.dishModel = dishModel;
    }

    @Override
    public DishItem getItem(int section, int position) {
        // The section indexes the right list and the position indexes that section's dishes;
        // either one out of range throws.
        return (DishItem) ((Dish) dishModel.getRightList().get(section)).getDishes().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return dishModel.getRightList().size();
    }

    @Override
    public int getCountForSection(int section) {
        // Returns 0 when the right list is null or empty, otherwise the size of the section's dish
        // list.
        return dishModel.getRightList()!=null && dishModel.getRightList().size()>0? ((Dish) dishModel.getRightList().get(section)).getDishes().size():0;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        SectionItem item = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_shop_item,
                    parent, false);
            item = new SectionItem();
            item.tv_item = (TextView)convertView.findViewById(R.id.tv_item);
            item.orderDelete = (TextView)convertView.findViewById(R.id.orderDelete);
            item.foodImg = (ImageView) convertView.findViewById(R.id.foodImg);

            item.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            item.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            item.tv_month = (TextView) convertView.findViewById(R.id.tv_month);

            item.orderUpdate = (TextView) convertView.findViewById(R.id.orderUpdate);
            convertView.setTag(item);
        }else {
            item = (SectionItem)convertView.getTag();
        }

        // The tags are reset on every bind so a recycled row's buttons report the position it now
        // shows.
        item.orderDelete.setTag(position);
        item.orderUpdate.setTag(position);

        final DishItem dish = getItem(section, position);
        item.tv_item.setText(dish.getDelicacyName());

        // The price string is read as cents: "1250" parses to 1250.0 and shows as "¥12.5". A null
        // or non-numeric price throws here.
        item.tv_price.setText("¥"+Double.parseDouble(dish.getDelicacyPrice())/100);
        item.tv_month.setText("月销"+dish.getMouthSaleCount()+"笔");
        // A row with no image path shows the grey placeholder.
        if (dish.getDelicacyImage()!=null&&!dish.getDelicacyImage().equals("")){
            try {
                Glide.with(context)
                        .load(UeHttpUrl.getImgaes() + dish.getDelicacyImage())
                        .asBitmap()
                        .placeholder (R.drawable.shape_job_grey_bg)
                        .error(R.drawable.shape_job_grey_bg)
                        .into(item.foodImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clearing cancels any request a recycled row started earlier, so a late image cannot
            // replace the placeholder.
            Glide.clear(item.foodImg);
            item.foodImg.setImageResource(R.drawable.shape_job_grey_bg);
        }


        item.orderDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View mView=v;
                new AlertView("删除", "您是否要删除该商品?", "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only index 0, the single entry in the button array passed above,
                        // deletes; any other position does nothing.
                        if (position != -1) {
                            if (position == 0) {
                                // The position comes from the clicked view's tag set at bind time;
                                // section is the value captured when this listener was created.
                                int num =(int) mView.getTag();
                                DishItem item1 = getItem(section, num);
                                ((Dish) dishModel.getRightList().get(section)).getDishes().remove(item1);
                                // The row is removed and redrawn before deleteByIdLeasehourse
                                // runs, and nothing here restores it based on the server's reply.
                                MyShopAdapter.this.notifyDataSetChanged();
                                context.deleteByIdLeasehourse(item1.getDelicacyId());
                            }
                        }
                    }
                }).setCancelable(true).show();
            }
        });

        item.orderUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit uses the same tag lookup and passes the item to the activity, which opens
                // UpdateFoodActivity.
                int num = (int) v.getTag();
                DishItem item1 = getItem(section, num);
                context. goUpdateFood(item1);

            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Headers reuse DishRightAdapter's SectionHeaderItem holder, and the cast below expects
        // that type on every recycled header.
        DishRightAdapter.SectionHeaderItem sectionItem = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dish_right_list_header,
                    parent, false);
            sectionItem = new DishRightAdapter.SectionHeaderItem();
            sectionItem.tv_header = (TextView)convertView.findViewById(R.id.tv_header);
            convertView.setTag(sectionItem);
        }else {
            sectionItem = (DishRightAdapter.SectionHeaderItem)convertView.getTag();
        }
        final Dish dish = (Dish) dishModel.getRightList().get(section);
        // The header text is the type name stored on the section's Dish.
        sectionItem.tv_header.setText(dish.getType());
        return convertView;
    }


    static class SectionHeaderItem{
        TextView tv_header;
    }

    /**
     * Caches the child views of one dish row, stored in the row's tag.
     */
    static class SectionItem{
        TextView tv_item;
        TextView tvNum,tv_price,tv_month;
        TextView orderDelete,orderUpdate;
        ImageView foodImg;
    }

}
