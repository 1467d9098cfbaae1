/*
 * Wraps takeout, shop, order and delivery endpoints in static methods that post the caller's
 * parameter map through the inherited httpHelper to a URL taken from UeHttpUrl. Every method
 * builds an anonymous HttpCallback that turns the helper's before, success, error and failure
 * hooks into the caller's two-method ResponseCallback, passing a null message on errors and a null
 * exception on failures. Three methods (saveDelicacy, updateFood, saveShopComment) also show a
 * progress dialog in the before hook and hide it in each outcome hook before notifying the caller.
 * The methods keep no state of their own, and results arrive as a raw Map or a specific model
 * class.
 */
package com.telletro.app.service.takeout;

import android.content.Context;

import com.telletro.app.model.DishModel;
import com.telletro.app.model.EnValueModelResult;
import com.telletro.app.model.MyOrderModelResult;
import com.telletro.app.model.ShopTypeModel;
import com.telletro.app.model.SuperMarketDelicacyTypeModel;
import com.telletro.app.model.SuperMarketGoodModel;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

/**
 * 外卖发布服务
 */
public class TakeOutFoodService extends BaseService {

    /**
     * 发布外卖
     */
    public static void saveDelicacy(final Context context, Map<String, Object> params,
                                    final ResponseCallback<Map> callback) {

        // params is sent exactly as given, with no keys added or checked; context is declared
        // final because the anonymous callback captures it to show the dialog.
        httpHelper.post(UeHttpUrl.saveDelicacy(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

                // Each of the three outcome hooks below hides this dialog; a new outcome path that
                // skipped hideProgress would leave it on screen.
                UeDialog.showprogressDialog(context, "", "发布中...", false);
            }

            // The parsed body arrives as a raw Map, so callers read fields by key rather than
            // through a model class.
            @Override
            public void onSuccess(Response response, Map o) {
                // Hiding comes before forwarding, so the caller's handler runs with the dialog
                // already gone, for example when it shows its own message or leaves the screen.
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            // Exception path: errorCode passes through unchanged, the message slot is null, and e
            // is the only detail the caller gets.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                UeDialog.hideProgress();
                callback.onError(response, errorCode, null, e);
            }

            // The helper's (failureMsg, code) order is reshuffled into the caller's (code,
            // failureMsg), with a null exception in the last slot.
            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                UeDialog.hideProgress();
                callback.onError(response, code, failureMsg, null);
            }
        });
    }
    /**
     * 修改外卖
     */
    public static void updateFood(final Context context, Map<String, Object> params,
                                    final ResponseCallback<Map> callback) {

        // Same flow as saveDelicacy but aimed at the update URL; any field the endpoint needs to
        // find the existing item must already be in params, since nothing is added here.
        httpHelper.post(UeHttpUrl.updateDelicacy(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

                // Only the dialog message differs from saveDelicacy; the hide-then-forward order
                // in the hooks below is the same.
                UeDialog.showprogressDialog(context, "", "修改中...", false);
            }

            @Override
            public void onSuccess(Response response, Map o) {
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Hidden on the exception path as well, so a network failure never leaves the
                // dialog open.
                UeDialog.hideProgress();

                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                // The failure path also hides it, which covers all three ways the request can end.
                UeDialog.hideProgress();

                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 外卖添加分类
     *
     * @param params
     * @param callback
     */
    public static void saveDelicacyType(Context context,
                                        Map<String, Object> params,
                                        final ResponseCallback<Map> callback) {
        // No dialog here: onRequestBefore is empty, so any loading indicator while the category is
        // saved is left to the caller.
        httpHelper.post(UeHttpUrl.saveDelicacyType(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, Map o) {
                // The raw Map is forwarded untouched; nothing on the client checks whether the
                // server reports success inside it.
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
     * 外卖修改分类
     *
     * @param params
     * @param callback
     */
    public static void updateDelicacyType(Context context,
                                        Map<String, Object> params,
                                        final ResponseCallback<Map> callback) {
        // Mirrors saveDelicacyType against the update URL; the response again reaches the caller
        // as an untyped Map.
        httpHelper.post(UeHttpUrl.updateDelicacyType(), params, new HttpCallback<Map>() {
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
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 外卖修改分类名称
     *
     * @param params
     * @param callback
     */
    public static void updateDelicacyTypeName(Context context,
                                          Map<String, Object> params,
                                          final ResponseCallback<Map> callback) {
        // Client handling is identical to updateDelicacyType, and only the URL from UeHttpUrl
        // differs, so choosing between the two decides which endpoint receives params.
        httpHelper.post(UeHttpUrl.updateDelicacyTypeName(), params, new HttpCallback<Map>() {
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
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 外卖详情
     *
     * @param params
     * @param callback
     */
    public static void getShopDetial(Context context,  Map<String,Object> params,
                                     final ResponseCallback<DishModel> callback) {

        // Unlike the write calls, the body is parsed into a DishModel, so the HttpCallback type
        // argument must match ResponseCallback<DishModel> for callback.onSuccess(o) to compile.
        httpHelper.post(UeHttpUrl.getShopDetial(), params, new HttpCallback<DishModel>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, DishModel o) {
                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {
                // Failures reach the same callback.onError as exceptions; the caller tells them
                // apart only by whether the message or the exception is null.
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 删除外卖
     *
     * @param params
     * @param callback
     */
    public static void deleteDelicacy(Context context,  Map<String,Object> params,
                                     final ResponseCallback<Map> callback) {

        // Deletion shows no progress or confirmation here; the caller gets only the raw Map on
        // success or the mapped error, and any confirmation step must happen before this call.
        httpHelper.post(UeHttpUrl.deleteDelicacy(), params, new HttpCallback<Map>() {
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
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 店铺评论列表
     *
     * @param params
     * @param callback
     */
    public static void getShopCommentList(Context context, Map<String,Object> params,
                                          final ResponseCallback<EnValueModelResult> callback) {

        // Comments come back as EnValueModelResult; every query field, such as which shop to list,
        // must be supplied by the caller in params.
        httpHelper.post(UeHttpUrl.getShopCommentList(), params, new HttpCallback<EnValueModelResult>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, EnValueModelResult o) {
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
     * 修改店铺开关状态
     *
     * @param params
     * @param callback
     */
    public static void updateCLoseState(Context context,  Map<String,Object> params,
                                          final ResponseCallback<Map> callback) {

        // The shop's open or closed flag travels only as whatever params holds; this method
        // neither reads nor validates it.
        httpHelper.post(UeHttpUrl.updateCLoseState(), params, new HttpCallback<Map>() {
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
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 店铺评论
     *
     * @param params
     * @param callback
     */
    public static void saveShopComment(final Context context,  Map<String,Object> params,
                                        final ResponseCallback<Map> callback) {

        // The third method that shows a progress dialog; context is final so the anonymous class
        // can capture it for showprogressDialog.
        httpHelper.post(UeHttpUrl.saveShopComment(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

                // Shown before the request; each outcome hook below closes it first, then forwards
                // to the caller.
                UeDialog.showprogressDialog(context,"","发布评价中...",false);

            }

            @Override
            public void onSuccess(Response response, Map o) {
                // Dismissed before callback.onSuccess, so a caller that closes the review screen
                // does not leave the dialog behind.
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
     * 提交外卖订单
     *
     * @param params
     * @param callback
     */
    public static void commitOrder(Context context,  Map<String,Object> params,
                                  final ResponseCallback<Map> callback) {

        // Nothing in this method prevents a second submission while the first is still pending,
        // because there is no dialog and no in-flight flag.
        httpHelper.post(UeHttpUrl.commitOrder(), params, new HttpCallback<Map>() {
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
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 上线配送员查询外卖订单列表
     *
     * @param params
     * @param callback
     */
    public static void getPShopOrderList(Context context,  Map<String,Object> params,
                                   final ResponseCallback<MyOrderModelResult> callback) {

        // Returns MyOrderModelResult, the same type as the next three rider order queries, so
        // callers can handle any of their results with the same code.
        httpHelper.post(UeHttpUrl.getPShopOrderList(), params, new HttpCallback<MyOrderModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, MyOrderModelResult o) {
                // The order list is forwarded as parsed, with no sorting or filtering on the
                // client.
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
     * 查询配送员接的外卖订单(配送中)
     *
     * @param params
     * @param callback
     */
    public static void getByUserIdShopOrderList(Context context,  Map<String,Object> params,
                                     final ResponseCallback<MyOrderModelResult> callback) {

        // Only the endpoint differs from getPShopOrderList; the in-delivery selection comes from
        // the URL used, not from any filtering applied here.
        httpHelper.post(UeHttpUrl.getByUserIdShopOrderList(), params, new HttpCallback<MyOrderModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, MyOrderModelResult o) {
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
     * 配送员催单列表
     *
     * @param params
     * @param callback
     */
    public static void getCuiDanOrderList(Context context,  Map<String,Object> params,
                                                final ResponseCallback<MyOrderModelResult> callback) {

        // The list of orders with reminders arrives exactly as parsed and is passed on unchanged.
        httpHelper.post(UeHttpUrl.getCuiDanOrderList(), params, new HttpCallback<MyOrderModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, MyOrderModelResult o) {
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
     * 查询配送员接的外卖订单(配送完成)
     *
     * @param params
     * @param callback
     */
    public static void getPeiSongHistoryOrderList(Context context,  Map<String,Object> params,
                                                final ResponseCallback<MyOrderModelResult> callback) {

        // History orders share MyOrderModelResult with the other rider lists; any paging or date
        // limits must be in params, since none are added here.
        httpHelper.post(UeHttpUrl.getPeiSongHistoryOrderList(), params, new HttpCallback<MyOrderModelResult>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, MyOrderModelResult o) {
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
     * 外卖接单
     *
     * @param params
     * @param callback
     */
    public static void commitPeiSongOrder(Context context,  Map<String,Object> params,
                                   final ResponseCallback<Map> callback) {

        // Accepting an order is a write that returns a raw Map; with no dialog or guard, two quick
        // calls send two requests.
        httpHelper.post(UeHttpUrl.commitPeiSongOrder(), params, new HttpCallback<Map>() {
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
                callback.onError(response, code, failureMsg, null);
            }
        });
    }
    /**
     * 配送员配送完成
     *
     * @param params
     * @param callback
     */
    public static void peiSongFinshedOrder(Context context,  Map<String,Object> params,
                                          final ResponseCallback<Map> callback) {

        // Marks a delivery complete; both error hooks end in the caller's single onError,
        // distinguished only by which of message and exception is null.
        httpHelper.post(UeHttpUrl.peiSongFinshedOrder(), params, new HttpCallback<Map>() {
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
                callback.onError(response, code, failureMsg, null);
            }
        });
    }

    /**
     * 超市商品分类
     *
     * @param params
     * @param callback
     */
    public static void getSuperMarketType(Context context,  Map<String,Object> params,
                                           final ResponseCallback<SuperMarketDelicacyTypeModel> callback) {

        // The method name differs from the URL getter it uses, getSuperMarketDelicacyTypeList; the
        // result is parsed into SuperMarketDelicacyTypeModel.
        httpHelper.post(UeHttpUrl.getSuperMarketDelicacyTypeList(), params, new HttpCallback<SuperMarketDelicacyTypeModel>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, SuperMarketDelicacyTypeModel o) {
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
     * 根据分类查询商品列表
     *
     * @param params
     * @param callback
     */
    public static void getByDelicacyTypeGoodList(Context context,  Map<String,Object> params,
                                               final ResponseCallback<SuperMarketGoodModel> callback) {

        // Goods for a category come back as SuperMarketGoodModel; the category to query must
        // already be in params, as this method adds no keys.
        httpHelper.post(UeHttpUrl.getByDelicacyTypeGoodList(), params, new HttpCallback<SuperMarketGoodModel>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, SuperMarketGoodModel o) {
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
     * 查询店铺主营信息
     *
     * @param params
     * @param callback
     */
    public static void getShopType(Context context,  Map<String,Object> params,
                                                 final ResponseCallback<ShopTypeModel> callback) {

        // Shop main-business data is parsed into ShopTypeModel and forwarded; errors map as in
        // every other method here.
        httpHelper.post(UeHttpUrl.getShopType(), params, new HttpCallback<ShopTypeModel>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ShopTypeModel o) {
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
}
