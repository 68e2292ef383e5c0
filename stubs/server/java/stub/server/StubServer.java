/*
 * Stand-in for the app's backend (api.example, app.example, app-server.example, service.example) and its TSM
 * server (tsm.example), which cannot be had here. One small HTTP + HTTPS server on ports 80 and 443 of the address
 * in the hosts file stubs/server/hosts; the JVM reaches it through that file (-Djdk.net.hosts.file) and trusts its certificate
 * through stubs/server/server.p12 (-Djavax.net.ssl.trustStore). State is kept in memory; content (ads, banners,
 * notices, news, feedback categories, pages) comes from stubs/server/content.json.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One request: its path (without host and /centurioncard or /api), form/query params, files and JSON body. */
    public static final class Req {
        public String path;
        public final Map<String, List<String>> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject json;

        public String p(String key) {
            List<String> v = params.get(key);
            if (v != null && !v.isEmpty()) {
                return v.get(0);
            }
            JsonElement e = json == null ? null : json.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public List<String> all(String key) {
            List<String> v = params.get(key);
            return v == null ? new ArrayList<>() : v;
        }
    }

    /** An answer that is not JSON (a page or an image). */
    public static final class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public static final Gson GSON = new Gson();
    private static StubServer instance;

    public final Map<String, Function<Req, Object>> routes = new ConcurrentHashMap<>();
    public final JsonObject content;
    public final Random random = new Random();

    // accounts: phone -> user
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** The SMS codes "sent" to each phone (the latest one counts). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The paths asked for over plain HTTP (not TLS). */
    public final Set<String> plain = ConcurrentHashMap.newKeySet();

    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stub server: " + e, e);
            }
        }
        return instance;
    }

    private StubServer() throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file("content.json")), StandardCharsets.UTF_8)) {
            content = JsonParser.parseReader(in).getAsJsonObject();
        }
        Accounts.install(this);
        Home.install(this);
        Personal.install(this);
        Card.install(this);
        Entrance.install(this);
        Health.install(this);
        Community.install(this);
        // the address the hosts file gives the app's host names
        String address = new String(Files.readAllBytes(Paths.get(System.getProperty("jdk.net.hosts.file", file("hosts")))),
                StandardCharsets.UTF_8).trim().split("\\s+")[0];
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", ex -> { plain.add(ex.getRequestURI().getPath()); handle(ex); });
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file("server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
    }

    static String file(String name) {
        return System.getProperty("stub.server.dir", "stubs/server") + "/" + name;
    }

    // ---- envelopes -------------------------------------------------------------------------------------

    public static Map<String, Object> ok(Object data) {
        return envelope("00", "成功", data);
    }

    public static Map<String, Object> fail(String status, String message) {
        return envelope(status, message, null);
    }

    public static Map<String, Object> envelope(String status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageStatus", status);
        m.put("message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP --------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            Function<Req, Object> route = routes.get(req.path);
            Object answer = route == null ? null : route.apply(req);
            if (answer == null) {
                send(ex, 404, "text/plain", ("no route " + req.path).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Raw) {
                send(ex, 200, ((Raw) answer).type, ((Raw) answer).body);
            } else {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String path = ex.getRequestURI().getPath();
        for (String prefix : new String[]{"/centurioncard/", "/api/"}) {
            if (path.startsWith(prefix)) {
                path = path.substring(prefix.length());
                break;
            }
        }
        req.path = path.startsWith("/") ? path.substring(1) : path;
        form(ex.getRequestURI().getRawQuery(), req);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            req.json = e.isJsonObject() ? e.getAsJsonObject() : null;
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else {
            form(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    private static void form(String s, Req req) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            req.params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            if (name == null) {
                continue;
            }
            if (headers.contains("filename=\"")) {
                req.files.put(name + "#" + req.files.size(), value.getBytes(StandardCharsets.ISO_8859_1));
                req.params.computeIfAbsent(name, x -> new ArrayList<>()).add(between(headers, "filename=\"", "\""));
            } else {
                req.params.computeIfAbsent(name, x -> new ArrayList<>())
                        .add(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start, String end) {
        int i = s.indexOf(start);
        if (i < 0) {
            return null;
        }
        int j = s.indexOf(end, i + start.length());
        return j < 0 ? null : s.substring(i + start.length(), j);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
