/*
 * Sends social-feed requests (publishing a post, liking, commenting, listing and deleting) to URLs
 * from UeHttpUrl via the httpHelper inherited from BaseService. Each request goes through its own
 * anonymous HttpCallback, which forwards the result to the caller's ResponseCallback. Success
 * hands over the parsed body, a raw Map or FriendMsgModelResult for the list. Both error callbacks
 * collapse into ResponseCallback.onError, with either the exception or the message left null.
 * addFriendMsg is the only call that opens a progress dialog; deleteFriendMsgById closes one on
 * every outcome without opening it, and zan, comment and getFriendMsgList never touch the dialog.
 */
package com.telletro.app.service.friendmsg;

import android.content.Context;

import com.telletro.app.model.FriendMsgModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

/**
 * Stateless; all methods are static and share only the inherited httpHelper.
 */
public class FriendmsgSerive extends BaseService {



	/**
	 * 社交动态发布
	 * @param context
	 * @param map
	 * @param callback
	 */
	public static  void addFriendMsg(final Context context, Map<String,Object> map , final  ResponseCallback<Map> callback){
		// context must be final so the anonymous callback can capture it for showprogressDialog.
		httpHelper.post(UeHttpUrl.addFriendMsg(), map, new HttpCallback<Map>() {
			
			@Override
			public void onRequestBefore() {
				// Opened here and closed in all three outcome callbacks before the caller is told,
				// so no result path leaves this dialog open.
				UeDialog.showprogressDialog(context,"","发布中...",false);
				
			}
			@Override
			public void onSuccess(Response resp, Map o) {
				UeDialog.hideProgress();
				callback.onSuccess(o);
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
	 * 社交点赞
	 * @param context
	 * @param map
	 * @param callback
	 */
	public static  void zan(Context context, Map<String,Object> map , final  ResponseCallback<Map> callback){
		// Liking and commenting show and hide no dialog at all, leaving any feedback to the
		// caller's callback.
		httpHelper.post(UeHttpUrl.zan(), map, new HttpCallback<Map>() {

			@Override
			public void onSuccess(Response resp, Map o) {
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
				// Failure passes the message with a null exception, while onError above does the
				// opposite, so a handler can tell the two paths apart by which of the last two
				// arguments these adapters filled.
				callback.onError(resp, errorNo, msg, null);
			}
		});

	}

	/**
	 * 社交评论
	 * @param context
	 * @param map
	 * @param callback
	 */
	public static  void comment(Context context, Map<String,Object> map , final  ResponseCallback<Map> callback){
		httpHelper.post(UeHttpUrl.comment(), map, new HttpCallback<Map>() {

			@Override
			public void onSuccess(Response resp, Map o) {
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
	 * 动态展示
	 * @param context
	 * @param map
	 * @param callback
	 */

	public static  void getFriendMsgList(Context context, Map<String,Object> map , final  ResponseCallback<FriendMsgModelResult> callback){
		// The response is parsed into FriendMsgModelResult rather than a raw Map, and no dialog is
		// involved.
		httpHelper.post(UeHttpUrl.getFriendMsgList(), map, new HttpCallback<FriendMsgModelResult>() {

			@Override
			public void onSuccess(Response resp, FriendMsgModelResult o) {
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
	 * 删除发布的动态
	 * @param context
	 * @param parmas
	 * @param callback
	 */
	public static  void deleteFriendMsgById(Context context, final Map<String,Object> parmas, final  ResponseCallback<Map> callback){
		// Opens nothing before the request but hides the dialog on success, error and failure
		// alike, so a dialog shown before the delete is closed whatever the outcome.
		httpHelper.post(UeHttpUrl.deleteFriendMsgById(), parmas, new HttpCallback<Map>() {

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
