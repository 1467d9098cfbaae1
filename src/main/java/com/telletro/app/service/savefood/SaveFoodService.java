/*
 * Posts food and shop requests through the httpHelper inherited from BaseService, one static
 * method per UeHttpUrl endpoint, each sending the caller's params map as is. Each method wraps the
 * caller's ResponseCallback in an HttpCallback whose type parameter decides how the body reaches
 * the caller: as a Map, a TakeOutModel, a String or a model result class. saveFood, saveShop and
 * updateShop open a progress dialog before sending and close it on every outcome, deleteFoodById
 * and zanFood only close one, and the read calls leave the UI alone. Both error paths collapse
 * into callback.onError, told apart by whether the message or the exception is null.
 */
package com.telletro.app.service.savefood;

import android.content.Context;

import com.telletro.app.model.BusinessModleModelResult;
import com.telletro.app.model.BusinessTypeModleResult;
import com.telletro.app.model.SaveModelResult;
import com.telletro.app.model.TakeOutModel;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.log.LogUtil;

import java.util.Map;

import okhttp3.Response;

public class SaveFoodService extends BaseService {




    /**
     * Publishes a food entry and reports the reply as a raw Map. The dialog tied to context stays
     * up from just before the request until success, error or failure.
     */
    public static void saveFood(final Context context, Map<String, Object> params, final ResponseCallback<Map> callback)
    {
        httpHelper.post(UeHttpUrl.saveFood(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                // Shown in onRequestBefore so it appears before the network call starts; each
                // outcome below pairs it with exactly one hideProgress.
                UeDialog.showprogressDialog(context, "", "发布中...", false);
            }

            @Override
            public void onSuccess(Response response, Map o) {
                UeDialog.hideProgress();
                // Closing the dialog first means the caller's handler runs with the screen already
                // free, and an exception from that handler cannot leave the dialog showing.
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                // Transport error: the exception is forwarded and the message is null.
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                // Failure reply: its code fills the errorCode argument and its text the message,
                // with no exception.
                callback.onError(response, code, failureMsg, null);
            }
        });

    }


    /**
     * Same dialog lifecycle as saveFood, but against the shop endpoint, with the body parsed into
     * TakeOutModel instead of a Map.
     */
    public static void saveShop(final Context context, Map<String, Object> params, final ResponseCallback<TakeOutModel> callback)
    {
        httpHelper.post(UeHttpUrl.saveShop(), params, new HttpCallback<TakeOutModel>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "发布中...", false);
            }

            @Override
            public void onSuccess(Response response, TakeOutModel o) {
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
    /**
     * Sends shop changes with the same dialog lifecycle as saveShop but a different progress text,
     * and returns the reply as a Map.
     */
    public static void updateShop(final Context context, Map<String, Object> params, final ResponseCallback<Map> callback){


        httpHelper.post(UeHttpUrl.updateShop(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "修改中...", false);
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



    /**
     * A list query with no dialog; the body is parsed into BusinessModleModelResult and passed
     * through untouched.
     */
    public static void getBusinessforannounceList(final Context context, Map<String, Object> params, final ResponseCallback<BusinessModleModelResult> callback) {

        httpHelper.post(UeHttpUrl.getBusinessforannounceList(), params, new HttpCallback<BusinessModleModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, BusinessModleModelResult o) {


                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {

                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * Returns the body as a String and leaves parsing to the caller; no dialog is involved.
     */
    public static void getBusinessDetial(final Context context, Map<String, Object> params, final ResponseCallback<String> callback) {

        httpHelper.post(UeHttpUrl.getBusinessDetial(), params, new HttpCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, String o) {

                // The raw response is logged on success only, before the string is forwarded.
                LogUtil.d("response","response",response.toString());
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {

                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * Fetches a list into SaveModelResult with no dialog; any paging or filtering comes only from
     * params.
     */
    public static void getFoodList(final Context context, Map<String, Object> params, final ResponseCallback<SaveModelResult> callback) {

        httpHelper.post(UeHttpUrl.getFoodList(), params, new HttpCallback<SaveModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, SaveModelResult o) {

                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {

                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * Deletes by the values in parmas. Nothing is shown here, but each outcome calls hideProgress,
     * so a dialog the caller opened before the call closes when the request ends.
     */
    public static void deleteFoodById(final Context context, Map<String, Object> parmas, final ResponseCallback<Map> callback) {

        httpHelper.post(UeHttpUrl.deleteFoodById(), parmas, new HttpCallback<Map>() {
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
    /**
     * Posts to the zanFood endpoint and parses the reply into BusinessTypeModleResult. Like
     * deleteFoodById, it only hides a progress dialog and does not open one.
     */
    public static  void zanFood(final Context context,Map<String, Object> parmas,final ResponseCallback<BusinessTypeModleResult> callback)
    {
        httpHelper.post(UeHttpUrl.zanFood(), parmas, new HttpCallback<BusinessTypeModleResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, BusinessTypeModleResult o) {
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
