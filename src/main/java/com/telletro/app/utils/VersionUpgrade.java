/*
 * Compares the installed versionCode with a server version cached in shared preferences. When the
 * server's is higher, it flags an update in progress and asks the user to upgrade. On confirm it
 * posts notification 0 with a custom progress layout and starts UpdateVersion.downLoadApk with
 * this instance's handler. That handler redraws the notification from each what=3 progress
 * message. It uses manager and notify, which are only assigned in doConfirm, so progress messages
 * must follow that confirm.
 */
package com.telletro.app.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.telletro.framework.common.widgets.dialogs.ConfirmDialog;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.main.R;

import java.text.DecimalFormat;

public class VersionUpgrade {
	
	private NotificationManager manager; 
	// 声明Notification对象
	private Notification notify;
	//检查本地版本与服务端版本
	public void upgradeVersion(Context context){
			final String serverVersion = SharedPreferencesUtils.getSharedPreferences(SharedPreferencesUtils.ServerVersion,"0");
			final String isforced = SharedPreferencesUtils.getSharedPreferences(SharedPreferencesUtils.Isforced,"Y");
			final String content = SharedPreferencesUtils.getSharedPreferences(SharedPreferencesUtils.UpdateContent, "有最新版本，你需要更新");
			final String apkUrl = SharedPreferencesUtils.getSharedPreferences(SharedPreferencesUtils.UpdateUrl,"");
			Log.e("本地版本code",getAppVersionCode(context)+"");
			// With the default "0" no update is offered, since 0 < 0 fails even when
			// getAppVersionCode falls back to 0; a non-numeric value makes parseInt throw.
			if(getAppVersionCode(context)<Integer.parseInt(serverVersion)){
				SharedPreferencesUtils.addgetSharedPreferences(SharedPreferencesUtils.IsUpdate,"1");
				alertDiaLogFunction(context,serverVersion,isforced,content,apkUrl);
			}
	}
	
	/**
	 * description：弹出alertDiaLog
	 */
	private void alertDiaLogFunction(final Context context,String version,final String isforce,String content,String apkUrl) {
			final ConfirmDialog confirmdialog = new ConfirmDialog(context, "版本更新",content,1);
			// Isforced defaults to "Y", so a missing flag also counts as forced.
			if("Y".equals(isforce)){confirmdialog.onlyconfirm(true);}
			confirmdialog
					.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
						@Override
						public void doConfirm(String userName) {
							confirmdialog.dismiss();
							Intent intent = new Intent();
							PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
							manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
							
							notify = new Notification();  
							notify.icon = R.mipmap.ic_launcher;
							notify.tickerText = "版本更新";  
							
							notify.contentView = new RemoteViews(context.getPackageName(), R.layout.notif_progress_view); 
							
							notify.contentIntent = pIntent;  
							
							// The same id 0 is reused by the handler for every progress redraw and
							// for the cancel.
							manager.notify(0, notify);
							String downloadUrl = apkUrl;
							Log.e(">>>>",downloadUrl);
							UpdateVersion.downLoadApk(context, downloadUrl,handler);
						}
						@Override
						public void doCancel() {
							confirmdialog.dismiss();
						}
					});
			confirmdialog.show();

	}

	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 3:
					// arg2 is at least 1 here, because getFileFromServer reports only after the
					// first whole megabyte; equality therefore means the rounded total has been
					// reached.
					if(msg.arg1==msg.arg2){
						notify.contentView.setTextViewText(R.id.content_view_text1, "100%");
						manager.cancel(0);
					}else if(msg.arg1!=0){
						DecimalFormat fnum = new DecimalFormat("##0.00"); 
						// The two decimals become the percent. arg2=2 and arg1=5 give "0.40" and
						// the text "40%". arg2=1 and arg1=20 give "0.05", whose "05" is under 10,
						// so the substring from the second digit yields "5%".
						String str = fnum.format(msg.arg2*1.f/msg.arg1);
						// 小数部分作为百分比，个位数时去掉前导0
						if(Integer.parseInt(str.substring(str.indexOf(".")+1, str.length()))>=10){
							notify.contentView.setTextViewText(R.id.content_view_text1, str.substring(str.indexOf(".")+1, str.length())+"%");
						}else{
							notify.contentView.setTextViewText(R.id.content_view_text1, str.substring(str.indexOf(".")+2, str.length())+"%");
						}
						

					}
					// The bar uses the same megabyte counts as max and progress; when arg1 is 0
					// the text branch above is skipped.
					notify.contentView.setProgressBar(R.id.content_view_progress, msg.arg1, msg.arg2, false); 
					manager.notify(0, notify);
					break;

				default:
					break;
			}
		};
	};
	
	/**
	 * 获取程序versionCode
	 */
	public static int getAppVersionCode(Context context) {  
        // Returned as is if the package lookup throws.
        int versioncode = 0;  
        try {  
            // ---get the package info---  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  

            versioncode = pi.versionCode;  
        } catch (Exception e) {  
        }  
        return versioncode;  
    }  
	

}
