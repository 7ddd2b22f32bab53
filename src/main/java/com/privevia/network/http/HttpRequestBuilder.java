package com.privevia.network.http;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds one GET or POST request from a url and its parameters. GET sends the text parameters in
 * the query; POST sends them as the body that RequestParams makes.
 */
public class HttpRequestBuilder {

    private final String method;
    private final String url;
    private final RequestParams params = new RequestParams();
    private final RequestHeaders headers = new RequestHeaders();

    private HttpRequestBuilder(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static HttpRequestBuilder get(String url) {
        return new HttpRequestBuilder("GET", url);
    }

    public static HttpRequestBuilder post(String url) {
        return new HttpRequestBuilder("POST", url);
    }

    public HttpRequestBuilder addParam(String key, String value) {
        params.add(key, value);
        return this;
    }

    public Request build() {
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.getTextParams().entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        return builder.url(url).post(params.toRequestBody()).build();
    }
}
