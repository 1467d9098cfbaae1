/*
 * Static wrappers that each post a parameter map to one UeHttpUrl endpoint through the shared
 * httpHelper and pass the outcome to a ResponseCallback supplied by the caller. Each method builds
 * an anonymous HttpCallback typed to the expected result, either a raw Map, a String or a *Result
 * model, so parsing happens inside HttpHelper. Success hands the parsed object straight through.
 * Both error paths end in the single four-argument onError: the error path sets the exception and
 * leaves the message null, and the failure path does the reverse. The three methods that open a
 * progress dialog in onRequestBefore close it again on every outcome.
 */
package com.telletro.app.service.Business;

import android.content.Context;

import com.telletro.app.model.AddressModelResult;
import com.telletro.app.model.BusinessModleModelResult;
import com.telletro.app.model.BusinessTypeModleResult;
import com.telletro.app.model.FoodTypeModleResult;
import com.telletro.app.model.MyOrderModelResult;
import com.telletro.app.model.TakeOutModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.log.LogUtil;

import java.util.Map;

import okhttp3.Response;

/**
 * Holds no state of its own. Every method uses the static httpHelper inherited from BaseService,
 * so all calls share one client, and each call returns at once while its result arrives later
 * through the callback.
 */
public class BusinessService extends BaseService {
    /**
     * 新增业务信息（发布业务新增）
     *
     * @param parmas
     * @param callback
     */
    public static void addBusinessforannounce(final Context context, Map<String, Object> parmas, final ResponseCallback<Map> callback) {
        // parmas goes to httpHelper unchanged. Its keys must match what the addBusinessforAnnounce
        // endpoint expects, because nothing here checks or adds to them.
        httpHelper.post(UeHttpUrl.addBusinessforAnnounce(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                // Opens the progress dialog on the given context before the request is sent. Each
                // of the three outcome handlers below calls hideProgress, so the dialog closes
                // whichever way the response arrives.
                UeDialog.showprogressDialog(context, "", "发布中...", false);
            }

            @Override
            public void onSuccess(Response response, Map o) {

                // The dialog is hidden before the caller's callback is invoked, so it is already
                // closed when the caller's onSuccess runs and starts any UI of its own.
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                UeDialog.hideProgress();
                // The error path carries an exception but no server message, so the third argument
                // is null. For example, onError(r, -1, ex) becomes callback.onError(r, -1, null,
                // ex).
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                // onFailure supplies its arguments in a different order. The code moves to second
                // place and failureMsg to third, with a null exception, so (r, "busy", 500)
                // becomes callback.onError(r, 500, "busy", null).
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 业务信息（我的发布列表查询）
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void getBusinessforannounceList(final Context context, Map<String, Object> parmas, final ResponseCallback<BusinessModleModelResult> callback) {
        // The reply arrives already parsed as BusinessModleModelResult. No branch touches a
        // dialog, so any loading indicator has to be handled by the caller around this call.
        httpHelper.post(UeHttpUrl.getBusinessforannounceList(), parmas, new HttpCallback<BusinessModleModelResult>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, BusinessModleModelResult o) {

                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // The exception is forwarded with a null message, in the same argument layout used
                // by every error path in this class.
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 业务信息（发布内容查看）
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void getBusinessDetial(final Context context, Map<String, Object> parmas, final ResponseCallback<String> callback) {
        // With String as the type argument, httpHelper delivers the reply as a String rather than
        // as a model, and the caller must read it.
        httpHelper.post(UeHttpUrl.getBusinessDetial(), parmas, new HttpCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, String o) {
                // Logs response.toString() before forwarding the result. This is the only success
                // handler in the class that reads the Response object itself.
                LogUtil.d("response", "response", response.toString());
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                callback.onError(response, errorCode, null, e);

            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                // Failures are reported through the same four-argument onError as errors, so the
                // caller tells them apart by whether the message or the exception is non-null.
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 商家（店铺查询）
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void getByIdBusinessList(final Context context, Map<String, Object> parmas, final ResponseCallback<BusinessModleModelResult> callback) {
        // Uses the same BusinessModleModelResult type as getBusinessforannounceList, so one
        // parsing model serves both lists. Only the endpoint URL differs.
        httpHelper.post(UeHttpUrl.getByIdBusinessList(), parmas, new HttpCallback<BusinessModleModelResult>() {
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
     * 删除发布（店铺）
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void deleteByIdBusiness(final Context context, Map<String, Object> parmas, final ResponseCallback<Map> callback) {
        // onRequestBefore opens no dialog here, yet each of the three outcome handlers still calls
        // hideProgress before forwarding the Map reply.
        httpHelper.post(UeHttpUrl.deleteByIdBusiness(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, Map o) {

                // hideProgress runs before callback.onSuccess, in the same order as in
                // addBusinessforannounce.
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
     * 获取业务类型
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void getBusinessType(final Context context, Map<String, Object> parmas, final ResponseCallback<BusinessTypeModleResult> callback) {
        // Follows the same dialog pattern as deleteByIdBusiness: nothing is shown before the
        // request, and hideProgress runs on success, error and failure alike.
        httpHelper.post(UeHttpUrl.getBusinessType(), parmas, new HttpCallback<BusinessTypeModleResult>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, BusinessTypeModleResult o) {

                // The dialog is closed before the BusinessTypeModleResult is passed on.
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
     * 获取美食类型
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void getDelicacyTypeList(final Context context, Map<String, Object> parmas, final ResponseCallback<FoodTypeModleResult> callback) {
        // The result type is FoodTypeModleResult. The dialog handling matches getBusinessType,
        // with hideProgress called on each of the three outcomes.
        httpHelper.post(UeHttpUrl.getDelicacyTypeList(), parmas, new HttpCallback<FoodTypeModleResult>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, FoodTypeModleResult o) {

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
     * 获取商品列表
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void getShopList(final Context context, Map<String, Object> parmas, final ResponseCallback<TakeOutModelResult> callback) {
        // A pure pass-through with no dialog step: the TakeOutModelResult parsed by httpHelper is
        // forwarded as is, and both error paths use the shared argument layout.
        httpHelper.post(UeHttpUrl.getShopList(), parmas, new HttpCallback<TakeOutModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, TakeOutModelResult o) {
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
     * 地址管理（新增地址）
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void expressAddressAdd(final Context context, Map<String, Object> parmas, final ResponseCallback<Map> callback) {
        // Uses the same show-and-hide pairing as addBusinessforannounce, with its own progress
        // text.
        httpHelper.post(UeHttpUrl.expressAddressAdd(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

                // Shown before the request goes out. The success, error and failure handlers each
                // close it.
                UeDialog.showprogressDialog(context, "", "添加中...", false);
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
                // Hidden before the failure is forwarded, so the dialog does not outlast a
                // rejected request.
                UeDialog.hideProgress();

                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 地址管理（查询地址列表）
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void getUserAddressList(final Context context, Map<String, Object> parmas, final ResponseCallback<AddressModelResult> callback) {
        // Fetches the address list as an AddressModelResult with no dialog. Callers can run it
        // again after expressAddressAdd or updateUserAddress succeeds to see the change.
        httpHelper.post(UeHttpUrl.getUserAddressList(), parmas, new HttpCallback<AddressModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, AddressModelResult o) {
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                // The error is forwarded with a null message, and the exception is kept.
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {

                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 地址管理（修改地址）
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void updateUserAddress(final Context context, Map<String, Object> parmas, final ResponseCallback<Map> callback) {
        // Mirrors expressAddressAdd: same dialog pairing and raw Map result, but a different
        // endpoint and progress text.
        httpHelper.post(UeHttpUrl.updateUserAddress(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

                UeDialog.showprogressDialog(context, "", "修改中...", false);
            }

            @Override
            public void onSuccess(Response response, Map o) {

                // The dialog closes before the caller sees the Map reply.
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
                // Every exit path calls hideProgress first, so the dialog opened in
                // onRequestBefore is not left open on failure.
                UeDialog.hideProgress();

                callback.onError(response, code, failureMsg, null);
            }
        });
    }


    /**
     * 商家订单(订单列表)
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void getShopOrderList(final Context context, Map<String, Object> parmas, final ResponseCallback<MyOrderModelResult> callback) {
        // Returns the order list parsed as MyOrderModelResult and opens no dialog in any branch.
        httpHelper.post(UeHttpUrl.getShopOrderList(), parmas, new HttpCallback<MyOrderModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, MyOrderModelResult o) {
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                // Same argument layout as the other error paths: code, null message, exception.
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {

                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 删除订单
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void deleteByShopOrderId(final Context context, Map<String, Object> parmas, final ResponseCallback<Map> callback) {
        // Deletes without any dialog step, unlike deleteByIdBusiness, which calls hideProgress on
        // each outcome. The raw Map reply is forwarded unchanged.
        httpHelper.post(UeHttpUrl.deleteByShopOrderId(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, Map o) {
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                // The exception goes through with a null message.
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {

                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 新增美食类型
     *
     * @param context
     * @param parmas
     * @param callback
     */
    public static void saveDelicacyType(final Context context, Map<String, Object> parmas, final ResponseCallback<Map> callback) {
        // A plain pass-through of the raw Map reply. Whether the save took effect is known only
        // from the server's parsed reply, since no check is made here.
        httpHelper.post(UeHttpUrl.saveDelicacyType(), parmas, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, Map o) {
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {

                // The failure message and code are reordered into the shared onError layout, with
                // a null exception.
                callback.onError(response, code, failureMsg, null);
            }
        });
    }
}
