/*
 * Stand-in for the SDK server (a game's server, which can't be had): a small HTTP server on
 * loopback with the two calls that NorvofenPyw makes. POST /user/platlogin gives status 1, an LT
 * user id for the PYW uid and that uid as platform_data.platform_uid when plat_data holds a uid and
 * a token, else status 0. POST /order/allplat gives a new orderId for a userid, an empty one
 * without it.
 */
package com.norvofen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    private final HttpServer server;
    private final Map<String, String> ltUserIds = new HashMap<String, String>();
    private int orderCount;

    /** Starts on a free loopback port; with no executor set, one thread answers every call. */
    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/user/platlogin", new Handler() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                JSONObject platData = new JSONObject(form.getOrDefault("plat_data", "{}"));
                String uid = platData.optString("uid");
                if (uid.isEmpty() || platData.optString("token").isEmpty()) {
                    return new JSONObject().put("status", 0);
                }
                String ltUserId = ltUserIds.computeIfAbsent(uid, k -> String.valueOf(10001 + ltUserIds.size()));
                return new JSONObject().put("status", 1)
                        .put("content", new JSONObject().put("uid", ltUserId))
                        .put("platform_data", new JSONObject().put("platform_uid", uid));
            }
        });
        server.createContext("/order/allplat", new Handler() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                String userId = form.getOrDefault("userid", "");
                return new JSONObject().put("orderId", userId.isEmpty() ? "" : userId + "-" + (++orderCount));
            }
        });
        server.start();
    }

    /** The base URL that fjhttp.base takes, e.g. http://127.0.0.1:8089. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private abstract static class Handler implements HttpHandler {
        abstract JSONObject answer(Map<String, String> form) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> form = new HashMap<String, String>();
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] answer;
            int status = 200;
            try {
                answer = answer(form).toString().getBytes("UTF-8");
            } catch (JSONException e) {
                status = 400;
                answer = e.getMessage().getBytes("UTF-8");
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
    }
}
