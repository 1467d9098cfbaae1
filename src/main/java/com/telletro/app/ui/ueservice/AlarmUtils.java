/*
 * Schedules and cancels one broadcast alarm with action com.ht.AlarmReceiver, and holds a partial
 * wake lock for as long as callers need it. setAlarmTime and canalAlarm each build the same
 * PendingIntent (same action, request code 0, no flags), so the cancel matches the alarm that was
 * set. The wake lock lives in one static field shared by acquireWakeLock and releaseWakeLock.
 */
package com.telletro.app.ui.ueservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

public class AlarmUtils {


    /**
     * Shared by every caller; null means no lock is held, and acquireWakeLock checks this to avoid
     * creating a second lock.
     */
    static PowerManager.WakeLock wakeLock = null;


    /**
     * 设置 定时器的定时时间
     *
     * @param context
     */
    public static void setAlarmTime(Context context) {
        AlarmManager aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.ht.AlarmReceiver");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        // On API 19 and above setWindow fires once, about one second from now, so each
        // broadcast must schedule the next one.
        if (Build.VERSION.SDK_INT >= 19) {
            Log.e(">>>>>>>>", "setWindow" + SystemClock.elapsedRealtime());
            // API 19 及以上使用 setWindow 设置一次性闹钟
            aManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, 1000, pendingIntent);

        } else {
            Log.e(">>>>>>>>", "setRepeating");
            // The trigger here is the fixed elapsed time 1000 rather than an offset from now, and
            // the system repeats the alarm every 1000 ms by itself, so nothing needs to reschedule
            // it.
            aManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, 1000, pendingIntent);
        }

    }

    public static void canalAlarm(Context context) {
        // This intent must match the one in setAlarmTime (same action and request code 0), or
        // cancel will not find the pending alarm.
        Intent intent = new Intent("com.ht.AlarmReceiver");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                0);
        //获取一个闹钟对象，可用于设置一个定时提醒
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //取消一个提醒对象
        am.cancel(pi);
    }




    public static void acquireWakeLock(Context context) {
        // A second acquire before a release does nothing, so repeated calls never stack locks.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // 第一个参数表示了WakeLock 的级别， 第二个可以自定义的标签
            // PARTIAL_WAKE_LOCK 保持CPU 运转
            // ON_AFTER_RELEASE WakeLock 释放后屏幕保持点亮一小段时间
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }

    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Clearing the field lets the next acquireWakeLock create and acquire a fresh lock.
            wakeLock = null;
        }
    }
}
