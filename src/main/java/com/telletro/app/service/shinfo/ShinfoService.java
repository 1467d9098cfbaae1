/*
 * Sends shinfo requests as POSTs through the httpHelper inherited from BaseService: adding,
 * listing, listing per user and deleting. Each call forwards the caller's params map unchanged to
 * its UeHttpUrl endpoint. Every method adapts an HttpCallback onto the caller's ResponseCallback,
 * so parsed bodies go to onSuccess while transport errors and failure replies both go to onError,
 * with either the exception or the message left null. addShinfo shows a progress dialog before
 * sending; addShinfo and deleteByIdSenconhandle hide one on each outcome, and the two list calls
 * touch no UI.
 */
package com.telletro.app.service.shinfo;

import android.content.Context;

import com.telletro.app.model.SenconhandleModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

public class ShinfoService extends BaseService {
    /**
     * Publishes an entry with a progress dialog bound to context that lasts from just before the
     * request until its outcome. The reply arrives as a raw Map.
     */
    public  static  void addShinfo(final Context context,Map<String, Object> params,final ResponseCallback<Map> callback)
    {
        httpHelper.post(UeHttpUrl.addShinfo(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "发布中...", false);
            }

            @Override
            public void onSuccess(Response response, Map o) {
                // Hiding before forwarding keeps the dialog from outliving the request even if the
                // caller's handler throws.
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response,errorCode,null,e);

            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                // A failure reply maps its code to errorCode and its text to the message, with a
                // null exception, so callers can tell it apart from the transport error above.
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * Lists entries into SenconhandleModelResult without any dialog, so any loading indicator is
     * up to the caller.
     */
    public  static  void getShinoList(final Context context, Map<String, Object> params,final ResponseCallback<SenconhandleModelResult> callback)
    {
        httpHelper.post(UeHttpUrl.getShinfoList(), params, new HttpCallback<SenconhandleModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response,SenconhandleModelResult o) {
                callback.onSuccess(o);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                callback.onError(response,errorCode,null,e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                callback.onError(response, code, failureMsg, null);
            }
        });
    }


    /**
     * Same as getShinoList but posts to the per-user endpoint; the user comes only from params.
     */
    public  static  void getByUserIdSencondHandleList(final Context context, Map<String, Object> params,final ResponseCallback<SenconhandleModelResult> callback)
    {
        httpHelper.post(UeHttpUrl.getByUserIdSencondHandleList(), params, new HttpCallback<SenconhandleModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response,SenconhandleModelResult o) {
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                callback.onError(response,errorCode,null,e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * Deletes by the values in parmas. No dialog is opened here, so the hideProgress call on each
     * outcome closes one the caller opened beforehand.
     */
    public static  void deleteByIdSenconhandle(final Context context,Map<String, Object> parmas,final ResponseCallback<Map> callback)
    {
        httpHelper.post(UeHttpUrl.deleteByIdSenconhandle(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response,Map o) {
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response,errorCode,null,e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }
}
