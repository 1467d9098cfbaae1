package com.telletro.app.ui.ueservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the notice poll going: while it runs it holds AlarmUtils' wake lock and arms the
 * "com.ht.AlarmReceiver" alarm, which BootBroadcastReceiver answers with a poll and re-arms.
 * MainActivity starts it, and BootBroadcastReceiver starts it again on any other broadcast.
 */
public class NotkillService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start takes the wake lock and arms the alarm again.
        AlarmUtils.acquireWakeLock(this);
        AlarmUtils.setAlarmTime(this);
        // START_STICKY lets the system restart the service after killing it, and this method then
        // takes the lock and arms the alarm again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes onStartCommand: cancels the alarm, then lets the wake lock go.
        AlarmUtils.canalAlarm(this);
        AlarmUtils.releaseWakeLock();
        super.onDestroy();
    }
}
