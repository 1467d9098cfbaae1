/*
 * Fetches movie data. getMovieforSaleList posts the caller's params to UeHttpUrl.getMovieLis() and
 * yields a MovieModelResult, and getMovieDetial posts to UeHttpUrl.getCinemaList() and yields a
 * CinematimeModelResult. Both use the httpHelper inherited from BaseService and show no progress
 * dialog. Both turn HttpCallback events into the caller's ResponseCallback, merging onError and
 * onFailure into one onError.
 */
package com.telletro.app.service.movie;

import android.content.Context;

import com.telletro.app.model.CinematimeModelResult;
import com.telletro.app.model.MovieModelResult;
import com.telletro.app.service.BaseService;
import com.telletro.framework.common.zanetwork.UeHttpUrl;
import com.telletro.framework.common.zanetwork.core.HttpCallback;
import com.telletro.framework.common.zanetwork.core.ResponseCallback;

import java.util.Map;

import okhttp3.Response;

public class MovieService  extends BaseService {


    /**
     * Context is accepted but not used, since no dialog is shown; params go unchanged to
     * httpHelper.post.
     */
    public static void getMovieforSaleList(Context context,Map<String,Object> params,final ResponseCallback<MovieModelResult> callback){
        httpHelper.post(UeHttpUrl.getMovieLis(), params, new HttpCallback<MovieModelResult>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onSuccess(Response response,MovieModelResult model) {
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                // On failure, totalCount is passed where onError takes an error code, beside the
                // message and a null exception.
                callback.onError(response,totalCount,message,null);
            }
        });
    }
    /**
     * The detail call reads from the cinema-list address and yields a CinematimeModelResult rather
     * than a MovieModelResult.
     */
    public static void getMovieDetial(Context context,Map<String,Object> params,final ResponseCallback<CinematimeModelResult> callback){
        httpHelper.post(UeHttpUrl.getCinemaList(), params, new HttpCallback<CinematimeModelResult>() {
            @Override
            public void onRequestBefore() {

            }
            @Override
            public void onSuccess(Response response,CinematimeModelResult model) {
                callback.onSuccess(model);
            }
            @Override
            public void onError(Response response,int errorcode,Exception exception) {
                // Errors keep their code and exception, with null in the message slot.
                callback.onError(response,errorcode,null,exception);
            }

            @Override
            public void onFailure(Response response,String message,int totalCount) {
                callback.onError(response,totalCount,message,null);
            }
        });
    }
}
