/*
 * Lists the cart's goods one per row, each with its name, formatted price, count, and minus and
 * plus buttons. The buttons change no counts here: each finds its good by the row index stored in
 * its tag and calls the owning activity's update, with 2 for minus and 1 for plus.
 */
package com.telletro.app.ui.supermarket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telletro.app.model.DishItem;
import com.telletro.app.utils.MoneyTool;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class SuperMarketShopCarAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's data and read directly by getCount, getView and both click
     * handlers.
     */
    public List<DishItem> list = new ArrayList<DishItem>();
    LayoutInflater inflater;
    SuperMarketDetialsActivity context;

    /**
     * 初始化Adapter 必须传递两个参数
     *
     * @param context 上下文
     * @param data    数据源
     */
    public SuperMarketShopCarAdapter(SuperMarketDetialsActivity context, List<DishItem> data) {
        this.context = context;
        this.list = data;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // One row per good, so an empty cart gives no rows.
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

    public static class ViewHolder {
        TextView device_name;
        TextView bi_price;
        TextView order_shop_num;
        Button num_reduce;
        Button num_add;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_shop_car,
                    parent, false);
            holder.device_name = (TextView) convertView.findViewById(R.id.equ_titlte);
            holder.bi_price = (TextView) convertView.findViewById(R.id.bi_price);
            holder.order_shop_num = (TextView) convertView.findViewById(R.id.order_shop_num);
            holder.num_reduce = (Button) convertView.findViewById(R.id.num_reduce);
            holder.num_add = (Button) convertView.findViewById(R.id.num_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are set again on each bind because rows are recycled, and the handlers read them
        // when clicked, so a button always acts on the good its row shows now.
        holder.num_reduce.setTag(position);
        holder.num_add.setTag(position);
        final DishItem businessModel = list.get(position);
        holder.device_name.setText(businessModel.getDelicacyName());
        holder.bi_price.setText(MoneyTool.getLocalMoney(businessModel.getDelicacyPrice()));
        // The count shown comes from the good's getNum value.
        holder.order_shop_num.setText(businessModel.getNum());
        holder.num_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = (Integer) v.getTag();
                DishItem newsModel = list.get(num);
                // Minus sends 2 to update and plus sends 1, the same value the goods grid's cart
                // buttons send.
                SuperMarketShopCarAdapter.this.context.update(newsModel, 2);
            }
        });
        holder.num_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = (Integer) v.getTag();
                DishItem newsModel = list.get(num);
                SuperMarketShopCarAdapter.this.context.update(newsModel, 1);
            }
        });
        return convertView;
    }
}
