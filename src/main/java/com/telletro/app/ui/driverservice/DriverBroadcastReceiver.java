/*
 * Receives the alarm action scheduled by AlarmDriverUtils and keeps it cycling: each delivery
 * cancels and re-arms the alarm five seconds later. Every other action delivered here starts
 * NotDriverkillService. The nested NetworkChangeReceiver turns connectivity changes into that same
 * alarm action, so a network change also reaches this receiver.
 */
package com.telletro.app.ui.driverservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.telletro.app.ui.driver.DriverActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DriverBroadcastReceiver extends BroadcastReceiver {
    Context ctx;
    private NotificationManager notificationManager = null;
    private Notification notification = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored in a field so the delayed runnable can use it after onReceive has returned.
        ctx = context;
        Log.e("接受到通知", intent.getAction() + new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date()));
        if ("com.ht.DriverReceiver".equals(intent.getAction())) {

                if (DriverActivity.instance != null && !DriverActivity.instance.isFinishing()) {

                }

            // The Handler posts to the looper of the thread running onReceive. Adding the 5000 ms
            // delay to the alarm's one-second delay gives deliveries about every six seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlarmDriverUtils.canalAlarm(ctx);
                    AlarmDriverUtils.setAlarmTime(ctx);
                }
            }, 5000);
        } else {

            // Every action other than the alarm action starts the service.
            Intent service = new Intent(context, NotDriverkillService.class);

            context.startService(service);
        }

    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {

            ConnectivityManager cm = (ConnectivityManager) arg0
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null for a type the device lacks; the state is then left
            // null for the checks below.
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();

            // Three cases send the same broadcast: mobile connected while Wi-Fi is not, neither
            // connected, or Wi-Fi connected. If Wi-Fi is not connected and either state is null,
            // nothing is sent.
            if (wifiState != null && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED == mobileState) {
                Log.e(">>>>>>", "手机网络");
                Intent resetSocket = new Intent();
                resetSocket.setAction("com.ht.DriverReceiver");
                arg0.sendBroadcast(resetSocket);
                // 手机网络连接成功

            } else if (wifiState != null && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED != mobileState) {
                // 手机没有任何的网络

                Intent intent = new Intent();
                intent.setAction("com.ht.DriverReceiver");
                arg0.sendBroadcast(intent);

            } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                // 无线网络连接成功
                Log.e(">>>>>>", "wifi网络");
                Intent resetSocket = new Intent();
                resetSocket.setAction("com.ht.DriverReceiver");
                arg0.sendBroadcast(resetSocket);
            }

        }

    }
}
