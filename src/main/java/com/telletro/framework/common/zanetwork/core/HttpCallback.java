package com.telletro.framework.common.zanetwork.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * The four events of one request. onRequestBefore runs on the calling thread before the request
 * is sent; the other three run on the main thread. The reply is parsed into the type argument of
 * the anonymous subclass.
 */
public abstract class HttpCallback<T> {

    /**
     * String.class means the caller wants the raw body (see HttpHelper.reply).
     */
    final Type mType;

    public HttpCallback() {
        // For new HttpCallback<User>() {} this is User. A subclass without a type argument gets
        // Object, which Gson fills with maps, lists, numbers and strings.
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onRequestBefore();

    public abstract void onSuccess(Response response, T t);

    /** Transport, HTTP or parse error: code is the HTTP status, or -1. */
    public abstract void onError(Response response, int code, Exception e);

    /** The server answered with a failure: its message and code. */
    public abstract void onFailure(Response response, String msg, int code);
}
