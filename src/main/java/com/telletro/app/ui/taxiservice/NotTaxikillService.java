package com.telletro.app.ui.taxiservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the taxi alarm loop going: while it runs it holds AlarmTaxiUtils' wake lock and arms the
 * "com.ht.TaxiReceiver" alarm, which TaxiBroadcastReceiver answers and re-arms.
 * TaxiBroadcastReceiver starts it on any other broadcast.
 */
public class NotTaxikillService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start takes the wake lock and arms the alarm again.
        AlarmTaxiUtils.acquireWakeLock(this);
        AlarmTaxiUtils.setAlarmTime(this);
        // START_STICKY lets the system restart the service after killing it, and this method then
        // takes the lock and arms the alarm again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes onStartCommand: cancels the alarm, then lets the wake lock go.
        AlarmTaxiUtils.canalAlarm(this);
        AlarmTaxiUtils.releaseWakeLock();
        super.onDestroy();
    }
}
