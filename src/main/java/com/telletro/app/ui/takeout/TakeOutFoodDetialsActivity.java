/*
 * Shows one takeout shop's page: a two-pane menu whose left category list and right pinned-header
 * dish list scroll together, a cart bar that totals the chosen dishes, and a paged comments tab.
 * initView wires the views and calls getData, whose reply rebuilds dishModel, the shop header and
 * both menu adapters. loginSuccess, update, setNum and updates keep the cart list, item count and
 * total in step with the counts stored in dishModel, while getEn loads comments using the pageNum
 * and requests fields shared by pull-to-refresh and load-more. The owning business account sees
 * edit and open/closed controls instead of the call button; other users get a closing alert when
 * the shop is shut or outside its hours, and showDiloag tells the shared alert handler whether
 * confirming clears the cart or leaves the page.
 */
package com.telletro.app.ui.takeout;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telletro.app.model.DishItem;
import com.telletro.app.model.DishModel;
import com.telletro.app.model.EnValueModel;
import com.telletro.app.model.EnValueModelResult;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.service.takeout.TakeOutFoodService;
import com.telletro.app.ui.supermarket.GoodDialogListener;
import com.telletro.app.ui.views.PinnedHeaderListView;
import com.telletro.app.ui.views.VerticalTextview;
import com.telletro.app.ui.views.listview.VListView;
import com.telletro.app.utils.AppManager;
import com.telletro.app.utils.MoneyTool;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.framework.utils.TextUtil;
import com.telletro.main.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

/**
 * Acts as its own click, cart-adapter, alert, comment-list and goods-dialog listener, so every
 * callback works on this activity's fields; the add and remove callbacks are empty here, and count
 * changes are handled by update, setNum, loginSuccess and updates instead.
 */
