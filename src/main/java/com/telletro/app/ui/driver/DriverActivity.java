/*
 * Driver's working screen: it tracks the phone's position and reports it to the server every five
 * seconds, and the reply tells it which order state to show. While the activity is resumed, a
 * one-second Timer counts down recLen and calls refsh on every fifth tick. refsh restarts location
 * and posts the latest coordinates through saveTaxiLocation. The first order in that reply sets
 * taxiorderType, tel and taxiorderIds and chooses which panel is visible. The buttons, the title
 * back button and the back key each set select before opening an AlertView, and onItemClick reads
 * select to decide which server call, if any, to make.
 */
package com.telletro.app.ui.driver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.telletro.app.model.DriverOrderModelResult;
import com.telletro.app.service.taxi.TaxiSerive;
import com.telletro.app.utils.LocationCallBack;
import com.telletro.app.utils.TaxiLocationUtils;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.alertview.AlertView;
import com.telletro.framework.common.alertview.OnItemClickListener;
import com.telletro.framework.common.baseui.UeBaseActivity;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class DriverActivity extends UeBaseActivity implements
		LocationCallBack, OnItemClickListener, OnClickListener {
	private TextView show_tips;
	private LinearLayout show_custom, show_price;
	private TextView custom_cancle, custom_name, price, tips_name, custom_ok,
			callPhone;
	private ImageView custom_head;
	private Animation myAnimation_Translate;
	private Button all, jiedan, shouche;
	private String longitude = "";
	private String latitude = "";

	Intent intent;
	private String tel = "";
	private String taxiorderIds = "";
	private String taxiorderType = "";
	/**
	 * Action codes read by onItemClick: "1" cancels the current order, "2" ends the shift, "4"
	 * marks the passenger delivered, and "3" only shows a warning with no follow-up action.
	 */
	private String select = "1";
	private Context context;
	private Context ctx;
	/**
	 * Set in onCreate; refsh passes it to TaxiLocationUtils as both context and callback.
	 */
	public static DriverActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.baseSetContentView(R.layout.activity_driver);
		hiddenFooter();
		setTitleText("空闲中");
		// Mirrors the shouche button and the back key. Ending the shift is offered only when the
		// last reported order type is "6"; before the first successful reply taxiorderType is
		// empty, so the unfinished-order warning appears instead.
		getGoBackBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(taxiorderType.equals("6")){
					select = "2";
					new com.telletro.framework.common.alertview.AlertView("提示", "退出后将不再接收用户订单,确定收车吗?", "取消", new String[]{"确定"}, null, DriverActivity.this, com.telletro.framework.common.alertview.AlertView.Style.Alert, DriverActivity.this).setCancelable(true).show();
				}else{
					select = "3";
					new com.telletro.framework.common.alertview.AlertView("提示", "您还有订单没完成，请先取消或者完成", "取消", new String[]{"确定"}, null, DriverActivity.this, com.telletro.framework.common.alertview.AlertView.Style.Alert, DriverActivity.this).setCancelable(true).show();
				}
			}
		});
		instance = this;
		context = this;
		// Location callbacks only overwrite the latitude and longitude strings and touch no views,
		// so starting location before findBaseView is harmless.
		TaxiLocationUtils.getInstance().initLocation(this, this);
		TaxiLocationUtils.getInstance().startLocation();
		findBaseView();
	}

	public void findBaseView() {
		show_tips = (TextView) findViewById(R.id.show_tips);
		show_custom = (LinearLayout) findViewById(R.id.show_custom);
		show_price = (LinearLayout) findViewById(R.id.show_price);
		custom_cancle = (TextView) findViewById(R.id.custom_cancle);
		custom_name = (TextView) findViewById(R.id.custom_name);
		price = (TextView) findViewById(R.id.price);
		tips_name = (TextView) findViewById(R.id.tips_name);
		custom_ok = (TextView) findViewById(R.id.custom_ok);
		callPhone = (TextView) findViewById(R.id.callPhone);
		custom_head = (ImageView) findViewById(R.id.custom_head);
		all = (Button) findViewById(R.id.all);
		jiedan = (Button) findViewById(R.id.jiedan);
		shouche = (Button) findViewById(R.id.shouche);
		custom_cancle.setOnClickListener(this);
		custom_ok.setOnClickListener(this);
		callPhone.setOnClickListener(this);
		all.setOnClickListener(this);
		jiedan.setOnClickListener(this);
		shouche.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.all:
				// Stopped so no reports are sent while the order list is in front; onResume
				// restarts the timer on return.
				stopTimer();
				Intent in = new Intent(this, MyCarsOrderActivity.class);
				startActivity(in);
				break;
			case R.id.custom_cancle:
				// 取消订单
				select = "1";
				new com.telletro.framework.common.alertview.AlertView("提示", "取消订单会影响您的接单率，并且会在司机端显示您取消订单和完成订单的比例", "取消", new String[]{"确定"}, null, DriverActivity.this, com.telletro.framework.common.alertview.AlertView.Style.Alert, DriverActivity.this).setCancelable(true).show();
				break;
			case R.id.custom_ok:
				// 送达
				select = "4";
				new com.telletro.framework.common.alertview.AlertView("提示", "您已将乘客送达，提醒乘客支付车费", "取消", new String[]{"确定"}, null, DriverActivity.this, com.telletro.framework.common.alertview.AlertView.Style.Alert, DriverActivity.this).setCancelable(true).show();
				break;
			case R.id.callPhone:
				// When permission is missing, no call is placed on this tap. The user is either
				// sent to the app's settings page or asked via request code 1, and must tap again
				// after granting.
				if (ContextCompat.checkSelfPermission(((Activity) context),
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
						Toast.makeText(context, "请授权！",Toast.LENGTH_LONG).show();
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", context.getPackageName(), null);
						intent.setData(uri);
						context.startActivity(intent);
					} else {
						ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
					}
				} else {
					// tel holds the passenger phone from the last report reply whose order type
					// was not "6" or "4"; it is null only if the server sent a null phone.
					if (tel != null) {
						Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+ tel));
						//启动
						context .startActivity(phoneIntent);
					}
				}
				break;
			case R.id.shouche:
				//收车
				if(taxiorderType.equals("6")){
					select = "2";
					new com.telletro.framework.common.alertview.AlertView("提示", "收车后将不再接收用户订单,确定收车吗?", "取消", new String[]{"确定"}, null, DriverActivity.this, com.telletro.framework.common.alertview.AlertView.Style.Alert, DriverActivity.this).setCancelable(true).show();
				}else{
					select = "3";
					new com.telletro.framework.common.alertview.AlertView("提示", "您还有订单没完成，请先取消或者完成", "取消", new String[]{"确定"}, null, DriverActivity.this, com.telletro.framework.common.alertview.AlertView.Style.Alert, DriverActivity.this).setCancelable(true).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume; startTimer cancels any previous task, so repeated resumes do not
		// stack tasks.
		this.startTimer();
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		TaxiLocationUtils.getInstance().stopLocation();
		super.onDestroy();
	}

	/**
	 * 保存出租车司机位置
	 * @param latitude
	 * @param longitude
	 */
	private void saveTaxiLocation(final String latitude, String longitude) {
		// userId and town ("location") come from shared preferences, with empty-string defaults
		// when absent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("latitude",latitude);
		params.put("longitude",longitude);
		params.put("userId",
				SharedPreferencesUtils.getSharedPreferences(
						Constant.userId, ""));
		params.put("town",
				SharedPreferencesUtils.getSharedPreferences(
						"location", ""));
		TaxiSerive.saveTaxiLocation(this, params, new ResponseCallback<DriverOrderModelResult>(){
			@Override
			public void onSuccess(DriverOrderModelResult service) {
				// Only the first order in the content list is used. A null or empty list resets
				// taxiorderType to "6", which shows the idle state and allows ending the shift.
				if(service.getContent()!=null){
					if (service.getContent().size() > 0) {
						// Stored before branching so the back key and the shouche button see the
						// latest state even when the type matches none of the listed values.
						taxiorderType = service.getContent().get(0).getTaxiorderType();
						if (service.getContent().get(0).getTaxiorderType()
								.equals("6")) {
							show_price.setVisibility(View.VISIBLE);
							show_tips.setVisibility(View.VISIBLE);
							show_custom.setVisibility(View.GONE);
							tips_name.setText(service.getContent().get(0).getPassengerName());
							jiedan.setText("空闲中");
							setTitleText("空闲中");
						} else if (service.getContent().get(0)
								.getTaxiorderType().equals("4")) {
							show_price.setVisibility(View.VISIBLE);
							show_tips.setVisibility(View.VISIBLE);
							show_custom.setVisibility(View.GONE);
							price.setText("支付成功");
							// Price is a string in hundredths, so "1250" is shown as 12.5 yuan. A
							// non-numeric price would throw out of onSuccess before the idle
							// labels below are set.
							if (service.getContent().get(0).getPrice() != null) {
								tips_name.setText("乘客"
										+ service.getContent().get(0).getPassengerName()
										+ "微信支付"
										+ (Double.parseDouble(service.getContent().get(0).getPrice()) / 100)
										+ "元");
							} else {
								tips_name.setText("乘客"+ service.getContent().get(0).getPassengerName() + "微信支付");
							}
							jiedan.setText("空闲中");
							setTitleText("空闲中");
						} else if (service.getContent().get(0)
								.getTaxiorderType().equals("2")) {
							show_tips.setVisibility(View.GONE);
							show_price.setVisibility(View.GONE);
							show_custom.setVisibility(View.VISIBLE);
							custom_name.setText(service.getContent().get(0).getPassengerName());
							tel = service.getContent().get(0).getPassengerPhone();
							taxiorderIds = service.getContent().get(0).getTaxiorderId();
							jiedan.setText("接单中");
							setTitleText("等待支付");
							// Image loading failures are caught so the passenger name, phone and
							// order id set above stay in place.
							try {
								Glide.with(context)
								.load(UeHttpUrl.getImgaes()+ service.getContent().get(0).getPassengerFace())
								.asBitmap().placeholder(R.drawable.shape_job_grey_bg)
								.error(R.drawable.shape_job_grey_bg)
								.into(custom_head);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							show_price.setVisibility(View.GONE);
							show_tips.setVisibility(View.GONE);
							show_custom.setVisibility(View.VISIBLE);
							custom_name.setText(service.getContent().get(0).getPassengerName());
							tel = service.getContent().get(0).getPassengerPhone();
							taxiorderIds = service.getContent().get(0).getTaxiorderId();
							jiedan.setText("接单中");
							setTitleText("接单中");
							try {
								Glide.with(context)
								.load(UeHttpUrl.getImgaes()+service.getContent().get(0).getPassengerFace())
								.asBitmap().placeholder(R.drawable.shape_job_grey_bg)
								.error(R.drawable.shape_job_grey_bg)
								.into(custom_head);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						taxiorderType = "6";
						show_price.setVisibility(View.GONE);
						show_tips.setVisibility(View.VISIBLE);
						show_custom.setVisibility(View.GONE);
						jiedan.setText("空闲中");
						setTitleText("空闲中");
					}
				}else{
					taxiorderType = "6";
					show_price.setVisibility(View.GONE);
					show_tips.setVisibility(View.VISIBLE);
					show_custom.setVisibility(View.GONE);
					jiedan.setText("空闲中");
					setTitleText("空闲中");
				}
			}
			// Failures are ignored; the next report five seconds later retries with fresh
			// coordinates.
			@Override
			public void onError(okhttp3.Response response, int code,String msg,Exception e) {
			}
		});
	}

	/**
	 * 司机操作订单
	 * @param taxiorderId
	 * @param taxiorderType
	 */
	private void driverChangeOrder(String taxiorderId,String taxiorderType) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The order id is left out of the request when null; the type is always sent.
		if(taxiorderId!=null){
			params.put("taxiorderId",(String) taxiorderId);
		}
		params.put("taxiorderType",(String) taxiorderType);
		// The reply is ignored; the screen reflects the change only through onItemClick's
		// immediate updates or the next periodic report.
		TaxiSerive.driverChangeOrder(this, params, new ResponseCallback<Map>(){
			@Override
			public void onSuccess(Map service) {

			}
			@Override
			public void onError(okhttp3.Response response, int code,String msg,Exception e) {
			}
		});
	}

	/**
	 * 收车
	 */
	private void deleteDriverLocation(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId",SharedPreferencesUtils.getSharedPreferences(
				Constant.userId, ""));
		TaxiSerive.deleteDriverLocation(this, params, new ResponseCallback<Map>() {
			@Override
			public void onSuccess(Map service) {
				// The timer is stopped again before finishing so no report fires after the
				// activity closes. On error nothing happens, and the timer stays stopped, because
				// onItemClick already stopped it, until the next onResume.
				stopTimer();
				finish();
			}

			@Override
			public void onError(okhttp3.Response response, int code, String msg, Exception e) {

			}
		});
	}

	@Override
	public void AMapLocationListenerCallBack(AMapLocation aMapLocation) {
		try {
			// If the callback's location throws, the previous coordinates are kept and reported on
			// the next tick.
			latitude = String.valueOf(aMapLocation.getLatitude());
			longitude = String.valueOf(aMapLocation.getLongitude());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(Object o, int position) {
		// Only position 0 (the first and only extra button, "确定") acts. Select "3" has no branch,
		// so its dialog simply closes.
		if (position != -1) {
			if(position==0){
				if(select.equals("1")){
					// Type "3" is sent for a cancel and the idle view is shown at once, without
					// waiting for the server. show_price is left as it was.
					driverChangeOrder(taxiorderIds,"3");
					show_tips.setVisibility(View.VISIBLE);
					show_custom.setVisibility(View.GONE);
					jiedan.setText("空闲中");
					setTitleText("空闲中");
				}else if(select.equals("2")){
					stopTimer();
					// The timer is stopped first so no location report is sent while the
					// shift-ending request is in flight.
					deleteDriverLocation();
				}else if(select.equals("4")){
					// Type "2" is sent for delivery; the screen switches to the waiting-payment
					// view only when a later report returns that type.
					driverChangeOrder(taxiorderIds,"2");
				}
			}
		}
	}

	public void refsh() {
		// Location is re-initialised on every tick. The coordinates saved below are whatever the
		// most recent callback left, which is the initial empty string until a first fix arrives.
		TaxiLocationUtils.getInstance().initLocation(instance, instance);
		TaxiLocationUtils.getInstance().startLocation();
		saveTaxiLocation(latitude, longitude);
	}

	private Timer timer;
	private TimerTask task;
	/**
	 * Countdown in one-second ticks between reports.
	 */
	int recLen = 5;

	@SuppressWarnings("deprecation")
	public void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (task == null) {
			// counts down every second and reports the position every 5 seconds
			task = new TimerTask() {
				@Override
				public void run() {
					// Timer runs on its own thread, so the countdown and refsh are moved to the UI
					// thread, where saveTaxiLocation's callback updates views. recLen is then
					// touched from a single thread only.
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
		// Both values are non-null at this point; the check uses a non-short-circuit & but has the
		// same outcome.
		if (timer != null & task != null)
			timer.schedule(task, 1000, 1000);
	}

	public void stopTimer() {
		// A cancelled Timer cannot schedule again, so it is dropped here, and startTimer creates a
		// new one on the next resume.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Android back key. It opens the same dialogs as the shouche button.
		if (keyCode == 4) {
			if(taxiorderType.equals("6")){
				select = "2";
				new com.telletro.framework.common.alertview.AlertView("提示", "退出后将不再接收用户订单,确定收车吗?", "取消", new String[]{"确定"}, null, DriverActivity.this, com.telletro.framework.common.alertview.AlertView.Style.Alert, DriverActivity.this).setCancelable(true).show();
			}else{
				select = "3";
				new com.telletro.framework.common.alertview.AlertView("提示", "您还有订单没完成，请先取消或者完成", "取消", new String[]{"确定"}, null, DriverActivity.this, com.telletro.framework.common.alertview.AlertView.Style.Alert, DriverActivity.this).setCancelable(true).show();
			}
			// The event is not passed to the default handling, so back never closes the screen by
			// itself. The activity only finishes after deleteDriverLocation succeeds.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
