/*
 * Each method posts its params map to one UeHttpUrl endpoint through the httpHelper inherited from
 * BaseService, then relays the outcome to the caller's ResponseCallback. The reply type is fixed
 * by each method's HttpCallback type argument, ranging from a raw Map to model results such as
 * DriverOrderModelResult or PayInfoModel. Four methods open a progress dialog in onRequestBefore
 * and the other four open none, yet every outcome callback calls UeDialog.hideProgress before
 * passing the result on. Errors and failures both end in callback.onError; they differ only in
 * whether the message or the exception is null.
 */
package com.telletro.app.service.taxi;

import android.content.Context;

import com.telletro.app.model.CarOrderModelResult;
import com.telletro.app.model.DriverOrderModelResult;
import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.TaxiModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

/**
 * Taxi hailing: the driver's position and orders, the passenger's booking, payment and rating.
 */
public class TaxiSerive extends BaseService {

    /** Sends the driver's position; the reply is the driver's current order, if any. */
    public static void saveTaxiLocation(final Context context, Map<String, Object> params, final ResponseCallback<DriverOrderModelResult> callback) {
        // The params map goes out unchanged: which keys the endpoint needs is up to the caller,
        // and this method adds none.
        httpHelper.post(UeHttpUrl.saveTaxiLocation(), params, new HttpCallback<DriverOrderModelResult>() {
            // Nothing happens before this request, and no progress dialog is opened for it.
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, DriverOrderModelResult o) {
                UeDialog.hideProgress();
                // callback.onSuccess gets only the parsed object; the Response is dropped, so its
                // headers and status never reach the caller.
                callback.onSuccess(o);
            }

            // onError carries an exception but no message, so the caller gets the error code, a
            // null message and the exception.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response, errorCode, null, e);
            }

            // onFailure carries a message but no exception. The code and failureMsg are passed on
            // with a null exception, so a caller can tell the two cases apart by which one is
            // null.
            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /** The driver marks the order delivered or cancels it. */
    public static void driverChangeOrder(final Context context, Map<String, Object> params, final ResponseCallback<Map> callback) {
        // One params map serves both outcomes, delivered or cancelled; which one is done depends
        // only on what the caller put in it.
        httpHelper.post(UeHttpUrl.driverChangeOrder(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                // Opens the 提交中... progress dialog here. Every outcome below closes it first, so
                // the caller's callback runs after the dialog is gone.
                UeDialog.showprogressDialog(context, "", "提交中...", false);
            }

            // The reply is a raw Map, handed on without any of its keys being read.
            @Override
            public void onSuccess(Response response, Map o) {
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /** The driver goes off duty. */
    public static void deleteDriverLocation(final Context context, Map<String, Object> params, final ResponseCallback<Map> callback) {
        // Like saveTaxiLocation, this runs with no dialog; the raw Map reply and both error paths
        // are relayed the same way.
        httpHelper.post(UeHttpUrl.deleteDriverLocation(), params, new HttpCallback<Map>() {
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
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /** The taxis on duty near the passenger, with the passenger's open order. */
    public static void getTaxiLocationList(final Context context, Map<String, Object> params, final ResponseCallback<TaxiModelResult> callback) {
        // Nothing is filtered or sorted here; the TaxiModelResult from the reply reaches the
        // caller as is.
        httpHelper.post(UeHttpUrl.getTaxiLocationList(), params, new HttpCallback<TaxiModelResult>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, TaxiModelResult o) {
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /** The passenger books a taxi. */
    public static void passengerCommentOrder(final Context context, Map<String, Object> params, final ResponseCallback<Map> callback) {
        // Posts to passengerCommentOrder with the submitting dialog open; the raw Map reply is
        // returned unread.
        httpHelper.post(UeHttpUrl.passengerCommentOrder(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "提交中...", false);
            }

            @Override
            public void onSuccess(Response response, Map o) {
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /** The passenger pays for the ride. */
    public static void passengerPay(final Context context, Map<String, Object> params, final ResponseCallback<PayInfoModel> callback) {
        // The reply is parsed into a PayInfoModel rather than a raw Map. This method only posts
        // and relays; it starts no payment flow of its own.
        httpHelper.post(UeHttpUrl.passengerPay(), params, new HttpCallback<PayInfoModel>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "提交中...", false);
            }

            @Override
            public void onSuccess(Response response, PayInfoModel o) {
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /** The passenger rates the driver. */
    public static void saveTaxiComment(final Context context, Map<String, Object> params, final ResponseCallback<Map> callback) {
        // Follows the same pattern as passengerCommentOrder (open the dialog, then relay), posting
        // the rating params to saveTaxiComment.
        httpHelper.post(UeHttpUrl.saveTaxiComment(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "提交中...", false);
            }

            @Override
            public void onSuccess(Response response, Map o) {
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /** The rides of the user, as driver or passenger. */
    public static void getTaxiOrderList(final Context context, Map<String, Object> params, final ResponseCallback<CarOrderModelResult> callback) {
        // No dialog is shown for this read. The CarOrderModelResult reply is relayed unchanged,
        // and errors follow the same null-message or null-exception split as the other methods.
        httpHelper.post(UeHttpUrl.getTaxiOrderList(), params, new HttpCallback<CarOrderModelResult>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, CarOrderModelResult o) {
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }
}
