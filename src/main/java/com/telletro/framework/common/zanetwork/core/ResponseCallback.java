package com.telletro.framework.common.zanetwork.core;

import okhttp3.Response;

/**
 * What a screen gets back from a service call: the parsed reply, or an error with either the
 * server's message (msg) or the exception (e).
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T t);

    /**
     * Read both msg and e: per the class comment, only one of them carries the cause.
     */
    public abstract void onError(Response response, int code, String msg, Exception e);
}
