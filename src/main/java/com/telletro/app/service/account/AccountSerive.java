/*
 * Static helpers for account-related server calls. Each method either builds a parameter map or
 * takes one from the caller, sends it through the httpHelper inherited from BaseService, and
 * adapts the framework's HttpCallback into the caller's ResponseCallback. A parsed model on
 * success goes straight to callback.onSuccess. Transport errors (onError, which carries an
 * Exception) and server failures (onFailure, which carries a message and code) both end in the
 * single callback.onError, with the missing piece passed as null. Only login, regist,
 * attestationDriver and uploadImage open a progress dialog in onRequestBefore. Most handlers still
 * call UeDialog.hideProgress before forwarding a result.
 */
package com.telletro.app.service.account;

import android.content.Context;

import com.telletro.app.model.AccountModel;
import com.telletro.app.model.AreaModelResults;
import com.telletro.app.model.ImageModle;
import com.telletro.app.model.MyOrderModel;
import com.telletro.app.model.OrderInfoResult;
import com.telletro.app.model.RemainingsumModel;
import com.telletro.app.model.UpdateVersionModelResult;
import com.telletro.app.model.VcodeModel;
import com.telletro.app.model.WxInfoModel;
import com.telletro.app.service.BaseService;
import com.telletro.app.ui.threeShop.ThreeLivesModel;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Holds no fields of its own, so every call is independent. Callers learn the outcome only through
 * the ResponseCallback they pass in, never through a return value.
 */
