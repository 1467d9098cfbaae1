/*
 * Adapter for the cart list of TakeOutFoodDetialsActivity. Each row shows a dish's name, formatted
 * price and quantity, with minus and plus buttons. A button click changes the DishItem's quantity
 * string in place, redraws the list and passes the changed item to the activity's update method.
 */
package com.telletro.app.ui.takeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telletro.app.model.DishItem;
import com.telletro.app.utils.MoneyTool;
import com.telletro.app.utils.ToastUtil;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends BaseAdapter {

    TakeOutFoodDetialsActivity context;
LayoutInflater inflater;
    /**
     * Replaced by the list given to the constructor, so the adapter and its caller share one list
     * and edits made here are visible to the caller.
     */
    public List<DishItem> list = new ArrayList<DishItem>();

    public ShopCarAdapter(TakeOutFoodDetialsActivity context, List<DishItem> data) {

        this.context = context;
        this.list = data;
        inflater =LayoutInflater.from(context);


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
        // Every row reports id 0.
        return 0;
    }
    /**
     * Stored in each row's tag, so a recycled row reuses its views without another findViewById.
     */
    public static class ViewHolder {
        TextView    device_name, bi_price,order_shop_num;
        Button  num_reduce,num_add;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_shop_car, parent,false);
            holder.device_name = (TextView) convertView.findViewById(R.id.equ_titlte);
            holder.bi_price = (TextView) convertView.findViewById(R.id.bi_price);
            holder.order_shop_num = (TextView) convertView.findViewById(R.id.order_shop_num);
            holder.num_reduce =(Button)convertView.findViewById(R.id.num_reduce);
            holder.num_add =(Button)convertView.findViewById(R.id.num_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 将position保存在该条目组件的tag中
        holder.num_reduce.setTag(position);
        holder.num_add.setTag(position);

        final DishItem businessModel = list.get(position);

        holder.device_name.setText(businessModel.getDelicacyName());
        holder.bi_price.setText(MoneyTool.getLocalMoney(businessModel.getDelicacyPrice()));

        holder.order_shop_num.setText(businessModel.getNum());

        // Listeners are set again on each bind and read the position from the button's tag at
        // click time. The quantity is a string parsed with Integer.parseInt, so a non-numeric
        // value throws. The count cannot drop below 1: "1" would become 0, is set back to "1" with
        // a toast, and update is still called.
        holder.num_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num=  (int)v.getTag();
                DishItem newsModel = list.get(num);
                int nums = Integer.parseInt(newsModel.getNum()) - 1;
                if( nums <1){
                    nums =1;
                    ToastUtil.toast(context, "数量最少为1");
                    newsModel.setNum(String.valueOf(nums));
                }else{
                    newsModel.setNum(String.valueOf(nums));
                }
                list.set(num, newsModel);
                ShopCarAdapter.this.notifyDataSetChanged();
                context.update( newsModel);

            }
        });
        // No upper limit: each tap turns "2" into "3" and so on, and each change is reported to
        // the activity through update.
        holder.num_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num=  (int)v.getTag();
                DishItem newsModel = list.get(num);
                newsModel.setNum(String.valueOf(Integer.parseInt(newsModel.getNum()) + 1));
                list.set(num, newsModel);
                ShopCarAdapter.this.notifyDataSetChanged();
                context.update( newsModel);

            }
        });
        return convertView;
    }

}
