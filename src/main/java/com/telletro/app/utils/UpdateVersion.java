/*
 * Downloads an APK from a URL into external storage on a worker thread, shows progress in a
 * ProgressDialog, and then opens the system installer. While the file streams in,
 * getFileFromServer reports each whole megabyte to the caller's handler as a what=3 message.
 * Failures come back to the static main handler as what=1 for a connection exception and what=2
 * for anything else. That handler cancels the dialog and offers a retry, which calls downLoadApk
 * again. The retry relies on the url and parentHandler saved in static fields by the previous
 * call.
 */
package com.telletro.app.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telletro.framework.common.widgets.dialogs.ConfirmDialog;
import com.telletro.framework.utils.SharedPreferencesUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateVersion {
	static ProgressDialog pd;
    // 用户获取下载失败时重新下载
    static String url = "";
    //父类handler
    static Handler parentHandler;
    
	@SuppressLint("NewApi")
	public static void downLoadApk(final Context context, final String androidUrl,Handler handlers) {
				parentHandler = handlers;
				url = androidUrl;
				pd = new ProgressDialog(context);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMessage("更新进度");
				// getFileFromServer sets both the max and the progress in whole megabytes, so the
				// text reads e.g. 2 M/5 M.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) pd.setProgressNumberFormat("%1d M/%2d M");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				
				new Thread() {
					public void run() {
						Looper.prepare();
						try {
							// The dialog is dismissed here only on success; on failure the handler
							// cancels it instead.
							File file = getFileFromServer(androidUrl, pd);
							sleep(1000);
							installApk(context, file);
							pd.dismiss();
						} catch (ConnectException e) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = context;
							handler.sendMessage(msg);
						}catch (Exception e) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = context;
							handler.sendMessage(msg);
						}
					}
				}.start();
	}

	/**
	 * Built when the class loads, so its messages run on the thread that first touched
	 * UpdateVersion; msg.obj carries the Context that the retry dialog needs.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final Context cc = (Context) msg.obj;
			if (msg.what == 1) {
				pd.cancel();
				final ConfirmDialog confirmdialog = new ConfirmDialog(cc, "服务器连接失败!","继续下载","稍后下载");
				confirmdialog
						.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
							@Override
							public void doConfirm(String userName) {
								confirmdialog.dismiss();
								downLoadApk(cc, url,parentHandler);
							}
							@Override
							public void doCancel() {
								confirmdialog.dismiss();
							}
						});
				confirmdialog.show();
			}
			if (msg.what == 2) {
				pd.cancel();
				final ConfirmDialog confirmdialog = new ConfirmDialog(cc, "更新版本失败!","继续下载","稍后下载");
				confirmdialog
						.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
							@Override
							public void doConfirm(String userName) {
								confirmdialog.dismiss();
								downLoadApk(cc, url,parentHandler);
							}
							@Override
							public void doCancel() {
								confirmdialog.dismiss();
							}
						});
				confirmdialog.show();
			}
		};
	};

	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// 文件总大小（MB）
			int contentLength = (conn.getContentLength()/1024)/1024;
			pd.setMax(contentLength);
			InputStream is = conn.getInputStream();
			// 在SD卡创建一个文件
			File file = new File(Environment.getExternalStorageDirectory(),
					"updata.apk");
			// 创建输出流
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			int lastMb = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// A message goes out only when the whole-megabyte count rises. For example, at
				// 1,048,576 bytes load becomes 1 and arg1=5, arg2=1 is sent. A file under 1 MB
				// sends none.
				int load = (total / 1024)/1024;
				if(load > lastMb){
					lastMb = load;
					pd.setProgress(load);
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = contentLength;
					msg.arg2 = (total / 1024)/1024;
					
					parentHandler.sendMessage(msg);
				}
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// Needed because the context passed in need not be an Activity, and starting an activity
		// from a non-Activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		//更新完成后标识改为未在更新状态
		SharedPreferencesUtils.addgetSharedPreferences(SharedPreferencesUtils.IsUpdate,"0");
		// The preferences file is named by Class.toString(), which puts the "class " prefix before
		// the full class name.
		SharedPreferences sharedPreferences = context.getSharedPreferences(AssetsDatabaseManager.class.toString(),
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("data_version",true).commit();
	}
	
}
