/*
 * Covers rental listings: publishing, listing all, listing one user's entries, and deleting. Each
 * static call posts the parameter map to its UeHttpUrl address through the inherited httpHelper,
 * and an anonymous HttpCallback translates the outcome into the caller's ResponseCallback. The
 * parsed success body is forwarded, and both error callbacks become onError with either the
 * exception or the message null. Publishing opens a progress dialog and closes it on every
 * outcome. The two list calls never touch the dialog, and deletion closes one on every outcome
 * without opening it.
 */
package com.telletro.app.service.hourseforannounce;

import android.content.Context;

import com.telletro.app.model.LeaseHourseModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

/**
 * No fields of its own; every method is static and uses only the inherited httpHelper.
 */
public class HourseforannounceService extends BaseService {


	/**
	 * 租房发布
	 * @param context
	 * @param map
	 * @param callback
	 */
	public static  void addHourseforannounce(final Context context, Map<String,Object> map , final  ResponseCallback<Map> callback){
		// context is final because the anonymous HttpCallback captures it to open the dialog.
		httpHelper.post(UeHttpUrl.addHourseforannounce(), map, new HttpCallback<Map>() {
			
			@Override
			public void onSuccess(Response resp, Map o) {
				UeDialog.hideProgress();
				callback.onSuccess(o);
			}
			

			@Override
			public void onRequestBefore() {
				// Each of the three outcome callbacks hides this dialog before invoking the
				// caller, so it never outlives the request's result.
				UeDialog.showprogressDialog(context,"","发布中...",false);
			}
			
			@Override
			public void onError(Response resp, int errorNo,  Exception e) {
				UeDialog.hideProgress();
				callback.onError(resp, errorNo, null, e);
			}

			@Override
			public void onFailure(Response resp, String msg, int errorNo) {
				UeDialog.hideProgress();
				callback.onError(resp, errorNo, msg, null);
			}
		});

	}

	/**
	 * 租房展示
	 * @param context
	 * @param map
	 * @param callback
	 */

	public static  void getHourseforannounceList(Context context, Map<String,Object> map , final  ResponseCallback<LeaseHourseModelResult> callback){
		// Parsed into LeaseHourseModelResult and run without any dialog.
		httpHelper.post(UeHttpUrl.getHourseforannounceList(), map, new HttpCallback<LeaseHourseModelResult>() {

			@Override
			public void onSuccess(Response resp, LeaseHourseModelResult o) {
				callback.onSuccess(o);
			}


			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onError(Response resp, int errorNo,  Exception e) {
				callback.onError(resp, errorNo, null, e);
			}

			@Override
			public void onFailure(Response resp, String msg, int errorNo) {
				callback.onError(resp, errorNo, msg, null);
			}
		});

	}


	/**
	 * Posts to the per-user list URL but parses into the same LeaseHourseModelResult type as
	 * getHourseforannounceList.
	 */
	public static  void getByUserIdHourseforannounceList(Context context, Map<String,Object> map , final  ResponseCallback<LeaseHourseModelResult> callback){
		httpHelper.post(UeHttpUrl.getByUserIdHourseforannounceList(), map, new HttpCallback<LeaseHourseModelResult>() {

			@Override
			public void onSuccess(Response resp, LeaseHourseModelResult o) {
				callback.onSuccess(o);
			}


			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onError(Response resp, int errorNo,  Exception e) {
				callback.onError(resp, errorNo, null, e);
			}

			@Override
			public void onFailure(Response resp, String msg, int errorNo) {
				callback.onError(resp, errorNo, msg, null);
			}
		});

	}
	/**
	 * 删除发布的租房
	 * @param context
	 * @param parmas
	 * @param callback
	 */
	public static  void deleteByIdLeasehourse(Context context, final Map<String,Object> parmas, final  ResponseCallback<Map> callback){
		// Nothing is shown before the request, yet all three outcomes call hideProgress, so a
		// dialog opened before the delete is closed on success, error or failure.
		httpHelper.post(UeHttpUrl.deleteByIdLeasehourse(), parmas, new HttpCallback<Map>() {

			@Override
			public void onSuccess(Response resp, Map o) {
				UeDialog.hideProgress();
				callback.onSuccess(o);
			}


			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onError(Response resp, int errorNo,  Exception e) {
				UeDialog.hideProgress();
				callback.onError(resp, errorNo, null, e);
			}

			@Override
			public void onFailure(Response resp, String msg, int errorNo) {
				UeDialog.hideProgress();
				callback.onError(resp, errorNo, msg, null);

			}
		});

	}
}
