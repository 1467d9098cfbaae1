/*
 * Sends route requests as POSTs through the httpHelper inherited from BaseService. There is one
 * static method per UeHttpUrl endpoint, and each passes the caller's params map unchanged. Every
 * method wraps the caller's ResponseCallback in an HttpCallback that forwards the parsed body to
 * onSuccess and folds both error paths into the single callback.onError. Only addRoute opens a
 * progress dialog before sending; addRoute and deleteByIdCar close one on every outcome.
 */
package com.telletro.app.service.routes;

import android.content.Context;

import com.telletro.app.model.RouteModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

public class RouteSerive extends BaseService {

    /**
     * Posts a new route and keeps a progress dialog up on the given context from just before the
     * request until any of the three outcomes. The reply body reaches the caller as a raw Map
     * rather than a model class.
     */
    public  static  void addRoute(final Context context,Map<String, Object> params,final ResponseCallback<Map> callback)
    {
        httpHelper.post(UeHttpUrl.addRoute(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                // Runs before the request is sent, so the dialog covers the whole round trip.
                UeDialog.showprogressDialog(context, "", "发布中...", false);
            }

            @Override
            public void onSuccess(Response response, Map o) {
                // The dialog is hidden before the result is forwarded, so it is already gone if
                // the caller's onSuccess throws or opens another screen.
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                // A transport error carries an exception and no message, so callers get a null
                // message here; onFailure below is the opposite case.
                callback.onError(response,errorCode,null,e);

            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                // A failure reply puts its code in the errorCode slot and its text in the message,
                // with a null exception. Callers tell the two error paths apart by which of
                // message and exception is set.
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * Posts a list query to the getShunfengCarList endpoint and parses the body into
     * RouteModelResult. No dialog is shown, so the caller owns any loading indicator.
     */
    public  static  void getRouteList(final Context context, Map<String, Object> params,final ResponseCallback<RouteModelResult> callback)
    {
        httpHelper.post(UeHttpUrl.getShunfengCarList(), params, new HttpCallback<RouteModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response,RouteModelResult o) {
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
     * Same flow as getRouteList, but against the per-user endpoint; the user is whatever the
     * caller put in params.
     */
    public  static  void getByUserIdShunfengCarList(final Context context, Map<String, Object> params,final ResponseCallback<RouteModelResult> callback)
    {
        httpHelper.post(UeHttpUrl.getByUserIdShunfengCarList(), params, new HttpCallback<RouteModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response,RouteModelResult o) {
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
     * Deletes by the values in parmas. No dialog is opened here, but hideProgress runs on every
     * outcome, so a progress dialog the caller showed before the call closes when the request
     * ends.
     */
    public static  void deleteByIdCar(final Context context,Map<String, Object> parmas,final ResponseCallback<Map> callback)
    {
        httpHelper.post(UeHttpUrl.deleteByIdShunfengcar(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, Map o) {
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
