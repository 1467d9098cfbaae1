/*
 * Loads two lists that are both parsed into NoticeModelResult, posting the caller's params through
 * the httpHelper inherited from BaseService. getNoticeList uses the address from
 * UeHttpUrl.getMessageList(), and getMessageList uses the one from UeHttpUrl.getNoticeList(). No
 * dialog is shown. Outcomes go to the ResponseCallback, and the onError handlers also write the
 * response to the debug log first.
 */
package com.telletro.app.service.notice;

import android.content.Context;

import com.telletro.app.model.NoticeModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;
import com.telletro.framework.log.LogUtil;

import java.util.Map;

import okhttp3.Response;

public class NoticeService extends BaseService {


    public static void getNoticeList(Context context,Map<String,Object> params,final ResponseCallback<NoticeModelResult> callback){
        httpHelper.post(UeHttpUrl.getMessageList(), params, new HttpCallback<NoticeModelResult>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onSuccess(Response response,NoticeModelResult model) {
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                // The response text is logged with LogUtil.d under the tag "response" before the
                // error is forwarded with a null message.
                LogUtil.d("response","response",response.toString());
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                // Failure path: totalCount goes in the error-code slot, the message is kept and
                // the exception is null.
                callback.onError(response,totalCount ,message,null);
            }
        });
    }
    public static void getMessageList(Context context,Map<String,Object> params,final ResponseCallback<NoticeModelResult> callback){
        // The result type, logging and error mapping match getNoticeList; only the UeHttpUrl
        // address differs.
        httpHelper.post(UeHttpUrl.getNoticeList(), params, new HttpCallback<NoticeModelResult>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onSuccess(Response response,NoticeModelResult model) {
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                LogUtil.d("response","response",response.toString());
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                callback.onError(response,totalCount ,message,null);
            }
        });
    }

}
