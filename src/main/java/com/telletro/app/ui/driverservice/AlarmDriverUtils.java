/*
 * Schedules and cancels a wake-up alarm that broadcasts com.ht.DriverReceiver about one second
 * later, and holds one shared partial wake lock. setAlarmTime and canalAlarm build the same intent
 * with the same request code, so their PendingIntents match and cancel removes the alarm that was
 * set. DriverBroadcastReceiver cancels and re-arms this alarm after each delivery.
 */
package com.telletro.app.ui.driverservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

public class AlarmDriverUtils {

    static PowerManager.WakeLock wakeLock = null;

    public static void setAlarmTime(Context context) {
        AlarmManager aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.ht.DriverReceiver");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        // From API 19, setWindow sets a one-shot alarm delivered within a 1000 ms window after the
        // one-second delay, so repetition depends on re-arming; older versions use setRepeating
        // every 1000 ms.
        if (Build.VERSION.SDK_INT >= 19) {
            Log.e(">>>>>>>>", "setWindow" + SystemClock.elapsedRealtime());
            aManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000,
                    1000, pendingIntent);
        } else {
            Log.e(">>>>>>>>", "setRepeating");
            aManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000,
                    1000, pendingIntent);
        }
    }

    public static void canalAlarm(Context context) {
        Intent intent = new Intent("com.ht.DriverReceiver");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    public static void acquireWakeLock(Context context) {
        // Only one lock exists at a time: an acquire while a lock is held does nothing, and
        // releaseWakeLock clears the field so the next acquire creates a new one.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    "PostLocationService");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
