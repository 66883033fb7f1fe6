/*
 * STAND-IN, not part of the library: a small in-memory replacement for the SDK's HTTP server,
 * serving the paid config, the purchase check and the cloud archives on loopback (port 0) for
 * the tests and the README example. Nobody is paid unless a test's own call marks the user.
 */
package com.m3839.sdk.stubs;

import com.m3839.sdk.common.util.FileUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkServer {
    /** Content longer than this is not kept inline: the SDK must upload it as a file. */
    public static final int INLINE_LIMIT = 64;

    public final HttpServer server;
    public int paidType;
    public String gameName = "Stand-in Game";
    public String gameIcon = "";
    public String gameId = "9001";
    /** user id to purchase status, set by a test's own call only */
    private final Map<String, String> paid = new ConcurrentHashMap<>();
    /** game/user/index to archive fields */
    private final Map<String, Map<String, String>> archives = new ConcurrentHashMap<>();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL for ApiConfig's currentHost, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void markPaid(String userId, String status) {
        paid.put(userId, status);
    }

    public void unmarkPaid(String userId) {
        paid.remove(userId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = FileUtils.readBytes(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            params.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
        } else {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        String owner = exchange.getRequestHeaders().getFirst("Game-Id") + "/" + exchange.getRequestHeaders().getFirst("User-Id");
        try {
            if (path.startsWith("file/")) {
                Map<String, String> archive = archives.get(path.substring(5));
                send(exchange, archive == null ? 404 : 200, archive == null ? new byte[0] : archive.get("").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("paid/config")) {
                answer(exchange, "100", new JSONObject().put("paid_type", paidType).put("game_name", gameName).put("game_icon", gameIcon));
            } else if (path.equals("paid/check")) {
                check(exchange, params);
            } else if (path.equals("v2/save")) {
                save(exchange, owner, params);
            } else if (path.equals("v2/read")) {
                Map<String, String> archive = archives.get(owner + "/" + params.get("index"));
                if (archive == null) {
                    answer(exchange, 2004, "archive not found", null);
                } else {
                    JSONObject data = json(archive);
                    if (archive.containsKey("url")) {
                        data.put("", "");
                    }
                    answer(exchange, 1000, "ok", data);
                }
            } else if (path.equals("v2/list")) {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Map<String, String>> entry : new TreeMap<>(archives).entrySet()) {
                    if (entry.getKey().startsWith(owner + "/")) {
                        list.put(json(entry.getValue()).put("", ""));
                    }
                }
                answer(exchange, 1000, "ok", list);
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void check(HttpExchange exchange, Map<String, String> params) throws Exception {
        String userId = params.get("user_id");
        long age = System.currentTimeMillis() / 1000 - Long.parseLong(params.get("time_stamp"));
        if (Math.abs(age) > 300) {
            answer(exchange, "1001", new JSONObject());
        } else if (paid.containsKey(userId)) {
            answer(exchange, "100", new JSONObject().put("user_id", userId).put("game_id", gameId).put("status", paid.get(userId)));
        } else {
            answer(exchange, "103", new JSONObject().put("user_id", userId));
        }
    }

    /** A form post keeps small content inline; a multipart post carries the file and its MD5. */
    private void save(HttpExchange exchange, String owner, Map<String, String> params) throws Exception {
        String key = owner + "/" + params.get("index");
        Map<String, String> archive = new HashMap<>();
        archive.put("index", params.get("index"));
        archive.put("title", new String(java.util.Base64.getDecoder().decode(params.get("title")), StandardCharsets.UTF_8));
        archive.put("update_time", String.valueOf(System.currentTimeMillis()));
        if (params.containsKey("file")) {
            if (!md5(params.get("file")).equals(params.get(""))) {
                answer(exchange, 2001, "md5 mismatch", null);
                return;
            }
            archive.put("", params.get("file"));
            archive.put("url", url() + "file/" + key);
            archives.put(key, archive);
            answer(exchange, 1000, "ok", null);
            return;
        }
        String content = params.get("");
        boolean inline = content.length() <= INLINE_LIMIT;
        if (inline) {
            archive.put("", content);
            archives.put(key, archive);
        }
        answer(exchange, 1000, "ok", new JSONObject().put("", inline ? content : ""));
    }

    private static JSONObject json(Map<String, String> archive) throws Exception {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> entry : archive.entrySet()) {
            object.put(entry.getKey(), entry.getValue());
        }
        return object;
    }

    private void answer(HttpExchange exchange, String code, JSONObject data) throws Exception {
        answer(exchange, code, "code " + code, data);
    }

    private void answer(HttpExchange exchange, Object code, String msg, Object data) throws Exception {
        JSONObject object = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            object.put("data", data);
        }
        send(exchange, 200, object.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** Each part's name to its text; the file part under "file". */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> map = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            int start = head.indexOf("name=\"") + 6;
            String name = head.substring(start, head.indexOf('"', start));
            String value = part.substring(split + 4, part.length() - 2);
            map.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String md5(String content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
