/*
 * Requests the home-screen activity list through the inherited httpHelper and relays the parsed
 * ShouYeModelResult, or an error, to a caller-supplied ResponseCallback.
 */
package com.telletro.app.service.shouye;

import android.content.Context;

import com.telletro.app.model.ShouYeModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.log.LogUtil;

import java.util.Map;

import okhttp3.Response;

/**
 * 首页
 */
public class ShouYeService extends BaseService {

   /**
    * 首页活动列表
    * @param context
    * @param parmas
    * @param callback
    */
  public static void getShouYe(Context context, Map<String, Object> parmas,
                                        final ResponseCallback<ShouYeModelResult> callback) {

    // parmas is posted unchanged; the anonymous HttpCallback folds four hooks into the caller's
    // two, so callback must be non-null.
    httpHelper.post(UeHttpUrl.getShouyeNew(), parmas, new HttpCallback<ShouYeModelResult>() {
      @Override
      public void onRequestBefore() {

      }

      @Override
      public void onSuccess(Response response, ShouYeModelResult o) {
        // The raw response is logged before forwarding, so the entry exists even if the caller's
        // handler throws.
        LogUtil.d("shouye","shoute",response.toString());
          callback.onSuccess(o);
      }

      @Override
      public void onError(Response response, int errorCode, Exception e) {
        // A null message marks this exception path; onFailure below passes a null exception
        // instead.
        callback.onError(response, errorCode, null, e);
      }

      @Override
      public void onFailure(Response response, String failureMsg, int code) {
        callback.onError(response, code, failureMsg, null);
      }
    });


  }



}
