/*
 * Sends a request through the shared OkHttp client and turns every outcome into a callback on the
 * main thread. A transport failure gives CODE_NETWORK, and a non-2xx response gives its HTTP
 * status as the code. An unparseable or empty body gives CODE_PARSE. A parsed reply goes to
 * onResult, then to onSuccess when its code is 0 or to onError with the backend's code and
 * message. Callers pass a TypeReference naming the data type so fastjson can build the right data
 * class.
 */
package com.privevia.network.api.smart;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privevia.network.http.HttpClient;
import com.privevia.network.http.HttpRequestBuilder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends a request, parses the reply into ApiResult and answers on the main thread.
 */
public class SmartApi {

    /** Codes for failures that never reached a parsed reply. */
    public static final int CODE_NETWORK = -100;
    public static final int CODE_PARSE = -102;

    /**
     * Posting through this handler runs every callback on the UI thread, whichever thread OkHttp
     * answers on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected <T> void request(HttpRequestBuilder builder, final TypeReference<ApiResult<T>> type,
                               final ApiCallback<T> callback) {
        HttpClient.get().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null; String.valueOf turns that into the text "null".
                deliverError(callback, CODE_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check; string() also closes it.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // A 404, for example, gives onError(404, "HTTP 404").
                    deliverError(callback, response.code(), "HTTP " + response.code());
                    return;
                }
                final ApiResult<T> result;
                try {
                    // The TypeReference keeps T, so data is parsed into its real type instead of a
                    // generic JSON object.
                    result = JSON.parseObject(body, type);
                } catch (RuntimeException e) {
                    deliverError(callback, CODE_PARSE, String.valueOf(e.getMessage()));
                    return;
                }
                // fastjson returns null for an empty body instead of throwing, so that case is
                // caught here.
                if (result == null) {
                    deliverError(callback, CODE_PARSE, "empty reply");
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                        // A reply {"code":0,...} reaches onSuccess with its data;
                        // {"code":5,"msg":"x"} reaches onError(5, "x").
                        if (result.code == 0) {
                            callback.onSuccess(result.data);
                        } else {
                            callback.onError(result.code, result.msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Every failure path comes through here, so error callbacks also run on the main thread;
     * onResult is skipped for these failures.
     */
    private static void deliverError(final ApiCallback<?> callback, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, msg);
            }
        });
    }
}
