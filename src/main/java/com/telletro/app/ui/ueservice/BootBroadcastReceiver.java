/*
 * Handles broadcasts. For the com.ht.AlarmReceiver action it fetches the newest notice for the
 * stored user and shows it as a system notification, read aloud for some roles. Any other action
 * starts NotkillService. After each alarm it waits 60 seconds on a Handler, then cancels and
 * resets the alarm through AlarmUtils, so polling continues as a chain of alarms. The inner
 * NetworkChangeReceiver turns connectivity changes into that same alarm broadcast, or into
 * com.ht.nonetwork when neither Wi-Fi nor mobile is connected.
 */
package com.telletro.app.ui.ueservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.telletro.app.model.NoticeModel;
import com.telletro.app.model.NoticeModelResult;
import com.telletro.app.service.notice.NoticeService;
import com.telletro.app.ui.car.CarsActivity;
import com.telletro.app.ui.notice.NoticeActivity;
import com.telletro.app.ui.takeout.TakeOutActivity;
import com.telletro.app.utils.SpeechSynthesizerUtils;
import com.telletro.framework.common.Constant;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class BootBroadcastReceiver extends BroadcastReceiver {

    /**
     * Kept because the delayed Runnable and the network callback use it after onReceive has
     * returned.
     */
    Context ctx;
    private NotificationManager notificationManager = null;
    private Notification notification = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;
        Log.e("接受到通知", intent.getAction() + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if ("com.ht.AlarmReceiver".equals(intent.getAction())) {
            getData();
            // The Handler binds to the looper of the calling thread, which is the main thread in
            // onReceive. On API 19+ the next alarm therefore fires about 61 seconds after this
            // one: the 60000 ms wait plus the one-second window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cancelling before setting leaves only one pending alarm for this action.
                    AlarmUtils.canalAlarm(ctx);
                    AlarmUtils.setAlarmTime(ctx);
                }
            }, 60000);
        } else {
            Intent service = new Intent(context, NotkillService.class);
            context.startService(service);
        }
    }

    private void getData() {
        // With no stored user id no request is made, so a logged-out device fetches nothing on
        // each alarm.
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences(Constant.userId,""))) {
            Map<String, Object> params = new HashMap<String, Object>();
            // Type 0 and the stored user id choose the notices; page 0 with size 1 asks for a
            // single notice per poll.
            params.put("type", "0");
            params.put("receiverId", SharedPreferencesUtils.getSharedPreferences(Constant.userId,""));
            params.put("pageNum", 0);
            params.put("pageSize", 1);
            NoticeService.getNoticeList(ctx, params, new ResponseCallback<NoticeModelResult>() {
                @Override
                public void onSuccess(NoticeModelResult advertisesModels) {
                    List<NoticeModel> noticeList = advertisesModels.getContent();
                    // Null or empty content means nothing to show, and neither speech nor a
                    // notification happens.
                    if (noticeList != null && noticeList.size() > 0) {
                        pointNote(ctx, noticeList);
                    }
                }

                @Override
                public void onError(Response response, int errorCode, String errorMsg, Exception e) {

                }
            });
        }
    }

    public void pointNote(Context context, List<NoticeModel> list) {

        // Only isBusiness values 2, 6 and 7 have the notices spoken; every other value gets only
        // the notification.
        if(SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness,"").equals("2")||
                SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness,"").equals("6")||
                SharedPreferencesUtils.getSharedPreferences(Constant.isBusiness,"").equals("7")
                ){
            SpeechSynthesizerUtils.getInstance().init(context);
            SpeechSynthesizerUtils.getInstance().startSpeaking(list);
        }

        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        String type = "";
        Intent i = null;
        // The first notice's type picks the screen and title. For example, type "4" opens
        // TakeOutActivity titled 新的订单, "2" opens CarsActivity titled 新的行程, and any other type
        // opens NoticeActivity titled 新的消息.
        if (list.size() == 1) {
            if (list.get(0).getType().equals("4")) {
                i = new Intent(ctx, TakeOutActivity.class);
                type = "新的订单";
            } else if (list.get(0).getType().equals("2")) {
                i = new Intent(ctx, CarsActivity.class);
                type = "新的行程";
            } else {
                i = new Intent(ctx, NoticeActivity.class);
                type = "新的消息";
            }
        }
        // NEW_TASK lets the screen start from outside an activity, and CLEAR_TOP removes
        // activities above an existing instance of that screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.notification = new Notification(R.mipmap.ic_launcher, type, System.currentTimeMillis());
        this.notification.icon = R.mipmap.ic_launcher;
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;
        this.notification.defaults = Notification.DEFAULT_SOUND;
        Notification.Builder builder = new Notification.Builder(ctx);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
        // of keeping the old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(type);
        builder.setContentText(list.get(0).getMessage());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Because the id is fixed at 1, each new notice replaces the earlier notification instead
        // of adding another.
        notificationManager.notify(1, notification);
    }


    /**
     * Sends a broadcast based on Wi-Fi and mobile state. If both states are known, Wi-Fi is down
     * and mobile is up, it sends the alarm action. If both are known and both are down, it sends
     * com.ht.nonetwork. Otherwise it sends the alarm only when Wi-Fi is connected. For example,
     * Wi-Fi CONNECTED with mobile DISCONNECTED falls through to the third branch and sends the
     * alarm. A device that reports no Wi-Fi info sends nothing, even when mobile is connected.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 检测wifi
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;
            // 检测手机网络
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State state2 = mobileInfo != null ? mobileInfo.getState() : null;
            if ((state != null && state2 != null) && (NetworkInfo.State.CONNECTED != state && NetworkInfo.State.CONNECTED == state2)) {
                Log.e(">>>>>>", "手机网络");
                Intent intent1 = new Intent();
                intent1.setAction("com.ht.AlarmReceiver");
                // This is the same action that onReceive above tests for, so a connection change
                // starts an immediate fetch plus another 60-second reschedule.
                context.sendBroadcast(intent1);
            } else if ((state != null && state2 != null) && (NetworkInfo.State.CONNECTED != state && NetworkInfo.State.CONNECTED != state2)) {
                Intent intent1 = new Intent();
                intent1.setAction("com.ht.nonetwork");
                context.sendBroadcast(intent1);
            } else if (state != null) {
                if (NetworkInfo.State.CONNECTED == state) {
                    Log.e(">>>>>>", "wifi网络");
                    Intent intent1 = new Intent();
                    intent1.setAction("com.ht.AlarmReceiver");
                    context.sendBroadcast(intent1);
                }
            }
        }
    }

}
