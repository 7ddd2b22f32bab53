/*
 * Tests the HTTP layer against a MockWebServer that the rule starts for each test. RequestParams
 * and RequestHeaders merges must keep existing keys. HttpRequestBuilder must put GET parameters in
 * the query and send POST parameters as a form. The client from HttpClient must retry a cut
 * connection exactly once and turn runtime errors from interceptors into IOExceptions.
 */
package com.privevia.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void paramsAndHeadersMergeWithExistingKeysWinning() throws Exception {
        // Empty and null keys are dropped, and a null value is stored as "". addAll keeps a=1 and
        // only adds b, which leaves three entries; addAll(null) changes nothing.
        RequestParams params = new RequestParams().add("a", "1").add("", "x").add(null, "y").add("n", null);
        params.addAll(new RequestParams().add("a", "2").add("b", "3"));
        params.addAll(null);
        Map<String, String> text = params.getTextParams();
        assertEquals(3, text.size());
        assertEquals("1", text.get("a"));
        assertEquals("", text.get("n"));
        assertEquals("3", text.get("b"));
        RequestBody body = params.toRequestBody();
        assertEquals("application/x-www-form-urlencoded", body.contentType().toString());
        assertEquals(3, ((FormBody) body).size());
        // Empty params produce a body with no content type and zero length, not an empty form.
        RequestBody empty = new RequestParams().toRequestBody();
        assertNull(empty.contentType());
        assertEquals(0, empty.contentLength());

        RequestHeaders headers = new RequestHeaders().put("X-A", "1");
        headers.putAll(new RequestHeaders().put("X-A", "2").put("X-B", "3"));
        // The cast selects the Map overload, and passing null changes nothing.
        headers.putAll((Map<String, String>) null);
        Headers built = headers.build();
        assertEquals("1", built.get("X-A"));
        assertEquals("3", built.get("X-B"));
        try {
            // put rejects an empty name at once, not when the headers are built.
            headers.put("", "v");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void builderSendsGetQueryAndPostForm() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        String url = server.url("/api").toString();
        execute(HttpClient.get(), HttpRequestBuilder.get(url).addParam("phone", "138 00").build());
        execute(HttpClient.get(), HttpRequestBuilder.post(url).addParam("code", null).build());
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        // The space in the value is encoded as %20.
        assertEquals("/api?phone=138%2000", get.getPath());
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("/api", post.getPath());
        assertEquals("application/x-www-form-urlencoded", post.getHeader("Content-Type"));
        // A null value is sent as an empty field.
        assertEquals("code=", post.getBody().readUtf8());
    }

    @Test
    public void statsInterceptorRetriesOnceAndWrapsRuntimeErrors() throws Exception {
        // With OkHttp's own retry turned off, every extra request the server counts comes from the
        // app's interceptor.
        OkHttpClient client = HttpClient.get().newBuilder().retryOnConnectionFailure(false).build();
        Request request = HttpRequestBuilder.get(server.url("/s").toString()).build();
        MockResponse cut = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        server.enqueue(cut);
        server.enqueue(new MockResponse().setBody("ok"));
        assertEquals("ok", execute(client, request));
        // One cut and one retry make two requests.
        assertEquals(2, server.getRequestCount());
        server.enqueue(cut);
        server.enqueue(cut);
        try {
            execute(client, request);
            fail();
        } catch (IOException e) {
            assertEquals(true, e.getMessage().contains("unexpected end of stream"));
        }
        // Two cuts add two requests and then fail, which shows the request is retried only once.
        assertEquals(4, server.getRequestCount());
        client = client.newBuilder().addNetworkInterceptor(chain -> {
            throw new IllegalStateException("boom");
        }).build();
        try {
            execute(client, request);
            fail();
        } catch (IOException e) {
            // The message must match exactly. The runtime error surfaces as an IOException, so
            // callers only need to handle IOException.
            assertEquals("OKHTTP3 RuntimeException \"boom\"is wrapped IOException throw", e.getMessage());
        }
    }

    private static String execute(OkHttpClient client, Request request) throws IOException {
        // try-with-resources closes the response after its body has been read.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
