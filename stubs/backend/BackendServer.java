/*
 * Stand-in for the SDK's backend (sign-in and billing server), which cannot be had here. It serves
 * the forms that the SDK posts under fusionRoute/, answers {resultCode, resultDesc, data} computed
 * from each request, and keeps every request so that a test can read it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    private static final String SIGN_KEY = "backend-stand-in-key";
    private static BackendServer running;

    /**
     * Each request as it came: the last part of its path and its parameters.
     */
    public final List<Map.Entry<String, Map<String, String>>> requests = new CopyOnWriteArrayList<>();
    /**
     * The package check's answers: 0 and false unless a test sets them.
     */
    public volatile int limitStatus;
    public volatile boolean thirdPay;
    private final Set<String> tradeNos = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public static synchronized BackendServer start(String address) throws IOException {
        if (running == null) {
            running = new BackendServer(URI.create(address));
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        String address = args.length > 0 ? args[0] : "http://127.0.0.1:18080/";
        start(address);
        System.out.println("backend stand-in serving " + address);
    }

    private BackendServer(URI address) throws IOException {
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new TreeMap<>();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(body, params);
        }
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        requests.add(Map.entry(name, params));
        JsonObject answer = answer(name, params);
        byte[] out = (answer == null ? "no such path" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String name, Map<String, String> p) {
        JsonObject data = new JsonObject();
        switch (name) {
            case "version_data":
                data.addProperty("ic_logo", "ic_launcher");
                data.addProperty("box_id_type", "box" + p.get("app_no"));
                data.addProperty("scheme_pay_type", "pay" + p.get("app_no"));
                break;
            case "channel_config":
                JsonObject paramList = new JsonObject();
                paramList.addProperty("login_type", 0);
                paramList.addProperty("pop_hide_time", 10);
                data.add("param_list", paramList);
                data.addProperty("channel_no", p.get("channel_no"));
                break;
            case "token_verify":
                if (isEmpty(p.get("user_token"))) {
                    return result(101, "token invalid", null);
                }
                data.addProperty("fusion_user_id", md5(p.get("fusion_app_no") + ":" + p.get("mem_id")).substring(0, 16));
                break;
            case "upload_event":
            case "update_role":
                data.addProperty("recorded", requests.size());
                break;
            case "check_package":
                data.addProperty("limit_status", limitStatus);
                data.addProperty("is_third_pay", thirdPay);
                break;
            case "create_pre_order":
                if (isEmpty(p.get("app_trade_no")) || !tradeNos.add(p.get("app_trade_no"))) {
                    return result(102, "order no already used", null);
                }
                data.addProperty("pay_info", "qr" + md5(p.get("app_trade_no")).substring(0, 12));
                data.addProperty("total_amount", p.get("price"));
                break;
            case "vivo_sign":
                data.addProperty("signature", sign(p));
                break;
            default:
                return null;
        }
        return result(100, "success", data);
    }

    /**
     * MD5 of the non-empty parameters, sorted by name and joined as k=v&..., with the server's key.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!isEmpty(e.getValue())) {
                joined.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(joined + "key=" + SIGN_KEY);
    }

    private static JsonObject result(int code, String desc, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", code);
        result.addProperty("resultDesc", desc);
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
