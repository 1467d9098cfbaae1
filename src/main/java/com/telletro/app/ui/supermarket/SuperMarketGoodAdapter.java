/*
 * Lays out a list of goods two to a row: getCount turns the item count into a row count, and
 * getView fills the left slot of row n from list index 2n and the right slot from 2n+1, hiding any
 * slot past the end of the list. Each shown slot loads its picture with Glide from the image base
 * URL joined to the good's image path, and shows the good's name and formatted price. Tapping a
 * picture opens one shared detail dialog for that good, wired to the listener given at
 * construction. Tapping a cart button passes the good to the owning activity's update with the
 * value 1.
 */
package com.telletro.app.ui.supermarket;

import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telletro.app.model.DishItem;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class SuperMarketGoodAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor's data, which getCount, getView and every
     * click handler read directly, so a null data argument would make the first getCount throw.
     */
    public List<DishItem> list = new ArrayList<DishItem>();
    LayoutInflater inflater;
    SuperMarketDetialsActivity context;
    /**
     * Side length in pixels of the square picture area in both slots, fixed once in the
     * constructor from the screen width.
     */
    int itemSize = 0;
    /**
     * Created on the first picture tap and kept for every later tap, so both slots of all rows
     * share one dialog.
     */
    GoodDetialDialog goodDetialDialog;
    GoodDialogListener goodDialogListener;

    /**
     * 初始化Adapter 必须传递三个参数
     *
     * @param context            上下文
     * @param goodDialogListener 商品弹窗监听
     * @param data               数据源
     */
    public SuperMarketGoodAdapter(SuperMarketDetialsActivity context, GoodDialogListener goodDialogListener, List<DishItem> data) {
        this.context = context;
        this.list = data;
        this.goodDialogListener = goodDialogListener;
        inflater = LayoutInflater.from(context);
        Display mDisplay = context.getWindowManager().getDefaultDisplay();
        // Half the display width less 50 pixels; for example a 1080-pixel-wide display gives 540 -
        // 50 = 490.
        itemSize = (mDisplay.getWidth() / 2) - 50;

    }

    // Two goods are shown per row
    @Override
    public int getCount() {
        // The integer division already drops the remainder, so the odd check below adds the partly
        // filled last row: 5 goods give 5 / 2 = 2, then 3 rows; 4 goods give 2 rows; 0 goods give
        // 0.
        int size = (int) Math.ceil(list.size() / 2);
        if (list.size() % 2 != 0) {
            size++;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The fields ending in 1 belong to the left slot and those ending in 2 to the right; they are
     * looked up once per inflated row and kept in the row's tag.
     */
    public static class ViewHolder {
        LinearLayout goodLayout1;
        ImageView goodImage1;
        TextView goodName1;
        TextView price1;
        LinearLayout cart_btn1;
        LinearLayout image_layout1;

        LinearLayout goodLayout2;
        ImageView goodImage2;
        TextView goodName2;
        TextView price2;
        LinearLayout image_layout2;
        LinearLayout cart_btn2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row must be inflated; otherwise the list is recycling an
        // earlier row and its holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.supermaket_good_list_item,
                    parent, false);

            holder.goodLayout1 = (LinearLayout) convertView.findViewById(R.id.goodLayout1);
            holder.goodImage1 = (ImageView) convertView.findViewById(R.id.goodImage1);
            holder.goodName1 = (TextView) convertView.findViewById(R.id.goodName1);
            holder.price1 = (TextView) convertView.findViewById(R.id.price1);
            holder.cart_btn1 = (LinearLayout) convertView.findViewById(R.id.cart_btn1);
            holder.image_layout1 = (LinearLayout) convertView.findViewById(R.id.image_layout1);

            holder.goodLayout2 = (LinearLayout) convertView.findViewById(R.id.goodLayout2);
            holder.goodImage2 = (ImageView) convertView.findViewById(R.id.goodImage2);
            holder.goodName2 = (TextView) convertView.findViewById(R.id.goodName2);
            holder.price2 = (TextView) convertView.findViewById(R.id.price2);
            holder.image_layout2 = (LinearLayout) convertView.findViewById(R.id.image_layout2);
            holder.cart_btn2 = (LinearLayout) convertView.findViewById(R.id.cart_btn2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still show an earlier good, so each slot is hidden first and shown
        // only if its index exists; INVISIBLE keeps the slot's space, so a lone good on the last
        // row stays half width.
        holder.goodLayout1.setVisibility(View.INVISIBLE);
        if (position * 2 < list.size()) {
            holder.goodLayout1.setVisibility(View.VISIBLE);
            // The tags hold list indexes, and the click handlers read the tag when clicked, so a
            // recycled row acts on the good it shows now rather than the one it was built for.
            holder.image_layout1.setTag(position * 2);
            holder.cart_btn1.setTag(position * 2);
            final DishItem businessModel = list.get(position * 2);
            // An exception from building the image request is printed and binding goes on, so the
            // name and price are still set.
            try {
                Glide.with(context)
                        .load(UeHttpUrl.getImgaes() + businessModel.getDelicacyImage())
                        .asBitmap()
                        .placeholder(R.drawable.shape_banner_grey_bg)
                        .error(R.drawable.shape_banner_grey_bg)
                        .into(holder.goodImage1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.image_layout1.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
            holder.image_layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = (Integer) v.getTag();
                    // setData and the listener are set again on every tap, so the shared dialog
                    // always shows the good that was tapped.
                    if (goodDetialDialog == null) {
                        goodDetialDialog = new GoodDetialDialog(
                                SuperMarketGoodAdapter.this.context, R.style.dialog);
                    }
                    goodDetialDialog.setData(SuperMarketGoodAdapter.this.list.get(num));
                    goodDetialDialog.setLoginSuccessListener(goodDialogListener);
                    goodDetialDialog.showLoginDialog();
                }
            });
            holder.goodName1.setText(businessModel.getDelicacyName());
            holder.price1.setText(MoneyTool.getLocalMoney(businessModel.getDelicacyPrice()));
            holder.cart_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = (Integer) v.getTag();
                    // The value 1 here is the same one the cart list's plus button sends to
                    // update.
                    SuperMarketGoodAdapter.this.context.update(list.get(num), 1);
                }
            });
        }

        holder.goodLayout2.setVisibility(View.INVISIBLE);
        // For example with 5 goods, row 2 shows index 4 on the left, and index 5 is not below 5,
        // so the right slot stays hidden.
        if ((position * 2 + 1) < list.size()) {
            holder.goodLayout2.setVisibility(View.VISIBLE);
            holder.image_layout2.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
            holder.cart_btn2.setTag(position * 2 + 1);
            holder.image_layout2.setTag(position * 2 + 1);
            DishItem businessModel = list.get(position * 2 + 1);
            try {
                Glide.with(context)
                        .load(UeHttpUrl.getImgaes() + businessModel.getDelicacyImage())
                        .asBitmap()
                        .placeholder(R.drawable.shape_banner_grey_bg)
                        .error(R.drawable.shape_banner_grey_bg)
                        .into(holder.goodImage2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.goodName2.setText(businessModel.getDelicacyName());
            holder.price2.setText(MoneyTool.getLocalMoney(businessModel.getDelicacyPrice()));
            holder.image_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = (Integer) v.getTag();
                    if (goodDetialDialog == null) {
                        goodDetialDialog = new GoodDetialDialog(
                                SuperMarketGoodAdapter.this.context, R.style.dialog);
                    }
                    goodDetialDialog.setData(SuperMarketGoodAdapter.this.list.get(num));
                    goodDetialDialog.setLoginSuccessListener(goodDialogListener);
                    goodDetialDialog.showLoginDialog();
                }
            });
            holder.cart_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = (Integer) v.getTag();
                    SuperMarketGoodAdapter.this.context.update(list.get(num), 1);
                }
            });

        }
        return convertView;
    }
}
