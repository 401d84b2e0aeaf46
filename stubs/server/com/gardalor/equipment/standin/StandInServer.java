// Stand-in for the app's server, which can't be had here: a loopback HTTP server (JDK com.sun.net.httpserver)
// with in-memory state (State, seeded from inventory.json) answering every endpoint the app calls.
package com.gardalor.equipment.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    public interface Endpoint { Object handle(Req r) throws Exception; }

    /** A request: the path segments after the endpoint name, the parameters (query, form, multipart) and files. */
    public static final class Req {
        public String method, name;
        public List<String> rest = new ArrayList<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public State.User user;
        public String token;

        public String p(String key) { String v = params.get(key); return v == null ? "" : v; }
        public boolean has(String key) { return params.containsKey(key); }
    }

    /** A reply that is not JSON (pages, uploaded files, SOAP). */
    public static final class Raw {
        final int status; final String type; final byte[] body;
        public Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        public Raw(String type, String body) { this(200, type, body.getBytes(StandardCharsets.UTF_8)); }
    }

    private static StandInServer instance;
    private final HttpServer http;
    public final String base;
    final State state = new State();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> open = new HashSet<>(Arrays.asList("pages", "files"));
    private final List<String> requests = new ArrayList<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    /** Tests: the body (HTTP 200) that the next request to an endpoint gets instead of its answer, e.g. an error_description. */
    public final Map<String, String> nextReply = new ConcurrentHashMap<>();
    private volatile long lastDone = now();
    static final Gson GSON = new Gson();

    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    private StandInServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        AccountApi.register(this);
        HomeApi.register(this);
        BindApi.register(this);
        DeviceApi.register(this);
        MessageApi.register(this);
        SoapApi.register(this);
        on("pages", true, r -> new Raw("text/html; charset=utf-8", "<html><head><title>" + String.join("/", r.rest)
                + "</title></head><body><h1>" + String.join("/", r.rest) + "</h1><p>Stand-in page.</p></body></html>"));
        on("files", true, r -> {
            byte[] b = state.uploads.get(String.join("/", r.rest));
            return b == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "application/octet-stream", b);
        });
        // Public: the avatar upload (ChangeDataActivity) sends no Authorization header.
        on("upload", true, r -> {
            List<Map<String, Object>> paths = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String name = r.fileNames.get(f.getKey());
                String path = "upload/" + State.newId() + "_" + name.substring(name.lastIndexOf('/') + 1).replaceAll("[^\\w.]", "");
                state.uploads.put(path, f.getValue());
                paths.add(map("fullPath", path));
            }
            return paths.isEmpty() ? fail("没有文件") : ok(paths);
        });
        on("live", true, r -> new Raw("text/plain", "stand-in stream " + String.join("/", r.rest)));
        reset();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; }));
        http.start();
        System.setProperty("equipment.server", base);
        System.setProperty("equipment.server.fallback", base);
    }

    void on(String name, boolean isOpen, Endpoint e) {
        endpoints.put(name, e);
        if (isOpen) open.add(name);
    }

    public synchronized void reset() {
        state.load();
        nextReply.clear();
        synchronized (requests) { requests.clear(); }
    }

    /** The last SMS code sent to this phone (null if none). */
    public String smsCode(String phone) {
        State.Sms s = state.sms.get(phone);
        return s == null ? null : s.code;
    }

    /** The paths (endpoint name and what follows it) received since the last reset. */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public State state() { return state; }

    /** True when no request is being answered and none was answered in the last {@code ms} milliseconds. */
    public boolean quietFor(long ms) {
        return inFlight.get() == 0 && now() - lastDone >= ms;
    }

    /** Wall-clock time: Robolectric swaps System.currentTimeMillis in the classes it loads for its paused clock. */
    public static long now() {
        return Clock.systemUTC().millis();
    }

    private void serve(HttpExchange ex) {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getRawPath().substring(1);
            synchronized (requests) { requests.add(path); }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            for (String s : path.split("/")) r.rest.add(URLDecoder.decode(s, "UTF-8"));
            r.name = r.rest.remove(0);
            byte[] body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), r);
            else if (ct != null && ct.startsWith("text/xml") || r.name.equals("wsdl")) r.params.put("xml", new String(body, StandardCharsets.UTF_8));
            else parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            Endpoint e = endpoints.get(r.name);
            Object reply;
            synchronized (state) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null) {
                    r.token = auth.substring(auth.indexOf(' ') + 1).trim();
                    r.user = state.users.get(state.tokens.get(r.token));
                }
                String next = nextReply.remove(r.name);
                if (next != null) reply = new Raw("application/json;charset=UTF-8", next);
                else if (e == null) reply = new Raw(404, "application/json", "{\"code\":\"404\",\"message\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
                else if (r.user == null && !open.contains(r.name)) reply = new Raw(401, "application/json;charset=UTF-8",
                        "{\"error\":\"invalid_token\",\"error_description\":\"Invalid access token\"}".getBytes(StandardCharsets.UTF_8));
                else reply = e.handle(r);
            }
            Raw raw = reply instanceof Raw ? (Raw) reply
                    : new Raw(200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(raw.body); }
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
            lastDone = now();
            inFlight.decrementAndGet();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            String file = attr(head, "filename");
            if (file != null) { r.files.put(name, bytes); r.fileNames.put(name, file); }
            else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) { return map("code", "200", "message", "成功", "data", data); }

    static Map<String, Object> fail(String msg) { return map("code", "500", "message", msg, "data", msg); }

    static Map<String, Object> success(boolean ok, Object data) { return map("success", ok, "message", ok ? "操作成功" : data, "data", data); }

    /** One page of rows: {records, total, size, current}. */
    static Map<String, Object> page(List<?> rows, Req r, int defSize) {
        int size = r.has("size") ? Integer.parseInt(r.p("size")) : defSize, cur = r.has("current") ? Integer.parseInt(r.p("current")) : 1;
        int from = Math.min(rows.size(), (cur - 1) * size);
        return map("records", rows.subList(from, Math.min(rows.size(), from + size)), "total", rows.size(), "size", size, "current", cur);
    }
}
