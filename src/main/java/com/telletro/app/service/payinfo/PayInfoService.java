/*
 * Sends two kinds of payment request and one price lookup. payInfo and orderPay post params to the
 * UeHttpUrl.wxPay() and UeHttpUrl.shopWeixinPay() addresses and return a PayInfoModel; getPrice
 * posts to UeHttpUrl.getPrice() and returns a PriceModel. The two payment calls show a progress
 * dialog before sending and hide it on success, error or failure, while getPrice runs without one.
 * Every handler forwards to the caller's ResponseCallback, merging onError and onFailure into its
 * onError.
 */
package com.telletro.app.service.payinfo;

import android.content.Context;

import com.telletro.app.model.PayInfoModel;
import com.telletro.app.model.PriceModel;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

public class PayInfoService extends  BaseService {

    /**
     * Context is handed to UeDialog for the progress dialog shown before the request; params are
     * sent unchanged.
     */
    public static void payInfo(Context context,Map<String,Object> parmas,final ResponseCallback<PayInfoModel> callback){
        httpHelper.post(UeHttpUrl.wxPay(), parmas, new HttpCallback<PayInfoModel>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context,"","支付中...",false);

            }
            @Override
            public void onSuccess(Response response,PayInfoModel model) {
                // Each handler hides the dialog first, so the caller's callback always runs after
                // the dialog has been dismissed.
                UeDialog.hideProgress();
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                UeDialog.hideProgress();
                // Error path keeps the code and exception and puts null in the message slot.
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                UeDialog.hideProgress();
                // Failure path puts totalCount in the code slot, keeps the message and passes a
                // null exception.
                callback.onError(response,totalCount,message,null);
            }
        });
    }
    /**
     * The price lookup shows no dialog and passes the PriceModel through unchanged; Context goes
     * unused.
     */
    public static void getPrice(Context context,Map<String,Object> parmas,final ResponseCallback<PriceModel> callback){
        httpHelper.post(UeHttpUrl.getPrice(), parmas, new HttpCallback<PriceModel>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onSuccess(Response response,PriceModel model) {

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
    public static void orderPay(Context context,Map<String,Object> parmas,final ResponseCallback<PayInfoModel> callback){
        // Same dialog handling and error mapping as payInfo, sent to the shop payment address
        // instead.
        httpHelper.post(UeHttpUrl.shopWeixinPay(), parmas, new HttpCallback<PayInfoModel>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context,"","支付中...",false);

            }
            @Override
            public void onSuccess(Response response,PayInfoModel model) {
                UeDialog.hideProgress();
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                UeDialog.hideProgress();
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                UeDialog.hideProgress();
                callback.onError(response,totalCount,message,null);
            }
        });
    }
}
