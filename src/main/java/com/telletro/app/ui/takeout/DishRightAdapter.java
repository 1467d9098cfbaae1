/*
 * Sectioned list adapter for a shop's dish menu. Each section is a Dish category from
 * dishModel.getRightList(), headed by its type, and each row is a DishItem showing its name,
 * description, price, monthly sales, image and ordered quantity. The plus and minus buttons change
 * the item's num string and show flag in place, redraw the list and call the activity's updates().
 * Tapping the image area opens one shared GoodDetialDialog filled with that item. The plus button
 * is hidden when the logged-in user id equals shopUserId, or when the stored isBusiness value is
 * "6" or "7".
 */
package com.telletro.app.ui.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.Dish;
import com.telletro.app.model.DishItem;
import com.telletro.app.model.DishModel;
import com.telletro.app.ui.supermarket.GoodDetialDialog;
import com.telletro.app.ui.supermarket.GoodDialogListener;
import com.telletro.app.ui.views.SectionedBaseAdapter;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

public class DishRightAdapter extends SectionedBaseAdapter {
    /**
     * Shared with the activity; the quantity buttons change its DishItem objects directly.
     */
    private DishModel dishModel;
    private TakeOutFoodDetialsActivity context;
    String shopUserId;

    public DishRightAdapter(TakeOutFoodDetialsActivity context, GoodDialogListener goodDialogListener, DishModel dishModel, String shopUserId) {
        this.context = context;
        this.dishModel = dishModel;
        this.shopUserId = shopUserId;
        this.goodDialogListener = goodDialogListener;
    }

    @Override
    public DishItem getItem(int section, int position) {
        return dishModel.getRightList().get(section).getDishes().get(position);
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
        // Returns 0 when the category list is null or empty.
        return (dishModel.getRightList() != null && dishModel.getRightList().size() > 0) ? dishModel
                .getRightList().get(section).getDishes().size() : 0;
    }