public class AccountSerive extends BaseService {
    /**
     * Posts the user id and device token under the keys userId and deviceToken. The context
     * argument is not read. The raw response map is returned to the caller unchanged.
     */
    public static void registDeviceToken(Context context, String userid, String tokenstr, final ResponseCallback<Map> callback) {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("userId", userid);
        parmas.put("deviceToken", tokenstr);
        // The anonymous HttpCallback is the adapter repeated in every method below. It hides the
        // progress dialog and then forwards the result, so the dialog is already gone when the
        // caller's callback runs.
        httpHelper.post(UeHttpUrl.registDeviceToken(), parmas, new HttpCallback<Map>() {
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
                // Errors raised during the request have no server message, so null fills the
                // message slot and the exception is passed through for the caller to inspect.
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                // Server-reported failures have no exception, so the code and message are
                // forwarded and null fills the exception slot. This lets one onError handler on
                // the caller's side tell the two cases apart by which argument is null.
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * Requests the update/version information with an empty parameter map, so the server decides
     * the result without any client input. No context is taken because no dialog is opened here.
     */
    public static void getVersion( final ResponseCallback<UpdateVersionModelResult> callback) {
        // An empty map is still passed rather than null, which keeps the call shape identical to
        // the methods that do send parameters.
        Map<String, Object> parmas = new HashMap<>();

        httpHelper.post(UeHttpUrl.getVersion(), parmas, new HttpCallback<UpdateVersionModelResult>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, UpdateVersionModelResult o) {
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
     * The caller builds the whole parameter map, for example paging or filter values, and this
     * method only chooses the endpoint and the result type OrderInfoResult.
     */
    public static void getTransactionRecordList(final Context context, Map<String, Object> parmas, final ResponseCallback<OrderInfoResult> callback) {
        httpHelper.post(UeHttpUrl.getTransactionRecordList(), parmas, new HttpCallback<OrderInfoResult>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, OrderInfoResult o) {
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
     * Unlike most methods here, the endpoint URL comes from the caller. The same adapter can
     * therefore serve any endpoint whose response parses as MyOrderModel.
     */
    public static void getThreeList(final Context context, String url, Map<String, Object> parmas, final ResponseCallback<MyOrderModel> callback) {
        httpHelper.post(url, parmas, new HttpCallback<MyOrderModel>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, MyOrderModel o) {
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
     * Posts caller-supplied parameters to the distribution-list endpoint and parses the reply as
     * ThreeLivesModel, imported from the UI package rather than the model package.
     */
    public static void getDistributionList(final Context context, Map<String, Object> parmas, final ResponseCallback<ThreeLivesModel> callback) {
        httpHelper.post(UeHttpUrl.getDistributionList(), parmas, new HttpCallback<ThreeLivesModel>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, ThreeLivesModel o) {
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
     * Sends an empty parameter map, so the request names no user. The server has to identify the
     * user from something outside this map, and the reply is parsed as RemainingsumModel.
     */
    public static void getByIdUserInfo(final Context context, final ResponseCallback<RemainingsumModel> callback) {
        Map<String, Object> parmas = new HashMap<>();
        httpHelper.post(UeHttpUrl.getByIdUserInfo(), parmas, new HttpCallback<RemainingsumModel>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, RemainingsumModel o) {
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
     * The mobile number is sent under loginName and the password under password, in the same shape
     * regist uses. On success the AccountModel returned by the server is handed to the caller
     * as-is.
     */
    public static void login(final Context context, final String mobile, final String pwd, final ResponseCallback<AccountModel> callback) {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("loginName", mobile);
        parmas.put("password", pwd);
        httpHelper.post(UeHttpUrl.login(), parmas, new HttpCallback<AccountModel>() {
            @Override
            public void onRequestBefore() {
                // Login opens a progress dialog before the request starts. Each of the three
                // outcome handlers below hides it, so the dialog cannot stay open whichever way
                // the request ends.
                UeDialog.showprogressDialog(context, "", "登录中...", false);
            }

            @Override
            public void onSuccess(Response response, AccountModel o) {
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
     * Builds the same loginName/password map as login and differs only in the endpoint and the
     * progress message. Both parse the reply as AccountModel.
     */
    public static void regist(final Context context, final String mobile, final String pwd, final ResponseCallback<AccountModel> callback) {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("loginName", mobile);
        parmas.put("password", pwd);
        httpHelper.post(UeHttpUrl.regist(), parmas, new HttpCallback<AccountModel>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "注册中...", false);
            }

            @Override
            public void onSuccess(Response response, AccountModel o) {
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
     * Area lookups open no dialog. The success and error handlers forward without hiding one; only
     * the failure handler calls hideProgress.
     */
    public static void getArea(final Context context, Map<String, Object> parmas, final ResponseCallback<AreaModelResults> callback) {
        httpHelper.post(UeHttpUrl.getAreasList(), parmas, new HttpCallback<AreaModelResults>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, AreaModelResults o) {
                // The parsed AreaModelResults is passed straight through, with no dialog handling
                // on this path.
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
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
     * The caller fills in all submitted fields. This method adds only a progress dialog around the
     * request and returns the raw response map.
     */
    public static void attestationDriver(final Context context, Map<String, Object> parmas, final ResponseCallback<Map> callback) {
        httpHelper.post(UeHttpUrl.attestationDriver(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "认证中...", false);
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
     * Sends just the phone number under phoneNum and parses the reply as VcodeModel. Nothing in
     * this method touches a progress dialog, so any dialog the caller opened stays open.
     */
    public static void sendSms(final Context context, String phoneNum, final ResponseCallback<VcodeModel> callback) {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("phoneNum", phoneNum);
        httpHelper.post(UeHttpUrl.snedSms(), parmas, new HttpCallback<VcodeModel>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, VcodeModel o) {
                // Logs the OkHttp Response's string form under the sendsms tag before the model is
                // forwarded. This records request metadata, not the parsed verification model.
                LogUtil.d("sendsms", "sms", response.toString());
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
     * Each map in lists describes one file or form part and is passed unchanged to
     * httpHelper.uploadFiles. This is the only method here that does not use httpHelper.post.
     */
    public static void uploadImage(final Context context, List<Map<String, Object>> lists, final ResponseCallback<ImageModle> callback) {
        // The upload uses the same four-step callback as the POST methods. A dialog is shown
        // before the upload and hidden on each outcome, so long uploads keep the user informed.
        httpHelper.uploadFiles(UeHttpUrl.uploadImage(), lists, new HttpCallback<ImageModle>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "上传中...", false);
            }

            @Override
            public void onSuccess(Response response, ImageModle o) {
                UeDialog.hideProgress();
                // Logs the response summary after the dialog is hidden and before the caller
                // receives the ImageModle. A slow or failing log call would therefore delay the
                // callback but not leave the dialog showing.
                LogUtil.d("filename", "name", response.toString());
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
     * Posts caller-supplied identifiers to the order-delete endpoint and returns the raw response
     * map. Interpreting the map is left to the caller.
     */
    public static void deleteByIdOrderInfo(final Context context, Map<String, Object> parmas, final ResponseCallback<Map> callback) {
        httpHelper.post(UeHttpUrl.deleteByIdOrderInfo(), parmas, new HttpCallback<Map>() {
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
     * Like getThreeList, this takes the target URL from the caller and only fixes the result type,
     * here WxInfoModel. The parameters are posted exactly as given.
     */
    public static void getOpenId(final Context context, String url, Map<String, Object> parmas, final ResponseCallback<WxInfoModel> callback) {
        httpHelper.post(url, parmas, new HttpCallback<WxInfoModel>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, WxInfoModel o) {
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
