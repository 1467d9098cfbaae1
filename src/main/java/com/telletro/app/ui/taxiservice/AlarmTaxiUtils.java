/*
 * Schedules and cancels a wakeup alarm that broadcasts the "com.ht.TaxiReceiver" action, and keeps
 * one shared partial wake lock. setAlarmTime and canalAlarm build the same PendingIntent (same
 * action, request code 0), so cancelling matches the scheduled alarm. TaxiBroadcastReceiver
 * re-arms the alarm each time it fires. The static wakeLock field stops acquireWakeLock from
 * creating a second lock until releaseWakeLock clears it.
 */
package com.telletro.app.ui.taxiservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

public class AlarmTaxiUtils {

	static PowerManager.WakeLock wakeLock = null;

	public static void setAlarmTime(Context context) {
		AlarmManager aManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.ht.TaxiReceiver");

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);

		if (Build.VERSION.SDK_INT >= 19) {

			Log.e(">>>>>>>>", "setWindow" + SystemClock.elapsedRealtime());

			// Fires about one second from now on the elapsed clock, within a 1000 ms window.
			aManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, 1000,
					pendingIntent);
		} else {

			Log.e(">>>>>>>>", "setRepeating");

			// The trigger time 1000 is measured from boot and is already past, so the alarm fires
			// at once and then every 1000 ms.
			aManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, 1000,
					pendingIntent);
		}

	}
	/**
	 * 取消定时器任务
	 */
	public static void canalAlarm(Context context){

		Intent intent = new Intent("com.ht.TaxiReceiver");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		//移除任务
		am.cancel(pi);
	}
	/**
	 * 获得WakeLock
	 */
	public static void acquireWakeLock(Context context) {
		// A lock is created and acquired only when none is held, so repeated calls hold at most
		// one lock.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE,
							"PostLocationService");

			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	/*
	 * 停止WakeLock
	 */
	public static void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			// Clearing the field lets the next acquireWakeLock create a fresh lock.
			wakeLock = null;
		}
	}
}
