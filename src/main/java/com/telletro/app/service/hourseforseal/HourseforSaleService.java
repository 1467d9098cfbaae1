/*
 * Handles houses-for-sale listings: publishing, listing all, listing by user, and deleting. Each
 * static method posts the caller's map to a UeHttpUrl address through the httpHelper inherited
 * from BaseService. An anonymous HttpCallback then relays the result to the supplied
 * ResponseCallback. Success forwards the parsed body, a raw Map or SaleHourseModelResult for the
 * lists; error forwards the exception with a null message, and failure forwards the message with a
 * null exception, both through onError. Only publishing opens a progress dialog; deletion hides
 * one on every outcome, and the list calls leave dialogs untouched.
 */
package com.telletro.app.service.hourseforseal;

import android.content.Context;

import com.telletro.app.model.SaleHourseModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

/**
 * Holds no instance state; all members are static calls sharing the inherited httpHelper.
 */
public class HourseforSaleService extends BaseService {


	/**
	 * 买房发布
	 * @param context
	 * @param map
	 * @param callback
	 */
	public static		  void addHourseforSale(final Context context, Map<String,Object> map , final  ResponseCallback<Map> callback){
		// context is declared final because the anonymous callback captures it to open the
		// progress dialog.
		httpHelper.post(UeHttpUrl.addHourseforSale(), map, new HttpCallback<Map>() {
			
			@Override
			public void onSuccess(Response resp, Map o) {

				// Hiding before the callback means the caller's success handler runs with the
				// dialog already dismissed.
				UeDialog.hideProgress();

				callback.onSuccess(o);
			}
			

			@Override
			public void onRequestBefore() {
				// Every outcome callback (success, error and failure) hides this dialog, so none
				// of them leaves it showing.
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
	 * 买房展示
	 * @param context
	 * @param map
	 * @param callback
	 */

	public static  void getHourseforSaleList(Context context, Map<String,Object> map , final  ResponseCallback<SaleHourseModelResult> callback){
		// Returns SaleHourseModelResult and involves no dialog.
		httpHelper.post(UeHttpUrl.getHourseforSaleList(), map, new HttpCallback<SaleHourseModelResult>() {

			@Override
			public void onSuccess(Response resp, SaleHourseModelResult o) {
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
	 * 按用户查询发布的售房列表
	 * @param context
	 * @param map
	 * @param callback
	 */
	public static  void getByUserIdSalehourseIdList(Context context, Map<String,Object> map , final  ResponseCallback<SaleHourseModelResult> callback){
		// Same flow as getHourseforSaleList against the per-user URL, parsed into the same
		// SaleHourseModelResult type.
		httpHelper.post(UeHttpUrl.getByUserIdSalehourseIdList(), map, new HttpCallback<SaleHourseModelResult>() {

			@Override
			public void onSuccess(Response resp, SaleHourseModelResult o) {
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
	 * 删除发布的买房
	 * @param context
	 * @param parmas
	 * @param callback
	 */
	public static  void deleteByIdSalehourse(Context context, final Map<String,Object> parmas, final  ResponseCallback<Map> callback){
		// onRequestBefore opens nothing, but all three outcomes call hideProgress, so a dialog
		// opened before the delete is closed whichever way the request ends.
		httpHelper.post(UeHttpUrl.deleteByIdSalehourse(), parmas, new HttpCallback<Map>() {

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
