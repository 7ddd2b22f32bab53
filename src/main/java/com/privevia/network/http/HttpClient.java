package com.privevia.network.http;

import com.privevia.assemble.context.ContextHolder;

import okhttp3.OkHttpClient;

/**
 * The app's one OkHttp client, with the stats interceptor on every call.
 */
public class HttpClient {

    private static OkHttpClient client;

    public static synchronized OkHttpClient get() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new StatsInterceptor(ContextHolder.getContext()))
                    .build();
        }
        return client;
    }
}
