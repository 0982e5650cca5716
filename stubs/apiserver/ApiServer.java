// Part of the stand-in for the app's API server (the real backend cannot be had): HTTP on 127.0.0.1,
// routing, request parameters, replies {code, message, data} and the X-Token check.
// Run: java apiserver.ApiServer [port]   (prints the base URL http://127.0.0.1:<port>/api/)
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
    /** One endpoint: returns the reply's data (null = {}), or throws a Refusal. */
    interface Handler {
        Object handle(Req r);
    }

    /** A refused request: the app toasts the message. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Refusal fail(String message) {
        return new Refusal("0", message);
    }

    /** One request: parameters from the JSON body, form body and query; the path parameter; the user. */
    static class Req {
        final JsonObject p;
        final String id;
        final JsonObject user;
        String message = "操作成功";

        Req(JsonObject p, String id, JsonObject user) {
            this.p = p;
            this.id = id;
            this.user = user;
        }

        String s(String key) {
            JsonElement e = p.get(key);
            if (e == null || e.isJsonNull()) return "";
            if (e.isJsonPrimitive()) return e.getAsString().trim();
            if (e.isJsonArray()) return String.join(",", list(key));
            return e.toString();
        }

        /** Required parameter: refused with the message when empty. */
        String need(String key, String message) {
            String v = s(key);
            if (v.isEmpty()) throw fail(message);
            return v;
        }

        /** A list parameter: a JSON array, a JSON array in a string, or a comma-joined string. */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = p.get(key);
            if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) {
                try {
                    e = JsonParser.parseString(e.getAsString());
                } catch (RuntimeException notJson) {
                    e = new JsonPrimitive(e.getAsString().replaceAll("[\\[\\]\"]", ""));
                }
            }
            if (e == null || e.isJsonNull()) return out;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            } else {
                for (String x : e.getAsString().split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            }
            return out;
        }

        int i(String key, int def) {
            try {
                return s(key).isEmpty() ? def : (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                throw fail("参数错误");
            }
        }

        /** Paging rule: pageNumber -1 (or none) = all rows; else pages from 1 of pageSize rows. */
        JsonObject page(List<JsonObject> rows) {
            int number = i("pageNumber", -1), size = i("pageSize", 10);
            JsonArray list = new JsonArray();
            for (int k = 0; k < rows.size(); k++) {
                if (number < 1 || (k >= (number - 1) * size && k < number * size)) list.add(rows.get(k));
            }
            JsonObject data = new JsonObject();
            data.add("recordList", list);
            return data;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, Handler> routes = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Boolean> needsUser = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpServer http;
    private volatile Store store;

    /** Registers a path; "x/*" takes a path parameter (x/{id}). */
    void route(String path, boolean userNeeded, Handler h) {
        routes.put(path, h);
        needsUser.put(path, userNeeded);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.reset();
            s.http.createContext("/api/", s::api);
            s.http.createContext("/", ex -> s.serve(ex, () -> MiscApi.files(s.store, ex)));
            s.http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "apiserver");
                t.setDaemon(true);
                return t;
            }));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets all changes: the data is seeded afresh, as at start, and the endpoints work on it. */
    public synchronized void reset() {
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        UserApi.register(this);
        MovieApi.register(this);
        CinemaApi.register(this);
        OrderApi.register(this);
        CardApi.register(this);
        MiscApi.register(this);
    }

    /** The in-memory data (seeded from seed.json at start). */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private interface Work {
        void run() throws IOException;
    }

    private void serve(HttpExchange ex, Work w) throws IOException {
        try {
            w.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        serve(ex, () -> {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            JsonObject params = new JsonObject();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            } else {
                parseForm(body, params);
            }
            String key = path, id = null;
            if (!routes.containsKey(path) && path.contains("/")) {
                key = path.substring(0, path.lastIndexOf('/')) + "/*";
                id = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
            }
            JsonObject reply = new JsonObject();
            int status = 200;
            synchronized (store) {
                store.expireOrders();
                JsonObject user = store.userByToken(ex.getRequestHeaders().getFirst("X-Token"));
                Handler h = routes.get(key);
                Req r = new Req(params, id, user);
                if (store.refusals.containsKey(path)) {
                    reply("0", store.refusals.get(path), null, reply);
                } else if (h == null) {
                    status = 404;
                    reply("404", "接口不存在", null, reply);
                } else if (needsUser.get(key) && user == null) {
                    reply("401", "登录已失效，请重新登录", null, reply);
                } else {
                    try {
                        Object data = h.handle(r);
                        reply("1", r.message, data, reply);
                    } catch (Refusal e) {
                        reply(e.code, e.getMessage(), null, reply);
                    }
                }
            }
            String text = GSON.toJson(reply);
            String shown = params.toString();
            System.out.println("[api] " + ex.getRequestMethod() + " " + path + " " + (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown)
                    + " -> " + reply.get("code").getAsString() + " " + reply.get("message").getAsString());
            send(ex, status, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static void reply(String code, String message, Object data, JsonObject out) {
        out.addProperty("code", code);
        out.addProperty("message", message);
        if (data instanceof String) out.addProperty("data", (String) data);
        else out.add("data", data == null ? new JsonObject() : (JsonElement) data);
    }

    private static void parseForm(String text, JsonObject into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
