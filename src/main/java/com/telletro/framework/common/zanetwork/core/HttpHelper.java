/*
 * Builds OkHttp POST requests, as url-encoded fields or as multipart parts, and enqueues them on
 * one shared client. Each reply is turned into exactly one Runnable: onError for a transport
 * failure, a non-2xx status or a parse error, onFailure for a JSON code other than zero, and
 * otherwise onSuccess with the parsed value. That Runnable is posted to the main thread.
 * onRequestBefore runs first, on the caller's thread.
 */
package com.telletro.framework.common.zanetwork.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telletro.framework.common.Constant;
import com.telletro.framework.utils.SharedPreferencesUtils;
import com.telletro.framework.utils.TextUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts form fields or files to the server and hands the JSON reply, parsed with Gson, to an
 * HttpCallback. A reply {"code": non-zero, "msg": ...} is a failure reported by the server.
 */
public class HttpHelper {

    private static HttpHelper instance;

    /**
     * One client serves every request.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * Each value is sent through String.valueOf, so a null value is sent as the text "null".
     */
    public <T> void post(String url, Map<String, Object> params, HttpCallback<T> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        String userId = SharedPreferencesUtils.getSharedPreferences(Constant.userId, "");
        // The stored userId is added only when the caller sent none and the stored value is not
        // empty.
        if (!params.containsKey("userId") && !TextUtil.isEmpty(userId)) {
            builder.add("userId", userId);
        }
        request(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /**
     * Every map is flattened in order into one form: File values become file parts named after the
     * file, and other values become text fields.
     */
    public <T> void uploadFiles(String url, List<Map<String, Object>> parts, HttpCallback<T> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map<String, Object> part : parts) {
            for (Map.Entry<String, Object> entry : part.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        request(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    private <T> void request(final Request request, final HttpCallback<T> callback) {
        // Runs synchronously before the call is enqueued.
        callback.onRequestBefore();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // no reply at all: callers still read the response, so they get an empty one
                final Response response = new Response.Builder().request(request)
                        .protocol(Protocol.HTTP_1_1).code(0).message(String.valueOf(e)).build();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(response, -1, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                Runnable event;
                try {
                    // The body can be read only once, so it is read before any branch uses it.
                    String body = response.body().string();
                    // A non-2xx status goes to onError with that status even when the body is
                    // JSON.
                    if (!response.isSuccessful()) {
                        event = error(callback, response, response.code(), new IOException("HTTP " + response.code()));
                    } else {
                        event = reply(callback, response, body);
                    }
                } catch (Exception e) {
                    event = error(callback, response, -1, e);
                }
                // Exactly one event is posted for each reply.
                handler.post(event);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> Runnable reply(final HttpCallback<T> callback, final Response response, String body) {
        JsonElement json = null;
        try {
            // An unparseable body is tolerated only when the callback wants a String.
            json = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            if (callback.mType != String.class) {
                throw e;
            }
        }
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            // Only a numeric, non-zero code counts as a server failure: {"code":1,"msg":"x"} gives
            // onFailure("x", 1), while {"code":"1"} or {"code":0} goes on to onSuccess.
            if (object.has("code") && object.get("code").isJsonPrimitive()
                    && object.get("code").getAsJsonPrimitive().isNumber() && object.get("code").getAsInt() != 0) {
                final int code = object.get("code").getAsInt();
                // A missing msg is passed as an empty string.
                final String msg = object.has("msg") ? object.get("msg").getAsString() : "";
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(response, msg, code);
                    }
                };
            }
        }
        // A String type gets the raw body, even when it is JSON; any other type is mapped by Gson
        // from the parsed tree.
        final T result = callback.mType == String.class ? (T) body : (T) gson.fromJson(json, callback.mType);
        return new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, result);
            }
        };
    }

    private <T> Runnable error(final HttpCallback<T> callback, final Response response, final int code, final Exception e) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onError(response, code, e);
            }
        };
    }
}