    @Override
    public View getItemView(final int section, int position, View convertView,
                            ViewGroup parent) {

        final SectionItem sectionItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dish_right_list_item, parent, false);
            sectionItem = new SectionItem();
            sectionItem.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
            sectionItem.orderAdd = (ImageView) convertView.findViewById(R.id.orderAdd);
            sectionItem.orderReduce = (ImageView) convertView.findViewById(R.id.orderReduce);
            sectionItem.foodImg = (ImageView) convertView.findViewById(R.id.foodImg);
            sectionItem.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            sectionItem.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            sectionItem.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            sectionItem.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            sectionItem.goodImg_layout = (LinearLayout) convertView.findViewById(R.id.goodImg_layout);
            convertView.setTag(sectionItem);

        } else {
            sectionItem = (SectionItem) convertView.getTag();
        }

        // The tags carry only the row position. The section comes from the final parameter each
        // new listener captures, and both are refreshed on every bind.
        sectionItem.goodImg_layout.setTag(Integer.valueOf(position));//设置Tag
        sectionItem.orderAdd.setTag(Integer.valueOf(position));//设置Tag
        sectionItem.orderReduce.setTag(Integer.valueOf(position));//设置Tag

        // The show flag controls whether the minus button and the count are visible; the plus
        // button's visibility is decided further down.
        if (getItem(section, position).getShow()) {
            sectionItem.orderReduce.setVisibility(View.VISIBLE);
            sectionItem.tvNum.setVisibility(View.VISIBLE);
        } else {
            sectionItem.orderReduce.setVisibility(View.GONE);
            sectionItem.tvNum.setVisibility(View.GONE);
        }
        DishItem dish = getItem(section, position);
        // The description row is hidden when the text is null or empty.
        if (dish.getDelicacyDec() != null && !dish.getDelicacyDec().equals("")) {
            sectionItem.tv_desc.setVisibility(View.VISIBLE);
            sectionItem.tv_desc.setText(dish.getDelicacyDec());
        } else {
            sectionItem.tv_desc.setVisibility(View.GONE);

        }
        sectionItem.tv_item.setText(dish.getDelicacyName());
        // num holds the quantity as a decimal string, which the click listeners parse and write
        // back.
        sectionItem.tvNum.setText(dish.getNum());
        sectionItem.tv_price.setText(MoneyTool.getLocalMoney(dish.getDelicacyPrice()));
        sectionItem.tv_month.setText("月销" + dish.getMouthSaleCount() + "笔");

        if (dish.getDelicacyImage() != null && !dish.getDelicacyImage().equals("")) {
            // Failures while starting the image load are only logged; a row with no image path
            // shows the grey placeholder.
            try {
                // The URL is the image host prefix from UeHttpUrl.getImgaes() followed by the
                // dish's relative image path. The grey shape is shown both while loading and on
                // failure.
                Glide.with(context).load(UeHttpUrl.getImgaes() + dish.getDelicacyImage()).asBitmap().placeholder(R.drawable.shape_job_grey_bg).error(R.drawable.shape_job_grey_bg).into(sectionItem.foodImg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clearing cancels any load still pending from this row's earlier binding, so a stale
            // image cannot replace the placeholder.
            Glide.clear(sectionItem.foodImg);
            sectionItem.foodImg.setImageResource(R.drawable.shape_job_grey_bg);
        }

        // Unset preferences read as "", so they never equal a real shop id or "6"/"7". The owner
        // check runs first, and the isBusiness values are checked only for other users.
        if (SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(shopUserId)) {
            sectionItem.orderAdd.setVisibility(View.GONE);
        } else if (SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, "").equals("6") || SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, "").equals("7")) {
            sectionItem.orderAdd.setVisibility(View.GONE);
        } else {
            sectionItem.orderAdd.setVisibility(View.VISIBLE);
        }
        sectionItem.orderAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                getItem(section, position);
                getItem(section, position).setShow(true);
                // Example: num "2" becomes "3", and show turns true, so the minus button and count
                // appear on the redraw. num must parse as an int.
                getItem(section, position).setNum(String.valueOf(Integer.parseInt(getItem(section, position).getNum()) + 1));
                DishRightAdapter.this.notifyDataSetChanged();
                // updates() runs after the model change, so the activity sees the new quantity.
                context.updates();

            }
        });

        sectionItem.orderReduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                getItem(section, position);
                // Example: "3" becomes "2". "1" gives 0, so show turns false and the controls
                // hide. "0" gives -1, which is clamped to 0, so the quantity never goes negative.
                int nums = Integer.parseInt(getItem(section, position).getNum()) - 1;
                if (nums < 1) {
                    nums = 0;
                    getItem(section, position).setShow(false);
                    getItem(section, position).setNum(String.valueOf(nums));
                } else {
                    getItem(section, position).setNum(String.valueOf(nums));
                }
                context.updates();
                DishRightAdapter.this.notifyDataSetChanged();
            }
        });
        sectionItem.goodImg_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                final DishItem goodItem = getItem(section, position);
                // Created on the first tap and reused for every later item; setData refills it
                // each time.
                if (goodDetialDialog == null)
                    goodDetialDialog = new GoodDetialDialog(context, R.style.dialog);
                goodDetialDialog.setData(goodItem);
                goodDetialDialog.setLoginSuccessListener(goodDialogListener);
                goodDetialDialog.showLoginDialog();
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        SectionHeaderItem sectionHeaderItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dish_right_list_header, parent, false);
            sectionHeaderItem = new SectionHeaderItem();
            sectionHeaderItem.tv_header = (TextView) convertView.findViewById(R.id.tv_header);
            convertView.setTag(sectionHeaderItem);
        } else {
            sectionHeaderItem = (SectionHeaderItem) convertView.getTag();
        }
        Dish category = dishModel.getRightList().get(section);
        // Each section header shows its category's type text.
        sectionHeaderItem.tv_header.setText(category.getType());

        return convertView;
    }

    /**
     * 接口回调
     */
    private ShopOnClickListtener mShopOnClickListtener;

    public ShopOnClickListtener getShopOnClickListtener() {
        return mShopOnClickListtener;
    }

    public void setShopOnClickListtener(ShopOnClickListtener mShopOnClickListtener) {
        this.mShopOnClickListtener = mShopOnClickListtener;
    }

    /**
     * 接口
     */
    public interface ShopOnClickListtener {
        void add(View v, int position);

        void remove(View v, int position);
    }

    /**
     * Caches a dish row's child views so that recycled rows skip the findViewById lookups.
     */
    static class SectionItem {
        TextView tv_item;
        TextView tvNum;
        TextView tv_price;
        TextView tv_month;
        ImageView foodImg;
        ImageView orderAdd;
        TextView tv_desc;
        ImageView orderReduce;
        LinearLayout goodImg_layout;
    }

    static class SectionHeaderItem {
        TextView tv_header;
    }

    /**
     * Lazily created, shared by all rows and kept for the adapter's lifetime.
     */
    GoodDetialDialog goodDetialDialog;
    /**
     * Attached to the detail dialog again each time it opens, so the dialog reports back through
     * the listener given to the constructor.
     */
    GoodDialogListener goodDialogListener;
}
