/*
 * Wraps the backend calls for marray records (publish one, list all, list one user's, delete one)
 * as static methods over the httpHelper inherited from BaseService. Each method passes the
 * caller's params map to httpHelper.post with an address from UeHttpUrl. It then turns the
 * HttpCallback events into the caller's ResponseCallback: a parsed model goes to onSuccess, and
 * both onError and onFailure become ResponseCallback.onError. Only addMarray opens a progress
 * dialog before sending; addMarray and deleteByIdMarry call UeDialog.hideProgress in all three
 * outcome handlers.
 */
package com.telletro.app.service.marray;

import android.content.Context;

import com.telletro.app.model.MarrayModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

public class MarrayService extends BaseService {

    /**
     * Context is used only for the progress dialog; params go unchanged to httpHelper.post and the
     * reply arrives as an untyped Map.
     */
    public static void addMarray(Context context,Map<String,Object> params,final ResponseCallback<Map> callback){
         httpHelper.post(UeHttpUrl.addMarray(), params, new HttpCallback<Map>() {
             @Override
             public void onRequestBefore() {
                 // Shown in onRequestBefore so the dialog is up before the request goes out; each
                 // of the three outcome handlers below calls hideProgress first.
                 UeDialog.showprogressDialog(context,"","发布中...",false);
             }
             @Override
             public void onSuccess(Response response,Map model) {
                 // The dialog is hidden before the caller is notified, so whatever the callback
                 // does next starts with the dialog gone.
                 UeDialog.hideProgress();
                 callback.onSuccess(model);
             }
             @Override
             public void onError(Response response,int errorcode,Exception exception) {
                 UeDialog.hideProgress();
                 // Error path: the error code and exception are forwarded, with null in the
                 // message slot.
                 callback.onError(response,errorcode,null,exception);
             }

             @Override
             public void onFailure(Response response,String message,int totalCount) {
                 UeDialog.hideProgress();
                 // Failure path: the message is forwarded and the exception slot is null, and
                 // totalCount fills the error-code position of onError, so callers reading the
                 // code on this path get totalCount.
                 callback.onError(response,totalCount,message,null);
             }
         });
    }

    public static void getMarrayList(Context context, Map<String,Object> params, final ResponseCallback<MarrayModelResult> callback){
        // List loads show no dialog, so the Context argument goes unused and the MarrayModelResult
        // is passed straight through.
        httpHelper.post(UeHttpUrl.getMarrayList(), params, new HttpCallback<MarrayModelResult>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onSuccess(Response response,MarrayModelResult model) {
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                // Same failure mapping as addMarray: totalCount in the code slot, message kept,
                // null exception.
                callback.onError(response,totalCount,message,null);
            }
        });
    }

    /** Same as getMarrayList, against the per-user address. */
    public static void getByUserIdMarryList(Context context, Map<String,Object> params, final ResponseCallback<MarrayModelResult> callback){
        httpHelper.post(UeHttpUrl.getByUserIdMarryList(), params, new HttpCallback<MarrayModelResult>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onSuccess(Response response,MarrayModelResult model) {
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                callback.onError(response,totalCount,message,null);
            }
        });
    }

    public static void uploadFile(){

    }
    /**
     * Params arrive under the name parmas and are sent unchanged; the reply is an untyped Map, as
     * in addMarray.
     */
    public static void deleteByIdMarry(Context context, Map<String, Object> parmas, ResponseCallback<Map> callback) {
        httpHelper.post(UeHttpUrl.deleteByIdMarry(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, Map modelResult) {
                // Every outcome here calls UeDialog.hideProgress before notifying the caller,
                // though onRequestBefore in this method shows no dialog.
                UeDialog.hideProgress();
                callback.onSuccess(modelResult);
            }

            @Override
            public void onError(Response response, int errorcode, Exception exception) {
                UeDialog.hideProgress();
                callback.onError(response, errorcode, null, exception);
            }

            @Override
            public void onFailure(Response response, String message, int totalCount) {
                UeDialog.hideProgress();
                callback.onError(response, totalCount, message, null);
            }

        });
    }

}