public class TakeOutFoodDetialsActivity extends UeBaseActivity implements View.OnClickListener, DishRightAdapter.ShopOnClickListtener, OnItemClickListener, VListView.IXListViewListener,GoodDialogListener {
    /**
     * Set to this activity in onCreate, so a page created later replaces it; nothing in this class
     * resets it.
     */
    public static TakeOutFoodDetialsActivity instance;
    /**
     * Menu rebuilt by each getData reply: category names on the left and, at the same indexes, the
     * dish lists on the right, with each dish's chosen count and the selected left position. It is
     * null until the first reply, which is why the cart methods check it.
     */
    private DishModel dishModel;
    private DishLeftAdapter leftAdapter;
    private DishRightAdapter rightAdapter;
    private ListView carListView;
    private PinnedHeaderListView pinnedheaderListview;
    private ListView leftListview;
    private String url = UeHttpUrl.getBusinessDetial() + "&businessId=";
    private boolean isScroll = false;
    /**
     * Zero-based comment page index; getData and updateCLoseState send this same field, so it also
     * reflects how far the comments were paged.
     */
    private int pageNum = 0;
    /**
     * Page size for comments, and also the threshold getEn uses: a reply shorter than this is
     * treated as the last page.
     */
    private int pageSize = 10;
    /** Counts the list requests; only the reply to the latest one is shown. */
    private int requests = 0;
    private Context mContext;
    private TextView takeName, takeAddress, clearTx, runMoneyTx, goOrderTx, runTimeTx, startMonth, numTx, moneyTx, showTips;
    private ShopCarAdapter adapter;
    private EnValueAdapter enValueAdapter;
    /**
     * Cart contents: the menu dishes whose count is above zero, rebuilt by updates and emptied by
     * the clear-cart dialog; it is handed to ShopCarAdapter and sent as shopList when ordering.
     */
    List<DishItem> list = new ArrayList<>();
    private TakeOutModel businessModel;
    private TabLayout mTabLayout;
    private LinearLayout fl_change, shopCarLayout, goOrderLayout, enLayout, showMoney;
    private ImageView img1, img2, img3, img4, img5, isOpen, shopImage, shopCar, edit_icon, phone_icon;
    private RelativeLayout showCarLayout;
    /**
     * isclosed holds the state sent by updateCLoseState, "1" for closed and "0" for open; shopId
     * comes from the launching intent and keys every request.
     */
    private String isclosed, shopId;
    private VListView enView;
    private List<EnValueModel> enValueModelList = new ArrayList<>();
    VerticalTextview verTextView;
    private String newFee;
    private String isNewUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_business_detaile);
        setTitleText("外卖商家");
        hiddenFooter();
        instance = this;
        // Only accounts whose stored isBusiness value is "6" get the add-goods title button;
        // getData later hides it again unless the stored userId matches the shop owner.
        if ("6".equals(SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, ""))) {
            setRightText("添加商品");
            getRightTextView().setOnClickListener(this);
        }
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        showGoBackBtn();
        initView();
    }

    private void initView() {
        verTextView = (VerticalTextview) findViewById(R.id.verTextView);
        shopId = getIntent().getStringExtra("shopId");
        shopCar = (ImageView) findViewById(R.id.shopCar);
        takeName = (TextView) findViewById(R.id.takeName);
        takeAddress = (TextView) findViewById(R.id.takeAddress);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        isOpen = (ImageView) findViewById(R.id.isOpen);
        shopImage = (ImageView) findViewById(R.id.shopImage);
        edit_icon = (ImageView) findViewById(R.id.edit_icon);
        clearTx = (TextView) findViewById(R.id.clearAll);
        runMoneyTx = (TextView) findViewById(R.id.runMoneyTx);
        moneyTx = (TextView) findViewById(R.id.moneyTx);
        showTips = (TextView) findViewById(R.id.showTips);
        goOrderTx = (TextView) findViewById(R.id.goOrderTx);
        runTimeTx = (TextView) findViewById(R.id.runTimeTx);
        startMonth = (TextView) findViewById(R.id.startMonth);
        numTx = (TextView) findViewById(R.id.numTx);
        phone_icon = (ImageView) findViewById(R.id.phone_icon);
        clearTx.setOnClickListener(this);
        phone_icon.setOnClickListener(this);
        edit_icon.setOnClickListener(this);
        showCarLayout = (RelativeLayout) findViewById(R.id.showCarLayout);
        shopCarLayout = (LinearLayout) findViewById(R.id.shopCarLayout);
        goOrderLayout = (LinearLayout) findViewById(R.id.goOrderLayout);
        enLayout = (LinearLayout) findViewById(R.id.enLayout);
        enView = (VListView) findViewById(R.id.en_list);
        enView.setXListViewListener(this);
        enValueAdapter = new EnValueAdapter(mContext, enValueModelList);
        enView.setAdapter(enValueAdapter);
        showMoney = (LinearLayout) findViewById(R.id.showMoney);
        shopCarLayout.setOnClickListener(this);
        goOrderLayout.setOnClickListener(this);
        showCarLayout.setOnClickListener(this);
        isOpen.setOnClickListener(this);
        // Stops any refresh spinner and stamps the current time on the comment list before any
        // comment has loaded.
        onLoad();
        carListView = (ListView) findViewById(R.id.carListView);
        adapter = new ShopCarAdapter(this, list);
        carListView.setAdapter(adapter);
        // The cart was just created and nothing has been added yet, so ordering starts disabled;
        // updates and update switch clickability later.
        if (list.size() > 0) {
            goOrderLayout.setClickable(true);
        } else {
            goOrderLayout.setClickable(false);
        }
        mTabLayout = (TabLayout) findViewById(R.id.tl_tb);
        fl_change = (LinearLayout) findViewById(R.id.fl_change);
        pinnedheaderListview = (PinnedHeaderListView) findViewById(R.id.pinnedheader_listview);
        leftListview = (ListView) findViewById(R.id.left_listview);
        shopCar = (ImageView) findViewById(R.id.shopCar);
        mTabLayout.addTab(mTabLayout.newTab().setText("商品"), true);
        mTabLayout.addTab(mTabLayout.newTab().setText("评价"));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 is the goods tab; any other position shows the comments layout.
                if (tab.getPosition() + 1 == 1) {// 商品
                    fl_change.setVisibility(View.VISIBLE);
                    enLayout.setVisibility(View.GONE);
                } else {// 评价
                    fl_change.setVisibility(View.GONE);
                    enLayout.setVisibility(View.VISIBLE);
                    // Switching to the comments tab always reloads the first page with "1",
                    // replacing the list.
                    pageNum = 0;
                    getEn("1");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initData();// 初始化数据
        verTextView.setText(12, 0, Color.RED);// 设置属性
        verTextView.setTextStillTime(2000);// 设置停留时长间隔
        verTextView.setAnimTime(500);// 设置进入和退出的时间间隔
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        verTextView.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        verTextView.startAutoScroll();// 开始滚动
        // SubmitOrderActivity sets this flag to 1 after an order; resetting it to -1 before
        // reloading makes the menu reload happen once per order rather than on every resume.
        if (SubmitOrderActivity.orderSubmitFlag == 1) {
            SubmitOrderActivity.orderSubmitFlag = -1;
            getData();
        }
    }

    private void initData() {
        // 监听左列表点击
        leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                isScroll = false;// 标记，以判断是哪接触的ListView
                setLeft(position);

                // Each earlier section takes its dish count plus one row for its pinned header;
                // with sections of 3 and 2 dishes, tapping category 2 jumps to row (3+1)+(2+1)=7.
                int rightSection = 0;
                for (int i = 0; i < position; i++) {
                    rightSection += rightAdapter.getCountForSection(i) + 1;
                }
                pinnedheaderListview.setSelection(rightSection);
            }
        });

        // 监听左列表滚动
        leftListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any touch or scroll of the left list clears the flag, so the next right-list
                // onScroll is skipped instead of overriding the category the user just picked.
                isScroll = false;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                isScroll = false;
            }
        });


        // 监听右列表滚动
        pinnedheaderListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 标记isScroll，判断右侧ListView是不是在滚动
                if (isScroll) {
                    int leftSection = rightAdapter.getSectionForPosition(firstVisibleItem);
                    //标记Left的Section
                    if (dishModel.getLeftPositionSelected() != leftSection) {
                        setLeft(leftSection);
                    }
                    isScroll = false;
                } else {
                    isScroll = true;
                }
            }
        });
    }

    /**
     * Public reload entry that refetches the whole menu and shop header through getData.
     */
    public void refsh() {
        getData();
    }

    private void setLeft(int position) {
        dishModel.setLeftPositionSelected(position);
        leftAdapter.notifyDataSetChanged();
        //对Left的联动
        if (position <= leftListview.getFirstVisiblePosition() || position >= leftListview.getLastVisiblePosition()) {
            leftListview.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.right:
                if (businessModel != null) {
                    intent = new Intent(this, SaveFoodAnnounceActivity.class);
                    intent.putExtra("shopId", businessModel.getShopId());
                    startActivity(intent);

                }
                break;
            case R.id.isOpen:
                // Only the owning business account may toggle; the request is sent with the new
                // value before the model is updated, and the icon changes at once without waiting
                // for a reply.
                if (SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, "").equals("6") && SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(businessModel.getUserId())) {
                    if (businessModel.getIsclosed().equals("0")) {
                        isOpen.setImageResource(R.mipmap.image_shop_close);
                        isclosed = "1";
                        updateCLoseState();
                    } else {
                        isOpen.setImageResource(R.mipmap.image_shop_open);
                        isclosed = "0";
                        updateCLoseState();
                    }
                    // Stored back into the model so the next tap reads the new state and flips it
                    // the other way.
                    businessModel.setIsclosed(isclosed);
                }
                break;
            case R.id.phone_icon:
                if (businessModel != null) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        //如果没有授予该权限，就去提示用户请求
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                            Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                            //打开设置页面
                            Intent intents = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intents.setData(uri);
                            startActivity(intents);
                        } else {
                            //申请授权
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    } else {
                        //有权限，则拨打电话
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + businessModel.getPhone()));
                        startActivity(phoneIntent);
                    }
                }
                break;
            case R.id.edit_icon:
                // Opens the shop form with showType "2" and the shop model loaded by getData,
                // which is null before the first reply.
                Intent startSBusinessAnnounceActivity = new Intent(this, TakeOutFoodAnnounceActivity.class);
                startSBusinessAnnounceActivity.putExtra("showType", "2");
                startSBusinessAnnounceActivity.putExtra("model", businessModel);
                startActivity(startSBusinessAnnounceActivity);
                break;
            case R.id.shopCarLayout:
                // The shop's own owner cannot open the cart; other users see it only when it holds
                // at least one dish.
                if (businessModel != null && !SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(businessModel.getUserId())) {
                    if (list.size() > 0) {
                        showCarLayout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.toast(mContext, "您还没有添加商品，快去选宝贝吧!");
                    }
                }
                break;
            case R.id.goOrderLayout:
                // The button is clickable only once the total reaches the start price, as set in
                // updates and update; moneyCount is already divided by 100.
                intent = new Intent(this, SubmitOrderActivity.class);
                intent.putExtra("model", businessModel);
                intent.putExtra("moneyCount", String.valueOf(moneyCount));
                intent.putExtra("shopList", (Serializable) list);
                startActivity(intent);
                break;
            case R.id.showCarLayout:
                showCarLayout.setVisibility(View.GONE);
                break;
            case R.id.clearAll:
                // Marks the next alert confirmation as a cart clear, so onItemClick empties the
                // cart instead of closing the page.
                showDiloag = 1;
                new AlertView("清空购物车", "您是否要删除这些宝贝吗?", "取消", new String[]{"确定"},
                        null, this, AlertView.Style.Alert, this).setCancelable(true).show();
                break;
        }
    }

    @Override
    public void add(View view, int position) {

    }

    @Override
    public void remove(View view, int position) {

    }
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // The menu request sends the same pageNum that the comments tab moves, together with
        // pageSize and shopId.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("shopId", shopId);
        TakeOutFoodService.getShopDetial(this, params, new ResponseCallback<DishModel>() {
            @Override
            public void onSuccess(DishModel advertisesModels) {
                // A fresh model replaces the old one on every reply, so counts chosen before the
                // reload are dropped.
                dishModel = new DishModel();
                if (advertisesModels != null) {
                    // Adding names and dish lists in the same loop keeps left index i and right
                    // index i on the same category, which the scroll sync and the cart loops rely
                    // on.
                    for (int i = 0; i < advertisesModels.getTypeList().size(); i++) {
                        dishModel.addLeft(advertisesModels.getTypeList().get(i).getDelicacyTypeName());
                        List<DishItem> listItem = new ArrayList<DishItem>();
                        // Dishes are copied into a new list before being handed to the model.
                        listItem.addAll(advertisesModels.getTypeList().get(i).getDelicacyList());
                        dishModel.addRight(advertisesModels.getTypeList().get(i).getDelicacyTypeName(), listItem);
                    }
                    businessModel = advertisesModels.getShopModel();
                    if (businessModel != null) {
                        isNewUser = businessModel.getIsNewUser();
                        if (businessModel.getAddress() != null) {
                            takeAddress.setVisibility(View.VISIBLE);
                            takeAddress.setText(businessModel.getAddress());
                        } else {
                            takeAddress.setVisibility(View.GONE);
                        }
                        // "1" means closed; any other value is shown as open and then checked
                        // against the opening hours.
                        if (businessModel.getIsclosed().equals("1")) {
                            isOpen.setImageResource(R.mipmap.image_shop_close);
                            // Everyone except the owning business account sees the closing alert;
                            // showDiloag 0 makes its confirm button finish this page.
                            if (!SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, "").equals("6") || !SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(businessModel.getUserId())) {
                                showDiloag = 0;
                                new AlertView("提示", "本店已经打烊了，下次来早点哦!", null, new String[]{"确定"},
                                        null, TakeOutFoodDetialsActivity.this, AlertView.Style.Alert, TakeOutFoodDetialsActivity.this).setCancelable(false).show();
                            }
                        } else {
                            isOpen.setImageResource(R.mipmap.image_shop_open);
                            if (!SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness, "").equals("6") || !SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(businessModel.getUserId())) {
                                // The shop is marked open, so showTimes still shows the closing
                                // alert when the current time is outside startTime to endTime.
                                showTimes(businessModel.getStartTime(), businessModel.getEndTime());
                            }
                        }
                        takeName.setText(businessModel.getShopName());
                        takeAddress.setText(businessModel.getAddress());
                        runMoneyTx.setText("另需配送费" + MoneyTool.getLocalMoney(businessModel.getRunPrice()) + "元");
                        goOrderTx.setText(MoneyTool.getLocalMoney(businessModel.getStartPrice()) + "起送");
                        runTimeTx.setText(businessModel.getRunTime() + "分钟");
                        try {
                            Glide.with(mContext).load(UeHttpUrl.getImgaes() + businessModel.getShopImage()).asBitmap().error(R.drawable.shape_job_grey_bg).into(shopImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Up to three announcements rotate in the vertical ticker, each added only
                        // when its amount is non-empty; an empty list gives the ticker nothing to
                        // show.
                        ArrayList<String> titleList = new ArrayList<>();
                        if (!TextUtil.isEmpty(businessModel.getUeshFee())) {
                            titleList.add("公告：星河到家优惠" + MoneyTool.getLocalMoney(businessModel.getUeshFee()) + "元");
                        }
                        if (!TextUtil.isEmpty(businessModel.getNewFee())) {
                            titleList.add("公告：新用户下单立减" + MoneyTool.getLocalMoney(businessModel.getNewFee()) + "元");
                        }
                        // The spend-threshold announcement needs both the threshold and the
                        // discount to be set.
                        if (!TextUtil.isEmpty(businessModel.getFullSale())) {
                            if (!TextUtil.isEmpty(businessModel.getFullFee())) {
                                titleList.add("公告：本店消费满" + MoneyTool.getLocalMoney(businessModel.getFullSale()) + "元减" + MoneyTool.getLocalMoney(businessModel.getFullFee()) + "元");
                            }
                        }
                        // Monthly sales come from the launching intent, not from this reply;
                        // without that extra the label keeps its layout text.
                        String mounthSale = getIntent().getStringExtra("mounthSale");
                        if (!TextUtil.isEmpty(mounthSale)) {
                            startMonth.setText("月销售" + mounthSale + "笔");
                        }

                        verTextView.setTextList(titleList);
                        // The owner gets the add-goods and edit controls; everyone else gets the
                        // call button.
                        if (SharedPreferencesUtils.getSharedPreferences(Constant.userId, "").equals(businessModel.getUserId())) {
                            getRightTextView().setVisibility(View.VISIBLE);
                            edit_icon.setVisibility(View.VISIBLE);
                            phone_icon.setVisibility(View.GONE);
                        } else {
                            phone_icon.setVisibility(View.VISIBLE);
                            edit_icon.setVisibility(View.GONE);
                            getRightTextView().setVisibility(View.GONE);
                        }
                        // Each value "1" to "5" fills that many stars with start1 and leaves the
                        // rest as start2; any other value leaves the stars as they were.
                        if (businessModel.getStarNum().equals("1")) {
                            img1.setImageResource(R.mipmap.start1);
                            img2.setImageResource(R.mipmap.start2);
                            img3.setImageResource(R.mipmap.start2);
                            img4.setImageResource(R.mipmap.start2);
                            img5.setImageResource(R.mipmap.start2);
                        } else if (businessModel.getStarNum().equals("2")) {
                            img1.setImageResource(R.mipmap.start1);
                            img2.setImageResource(R.mipmap.start1);
                            img3.setImageResource(R.mipmap.start2);
                            img4.setImageResource(R.mipmap.start2);
                            img5.setImageResource(R.mipmap.start2);
                        } else if (businessModel.getStarNum().equals("3")) {
                            img1.setImageResource(R.mipmap.start1);
                            img2.setImageResource(R.mipmap.start1);
                            img3.setImageResource(R.mipmap.start1);
                            img4.setImageResource(R.mipmap.start2);
                            img5.setImageResource(R.mipmap.start2);
                        } else if (businessModel.getStarNum().equals("4")) {
                            img1.setImageResource(R.mipmap.start1);
                            img2.setImageResource(R.mipmap.start1);
                            img3.setImageResource(R.mipmap.start1);
                            img4.setImageResource(R.mipmap.start1);
                            img5.setImageResource(R.mipmap.start2);
                        } else if (businessModel.getStarNum().equals("5")) {
                            img1.setImageResource(R.mipmap.start1);
                            img2.setImageResource(R.mipmap.start1);
                            img3.setImageResource(R.mipmap.start1);
                            img4.setImageResource(R.mipmap.start1);
                            img5.setImageResource(R.mipmap.start1);
                        }
                    }
                    leftAdapter = new DishLeftAdapter(TakeOutFoodDetialsActivity.this, dishModel);
                    leftListview.setAdapter(leftAdapter);
                    // The dish adapter is given the shop owner's id together with this activity as
                    // its click listener.
                    rightAdapter = new DishRightAdapter(TakeOutFoodDetialsActivity.this, TakeOutFoodDetialsActivity.this, dishModel, businessModel.getUserId());
                    pinnedheaderListview.setAdapter(rightAdapter);
                    // After an order the rebuilt menu has no counts, so the cart is emptied too.
                    if (!list.isEmpty()) {
                        updates();
                    }
                }
            }

            // Menu errors are ignored, so the previous menu and header stay on screen.
            public void onError(Response response, int code, String e, Exception exception) {
            }
        });
    }

    private void getEn(final String refreshType) {
        // Numbers each comment request; the callbacks compare against the counter so a slow older
        // reply cannot overwrite a newer list.
        final int request = ++requests;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("shopId", shopId);
        TakeOutFoodService.getShopCommentList(this, params, new ResponseCallback<EnValueModelResult>() {
            @Override
            public void onSuccess(EnValueModelResult advertisesModels) {
                // A stale reply is dropped without calling onLoad, because the newer request will
                // stop the spinners when it returns.
                if (request != requests) {
                    return;
                }
                // Ends whichever spinner is running and re-enables pull-to-refresh, which
                // onLoadMore turned off.
                onLoad();
                enView.setPullRefreshEnable(true);
                // A reply with null content leaves the list and the load-more state unchanged.
                if (advertisesModels.getContent() != null) {
                    switch (refreshType) {
                        case "1":
                            enValueModelList.clear();
                            enValueModelList.addAll(advertisesModels.getContent());
                            // With pageSize 10, a first page of 7 comments removes the footer and
                            // turns off load-more; a full page of 10 keeps them on.
                            if (advertisesModels.getContent().size() < pageSize) {
                                enView.removeFooterView();
                                enView.setPullLoadEnable(false);
                            } else {
                                enView.showFooterView();
                                enView.setPullLoadEnable(true);
                            }
                            break;
                        // Load-more appends; only a short page turns load-more off, as a full page
                        // leaves it enabled.
                        case "2":
                            enValueModelList.addAll(advertisesModels.getContent());
                            if (advertisesModels.getContent().size() < pageSize) {
                                enView.removeFooterView();
                                enView.setPullLoadEnable(false);
                            }
                            break;
                        default:
                            break;
                    }
                    enValueAdapter.notifyDataSetChanged();
                }

            }

            // The same stale check applies to failures.
            public void onError(Response response, int code, String e, Exception exception) {
                if (request != requests) {
                    return;
                }
                onLoad();
                // onLoadMore already advanced pageNum and disabled refresh, so a failed next page
                // steps back one page and turns refresh back on; a failed first page just shows
                // the toast.
                if ("2".equals(refreshType)) {
                    pageNum--;
                    enView.setPullRefreshEnable(true);
                }
                ToastUtil.toast(mContext, "加载失败");
            }
        });
    }


    /**
     * Sends the new open state together with pageNum and shopId; both outcomes are ignored, so the
     * icon set in onClick stays as chosen whatever the server answers.
     */
    private void updateCLoseState() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("isclosed", isclosed);
        params.put("shopId", shopId);
        TakeOutFoodService.updateCLoseState(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map advertisesModels) {
            }

            public void onError(Response response, int code, String e, Exception exception) {
            }
        });
    }

    /**
     * Cart total divided by 100, rounded to two places, which is the figure passed to
     * SubmitOrderActivity as moneyCount.
     */
    Double moneyCount = 0.00;
    int nums = 0;

    /**
     * Rebuilds the cart from the menu counts: it clears the list, walks every dish of every
     * category, and sets the badge, tips, order button and total from the result.
     */
    public void updates() {
        if (dishModel != null) {
            Double count = 0.00;
            int num = 0;
            list.clear();
            for (int i = 0; i < dishModel.getTypeList().size(); i++) {
                if (dishModel.getRightList().get(i).getDishes() != null) {
                    for (int j = 0; j < dishModel.getRightList().get(i).getDishes().size(); j++) {
                        DishItem dishItem = dishModel.getRightList().get(i).getDishes().get(j);
                        // Counts are stored as text and parsed on each pass; only dishes with a
                        // count above zero enter the cart.
                        if (Integer.parseInt(dishItem.getNum()) > 0) {
                            // A dish with an empty price still enters the cart but adds nothing to
                            // the total or the badge count.
                            if (dishItem.getDelicacyPrice() != null && !dishItem.getDelicacyPrice().equals("")) {
                                count = count + (Integer.parseInt(dishItem.getNum()) * Double.parseDouble(dishItem.getDelicacyPrice()));
                                num = num + Integer.parseInt(dishItem.getNum());
                            }
                            list.add(dishItem);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            if (num > 0) {
                numTx.setVisibility(View.VISIBLE);
                numTx.setText("" + num);
                shopCar.setImageResource(R.mipmap.image_shop_selected);
                showTips.setVisibility(View.GONE);
                showMoney.setVisibility(View.VISIBLE);
            } else {
                numTx.setVisibility(View.GONE);
                shopCar.setImageResource(R.mipmap.image_shop_normal);
                showTips.setVisibility(View.VISIBLE);
                showMoney.setVisibility(View.GONE);
            }
            // Two dishes at "1250" and one at "800" give count 3300 and num 3, so moneyCount is
            // 33.0.
            moneyCount = TakeOutFoodDetialsActivity.roundDouble(count, 2) / 100;
            // Prices are compared in hundredths divided by 100: with start price "2000" and count
            // 1500, 20.0 > 15.0, so the button greys out, reads "还差5.0元" and cannot be clicked.
            if ((Double.parseDouble(businessModel.getStartPrice()) / 100) > (count / 100)) {
                goOrderLayout.setBackgroundColor(Color.parseColor("#878788"));
                double saleCount = TakeOutFoodDetialsActivity.roundDouble((Double.parseDouble(businessModel.getStartPrice()) / 100) - (count / 100), 2);
                goOrderTx.setText("还差" + saleCount + "元");
                goOrderLayout.setClickable(false);
            } else {
                goOrderLayout.setBackgroundColor(Color.parseColor("#50BC04"));
                goOrderTx.setText("选好了");
                goOrderLayout.setClickable(true);
            }
            // The total is passed to MoneyTool.getLocalMoney in hundredths, rounded to two places.
            moneyTx.setText(MoneyTool.getLocalMoney(String.valueOf(TakeOutFoodDetialsActivity.roundDouble(count, 2))));
        }
    }

    /**
     * Recomputes the badge and total from the cart adapter's own list rather than from the menu,
     * then copies the changed dish's count into the menu through setNum; unlike updates, it does
     * not rebuild the cart list.
     */
    public void update(DishItem item) {
        if (adapter != null) {
            Double count = 0.00;
            int num = 0;
            for (DishItem dishEntity : adapter.list) {
                if (dishEntity.getDelicacyPrice() != null && !dishEntity.getDelicacyPrice().equals("")) {
                    count = count + Integer.parseInt(dishEntity.getNum()) * Double.parseDouble(dishEntity.getDelicacyPrice());
                    num = num + Integer.parseInt(dishEntity.getNum());
                }
            }
            setNum(item);
            if (num > 0) {
                numTx.setVisibility(View.VISIBLE);
                numTx.setText("" + num);
                showTips.setVisibility(View.GONE);
                showMoney.setVisibility(View.VISIBLE);
                shopCar.setImageResource(R.mipmap.image_shop_selected);
            } else {
                numTx.setVisibility(View.GONE);
                showTips.setVisibility(View.VISIBLE);
                showMoney.setVisibility(View.GONE);
                shopCar.setImageResource(R.mipmap.image_shop_normal);
            }
            moneyCount = TakeOutFoodDetialsActivity.roundDouble(count, 2) / 100;
            if ((Double.parseDouble(businessModel.getStartPrice()) / 100) > (count / 100)) {
                goOrderLayout.setBackgroundColor(Color.parseColor("#878788"));
                double saleCount = TakeOutFoodDetialsActivity.roundDouble((Double.parseDouble(businessModel.getStartPrice()) / 100) - (count / 100), 2);
                goOrderTx.setText("还差" + saleCount + "元");
                goOrderLayout.setClickable(false);
            } else {
                goOrderLayout.setBackgroundColor(Color.parseColor("#50BC04"));
                goOrderTx.setText("选好了");
                goOrderLayout.setClickable(true);
            }
            // Here the total is shown as the raw quotient, so 3300 hundredths is written as
            // "33.0".
            moneyTx.setText(String.valueOf((TakeOutFoodDetialsActivity.roundDouble(count, 2))/ 100));
        }
    }

    /**
     * Copies the given dish's count into the menu so the dish list shows the same number as the
     * cart.
     */
    public void setNum(DishItem item) {
        if (dishModel != null) {
            for (int i = 0; i < dishModel.getTypeList().size(); i++) {
                if (dishModel.getRightList().get(i).getDishes() != null) {
                    for (int j = 0; j < dishModel.getRightList().get(i).getDishes().size(); j++) {
                        DishItem dishItem = dishModel.getRightList().get(i).getDishes().get(j);
                        // Every menu entry with a matching delicacy id is updated, so a dish
                        // listed under two categories stays in step.
                        if (dishItem.getDelicacyId().equals(item.getDelicacyId())) {
                            dishItem.setNum(item.getNum());
                            dishModel.getRightList().get(i).getDishes().set(j, dishItem);
                        }
                    }
                }
                rightAdapter.notifyDataSetChanged();
            }
        }
    }

    //按指定小数位数四舍五入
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
    /**
     * 1 after the clear-cart button, 0 after either closing alert; it decides what the confirm
     * button does in onItemClick.
     */
    private int showDiloag=0;
    @Override
    public void onItemClick(Object o, int position) {
        // Position -1 does nothing; only the first button, position 0, acts.
        if (position == -1) {

        } else {
            switch (position) {
                case 0:
                    // Clearing zeroes and hides every menu dish and resets the cart bar by hand
                    // instead of calling updates.
                    if(showDiloag==1){
                        list.clear();
                        if (dishModel != null) {
                            for (int i = 0; i < dishModel.getTypeList().size(); i++) {
                                if (dishModel.getRightList().get(i).getDishes() != null) {
                                    for (int j = 0; j < dishModel.getRightList().get(i).getDishes().size(); j++) {
                                        DishItem dishItem = dishModel.getRightList().get(i).getDishes().get(j);
                                        dishItem.setNum("0");
                                        dishItem.setShow(false);
                                        dishModel.getRightList().get(i).getDishes().set(j, dishItem);
                                    }
                                }
                                rightAdapter.notifyDataSetChanged();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        shopCar.setImageResource(R.mipmap.image_shop_normal);
                        showCarLayout.setVisibility(View.GONE);
                        showTips.setVisibility(View.VISIBLE);
                        showMoney.setVisibility(View.GONE);
                        numTx.setVisibility(View.GONE);
                        numTx.setText("0");
                        goOrderLayout.setBackgroundColor(Color.parseColor("#878788"));
                        // Integer division drops the fraction: a start price of "1550" is shown as
                        // "15起送".
                        goOrderTx.setText(Integer.parseInt(businessModel.getStartPrice()) / 100 + "起送");
                        goOrderLayout.setClickable(false);
                        moneyTx.setText("0.0");
                    }else {
                        // Confirming a closing alert leaves the page.
                        finish();
                    }
                    break;

            }
        }
    }
    /**
     * Stops both the refresh and load-more spinners and stamps the current time, in yyyy-MM-dd
     * HH:mm:ss, as the last refresh time.
     */
    private void onLoad() {
        enView.stopRefresh();
        enView.stopLoadMore();
        Date data = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String date = format.format(data);
        enView.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        enView.setPullLoadEnable(false);
        pageNum = 0;
        getEn("1");
    }

    @Override
    public void onLoadMore() {
        enView.setPullRefreshEnable(false);
        pageNum++;
        getEn("2");
    }
    /**
     * Shows the closing alert when the current time falls outside the opening hours; a bad time
     * string is only logged, so no alert appears for it.
     */
    public void showTimes(String startTime, String endTime) {
        SimpleDateFormat formatters = new SimpleDateFormat("HH:mm");
        try {
            // Parsing both times first sends a malformed value to the catch before any comparison
            // runs.
            formatters.parse(startTime);
            formatters.parse(endTime);
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // The hour and minute are not zero-padded, so 09:05 becomes "9:5", which the HH:mm
            // parser still reads as 09:05.
            String minuteOfDay = hour + ":" + minute;
            if (!isInTime(startTime, endTime, minuteOfDay)) {
                showDiloag=0;
                new AlertView("提示", "本店已经打烊了，下次来早点哦!", null, new String[]{"确定"},
                        null, TakeOutFoodDetialsActivity.this, AlertView.Style.Alert, TakeOutFoodDetialsActivity.this).setCancelable(false).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断当前时间是否在一个时间段内
     *
     * @param sourceTime（开始时间）
     * @param endTime（结束时间）
     * @param curTime（一般是当前时间）
     * @return 是否在时间段内
     */
    public static boolean isInTime(String sourceTime, String endTime, String curTime) {
        // The current time must contain a colon; otherwise an IllegalArgumentException is thrown,
        // which showTimes catches.
        if (curTime == null || !curTime.contains(":")) {
            throw new IllegalArgumentException("Illegal Argument arg:" + curTime);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        //将时间转换成时间戳
        long now;
        long start;
        long end;
        try {
            // All three strings parse onto the same base day, so their millisecond values compare
            // as times of day.
            now = sdf.parse(curTime).getTime();
            start=sdf.parse(sourceTime).getTime();
            end= sdf.parse(endTime).getTime();
            if(sourceTime.equals("00:00")){
            }
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Illegal Argument arg:" + sourceTime);
        }
        //是不是跨天啦？
        if(end<start){
            //如果是跨天的，
            //当前时间小于结束时间或大于等于开始时间，则在时间段内
            if((now<end)||(now)>=start){
               return true;
            }else{
                return false;
            }
        }else{
            //当开始时间不大于结束时间
            if(now>=start){
                if(now<end){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Goods-dialog callback: every menu dish with the same id is marked shown and set to the given
     * dish's count plus one, then updates rebuilds the cart from the menu.
     */
    @Override
    public void loginSuccess(DishItem model) {
        if (dishModel != null) {
            for (int i = 0; i < dishModel.getTypeList().size(); i++) {
                if (dishModel.getRightList().get(i).getDishes() != null) {
                    for (int j = 0; j < dishModel.getRightList().get(i).getDishes().size(); j++) {
                        if (model.getDelicacyId().equals(dishModel.getRightList().get(i).getDishes().get(j).getDelicacyId())) {
                            dishModel.getRightList().get(i).getDishes().get(j).setShow(true);
                            // The new count comes from the passed-in dish, not the stored one: a
                            // model count of "2" makes the menu entry "3".
                            dishModel.getRightList().get(i).getDishes().get(j).setNum(String.valueOf(Integer.parseInt(model.getNum())+1));
                        }
                    }
                }
                rightAdapter.notifyDataSetChanged();
            }
        }
        updates();
    }

}
