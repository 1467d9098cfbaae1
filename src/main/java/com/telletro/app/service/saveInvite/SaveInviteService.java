/*
 * Posts an invitation save request through the httpHelper inherited from BaseService and hands the
 * parsed Map reply, or an error, to the caller's ResponseCallback. No dialog is involved, and both
 * error paths end in callback.onError: the exception is set for transport errors and the message
 * for failure replies.
 */
package com.telletro.app.service.saveInvite;

import android.content.Context;

import com.telletro.app.service.BaseService;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.log.LogUtil;

import java.util.Map;

import okhttp3.Response;

public class SaveInviteService extends BaseService {


    public static void postSaveInvite(final Context context, Map<String, Object> params, final ResponseCallback<Map> callback){


        httpHelper.post(UeHttpUrl.saveInvite(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response,Map o) {


                callback.onSuccess(o);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                // Logs the response on the error path only; success and failure replies are not
                // logged.
                LogUtil.d("response","response",response.toString());

                callback.onError(response, errorCode, null, e);
            }

            @Override
            public void onFailure(Response response, String failureMsg, int code) {

                callback.onError(response, code, failureMsg, null);
            }
        });

    }


}
