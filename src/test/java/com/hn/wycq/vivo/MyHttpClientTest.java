/*
 * Calls MyHttpClient directly, against the backend and against small local servers built for odd
 * answers. One three-slot array collects results from both callback styles. Before each new call,
 * a test nulls the slot it is about to wait on, so the wait sees only the new answer. The tests
 * cover the three shapes post can hand back, how failures become codes 101, 404 or 500, form posts
 * with added channel keys, GET, and a raw Volley request.
 */
package com.hn.wycq.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.valnonix.paysdk.servicebase.bean.OnResponseListener;
import cn.valnonix.paysdk.servicebase.constants.Constants;
import cn.valnonix.paysdk.servicedata.volley.MyHttpClient;
import cn.valnonix.paysdk.servicedata.volley.MyHttpResponseHandler;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class MyHttpClientTest extends AppTestBase {

    private MyHttpClient client;
    /**
     * Slot 0 holds the code, slot 1 the message, slot 2 the body; failure callbacks never fill
     * slot 2.
     */
    private final Object[] result = new Object[3];

    @Before
    public void open() {
        launch();
        client = new MyHttpClient(activity);
    }

    private <T> OnResponseListener<T> listener() {
        return new OnResponseListener<T>() {
            @Override
            public void onSuccess(int code, String msg, T response) {
                result[0] = code;
                result[1] = msg;
                result[2] = response;
            }

            @Override
            public void onFailure(int code, String msg, T response) {
                result[0] = code;
                result[1] = msg;
            }
        };
    }

    private MyHttpResponseHandler handler() {
        return new MyHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                result[2] = response;
            }

            @Override
            public void onFailure(VolleyError error, String errMsg) {
                result[1] = errMsg;
            }
        };
    }

    /**
     * Returns as soon as the slot is non-null, so a value left from an earlier call would end the
     * wait at once.
     */
    private Object awaitResult(int index) {
        await(() -> result[index] != null);
        return result[index];
    }

    @Test
    public void postHandsBackDataAsClassTypeTokenOrRawBody() {
        // The Class form parses the data into a JsonObject and reports code 100 with it.
        client.post("fusionRoute/version_data", new HashMap<>(), JsonObject.class, this.<JsonObject>listener());
        assertEquals("ic_launcher", ((JsonObject) awaitResult(2)).get("ic_logo").getAsString());
        assertEquals(100, result[0]);

        result[2] = null;
        // The TypeToken form hands back the data as a Map.
        client.post("fusionRoute/version_data", new HashMap<>(), this.<Map<String, String>>listener(),
                new TypeToken<Map<String, String>>() {
                });
        assertEquals("boxA1001", ((Map<?, ?>) awaitResult(2)).get("box_id_type"));

        result[2] = null;
        // With a null type, the listener receives the raw body, which starts with resultCode 100.
        client.post(true, "fusionRoute/channel_config", new HashMap<>(), null, this.<String>listener());
        assertTrue(((String) awaitResult(2)).startsWith("{\"resultCode\":100"));
    }

    @Test
    public void failuresMapToServerCode404Or500() throws Exception {
        Map<String, String> refused = new HashMap<>();
        refused.put("user_token", "");
        // An empty user_token is refused; the backend's code 101 and message reach onFailure
        // unchanged.
        client.post("fusionRoute/token_verify", refused, String.class, this.<String>listener());
        assertEquals(101, awaitResult(0));
        assertEquals("token invalid", result[1]);

        // The server answers 200 with HTML; the body that is not JSON is reported as code 404.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            byte[] page = "<html>no json</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        html.start();
        result[0] = null;
        client.post("http://127.0.0.1:" + html.getAddress().getPort() + "/", new HashMap<>(), String.class, this.<String>listener());
        assertEquals(404, awaitResult(0));
        html.stop(0);

        result[0] = null;
        // An unknown backend path gives HTTP 404, which is reported as code 500 with message
        // "404".
        client.post("fusionRoute/no_such_path", new HashMap<>(), String.class, this.<String>listener());
        assertEquals(500, awaitResult(0));
        assertEquals("404", result[1]);

        // The socket server accepts one connection, sends a chunked body cut off mid-JSON, then
        // closes, so reading fails and code 500 results.
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = dropping.accept()) {
                socket.getInputStream().read(new byte[8192]);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n40\r\n{\"resultCode\":".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }).start();
        result[0] = null;
        client.post("http://127.0.0.1:" + dropping.getLocalPort() + "/", new HashMap<>(), String.class, this.<String>listener());
        assertEquals(500, awaitResult(0));
        dropping.close();

        result[0] = null;
        // Nothing listens on port 1, so the refused connection is also reported as 500.
        client.post("http://127.0.0.1:1/", new HashMap<>(), String.class, this.<String>listener());
        assertEquals(500, awaitResult(0));
    }

    @Test
    public void postFormJoinsParamsAndAddsChannelKeys() {
        // A LinkedHashMap keeps a before b. The value of b holds "&", "=" and a space, which must
        // survive encoding intact.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "x&y=two words");
        client.postForm(false, "fusionRoute/upload_event", params, handler());
        assertTrue(((String) awaitResult(2)).contains("\"resultCode\":100"));
        Map<String, String> got = lastRequest("upload_event");
        assertEquals("1", got.get("a"));
        assertEquals("x&y=two words", got.get("b"));
        // app_no is not among the params, so the client adds it; the StringBuffer form below
        // likewise gains channel_no "vivo".
        assertEquals("A1001", got.get("app_no"));

        result[2] = null;
        // This overload takes a full URL and a ready-made body string.
        client.postForm(0, Constants.getAppPrefix() + "fusionRoute/update_role", new StringBuffer("role_id=7"), handler());
        awaitResult(2);
        assertEquals("7", lastRequest("update_role").get("role_id"));
        assertEquals("vivo", lastRequest("update_role").get("channel_no"));
    }

    @Test
    public void getAndVolleyRequestReachTheBackend() {
        // The query's app_no=X comes back in box_id_type as "boxX".
        client.get(Constants.getAppPrefix() + "fusionRoute/version_data?app_no=X", handler());
        assertTrue(((String) awaitResult(2)).contains("\"box_id_type\":\"boxX\""));

        result[2] = null;
        // A raw JSON body sent as a Volley POST; the backend records orderAmount "600" and answers
        // with a signature.
        client.startHttpRequest(Request.Method.POST, Constants.getAppPrefix() + "fusionRoute/vivo_sign",
                "{\"orderAmount\":\"600\"}", handler());
        assertTrue(((String) awaitResult(2)).contains("signature"));
        assertEquals("600", lastRequest("vivo_sign").get("orderAmount"));
    }
}
