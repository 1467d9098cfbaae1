/*
 * Shows one order's details using only the three serialized extras put by the order list's item
 * click. "takeModel" carries the shop, "model" the order and "shopList" its line items. All views
 * are filled once in onCreate, and the screen makes no network call.
 */
package com.telletro.app.ui.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telletro.app.model.AddressModel;
import com.telletro.app.model.MyOrderItemModel;
import com.telletro.app.model.MyOrderModel;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.ui.views.listview.InnerListView;
import com.telletro.app.utils.MoneyTool;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.main.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetialsActivity extends UeBaseActivity {
    private Context context;
    private TextView order_no,orderTime,user_name,user_phone,user_address,order_state,desc;
    private TextView order_shop_name,runPriceTx;
    private OrderGoodAdapters adapter;
    private InnerListView goodListView;
    private String moneyCounts="1";
    private List<MyOrderItemModel> list;
    private List<AddressModel> addressModelList=new ArrayList<>();
    private Double newCountPrices;

    private TextView selct_price;
    private String addressId="";
    private int pageNum=0;
    private int pageSize=5;
    private String moneyCount;
    private String runPrices;
    private TakeOutModel outModel;
    private MyOrderModel myOrderModel;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_order_detaile);
        hiddenFooter();
        showGoBackBtn();
        context=this;
        setTitleText("订单详情");
        Intent intent=getIntent();
        outModel= (TakeOutModel) intent.getSerializableExtra("takeModel");
        myOrderModel=(MyOrderModel)intent.getSerializableExtra("model");
        // Unchecked cast; the extra must hold a List of MyOrderItemModel or reading an element
        // will fail.
        list= (List<MyOrderItemModel>) intent.getSerializableExtra("shopList");
        order_no= (TextView) findViewById(R.id.order_no);
        orderTime= (TextView) findViewById(R.id.orderTime);
        user_name= (TextView) findViewById(R.id.user_name);
        user_phone= (TextView) findViewById(R.id.user_phone);
        user_address= (TextView) findViewById(R.id.user_address);
        order_state= (TextView) findViewById(R.id.order_state);
        order_shop_name= (TextView) findViewById(R.id.order_shop_name);
        runPriceTx= (TextView) findViewById(R.id.runPriceTx);
        desc= (TextView) findViewById(R.id.desc);
        goodListView= (InnerListView) findViewById(R.id.goodListView);


         if(outModel!=null){
             order_shop_name.setText(outModel.getShopName());
             // The delivery fee comes from the order, not the shop, and is formatted by MoneyTool.
             // It is only set when the shop extra is present.
             runPriceTx.setText(MoneyTool.getLocalMoney(myOrderModel.getFee()));
         }
        if(myOrderModel!=null){
            user_name.setText(myOrderModel.getUsername());
            order_no.setText("订单编号:  "+myOrderModel.getOut_trade_no());
            orderTime.setText("下单时间:  "+myOrderModel.getCreateTime());
            // Order states "4" to "7" each map to a label. Any other state leaves the layout's own
            // text in order_state.
            switch (myOrderModel.getOrderState()){
                case "4":
                    order_state.setText("待商家确认");
                    break;
                case "5":
                    order_state.setText("等待配送");
                    break;
                case "6":
                    order_state.setText("配送中");
                    break;
                case "7":
                    order_state.setText("配送完成");
                    break;

            }
            user_phone.setText(myOrderModel.getUserphone());
            user_address.setText(myOrderModel.getUseraddress());
            // Without a customer note, desc keeps the layout's text.
            if(myOrderModel.getUserLiuyan()!=null){
                desc.setText(myOrderModel.getUserLiuyan());
            }
        }

        // If the item list extra is missing, the list view gets no adapter and shows no rows.
        if(list!=null) {
            adapter = new OrderGoodAdapters(context, list);
            goodListView.setAdapter(adapter);
        }




    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
