/*
 * Shows one shop's goods by category, keeps a local shopping cart and passes that cart to order
 * submission. onCreate builds the views and calls getData, which loads the category strip and the
 * shop model, selects the first category and requests its goods. Category taps, pull-to-refresh
 * and load-more all call getByDelicacyTypeGoodList, in replace mode "1" or append mode "2", and
 * share pageNum and delicacyType. Adding or removing goods goes through update, which edits the
 * cart list, totals it in cents and enables the order button once the shop's start price is
 * reached. The clear-cart dialog and the return from a submitted order both clear the cart through
 * onItemClick at position 0 while showDiloag is 1.
 */
package com.telletro.app.ui.supermarket;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telletro.app.model.DishItem;
import com.telletro.app.model.GoodTypeModel;
import com.telletro.app.model.SuperMarketDelicacyTypeModel;
import com.telletro.app.model.SuperMarketGoodModel;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.app.ui.takeout.MyShopOderActivity;
import com.telletro.app.ui.takeout.MyoderActivity;
import com.telletro.app.ui.takeout.SaveFoodAnnounceActivity;
import com.telletro.app.ui.takeout.SubmitOrderActivity;
import com.telletro.app.ui.takeout.TakeOutFoodAnnounceActivity;
import com.telletro.app.ui.views.HorizontalListView;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.AppManager;
import com.telletro.app.utils.MoneyTool;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

/**
 * Serves as the click listener for its own views and for AlertView buttons, as the VListView pull
 * listener, and as the GoodDialogListener whose loginSuccess adds goods to the cart.
 */
