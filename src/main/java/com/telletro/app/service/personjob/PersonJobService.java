/*
 * Wraps the backend calls for person-job records (publish one, list all, list one user's, delete
 * one) as static methods over the httpHelper inherited from BaseService. Each method passes the
 * caller's params map to httpHelper.post with an address from UeHttpUrl. It then turns the
 * HttpCallback events into the caller's ResponseCallback: a parsed model goes to onSuccess, while
 * onError and onFailure both become ResponseCallback.onError. Only addPersonJob shows a progress
 * dialog before sending; the add and delete methods call UeDialog.hideProgress in all three
 * outcome handlers.
 */
package com.telletro.app.service.personjob;

import android.content.Context;

import com.telletro.app.model.PersonJobModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

public class PersonJobService extends  BaseService {

    /**
     * Context is used only for the progress dialog; the reply is an untyped Map.
     */
    public static void addPersonJob(Context context, Map<String,Object> params, final ResponseCallback<Map> callback){
        httpHelper.post(UeHttpUrl.addPersonJob(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                // Opened before the request goes out; each of the three handlers below calls
                // hideProgress before notifying the caller.
                UeDialog.showprogressDialog(context,"","发布中...",false);
            }
            @Override
            public void onSuccess(Response response,Map model) {
                // Hiding first means the caller's onSuccess runs after the dialog is gone.
                UeDialog.hideProgress();
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                UeDialog.hideProgress();
                // Error path keeps the code and exception, with a null message.
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                UeDialog.hideProgress();
                // Failure path passes totalCount where onError takes an error code, keeps the
                // message and sets the exception to null.
                callback.onError(response,totalCount,message,null);
            }
        });
    }

    public static void getPersonJobList(Context context,Map<String,Object> params,final ResponseCallback<PersonJobModelResult> callback){
        // List loads show no dialog, so Context goes unused; the PersonJobModelResult is passed
        // through as parsed.
        httpHelper.post(UeHttpUrl.getPersonJobList(), params, new HttpCallback<PersonJobModelResult>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onSuccess(Response response,PersonJobModelResult model) {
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

    public static void getByUserIdPersonJobList(Context context,Map<String,Object> params,final ResponseCallback<PersonJobModelResult> callback){
        // Mirrors getPersonJobList against the per-user address from UeHttpUrl; the result type
        // and the error mapping are the same.
        httpHelper.post(UeHttpUrl.getByUserIdPersonJobList(), params, new HttpCallback<PersonJobModelResult>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onSuccess(Response response,PersonJobModelResult model) {
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                // Same mapping as the other failure handlers: totalCount in the code slot, message
                // kept, null exception.
                callback.onError(response,totalCount,message,null);
            }
        });
    }

    /**
     * Params arrive under the name parmas and are sent unchanged; the reply is an untyped Map, as
     * in addPersonJob.
     */
    public static void deleteByIdWantedjob(Context context, Map<String, Object> parmas, ResponseCallback<Map> callback) {
        httpHelper.post(UeHttpUrl.deleteByIdWantedjob(), parmas, new HttpCallback<Map>() {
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
                // totalCount again fills the error-code slot, and the exception is null.
                callback.onError(response, totalCount, message, null);
            }

        });
    }

}
