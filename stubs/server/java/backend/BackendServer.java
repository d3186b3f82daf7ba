// Part of the stand-in for the app's vendor servers: one HTTP port on 127.0.0.1 serving every family.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Routes by path: /axjk-app (A), /lrjkapp (B), /lrjkT5 (C), /statistics and /axjk-app/dataDict (D),
 * PUT of any path (the object storage the OSS SDK writes to), and two web pages the app opens.
 */
public class BackendServer {
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final AppApi app;
    private final LrjkApi lrjk;
    private final T5Api t5;
    private final StatApi stat;
    private final LiveSocket live;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        store = new Store(dataDir());
        app = new AppApi(store);
        lrjk = new LrjkApi(store);
        t5 = new T5Api(store);
        stat = new StatApi(store);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        live = new LiveSocket(store, pool);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for the dev server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        try {
            live.stop();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** The state; lock on it while reading what a running app may be changing. */
    public Store store() {
        return store;
    }

    /**
     * Makes an SMS code for a phone and writes it to the log, as the send endpoint does. On a test
     * server (the app's ServerType 2 or 3) and for test numbers the app sends no request for one.
     */
    public String sendSmsCode(String phone) {
        synchronized (store) {
            return store.sendSms(phone);
        }
    }

    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    /** An object PUT by the OSS SDK, by its full path ("bucket/key") or by the key alone. */
    public byte[] storedObject(String key) {
        for (Map.Entry<String, byte[]> e : objects.entrySet()) {
            if (e.getKey().equals(key) || e.getKey().endsWith("/" + key)) {
                return e.getValue();
            }
        }
        return null;
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            if (r.path.equals("/ws")) {
                // The JDK server can't switch protocols: the chat socket has its own listener.
                ex.getResponseHeaders().set("Location",
                        "http://127.0.0.1:" + live.port() + "/ws?" + ex.getRequestURI().getRawQuery());
                send(ex, 307, "text/plain", new byte[0]);
                return;
            }
            if ("PUT".equals(r.method)) {
                // Uploads are kept only in this in-memory map for the life of the server, and any
                // PUT path is accepted without checking the request's signature, whereas OSS
                // authenticates the upload and keeps the object.
                objects.put(r.path.substring(1), r.raw);
                String md5 = hex(MessageDigest.getInstance("MD5").digest(r.raw));
                ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
                // The request id is taken from the first 24 hex digits of the body's MD5, so two
                // uploads of the same bytes get the same id; OSS gives each request its own id.
                ex.getResponseHeaders().set("x-oss-request-id", md5.substring(0, 24));
                send(ex, 200, "application/xml", new byte[0]);
                return;
            }
            Object reply;
            synchronized (store) {
                store.base = r.base;
                store.refreshVip();
                reply = route(r);
            }
            if (reply == null) {
                System.out.println("[backend] no such endpoint: " + r.method + " " + r.path);
                send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) reply);
            } else if (reply instanceof String) {
                send(ex, 200, "text/html;charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                String json = Store.GSON.toJson(reply).replace("{base}", r.base);
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.startsWith("/axjk-app/dataDict/") || p.startsWith("/statistics/")) {
            return stat.handle(r, p.substring(1));
        } else if (p.startsWith("/axjk-app/")) {
            return app.handle(r, p.substring("/axjk-app".length()));
        } else if (p.startsWith("/lrjkapp/")) {
            return lrjk.handle(r, p.substring("/lrjkapp".length()));
        } else if (p.startsWith("/lrjkT5/")) {
            return t5.handle(r, p.substring("/lrjkT5/".length()));
        } else if (p.equals("/axjk/webProject/commonArticle")) {
            JsonObject a = Store.find(Store.list(store.content, "articles"), "id", r.str("articleId"));
            if (a != null) {
                a.addProperty("views", Store.i(a, "views") + 1);
            }
            return a == null ? null : html(Store.s(a, "title"), "<p>" + Store.s(a, "content") + "</p>");
        } else if (p.equals("/axwebsite/my")) {
            JsonObject u = store.user(r.str("userId"));
            return u == null ? null : html(Store.s(u, "nickName"), "<p>余额：" + Store.s(u, "cash") + "元</p><p>学员："
                    + store.children(Store.s(u, "userId")).size() + "人</p>");
        } else if (p.equals("/ipJson.jsp")) {
            return store.locate(r.ip);
        } else if (p.length() < 2 || storedObject(p.substring(1)) != null) {
            return "GET".equals(r.method) && p.length() > 1 ? storedObject(p.substring(1)) : null;
        }
        // what the app loads from its CDN (BaseAction.OSS_HTTP_CDN) and from the seed's made-up links
        JsonObject page = Store.find(Store.list(store.content, "pages"), "path", p.substring(1));
        if (page != null) {
            return html(Store.s(page, "title"), "<p>" + Store.s(page, "content") + "</p>");
        } else if (p.startsWith("/img/") || p.startsWith("/axjk/img/poster/") || p.startsWith("/axjk/app/help/")
                || String.valueOf(r.params.get("x-oss-process")).startsWith("video/snapshot")) {
            // poster templates at the size the app draws its user strip on (600 wide, the strip at y 616)
            return p.contains("/poster/") ? picture(600, 780) : p.contains("/head/") ? picture(200, 200) : picture(300, 450);
        } else if (p.startsWith("/video/") || p.startsWith("/live/")) {
            return media(p);
        }
        return null;
    }

    /** A plain picture for the seed's made-up image links (posters, covers, heads) and video snapshots. */
    private static byte[] picture(int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(0xB0BEC5));
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** An empty container of the kind its extension names (FLV for live streams, else MP4), for the made-up video links. */
    private static byte[] media(String path) {
        if (path.endsWith(".flv")) {
            return new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0};
        }
        return ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII)).array();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** -Dbackend.data, else stubs/server/data below the working directory or above the classes. */
    static Path dataDir() {
        String prop = System.getProperty("backend.data");
        Path rel = Paths.get("stubs", "server", "data");
        if (prop != null || Files.isDirectory(rel)) {
            return prop != null ? Paths.get(prop) : rel;
        }
        try {
            URI classes = BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI();
            for (Path d = Paths.get(classes); d != null; d = d.getParent()) {
                if (Files.isDirectory(d.resolve(rel))) {
                    return d.resolve(rel);
                }
            }
        } catch (Exception ignored) {
            // fall back to the relative path
        }
        return rel;
    }

    /** One request: query and form parameters, the JSON body if any, headers and the base URL. */
    static final class Req {
        final String method;
        final String path;
        final String base;
        final String ip;
        final byte[] raw;
        final JsonElement json;
        final Map<String, String> params = new HashMap<>();
        private final Headers headers;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            String host = headers.getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
            raw = ex.getRequestBody().readAllBytes();
            parse(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(headers.getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonElement body = null;
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    body = JsonParser.parseString(text);
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            } else if (type.contains("form")) {
                parse(text);
            }
            json = body;
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** A body field, else a query or form parameter. */
        String str(String key) {
            JsonObject b = body();
            return b.has(key) && !b.get(key).isJsonNull() ? Store.s(b, key) : params.get(key);
        }

        double dec(String key) {
            try {
                return Double.parseDouble(str(key));
            } catch (RuntimeException e) {
                return 0;
            }
        }

        int num(String key, int def) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }
}
