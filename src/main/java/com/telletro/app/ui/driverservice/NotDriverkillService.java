package com.telletro.app.ui.driverservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the driver alarm loop going: while it runs it holds AlarmDriverUtils' wake lock and arms the
 * "com.ht.DriverReceiver" alarm, which DriverBroadcastReceiver answers and re-arms.
 * DriverBroadcastReceiver starts it on any other broadcast.
 */
public class NotDriverkillService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmDriverUtils.acquireWakeLock(this);
        AlarmDriverUtils.setAlarmTime(this);
        // START_STICKY lets the system restart the service after killing it, which re-arms the
        // alarm and the wake lock.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undo onStartCommand in reverse order: cancel the alarm, then release the lock.
        AlarmDriverUtils.canalAlarm(this);
        AlarmDriverUtils.releaseWakeLock();
        super.onDestroy();
    }
}
