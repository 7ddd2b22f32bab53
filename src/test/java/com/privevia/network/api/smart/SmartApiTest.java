/*
 * Checks that SmartApi always calls back on the main looper and routes each response by its code.
 * Code 0 calls onResult and then onSuccess with data. Any other code calls onResult and then
 * onError with the code and msg. A network failure calls onError with CODE_NETWORK and skips
 * onResult. The call helper collects the callbacks into one string and idles the main looper until
 * a success or error arrives.
 */
package com.privevia.network.api.smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.http.HttpRequestBuilder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartApiTest {

    /**
     * The subclass gives the test access to request.
     */
    static class Api extends SmartApi {
        void call(String url, ApiCallback<String> callback) {
            // The anonymous TypeReference keeps the full generic type, so fastjson reads data as a
            // String.
            request(HttpRequestBuilder.post(url), new TypeReference<ApiResult<String>>() {}, callback);
        }
    }

    @Test
    public void answersOnMainThreadBySuccessErrorAndFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":\"hi\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":7,\"msg\":\"no\"}"));
        String url = server.url("/api").toString();
        assertEquals("result0 success:hi ", call(url));
        assertEquals("result7 error7:no ", call(url));
        server.shutdown();
        // With the server shut down, the error text depends on the failure, so only the part
        // before ':' is compared. Having no prefix there shows that onResult was skipped and that
        // the call came on the main thread.
        assertEquals("error" + SmartApi.CODE_NETWORK, call(url).split(":")[0]);
    }

    private static String call(String url) throws InterruptedException {
        final StringBuilder out = new StringBuilder();
        new Api().call(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                out.append(main()).append("success:").append(data).append(' ');
            }

            @Override
            public void onError(int code, String msg) {
                out.append(main()).append("error").append(code).append(':').append(msg).append(' ');
            }

            @Override
            public void onResult(ApiResult<String> result) {
                out.append(main()).append("result").append(result.code).append(' ');
            }
        });
        // The callbacks are posted to the main looper, which runs them only when the test idles
        // it. The loop stops at the first success or error, or after five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (out.indexOf("success") < 0 && out.indexOf("error") < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out.toString();
    }

    /**
     * On the main looper this adds nothing, so the expected strings carry no marker.
     */
    private static String main() {
        return Looper.myLooper() == Looper.getMainLooper() ? "" : "off-main ";
    }
}
