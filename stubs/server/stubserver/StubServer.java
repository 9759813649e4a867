// Stand-in for the app's server: a small HTTP server on 127.0.0.1 answering every CommonApi
// endpoint in the JsonData envelope ({"code":..,"msg":..,"data":..}). Device login checks the
// AES-CBC sign, other calls need a known token, config and ad data come from /stubserver/data.json,
// stay info is computed from the logins, event reports are kept, and it serves the update APK.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    /** Same key as the app's CommonUtil.AESKEY. */
    public static final String AES_KEY = "Wf3kLm9qTz7Rb2Xc";
    /** How far a login timestamp may be from now. */
    static final long SIGN_WINDOW_MS = 10 * 60 * 1000L;
    static final int APK_SIZE = 64 * 1024;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject config;
    private final JsonArray adCodes;
    private final JsonArray adPlots;

    private final Map<String, Integer> userIds = new HashMap<>();       // md5(deviceId) -> userId
    private final Map<String, Integer> tokens = new HashMap<>();        // token -> userId
    private final Map<Integer, List<Long>> logins = new HashMap<>();    // userId -> login times
    private final List<String> events = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();

    private StubServer(HttpServer server) {
        this.server = server;
        JsonObject data = loadData();
        config = data.getAsJsonObject("config");
        adCodes = data.getAsJsonArray("adCodes");
        adPlots = data.getAsJsonArray("adPlots");
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Overrides one field of the served config, e.g. ("needUpdateVersion", 99). */
    public synchronized void setConfigValue(String key, Object value) {
        config.add(key, GSON.toJsonTree(value));
    }

    /** The bodies of the event reports received so far. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** One map per request: method, path, query, token, userId, User-Agent, refer, ts (absent headers are null). */
    public synchronized List<Map<String, String>> requestLog() {
        return new ArrayList<>(requests);
    }

    /** Forgets every issued token, so the next call without a new login gets 401. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** Adds a login time for a user (to test stay info across days). */
    public synchronized void addLogin(int userId, long atMillis) {
        logins.computeIfAbsent(userId, k -> new ArrayList<>()).add(atMillis);
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server at " + stub.baseUrl());
        Thread.currentThread().join();
    }

    private static JsonObject loadData() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/data.json not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String route = ex.getRequestMethod() + " " + path;
            Integer userId;
            synchronized (this) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("method", ex.getRequestMethod());
                entry.put("path", path);
                entry.put("query", ex.getRequestURI().getRawQuery());
                for (String h : new String[]{"token", "userId", "User-Agent", "refer", "ts", "Content-Type"}) {
                    entry.put(h, ex.getRequestHeaders().getFirst(h));
                }
                requests.add(entry);
                String token = ex.getRequestHeaders().getFirst("token");
                userId = token == null ? null : tokens.get(token);
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (route) {
                case "POST api/user/deviceLogin": reply(ex, 200, deviceLogin(body)); return;
                case "GET api/config/video": reply(ex, 200, ok(servedConfig())); return;
                case "GET apk/update.apk": sendApk(ex); return;
                case "GET api/ad/plots": case "GET api/ad/codes": case "GET api/ad/plot":
                case "GET api/user/stayInfo": case "POST api/event/point": break;
                default: reply(ex, 404, envelope(404, "not found", null)); return;
            }
            if (userId == null) {
                reply(ex, 401, envelope(401, "unauthorized", null));
                return;
            }
            switch (route) {
                case "GET api/ad/plots": reply(ex, 200, ok(adPlots)); break;
                case "GET api/ad/codes": reply(ex, 200, ok(adCodes)); break;
                case "GET api/ad/plot": reply(ex, 200, plotsOf(queryValue(ex, "adCode"))); break;
                case "GET api/user/stayInfo": reply(ex, 200, stayInfo(userId)); break;
                default: reply(ex, 200, event(body));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject deviceLogin(String body) {
        String md5;
        try {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            String timestamp = req.get("timestamp").getAsString();
            String plain = cbcDecrypt(req.get("sign").getAsString());
            md5 = plain.substring(0, 32);
            boolean fresh = Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp)) <= SIGN_WINDOW_MS;
            if (!md5.matches("[0-9a-fA-F]{32}") || !plain.substring(32).equals(timestamp) || !fresh) {
                return envelope(403, "bad sign", null);
            }
        } catch (Exception e) {
            return envelope(403, "bad sign", null);
        }
        md5 = md5.toLowerCase();
        boolean isNew = !userIds.containsKey(md5);
        int userId = userIds.computeIfAbsent(md5, k -> 10001 + userIds.size());
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        addLogin(userId, System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("userId", userId);
        data.addProperty("isNewUser", isNew);
        return ok(data);
    }

    private synchronized JsonObject servedConfig() {
        JsonObject c = config.deepCopy();
        if (!c.has("allAdInfoList")) c.add("allAdInfoList", adPlots.deepCopy());
        String apk = c.has("apkUrl") ? c.get("apkUrl").getAsString() : "";
        if (!apk.isEmpty() && !apk.matches("(?i)https?://.*")) c.addProperty("apkUrl", baseUrl() + apk);
        return c;
    }

    private JsonObject plotsOf(String adCode) {
        JsonArray found = new JsonArray();
        for (JsonElement p : adPlots) {
            if (p.getAsJsonObject().get("adCode").getAsString().equals(adCode)) found.add(p);
        }
        return found.size() == 0 ? envelope(404, "no plot for adCode " + adCode, null) : ok(found);
    }

    /** nextDayStay: a login on the day after the first login day; weekDayStay: login days among the 7 after it. */
    private synchronized JsonObject stayInfo(int userId) {
        ZoneId zone = ZoneId.systemDefault();
        List<LocalDate> days = new ArrayList<>();
        for (long t : logins.getOrDefault(userId, List.of())) {
            LocalDate d = Instant.ofEpochMilli(t).atZone(zone).toLocalDate();
            if (!days.contains(d)) days.add(d);
        }
        LocalDate first = days.stream().min(LocalDate::compareTo).orElse(LocalDate.now(zone));
        int week = 0;
        for (LocalDate d : days) {
            if (d.isAfter(first) && !d.isAfter(first.plusDays(7))) week++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("nextDayStay", days.contains(first.plusDays(1)) ? 1 : 0);
        data.addProperty("weekDayStay", week);
        return ok(data);
    }

    private synchronized JsonObject event(String body) {
        try {
            JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return envelope(400, "body is not a JSON object", null);
        }
        events.add(body);
        JsonObject data = new JsonObject();
        data.addProperty("received", events.size());
        return ok(data);
    }

    private static void sendApk(HttpExchange ex) throws IOException {
        byte[] apk = new byte[APK_SIZE];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i % 251);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, apk.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk);
        }
    }

    private static String queryValue(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return null;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(200, "ok", data);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** AES/CBC/PKCS5Padding with key = IV = AES_KEY, Base64 in: the reverse of the app's Utils.CBCEncrypt. */
    public static String cbcDecrypt(String base64) throws Exception {
        byte[] key = AES_KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