public class SuperMarketDetialsActivity extends UeBaseActivity implements View.OnClickListener, OnItemClickListener,VListView.IXListViewListener, GoodDialogListener{
    private boolean isScroll=false;
    /**
     * Zero-based page index sent with each goods request. It is reset to 0 on a category change or
     * refresh, raised by load-more, and lowered again if that load fails.
     */
    private int pageNum = 0;
    /**
     * A reply with fewer items than this is treated as the last page, and pull-to-load-more is
     * turned off.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    /**
     * Cart contents. Each DishItem keeps its quantity as a numeric string in num. The same list
     * object backs the cart adapter and is sent to SubmitOrderActivity.
     */
    List<DishItem> list=new ArrayList<>();
    private ListView carListView;
    private TextView runMoneyTx, moneyTx, numTx, showTips, goOrderTx,clearTx;
    private LinearLayout showMoney;
    private ImageView shopCar;
    private LinearLayout shopCarLayout;
    private RelativeLayout showCarLayout;
    private LinearLayout goOrderLayout, bottomLayout;
    /**
     * Cart total in yuan: the cent total is rounded to two decimals and then divided by 100. It is
     * passed as a string to SubmitOrderActivity.
     */
    Double moneyCount = 0.0;
    int nums = 0;
    private SuperMarketShopCarAdapter adapter;
    private TakeOutModel businessModel;
    private String shopId;
    private Context mContext;
    private String newFee;
    private String isNewUser;
    /**
     * Holds the most recently created instance of this activity, set in onCreate.
     */
    public  static SuperMarketDetialsActivity instance;
    HorizontalListView horizontalListView;
    VListView vlist;
    SuperMarketHorizontalListViewAdapter superMarketHorizontalListViewAdapter;
    SuperMarketGoodAdapter superMarketGoodAdapter;
    /**
     * Set to 1 before the clear-cart paths. While it is still 0, a position-0 AlertView click
     * finishes the activity instead of clearing the cart.
     */
    private int showDiloag=0;
    /**
     * Categories for the horizontal strip. After the first load or a tap, exactly one of them is
     * marked selected.
     */
    List<GoodTypeModel> goodTypeList=new ArrayList<>();
    /**
     * Goods of the current category. A refresh replaces them and load-more appends to them.
     */
    List<DishItem> superMarketDishList=new ArrayList<>();
    /**
     * Id of the current category, as a string, sent with every goods request.
     */
    private String delicacyType="";
    private SuperMarketDelicacyTypeModel dishModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_supermarket_detaile);
        setTitleText("优e商城");
        hiddenFooter();
        instance = this;
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        // Only a merchant user (userType "6") whose shop type is "1000" gets the add-goods and
        // edit-shop title actions. Both send their clicks to onClick.
        if ("6".equals(SharedPreferencesUtils.getSharedPreferences(Constant.userType, ""))) {
            if ("1000".equals(SharedPreferencesUtils.getSharedPreferences(Constant.shopTypeId, "0"))) {
                setRightText("添加商品");
                setUpdateText("修改商城");
                getRightTextView().setOnClickListener(this);
                getUpdateText().setOnClickListener(this);
            }
        }
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        showGoBackBtn();
        initView();
    }
    private void initView() {
        // Used by both requests. getStringExtra gives null if the launching intent has no "shopId"
        // extra.
        shopId=getIntent().getStringExtra("shopId");
        shopCar = (ImageView) findViewById(R.id.shopCar);
        clearTx=(TextView)findViewById(R.id.clearAll);
        runMoneyTx = (TextView) findViewById(R.id.runMoneyTx);
        moneyTx = (TextView) findViewById(R.id.moneyTx);

        showTips=(TextView)findViewById(R.id.showTips);

        goOrderTx = (TextView) findViewById(R.id.goOrderTx);
        numTx = (TextView) findViewById(R.id.numTx);
        clearTx.setOnClickListener(this);

        showCarLayout = (RelativeLayout) findViewById(R.id.showCarLayout);

        shopCarLayout =(LinearLayout) findViewById(R.id.shopCarLayout);
        goOrderLayout = (LinearLayout) findViewById(R.id.goOrderLayout);
        showMoney = (LinearLayout) findViewById(R.id.showMoney);

        shopCarLayout.setOnClickListener(this);
        goOrderLayout.setOnClickListener(this);
        showCarLayout.setOnClickListener(this);

        carListView = (ListView) findViewById(R.id.carListView);
        // The cart adapter is built on the list field itself, so changes to list appear after
        // notifyDataSetChanged.
        adapter=new SuperMarketShopCarAdapter(SuperMarketDetialsActivity.this, list);
        carListView.setAdapter(adapter);
        // list is always empty at this point, so the order button starts unclickable. update
        // enables it once the start price is reached.
        if (list.size() > 0) {
            goOrderLayout.setClickable(true);
        } else {
            goOrderLayout.setClickable(false);
        }

        shopCar = (ImageView) findViewById(R.id.shopCar);

        horizontalListView=(HorizontalListView)findViewById(R.id.supermarket_horizontalListView);
        superMarketHorizontalListViewAdapter=new SuperMarketHorizontalListViewAdapter(this,goodTypeList);
        horizontalListView.setAdapter(superMarketHorizontalListViewAdapter);
        horizontalListView.setOnItemClickListener(clickItem);

        vlist = (VListView) findViewById(R.id.vlist);
        vlist.setXListViewListener(this);
        // Load-more starts enabled. Each reply then sets it again by comparing the reply size with
        // pageSize.
        vlist.setPullLoadEnable(true);
        vlist.setPullRefreshEnable(true);
        vlist.setFocusable(false);
        superMarketGoodAdapter = new SuperMarketGoodAdapter(this,this, superMarketDishList);
        vlist.setAdapter(superMarketGoodAdapter);

        // Starts the category request. The first goods request is made from its success callback.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // SubmitOrderActivity's static flag is 1 after an order is submitted. Setting it to -1
        // first stops later resumes from clearing the cart again.
        if (SubmitOrderActivity.orderSubmitFlag == 1) {
            SubmitOrderActivity.orderSubmitFlag = -1;
            // The ordered goods leave the cart, as the clear-cart dialog's 确定 does.
            showDiloag = 1;
            // A null source with position 0 runs the clear-cart branch of onItemClick, because
            // showDiloag was just set to 1.
            onItemClick(null, 0);
            // Reloads the current category in replace mode, using pageNum as it stands.
            getByDelicacyTypeGoodList("1");
        }
    }
    AdapterView.OnItemClickListener clickItem=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Clears every category's selection first, so only the tapped category stays
            // highlighted.
            for (int i = 0; i < goodTypeList.size(); i++) {
                goodTypeList.get(i).setSelected(false);
            }
            goodTypeList.get(arg2).setSelected(true);
            superMarketHorizontalListViewAdapter.notifyDataSetChanged();
            // The category changes only when the adapter's list is set. The new id is stored,
            // paging restarts at 0 and the goods are reloaded in replace mode.
            if(superMarketHorizontalListViewAdapter.list!=null){
                delicacyType=goodTypeList.get(arg2).getDelicacyTypeId()+"";
                pageNum = 0;
                getByDelicacyTypeGoodList("1");
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                //添加商品
                if (businessModel != null) {
                    Intent intent1 = new Intent(this, SaveFoodAnnounceActivity.class);
                    intent1.putExtra("shopId", businessModel.getShopId());
                    startActivity(intent1);
                }
                break;
            case R.id.phone_icon:
                if (businessModel != null) {
                    // Without CALL_PHONE permission, a user who has already declined once sees a
                    // toast and is sent to this app's system settings page. Otherwise the runtime
                    // prompt is shown with request code 1. With permission granted, the shop's
                    // number is dialed directly through ACTION_CALL.
                    if (ContextCompat.checkSelfPermission(SuperMarketDetialsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(SuperMarketDetialsActivity.this, Manifest.permission.CALL_PHONE)) {
                            Toast.makeText(SuperMarketDetialsActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                            Intent intents = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intents.setData(uri);
                            startActivity(intents);
                        } else {
                            ActivityCompat.requestPermissions(SuperMarketDetialsActivity.this, new String[]{Manifest.permission.CALL_PHONE},1);
                        }
                    } else {
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + businessModel.getPhone()));
                        startActivity(phoneIntent);
                    }
                }
                break;
            case R.id.shopCarLayout:
                // A merchant viewing their own shop cannot open the cart. This reads
                // businessModel, so the check applies only once the shop data has loaded.
                if (businessModel != null && SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(businessModel.getUserId())) {
                    //表示自己是该商家即不能购买
                    ToastUtil.toast(mContext, "商家自己不能购买!");
                    return;
                }
                // The cart panel opens only when the cart has items. An empty cart shows a hint
                // instead.
                if (list.size() > 0) {
                    showCarLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.toast(mContext, "您还没有添加商品，快去选宝贝吧!");
                }
                break;
            case R.id.goOrderLayout:
                // A merchant (isBusiness "6") cannot order from a shop whose userId matches their
                // own.
                if (SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, "").equals("6")) {
                    if (businessModel.getUserId().equals(SharedPreferencesUtils.getSharedPreferences(Constant.userId,""))) {
                        ToastUtil.toast(mContext, "商家暂时不能下单");
                        return;
                    }
                }
                Intent intent = new Intent(this, SubmitOrderActivity.class);
                intent.putExtra("model", businessModel);
                // moneyCount is sent as text, for example "8.2" for a cart worth 820 cents.
                intent.putExtra("moneyCount", String.valueOf(moneyCount));

                // The cast works because list is an ArrayList, which is Serializable, so the cart
                // items can travel in the intent extras.
                intent.putExtra("shopList", (Serializable) list);
                startActivity(intent);
                break;
            case R.id.showCarLayout:
                // Tapping the dimmed cart overlay closes it.
                showCarLayout.setVisibility(View.GONE);
                break;
            case R.id.clearAll:
                showDiloag=1;
                // The single 确定 button is handled in onItemClick as position 0, and showDiloag is
                // already 1 when it arrives.
                new AlertView("清空购物车", "您是否要删除这些宝贝吗?", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(true).show();
                break;
            case R.id.myOder_btn:
                //我的订单,根据不同角色显示不同页面
                Intent startOrderActivity = null;
                if (SharedPreferencesUtils.getSharedPreferences(Constant.userType, "").equals("6")) {
                    //表示商家，根据商家类型判断。1000，表示超市
                    String shopTypeId = SharedPreferencesUtils.getSharedPreferences(Constant.shopTypeId, "0");
                    if ("1000".equals(shopTypeId)) {
                        startOrderActivity = new Intent(this, MyShopOderActivity.class);
                    } else {
                        startOrderActivity = new Intent(this, MyoderActivity.class);
                    }
                } else {
                    startOrderActivity = new Intent(this, MyoderActivity.class);
                }
                startActivity(startOrderActivity);
                break;
            case R.id.update:
                //修改商城
                Intent startSuperMarketDetialsActivity = new Intent(this, TakeOutFoodAnnounceActivity.class);
                // businessModel is still null if this is tapped before getData succeeds.
                startSuperMarketDetialsActivity.putExtra("showType", "2");
                startSuperMarketDetialsActivity.putExtra("model", businessModel);
                startActivity(startSuperMarketDetialsActivity);
                break;
        }
    }
    private void getData() {
        Map<String,Object> params=new HashMap<>();
        params.put("shopId",shopId);
        // One reply carries both the category list and the shop model. The first category is
        // selected and its goods requested before the shop's price fields are applied.
        TakeOutFoodService.getSuperMarketType(this, params, new ResponseCallback<SuperMarketDelicacyTypeModel>() {
            @Override
            public void onSuccess(SuperMarketDelicacyTypeModel advertisesModels) {
                dishModel=new SuperMarketDelicacyTypeModel();
                if (advertisesModels != null) {
                    goodTypeList.addAll(advertisesModels.getContent());
                    superMarketHorizontalListViewAdapter.notifyDataSetChanged();
                    delicacyType=advertisesModels.getContent().get(0).getDelicacyTypeId()+"";
                    goodTypeList.get(0).setSelected(true);
                    superMarketHorizontalListViewAdapter.notifyDataSetChanged();
                    getByDelicacyTypeGoodList("1");
                    businessModel=advertisesModels.getShopModel();
                    if (businessModel != null) {
                        isNewUser = businessModel.getIsNewUser();
                        // The delivery fee and the minimum-order price are formatted by MoneyTool
                        // into the bottom bar texts.
                        runMoneyTx.setText("另需配送费" + MoneyTool.getLocalMoney(businessModel.getRunPrice()) + "元");
                        String start = MoneyTool.getLocalMoney(businessModel.getStartPrice()) + "起送";
                        goOrderTx.setText(start + "");
                    }
                }

            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {

            }
        });
    }
    //请求某分类下的商品数据
    private void getByDelicacyTypeGoodList(final String refreshType) {
        // Each call takes a new sequence number. Both callbacks drop any reply that is not from
        // the newest request. For example, page 0 of an old category arriving after a tap on a new
        // one leaves the list untouched.
        final int request = ++requests;
        Map<String,Object> params=new HashMap<>();
        params.put("shopId",shopId);
        params.put("delicacyType",delicacyType);
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        TakeOutFoodService.getByDelicacyTypeGoodList(this, params, new ResponseCallback<SuperMarketGoodModel>() {
            @Override
            public void onSuccess(SuperMarketGoodModel o) {
                if (request != requests) {
                    return;
                }
                // Stops the refresh and load-more spinners and stamps the header time before the
                // result is applied.
                onLoad();
                // "1" replaces the list and "2" appends to it. With pageSize 10, a reply of 7
                // items removes the footer and turns load-more off.
                switch (refreshType) {
                    case "1":
                        Log.e(">>>>>>>", refreshType+">>>>"+o.getContent().size());
                        superMarketDishList.clear();
                        superMarketDishList.addAll(o.getContent());
                        if (o.getContent().size() < pageSize) {
                            vlist.removeFooterView();
                            vlist.setPullLoadEnable(false);
                        } else {
                            // A full page shows the footer again so the next page can be loaded.
                            vlist.showFooterView();
                            vlist.setPullLoadEnable(true);
                        }
                        break;
                    case "2":
                        superMarketDishList.addAll(o.getContent());
                        if (o.getContent().size() < pageSize) {
                            vlist.removeFooterView();
                            vlist.setPullLoadEnable(false);
                        }
                        break;
                }
                superMarketGoodAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // A failed load-more undoes the pageNum++ from onLoadMore, so the same page is
                // requested next time.
                if ("2".equals(refreshType)) {
                    pageNum--;
                }
            }
        });

    }

    /**
     * Type 1 adds one of item to the cart and type 2 removes one. Afterwards, totals are
     * recomputed from the whole list, with prices taken in cents.
     */
    public void update(DishItem item, int type) {
        // Returns early if called before initView has created the cart adapter.
        if (adapter == null) return;
        Double count = 0.0;
        int num = 0;
        switch (type) {
            case 1://增加
                boolean flag = false;
                if (list != null) {
                    for (int i =0; i < list.size(); i++) {
                        // Goods are matched by delicacyId. A match gets num + 1, and item itself
                        // is not added again.
                        if (list.get(i).getDelicacyId().equals(item.getDelicacyId())) {
                            flag = true;
                            list.get(i).setNum((Integer.parseInt(list.get(i).getNum()) + 1) + "");
                            break;
                        }
                    }
                    if (!flag) {
                        // A new item with num "0" goes into the cart as 1. Any other num is kept
                        // as it is, so an item with num "3" joins with 3.
                        if (Integer.parseInt(item.getNum()) == 0) {
                            item.setNum((Integer.parseInt(item.getNum()) + 1) + "");
                        }
                        list.add(item);
                    }
                }
                ToastUtil.toast(SuperMarketDetialsActivity.this, "已添加到购物车");
                break;
            case 2://修改
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getDelicacyId().equals(item.getDelicacyId())) {
                            // An entry with a count of 1 or less is removed. A higher count goes
                            // down by one.
                            if (Integer.parseInt(list.get(i).getNum()) <= 1) {
                                list.remove(i);
                            } else {
                                list.get(i).setNum((Integer.parseInt(list.get(i).getNum())  - 1) + "");
                            }
                        }
                    }
                }
                break;
        }
        adapter.notifyDataSetChanged();
        // Entries with a null or empty price count toward neither the total nor the item count.
        // For example, two at "350" and one at "120" give count 820 and num 3.
        for (DishItem been : list) {
            if (been.getDelicacyPrice() != null && !been.getDelicacyPrice().equals("")) {
                count += Integer.parseInt(been.getNum()) * Double.parseDouble(been.getDelicacyPrice());
                num = num + Integer.parseInt(been.getNum());
            }
        }
        if (num > 0) {
            numTx.setVisibility(View.VISIBLE);
            numTx.setText(num + "");
            showTips.setVisibility(View.GONE);
            showMoney.setVisibility(View.VISIBLE);
            shopCar.setImageResource(R.mipmap.image_shop_selected);
        } else {
            numTx.setVisibility(View.GONE);
            showTips.setVisibility(View.VISIBLE);
            showMoney.setVisibility(View.GONE);
            shopCar.setImageResource(R.mipmap.image_shop_normal);
        }
        // For example, a count of 820 cents stays 820.0 after rounding and becomes 8.2 yuan.
        moneyCount = roundDouble(count.doubleValue(), 2) / 100;
        //设置可以下单/不可以下单状态
        if ((Double.parseDouble(businessModel.getStartPrice()) / 100 ) > ((count / 100))) {
            //小于起送金额,计算差额并显示.
            goOrderLayout.setBackgroundColor(Color.parseColor("#878788"));
            double saleCount = (Double.parseDouble(businessModel.getStartPrice()) / 100 ) - (count / 100);
            goOrderTx.setText("还差" + roundDouble(saleCount, 2) + "元");
            goOrderLayout.setClickable(false);
        } else {
            goOrderLayout.setBackgroundColor(Color.parseColor("#50BC04"));
            goOrderTx.setText("选好了");
            goOrderLayout.setClickable(true);
        }
        moneyTx.setText(roundDouble(count.doubleValue(), 2) / 100 + "");
    }


    /**
     * Rounds half up by scaling by 10^precision, adding 0.5 and flooring. For example, 1.236 at
     * precision 2 becomes floor(124.1) / 100 = 1.24.
     */
    public static Double roundDouble(double val, int precision) {
        Double ret = null;
        try {
            double factor = Math.pow(10, precision);
            ret = Math.floor(val * factor + 0.5) / factor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    @Override
    public void onItemClick(Object o, int position) {
        if(position != -1) {
            if(position == 0){
                //清空购物车
                if(showDiloag==1){
                    // The goods keep their count in the item itself, so it goes back to 0 with the cart.
                    for (DishItem item : list) {
                        item.setNum("0");
                    }
                    list.clear();
                    adapter.notifyDataSetChanged();
                    shopCar.setImageResource(R.mipmap.image_shop_normal);
                    showCarLayout.setVisibility(View.GONE);
                    showTips.setVisibility(View.VISIBLE);
                    showMoney.setVisibility(View.GONE);
                    numTx.setVisibility(View.GONE);
                    numTx.setText("0");
                    goOrderLayout.setBackgroundColor(Color.parseColor("#878788"));
                    // Integer division drops the fraction, so a start price of "2050" cents shows
                    // 20起送.
                    goOrderTx.setText(Integer.parseInt(businessModel.getStartPrice()) / 100 + "起送");
                    goOrderLayout.setClickable(false);
                    moneyTx.setText("0.0");
                }else{
                    // With showDiloag still 0, a position-0 click closes this activity.
                    finish();

                }

            }
        }
    }

    /**
     * Stops both list spinners and stamps the header with the current time in yyyy-MM-dd HH:mm:ss
     * format.
     */
    private void onLoad() {
        vlist.stopRefresh();
        vlist.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String str = sdf.format(data);
        vlist.setRefreshTime(str);
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more so that the replace reply can decide again whether more pages
        // exist.
        vlist.setPullLoadEnable(true);
        pageNum = 0;
        getByDelicacyTypeGoodList("1");
    }

    @Override
    public void onLoadMore() {
        // Stops the spinner before the request is sent and advances pageNum. A failed load lowers
        // pageNum again.
        vlist.setPullRefreshEnable(true);
        pageNum++;
        onLoad();
        getByDelicacyTypeGoodList("2");
    }

    @Override
    public void loginSuccess(DishItem model) {
        update(model, 1);
    }
}
