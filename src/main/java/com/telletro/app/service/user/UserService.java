/*
 * Posts a password change to the updatepassword endpoint through the shared httpHelper and relays
 * the outcome to the caller's ResponseCallback, with a 修改中... progress dialog open while the
 * request runs.
 */
package com.telletro.app.service.user;

import android.content.Context;

import com.telletro.app.service.BaseService;
import com.telletro.framework.common.widgets.dialogs.UeDialog;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

public class UserService extends BaseService {

    /** Sets a new password: for the login name after an SMS check, or after the old password. */
    public static void updatePass(final Context context, Map<String, Object> params, final ResponseCallback<Map> callback) {
        // The params map decides which form of change is made; this method neither checks nor adds
        // keys.
        httpHelper.post(UeHttpUrl.updatepassword(), params, new HttpCallback<Map>() {
            @Override
            public void onRequestBefore() {
                UeDialog.showprogressDialog(context, "", "修改中...", false);
            }

            @Override
            public void onSuccess(Response response, Map o) {
                UeDialog.hideProgress();
                callback.onSuccess(o);
            }

            // Every outcome closes the dialog before calling back. An error passes its exception
            // with a null message, and a failure passes its message with a null exception.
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
