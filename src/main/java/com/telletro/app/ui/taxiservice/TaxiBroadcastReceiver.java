/*
 * Handles the "com.ht.TaxiReceiver" broadcast by cancelling and re-setting the AlarmTaxiUtils
 * alarm after five seconds. Any other action starts NotTaxikillService. Because the alarm itself
 * sends this action, the two classes form a loop that keeps the alarm alive. The nested
 * NetworkChangeReceiver checks wifi and mobile state and sends the same broadcast, so connectivity
 * changes also restart the cycle.
 */
package com.telletro.app.ui.taxiservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.telletro.app.ui.customcar.MarkerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxiBroadcastReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager = null;
    private Notification notification = null;
    Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Kept in a field because the delayed Runnable uses it after onReceive has returned.
        ctx = context;
        Log.e("接受到通知",intent.getAction() + new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date()));
        if ("com.ht.TaxiReceiver".equals(intent.getAction())) {
            if(MarkerActivity.instance==null || !MarkerActivity.instance.isFinishing()){
            }
            //缓兵之策
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    AlarmTaxiUtils.canalAlarm(ctx);
                    AlarmTaxiUtils.setAlarmTime(ctx);

                }
            }, 5000);



        }else{
            // Every action other than "com.ht.TaxiReceiver" reaching this receiver starts the
            // service.
            Intent service = new Intent(context,NotTaxikillService.class);
            context.startService(service);
        }

    }

    /**
     * 广播监听网络变化
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent receivedIntent) {
            // getNetworkInfo may return null on devices without that network type.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
            NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
            // All three branches send the same broadcast and differ only in logging. They cover
            // mobile-only connected, both known and disconnected, and wifi connected. A null state
            // blocks the first two, so a device with no mobile type sends only when wifi is
            // connected.
            if (wifiState != null
                    && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED == mobileState) {
                Log.e(">>>>>>", "手机网络");
                Intent resetSocket = new Intent();
                resetSocket.setAction("com.ht.TaxiReceiver");
                context.sendBroadcast(resetSocket);

            } else if (wifiState != null && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED != mobileState) {
                Intent intent = new Intent();
                intent.setAction("com.ht.TaxiReceiver");
                context.sendBroadcast(intent);

            } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                Log.e(">>>>>>", "wifi网络");
                Intent resetSocket = new Intent();
                resetSocket.setAction("com.ht.TaxiReceiver");
                context.sendBroadcast(resetSocket);

            }
        }
    }

}
