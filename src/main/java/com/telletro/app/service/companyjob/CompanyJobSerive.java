/*
 * Wraps the job advertisement endpoints as static calls. Each call posts a caller-supplied
 * parameter map to a URL from UeHttpUrl through the httpHelper inherited from BaseService and
 * relays the outcome to a ResponseCallback. Each call builds its own anonymous HttpCallback
 * adapter: the parsed body goes to onSuccess, and both error callbacks funnel into the single
 * ResponseCallback.onError, carrying either the exception or the failure message with the other
 * slot null. Only publishing both opens and closes a progress dialog; the delete call closes one
 * on every outcome without opening it.
 */
package com.telletro.app.service.companyjob;

import android.content.Context;

import com.telletro.app.model.AdvertisesModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

/**
 * Holds no instance state; every method is static and shares only the inherited httpHelper.
 */
public class CompanyJobSerive extends BaseService {

	
	/**
	 * 招聘广告发布
	 * @param context
	 * @param map
	 * @param callback
	 */
	public static  void addCompanyJob(final Context context, Map<String,Object> map , final  ResponseCallback<Map> callback){
		// context is final because the anonymous callback captures it to open the dialog in
		// onRequestBefore.
		httpHelper.post(UeHttpUrl.addCompanyJob(), map, new HttpCallback<Map>() {
			
			@Override
			public void onSuccess(Response resp, Map o) {
				UeDialog.hideProgress();
				callback.onSuccess(o);
			}
			
			
			@Override
			public void onRequestBefore() {
				// Opens the 发布中... dialog, which each of the three outcome callbacks closes before
				// notifying the caller, so the caller's handler runs with it already dismissed.
				UeDialog.showprogressDialog(context,"","发布中...",false);
			}
			
			@Override
			public void onError(Response resp, int errorNo,  Exception e) {
				UeDialog.hideProgress();
				// Error path forwards the exception and leaves the message slot null, the reverse
				// of onFailure below.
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
	 * 找工作
	 * @param context
	 * @param map
	 * @param callback
	 */

	public static  void getCompanyJobList(Context context, Map<String,Object> map , final  ResponseCallback<AdvertisesModelResult> callback){
		// Nothing is shown in onRequestBefore here; only onFailure hides a dialog, so success and
		// error leave any dialog already on screen as it is.
		httpHelper.post(UeHttpUrl.getCompanyJobList(), map, new HttpCallback<AdvertisesModelResult>() {

			@Override
			public void onSuccess(Response resp, AdvertisesModelResult o) {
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
				UeDialog.hideProgress();
				callback.onError(resp, errorNo, msg, null);
			}
		});

	}


	/**
	 * Same flow as getCompanyJobList against the per-user list URL, yielding the same
	 * AdvertisesModelResult type.
	 */
	public static  void getByUserIdCompanyJobList(Context context, Map<String,Object> map , final  ResponseCallback<AdvertisesModelResult> callback){
		httpHelper.post(UeHttpUrl.getByUserIdCompanyJobList(), map, new HttpCallback<AdvertisesModelResult>() {

			@Override
			public void onSuccess(Response resp, AdvertisesModelResult o) {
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
				UeDialog.hideProgress();
				callback.onError(resp, errorNo, msg, null);
			}
		});

	}

	public static  void deleteByIdAdvertises(Context context, final Map<String,Object> parmas, final  ResponseCallback<Map> callback){
		// No dialog is opened in onRequestBefore, yet every outcome calls hideProgress, so a
		// progress dialog opened before the delete is closed whatever the result.
		httpHelper.post(UeHttpUrl.deleteByIdAdvertises(), parmas, new HttpCallback<Map>() {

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
