/*
 * Shows taxis near the user on an AMap map and carries one passenger order from booking through
 * payment. A Timer ticks once a second on the UI thread, and every fifth tick calls refsh, which
 * restarts location and asks the server for taxis around the stored latitude and longitude. Each
 * successful reply replaces taxiModels and redraws the taxi markers. When exactly one taxi comes
 * back, the reply also fills the driver panel and switches the title and panels by its order type.
 * Tapping a taxi opens a popup that can book that driver, and the cash and WeChat buttons open
 * AlertView dialogs whose clicks reach onItemClick, which sends the matching payment request. The
 * first location fix centres the map and adds a centre marker that follows the camera; where the
 * camera stops becomes the next query point.
 */
package com.telletro.app.ui.customcar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.TaxiModel;
import com.telletro.app.model.TaxiModelResult;
import com.telletro.app.service.taxi.TaxiSerive;
import com.telletro.app.ui.driver.MyCarsOrderActivity;
import com.telletro.app.ui.taxiservice.AlarmTaxiUtils;
import com.telletro.app.ui.taxiservice.TaxiBroadcastReceiver;
import com.telletro.app.utils.LocationCallBack;
import com.telletro.app.utils.TaxiLocationUtils;
import com.telletro.app.utils.ToastUtil;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;
import com.telletro.main.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class MarkerActivity extends UeBaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener,
        LocationCallBack, OnItemClickListener,AMap.OnCameraChangeListener {
    private Context context;
    private AMap aMap;
    private MapView mapView;
    TextView driverNames;
    TextView driverCars;
    /**
     * Set in onCreate; refsh passes it to TaxiLocationUtils as both the context and the location
     * callback.
     */
    public static MarkerActivity instance;
    ImageView heads;
    /**
     * The latest taxi list from the server. It is cleared on every successful reply, even an empty
     * one, and addMarkersToMap draws from it.
     */
    List<TaxiModel> taxiModels = new ArrayList<>();
    /**
     * Holds taxi markers only, not the centre marker, so it can be removed and rebuilt on each
     * refresh without touching the centre marker.
     */
    List<Marker> markerList = new ArrayList<>();
    private Context ctx;
    private Animation myAnimation_Translate;
    TextView carNames;
    TextView drvierNumbers;
    RatingBar driverlives;
    /**
     * The number both call buttons dial. It is overwritten by the last popup built or by the last
     * single-taxi reply, whichever came later.
     */
    private String tel = "";
    TextView btn_tels;
    ImageView callPhones;
    private RelativeLayout pay_layout;
    /**
     * Query coordinates sent by getTaxiLocationList, kept as strings. They stay empty until the
     * first fix, then follow wherever the camera stops.
     */
    private String longitude = "";
    private String latitude = "";
    private TextView btn_cash;
    private TextView btn_wx;
    /**
     * Code that tells onItemClick which action opened the dialog: "1" from the popup call button,
     * "3" from cash, "4" from WeChat, and "0" after the driver-cancelled alert.
     */
    private String select = "0";
    private String showAlert = "";
    TextView btn_orders;
    PopupWindow mPopupWindow;
    /**
     * Order id taken from a single-taxi reply whose order type is "2"; the same id is also saved
     * to preferences.
     */
    private String taxiorderId = "";
    private RelativeLayout show_order;
    /**
     * Marker taps open the popup only while this is "0". onMarkerClick recomputes it from the
     * tapped taxi, treating null or empty as "0".
     */
    private String taxiorderType = "0";
    private LatLng latlng;
    private TaxiBroadcastReceiver receiver;
    /**
     * Countdown in one-second ticks. Starting at 5, the fifth tick takes it to 0, resets it to 5
     * and refreshes, so refreshes run every 5 seconds with the first about 5 seconds after
     * startTimer.
     */
    int recLen = 5;
    /**
     * Set only when a reply holds exactly one taxi, and null before that. Booking from a dialog,
     * both payments and the success screen all read this field rather than the tapped marker's
     * model.
     */
    private TaxiModel model;
    private Timer timer;
    private TimerTask task;
    private MarkerOptions markerOption;
    private AlertView mAlertView;
    private AlertView mAlertViews;
    private AlertView mAlertViewExt;
    private EditText etName;
    private InputMethodManager imm;
    private LatLng locationLatLng;//当前位置
    private Marker locationMarker;//中心点marker
    /**
     * True until the first location fix has been handled, so the camera jumps and the centre
     * marker is added only once.
     */
    private boolean flag = true;
    /**
     * Order id whose driver-cancelled alert has already been shown; String.valueOf makes a null id
     * compare as "null".
     */
    private String cancelAlertOrderId;

    /**
     * Builds the screen, starts location and the map, prepares the two payment dialogs and then
     * starts polling. mapView.onCreate must run before init calls getMap, and startTimer comes
     * last so that aMap exists before the first refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.marker_activity);
        hiddenFooter();
        instance = this;
        context = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setTitleText("附近出租车");
        setRightText("历史订单");
        TaxiLocationUtils.getInstance().initLocation(this, this);
        TaxiLocationUtils.getInstance().startLocation();
        pay_layout = (RelativeLayout) findViewById(R.id.pay_layout);
        show_order = (RelativeLayout) findViewById(R.id.show_order);
        btn_cash = (TextView) findViewById(R.id.btn_cash);
        btn_wx = (TextView) findViewById(R.id.btn_wx);
        mapView = (MapView) findViewById(R.id.map);
        callPhones = (ImageView) findViewById(R.id.callPhones);
        btn_wx.setOnClickListener(this);
        callPhones.setOnClickListener(this);
        btn_cash.setOnClickListener(this);
        heads = (ImageView) findViewById(R.id.heads);
        driverNames = (TextView) findViewById(R.id.driverNames);
        driverCars = (TextView) findViewById(R.id.driverCars);
        carNames = (TextView) findViewById(R.id.carNames);
        drvierNumbers = (TextView) findViewById(R.id.drvierNumbers);
        driverlives = (RatingBar) findViewById(R.id.driverlives);
        // Stopping the timer before finish keeps a pending tick from calling refsh on a finishing
        // activity.
        getGoBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                finish();
            }
        });

        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MarkerActivity.this, MyCarsOrderActivity.class);
                startActivity(in);
            }
        });
        mapView.onCreate(savedInstanceState);
        // Cash confirmation dialog. Both dialogs pass this activity as their item listener, so
        // onItemClick tells them apart by comparing the dialog object.
        mAlertViews = new AlertView("线下支付", "您确定支付现金给司机吗?", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this)
                .setCancelable(true);
        // Amount dialog for WeChat payment; the extra view added below holds etName, the fare
        // field that onItemClick reads.
        mAlertViewExt = new AlertView("提示", "请输入支付金额(备注:微信支付)", "取消", null, new String[]{"确认"}, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //输入框出来则往上移动
                boolean isOpen = imm.isActive();
                // Raises the dialog by 120 while the input method is active and the field has
                // focus, so the keyboard does not cover it; otherwise the margin goes back to 0.
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });
        mAlertViewExt.addExtView(extView);
        init();
        startTimer();
    }

    /**
     * Starts or restarts the one-second poll. Any earlier task is cancelled first, so restarting
     * never leaves two tasks counting down together. The TimerTask runs on the timer's own thread,
     * so it posts each tick to the UI thread, where refsh and the view updates it leads to are
     * done.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recLen--;
                            if (recLen < 1) {
                                recLen = 5;
                                refsh();
                            }
                        }
                    });
                }
            };
        }
        if (timer != null & task != null) {
            // The first tick comes after 1000 ms, then one every 1000 ms.
            timer.schedule(task, 1000, 1000);
        }
    }

    /**
     * Cancels the timer and the task and sets both to null. A cancelled Timer takes no further
     * tasks, so clearing it lets a later startTimer build a fresh one.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * The null check means setUpMap runs only once, however often init is called.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * Wires this activity in as the marker and camera listener, and turns off the default location
     * button and zoom controls. It locates once but hides the built-in location dot and circle;
     * the position is shown by the centre marker from addMarker instead.
     */
    private void setUpMap() {
        //设置marker点的监听事件
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点
        myLocationStyle.showMyLocation(false);
        myLocationStyle.radiusFillColor(android.R.color.transparent);
        myLocationStyle.strokeColor(android.R.color.transparent);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * Besides forwarding to the map view, this checks WXPayEntryActivity.refreshFlag. When it is 1
     * it is reset to -1 so the branch runs once. The branch then stops location and polling,
     * clears the saved order state and the taxi alarm, opens PaySucessActivity with model when one
     * is known, and finishes this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if(WXPayEntryActivity.refreshFlag==1){
            WXPayEntryActivity.refreshFlag=-1;
            TaxiLocationUtils.getInstance().stopLocation();//停止定位
            stopTimer();
            SharedPreferencesUtils.addgetSharedPreferences(Constant.taxiorderType, "");
            SharedPreferencesUtils.addgetSharedPreferences("showOder", "");
            AlarmTaxiUtils.canalAlarm(context);
            if(model!=null) {
                Intent intent = new Intent(this, PaySucessActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Forwarded to the map view, as the map's lifecycle needs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Besides the map view, this stops polling and location, so no tick or fix reaches a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        stopTimer();
        TaxiLocationUtils.getInstance().stopLocation();//停止定位
    }

    /**
     * Reads the TaxiModel attached by addMarkersToMap. The popup opens only when that taxi's order
     * type is null, empty or "0"; for example, a taxi with type "1" gets no popup. The method
     * returns true in every case.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        if (aMap != null) {
            TaxiModel model = (TaxiModel) marker.getObject();
            // The centre marker carries no TaxiModel: a tap on it does nothing.
            if (model == null) {
                return true;
            }
            if (model.getTaxiorderType() != null && !model.getTaxiorderType().equals("")) {
                taxiorderType = model.getTaxiorderType();
            } else {
                taxiorderType = "0";
            }
            if (taxiorderType.equals("0")) {
                View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
                initPopupWindow(infoContent, marker);
            }
        }
        return true;
    }

    /**
     * Runs on every fix; latlng always takes the newest position. Only the first fix moves the
     * camera, zooms to 18, seeds the query coordinates and adds the centre marker. Later fixes,
     * started again by each refsh, only update latlng. Any exception, such as aMap not yet set, is
     * printed and swallowed.
     */
    @Override
    public void AMapLocationListenerCallBack(AMapLocation location) {
        try {
            latlng = new LatLng(location.getLatitude(), location.getLongitude());
            if (flag) {
                locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                flag = false;
                latitude=String.valueOf(location.getLatitude());
                longitude=String.valueOf(location.getLongitude());
                addMarker(locationLatLng);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //////////////////加marker
    private void addMarkersToMap() {
        // Old taxi markers are removed before redrawing, so markers do not pile up on the map
        // every five seconds.
        for (Marker markers : markerList) {
            markers.remove();
        }
        markerList.clear();
        if (taxiModels.size() > 0) {
            for (int i = 0; i < taxiModels.size(); i++) {
                TaxiModel models = taxiModels.get(i);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.anchor(0.5f, 0.5f);
                // A null or non-numeric coordinate throws NumberFormatException out of this
                // method, because nothing here catches it.
                markerOption.position(new LatLng(Double.parseDouble(models.getLatitude()), Double.parseDouble(models.getLongitude())));
                markerOption.title(models.getDriverName());
                // A car state of "1" gets the empty-car icon and any other value gets the full-car
                // icon; a null state throws here.
                if(models.getCarState().equals("1")){
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.empy_car)));
                }else{
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.full_car)));
                }
                markerOption.snippet(models.getCarNum());
                markerOption.draggable(false);
                markerOption.period(10);
                Marker marker = aMap.addMarker(markerOption);
                // Attaching the model is what lets onMarkerClick and initPopupWindow read the taxi
                // back from a tapped marker.
                marker.setObject(models);
                markerList.add(marker);
            }
        }
    }

    /**
     * Finds the tapped marker in markerList and builds a new bottom popup for its taxi from the
     * freshly inflated view. The popup shows the photo, rating, order count, name, plate and car
     * type, and wires call, book and cancel buttons. Each tap creates a new PopupWindow, and the
     * field points at it, so the button handlers and onItemClick work on the latest one.
     */
    private void initPopupWindow(View view, Marker marker) {
        for (Marker markers : markerList) {
            // Only the tapped marker itself builds the popup. If none matches, mPopupWindow
            // keeps whatever it held before.
            if (markers.equals(marker)) {
                final TaxiModel model = (TaxiModel) markers.getObject();
                mPopupWindow = new PopupWindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                ImageView head = (ImageView) view
                        .findViewById(R.id.head);
                final TextView btn_tel = (TextView) view.findViewById(R.id.btn_tel);
                TextView driverName = (TextView) view
                        .findViewById(R.id.driverName);
                TextView driverCar = (TextView) view
                        .findViewById(R.id.driverCar);
                TextView carName = (TextView) view
                        .findViewById(R.id.carName);
                TextView btn_cancle = (TextView) view
                        .findViewById(R.id.btn_cancle);
                TextView btn_order = (TextView) view
                        .findViewById(R.id.btn_order);
                TextView drvierNumber = (TextView) view
                        .findViewById(R.id.drvierNumber);
                RatingBar driverlive = (RatingBar) view.findViewById(R.id.driverlive);
                try {
                    // A failing image load is caught and printed, so the rest of the popup is
                    // still filled.
                    Glide.with(context).load(UeHttpUrl.getImgaes() + model.getDriverFace()).asBitmap()
                            .placeholder(R.drawable.shape_job_grey_bg)
                            .error(R.drawable.shape_job_grey_bg).into(head);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model.getStarLevel() != null && !model.getStarLevel().equals("")) {
                    // A value such as "4.5" fills four and a half stars. A non-numeric value
                    // throws, and nothing in this method catches it.
                    float number = Float.parseFloat(model.getStarLevel());
                    driverlive.setRating(number);
                }
                if (model.getOrderCount() != null && !model.getOrderCount().equals("")) {
                    drvierNumber.setText(model.getOrderCount() + "单");
                }
                if (model.getDriverName() != null && !model.getDriverName().equals("")) {
                    // Shows only the first character of the driver's name followed by a fixed
                    // suffix.
                    driverName.setText(model.getDriverName().substring(0, 1) + "师傅");
                } else {
                    driverName.setText("");
                }
                if (model.getCarNum() != null && !model.getCarNum().equals("")) {
                    driverCar.setText(model.getCarNum());
                } else {
                    driverCar.setText("");
                }
                if (model.getCarType() != null && !model.getCarType().equals("")) {
                    carName.setText(model.getCarType());
                } else {
                    carName.setText("");
                }
                // Also changes what the callPhones button dials, since both buttons read the tel
                // field.
                tel = model.getDriverPhone();
                btn_tel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the last action as "1". Without CALL_PHONE permission it either
                        // opens this app's settings page or requests the permission with code 1;
                        // with the permission it dials tel straight away.
                        select = "1";
                        if (ContextCompat.checkSelfPermission((Activity) context,
                                Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                                    Manifest.permission.CALL_PHONE)) {
                                Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                                // 跳转到系统设置权限页面
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            } else {
                                // 不需要解释为何需要该权限申请该权限
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.CALL_PHONE}, 1);
                            }
                        } else {
                            // 拨打电话的意图
                            Intent phoneIntent = new Intent(
                                    "android.intent.action.CALL", Uri.parse("tel:"
                                    + tel
                            ));
                            // 启动
                            context.startActivity(phoneIntent);
                        }
                    }
                });
                // The handler uses the final local model of this marker, not the model field, so
                // it books the driver that was tapped.
                btn_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        passengerCommentOrder(model);
                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                });
            }
        }
        // Runs after the loop; focusable and touchable let the popup take input, and showing is
        // skipped when it is already on screen.
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Routes the three panel buttons. WeChat sets select to "4" and opens the amount dialog. Cash
     * sets "3" and opens the confirmation. callPhones dials tel with the same permission handling
     * as the popup's call button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wx:
                select = "4";
                mAlertViewExt.show();
                break;
            case R.id.btn_cash:
                select = "3";
                mAlertViews.show();
                break;
            case R.id.callPhones:
                if (ContextCompat.checkSelfPermission((Activity) context,
                        Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(context, "请授权！", Toast.LENGTH_LONG).show();
                        // 跳转到系统设置权限页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } else {
                        // 不需要解释为何需要该权限申请该权限
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    // 拨打电话的意图
                    Intent phoneIntent = new Intent(
                            "android.intent.action.CALL", Uri.parse("tel:"
                            + tel
                    ));
                    // 启动
                    context.startActivity(phoneIntent);
                }
                break;
        }
    }

    /**
     * Receives clicks from every AlertView here. For the amount dialog, any position other than -1
     * hides the pay panel, then either toasts on an empty amount or starts WeChat payment for
     * model. For other dialogs, position 0 with select "1" dismisses the popup and books model,
     * while position 0 or 1 with select "3" hides the pay panel and sends the cash payment. After
     * the cancellation alert select is "0", so neither branch acts.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (o == mAlertViewExt && position != -1) {
            String name = etName.getText().toString();
            pay_layout.setVisibility(View.GONE);
            if (name.isEmpty()) {
                ToastUtil.toast(context, "请输入车费");
            } else {
                PassengerPay(model, name);
            }
        } else {
            if (position == 0) {
                if (select.equals("1")) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    passengerCommentOrder(model);
                } else if (select.equals("2")) {
                } else if (select.equals("3")) {//支付
                    pay_layout.setVisibility(View.GONE);
                    passengerPay(model);
                }
            } else if (position == 1) {
                if (select.equals("2")) {
                    pay_layout.setVisibility(View.GONE);
                } else if (select.equals("3")) {
                    pay_layout.setVisibility(View.GONE);
                    passengerPay(model);
                }
            }
        }
    }


    /**
     * Sends the query point and the saved town to the taxi service. The reply is handled on the
     * callback, which replaces the list and redraws the map. This is the only place taxiModels and
     * the single-taxi panel are refreshed.
     */
    private void getTaxiLocationList(String latitudes, String longtitudeds) {
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", latitudes);
        params.put("longitude", longtitudeds);
        params.put("town", SharedPreferencesUtils.getSharedPreferences("location", ""));
        TaxiSerive.getTaxiLocationList(this, params, new ResponseCallback<TaxiModelResult>() {
            // An empty or null content list leaves taxiModels empty, so the redraw below clears
            // all taxi markers. Exactly one taxi is taken as model and fills the driver panel. Two
            // or more taxis only update the markers, and model keeps its earlier value.
            @Override
            public void onSuccess(TaxiModelResult result) {
                taxiModels.clear();
                if (result.getContent() != null && result.getContent().size() > 0) {
                    taxiModels.addAll(result.getContent());
                    if (taxiModels.size() == 1) {
                        model = taxiModels.get(0);
                        try {
                            Glide.with(context).load(UeHttpUrl.getImgaes() + model.getDriverFace()).asBitmap()
                                    .placeholder(R.drawable.shape_job_grey_bg)
                                    .error(R.drawable.shape_job_grey_bg).into(heads);
                            if (model.getDriverName() != null && !model.getDriverName().equals("")) {
                                driverNames.setText(model.getDriverName().substring(0, 1) + "师傅");
                            } else {
                                driverNames.setText("");
                            }
                            tel = model.getDriverPhone();
                            // This may set taxiorderType to null; onMarkerClick recomputes it from
                            // the tapped marker before using it.
                            taxiorderType = model.getTaxiorderType();
                            if (model.getCarNum() != null && !model.getCarNum().equals("")) {
                                driverCars.setText(model.getCarNum());
                            } else {
                                driverCars.setText("");
                            }
                            if (model.getStarLevel() != null && !model.getStarLevel().equals("")) {
                                float number = Float.parseFloat(model.getStarLevel());
                                driverlives.setRating(number);
                            }
                            if (model.getOrderCount() != null && !model.getOrderCount().equals("")) {
                                drvierNumbers.setText(model.getOrderCount() + "单");
                            }
                            if (model.getCarType() != null && !model.getCarType().equals("")) {
                                carNames.setText(model.getCarType());
                            } else {
                                carNames.setText("");
                            }
                            // Order type "2" shows the pay panel and saves the type and id. Type
                            // "1" shows the order panel only while the car state is "2". Type "3"
                            // raises the cancel alert once per order. Any other type, or a null
                            // type, hides the panels.
                            if (model.getTaxiorderType() != null) {
                                if (model.getTaxiorderType().equals("2")) {
                                    setTitleText("待支付");
                                    taxiorderId = model.getTaxiorderId();
                                    show_order.setVisibility(View.GONE);
                                    pay_layout.setVisibility(View.VISIBLE);
                                    showAlert = "1";
                                    SharedPreferencesUtils.addgetSharedPreferences(Constant.taxiorderType, model.getTaxiorderType());
                                    SharedPreferencesUtils.addgetSharedPreferences(Constant.taxiorderId, model.getTaxiorderId());
                                } else if (model.getTaxiorderType().equals("1")) {
                                    if(model.getCarState().equals("2")) {
                                        show_order.setVisibility(View.VISIBLE);
                                        setTitleText("出租车正在赶来中");
                                        pay_layout.setVisibility(View.GONE);
                                    }else{
                                        show_order.setVisibility(View.GONE);
                                        pay_layout.setVisibility(View.GONE);
                                        setTitleText("附近出租车");
                                    }
                                } else if (model.getTaxiorderType().equals("3")) {
                                    show_order.setVisibility(View.GONE);
                                    pay_layout.setVisibility(View.GONE);
                                    setTitleText("附近出租车");
                                    // Order type "3" shows a driver-cancelled alert once per
                                    // order, even though the poll runs every 5 seconds.
                                    if (!String.valueOf(model.getTaxiorderId()).equals(cancelAlertOrderId)) {
                                        cancelAlertOrderId = String.valueOf(model.getTaxiorderId());
                                        select = "0";
                                        mAlertView = new AlertView("提示", "出租车司机取消了订单", "取消", new String[]{"确定"}, null, MarkerActivity.this, AlertView.Style.Alert, MarkerActivity.this).setCancelable(true);
                                        mAlertView.show();
                                    }
                                } else {
                                    setTitleText("附近出租车");
                                    show_order.setVisibility(View.GONE);
                                    pay_layout.setVisibility(View.GONE);
                                }
                            } else {
                                pay_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Markers are redrawn after the panel, from the list that was just replaced.
                if (aMap != null) {
                    addMarkersToMap();
                }
            }

            // Failures are ignored: the list and markers stay as they were and the next tick tries
            // again.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });
    }

    /**
     * Books the given driver, sending the taxi's own fields plus the passenger's saved nickname,
     * photo and id, and the saved town; the taxi's user id is sent as driverId. On success the
     * title and order panel switch to the waiting state and "showOder" is saved as "1".
     */
    private void passengerCommentOrder(TaxiModel model) {
        Map<String, Object> params = new HashMap<>();
        params.put("driverName", model.getDriverName());
        params.put("driverFace", model.getDriverFace());
        params.put("carNum", model.getCarNum());
        params.put("carType", model.getCarType());
        params.put("driverPhone", model.getDriverPhone());
        params.put("driverId", model.getUserId());
        params.put("passengerName", SharedPreferencesUtils.getSharedPreferences(Constant.nickName, ""));
        params.put("passengerFace", SharedPreferencesUtils.getSharedPreferences(Constant.face, ""));
        params.put("passengerId", SharedPreferencesUtils.getSharedPreferences(Constant.userId, ""));
        params.put("town", SharedPreferencesUtils.getSharedPreferences("location", ""));
        TaxiSerive.passengerCommentOrder(this, params, new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                setTitleText("出租车正在赶来中");
                SharedPreferencesUtils.addgetSharedPreferences("showOder", "1");
                show_order.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                showAlert = "";
            }
        });
    }

    /**
     * Sends the cash payment for the order of the given taxi. Failure only clears showAlert and
     * leaves the saved order state as it was.
     */
    private void passengerPay(TaxiModel taxiModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("taxiorderId", taxiModel.getTaxiorderId());
        // Cash payment only tells the server that the order is paid in cash; once it is, the saved
        // order state is cleared, as after a WeChat payment.
        params.put("method", "xianjinPay");
        TaxiSerive.passengerPay(this, params, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(PayInfoModel result) {
                SharedPreferencesUtils.addgetSharedPreferences(Constant.taxiorderType, "");
                SharedPreferencesUtils.addgetSharedPreferences(Constant.taxiorderId, "");
                SharedPreferencesUtils.addgetSharedPreferences("showOder", "");
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                showAlert = "";
            }
        });
    }

    /**
     * Asks the server to prepare a WeChat payment for the given taxi's order with the entered
     * fare. The reply's fields are copied into a PayReq and sent to the WeChat app. The outcome is
     * not handled here; onResume checks WXPayEntryActivity.refreshFlag when the user comes back.
     */
    private void PassengerPay(TaxiModel taxiModel, String fee) {
        Map<String, Object> params = new HashMap<>();
        params.put("taxiorderId", taxiModel.getTaxiorderId());
        params.put("method", "weixinPay");
        // The amount is entered in yuan and sent in fen, rounded: "12.5" → 1250, "0.29" → 29. A
        // non-numeric entry shows a toast and sends nothing.
        int feeFen;
        try {
            feeFen = (int) Math.round(Double.parseDouble(fee) * 100);
        } catch (NumberFormatException e) {
            ToastUtil.toast(context, "请输入车费");
            return;
        }
        params.put("fee", feeFen);
        params.put("body", "打车支付");
        params.put("detail", "打车支付");
        TaxiSerive.passengerPay(this, params, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(PayInfoModel result) {
                // The app id is saved to preferences before the request is sent.
                SharedPreferencesUtils.addgetSharedPreferences(Constant.WXAPPID, result.getAppid());
                PayReq req = new PayReq();
                req.appId = result.getAppid();
                req.partnerId = result.getPartnerid();
                req.prepayId = result.getPrepayid();
                req.packageValue = result.getPackageInfo();
                req.nonceStr = result.getNoncestr();
                req.timeStamp = result.getTimestamp();
                req.sign = result.getSign();

                IWXAPI msgApi = WXAPIFactory.createWXAPI(MarkerActivity.this, null);
                // The request is sent only when the WeChat app is installed and supports the API;
                // otherwise a toast explains and nothing is sent.
                if (!msgApi.isWXAppInstalled()) {
                    Toast.makeText(MarkerActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                } else if (!msgApi.isWXAppSupportAPI()) {
                    Toast.makeText(MarkerActivity.this, "微信客户端版本不支持", Toast.LENGTH_SHORT).show();
                } else {
                    // 将该app注册到微信
                    msgApi.registerApp(result.getAppid());
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                showAlert = "";
            }
        });
    }

    /**
     * Called every five seconds by the timer. It restarts location, but since flag is already
     * false, new fixes only update latlng. The query goes out at once with the coordinates from
     * the last camera stop, not from the fix it just requested.
     */
    public void refsh() {
        TaxiLocationUtils.getInstance().initLocation(instance, instance);
        TaxiLocationUtils.getInstance().startLocation();
        getTaxiLocationList(latitude, longitude);

    }




    /**
     * Keeps the centre marker at the camera target while the map moves, so it stays at the middle
     * of the screen.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (locationMarker != null) {
            LatLng latLng = cameraPosition.target;
            locationMarker.setPosition(latLng);
        }
    }


    /**
     * Saves the target where the camera stopped as the query point, so the next refresh searches
     * around where the user left the map. The camera jump on the first fix also ends here.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        latitude=String.valueOf(cameraPosition.target.latitude);
        longitude=String.valueOf(cameraPosition.target.longitude);
    }

    /**
     * 往地图上添加一个Marker
     *
     * @param latLng
     */
    private void addMarker(LatLng latLng) {
        // The marker is kept in locationMarker so that onCameraChange can move it. It has no
        // TaxiModel attached, so onMarkerClick ignores taps on it.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_postion));
        locationMarker = aMap.addMarker(markerOptions);
    }

}
