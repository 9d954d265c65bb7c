// BusinessServer: a stand-in of the app's business server, for runs and tests. It keeps all
// data in memory, seeded from seed.json on construction; nothing is persisted. Besides the app
// endpoints under /api it stands in for the third parties the app talks to: Aliyun OSS uploads
// (PUT under /oss, served back under /media with placeholder images and tutorial videos), Aliyun
// TTS (/stream/v1/tts) and the Bilibili share call (/arcopen/fn/resource/add_share). The app
// endpoints themselves live in Backend.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BusinessServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String BUCKET = "hello";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Version offered by the update check; the app offers an update when it differs from its own. */
    public volatile String publishedVersion;

    final Backend backend;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Blob> objects = new ConcurrentHashMap<>();
    private final Map<String, String> shares = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private int port;

    public BusinessServer() {
        JsonObject seed = loadSeed();
        publishedVersion = seed.getAsJsonObject("version").get("version").getAsString();
        backend = new Backend(this, seed);
        externalRoutes();
    }

    // ---- public API -------------------------------------------------------------------------

    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    public String baseUrl() { return root() + "/api"; }

    /** The last SMS code sent to that phone, or null. */
    public synchronized String lastSmsCode(String phone) { return backend.lastSms.get(phone); }

    /** For tests only: nothing reachable over HTTP changes membership. */
    public synchronized void setMembership(String teamId, int memberStatus, int voiceMemberStatus) {
        JsonObject team = backend.need("teams", teamId, "团队");
        team.addProperty("memberStatus", memberStatus);
        team.addProperty("voiceMemberStatus", voiceMemberStatus);
    }

    /** For tests only: the team's cloud space in GB (uploads are checked against it by the app). */
    public synchronized void setCloudSpace(String teamId, int sizeGb) {
        backend.need("teams", teamId, "团队").addProperty("cloudSpaceSize", sizeGb);
    }

    /** For tests only: keeps n copies of template id (0 removes them). */
    public synchronized void templateCopies(String id, int n) { backend.templateCopies(id, n); }

    public static void main(String[] args) throws Exception {
        BusinessServer server = new BusinessServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- routing ----------------------------------------------------------------------------

    interface Handler { Object handle(Req r) throws Exception; }

    record Route(String method, Pattern pattern, boolean auth, Handler handler) {}

    /** A reply sent as is; anything else a handler returns is wrapped as BaseBean data. */
    record Reply(int status, String type, byte[] body, Map<String, String> headers) {
        Reply(int status, String type, byte[] body) { this(status, type, body, Map.of()); }
    }

    /** A failure answered in the BaseBean shape with this code. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private record Blob(byte[] bytes, String type) {}

    /** Registers a route; "{name}" matches one path segment, "**" the rest of the path. */
    void on(String method, String path, boolean auth, Handler h) {
        String re = Pattern.quote(path).replace("**", "\\E(.+)\\Q").replaceAll("\\{\\w+}", "\\\\E([^/]+)\\\\Q");
        routes.add(new Route(method, Pattern.compile(re), auth, h));
    }

    void api(String method, String path, boolean auth, Handler h) { on(method, "/api" + path, auth, h); }

    static final class Req {
        final HttpExchange ex;
        final String method, path;
        final byte[] body;
        final Map<String, String> params = new HashMap<>();
        List<String> vars = List.of();
        String userId;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            body = ex.getRequestBody().readAllBytes();
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(text());
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        String p(String k) { return params.getOrDefault(k, "").trim(); }

        /** A required parameter. */
        String need(String k) {
            String v = p(k);
            if (v.isEmpty()) throw new Fail(400, "缺少参数 " + k);
            return v;
        }

        int i(String k, int def) {
            try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; }
        }

        String var(int n) { return vars.get(n); }
        String text() { return new String(body, StandardCharsets.UTF_8); }
        String header(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v; }
        JsonElement json() { return JsonParser.parseString(text()); }

        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new Fail(400, "请求体应为 JSON 对象");
            return e.getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            Reply reply;
            try {
                reply = dispatch(new Req(ex));
            } catch (Fail f) {
                int status = f.code == 401 || f.code == 404 ? f.code : 200;
                reply = json(status, base(f.code, f.getMessage(), false, null));
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
                reply = json(200, base(400, "请求格式错误: " + e.getMessage(), false, null));
            } catch (Exception e) {
                e.printStackTrace();
                reply = json(500, base(500, String.valueOf(e), false, null));
            }
            reply.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        } catch (IOException e) {
            System.err.println("stub server: " + e);
        }
    }

    private Reply dispatch(Req r) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(r.path);
            if (!route.method().equals(r.method) || !m.matches()) continue;
            List<String> vars = new ArrayList<>();
            for (int g = 1; g <= m.groupCount(); g++) vars.add(m.group(g));
            r.vars = vars;
            Object out;
            synchronized (this) {
                r.userId = backend.userOf(r.header("Authorization"));
                if (route.auth() && r.userId == null) throw new Fail(401, "请先登录");
                out = route.handler().handle(r);
            }
            return out instanceof Reply reply ? reply : json(200, base(200, "操作成功", true, out));
        }
        throw new Fail(404, "接口不存在: " + r.method + " " + r.path);
    }

    // ---- reply and JSON helpers -------------------------------------------------------------

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject base(int code, String msg, boolean success, Object data) {
        return obj("code", code, "msg", msg, "success", success, "data", data);
    }

    /** A copy of o with the given key/value pairs set. */
    static JsonObject with(JsonObject o, Object... kv) {
        JsonObject copy = o.deepCopy();
        for (int i = 0; i < kv.length; i += 2) copy.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return copy;
    }

    static JsonObject obj(Object... kv) { return with(new JsonObject(), kv); }

    /** The value as a string ("" when absent or null). */
    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        try { return (int) Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String root() { return "http://127.0.0.1:" + port; }

    String mediaPrefix() { return root() + "/media"; }

    /** Bytes stored in OSS under keys containing that path segment (e.g. a team id). */
    long storedBytes(String segment) {
        return objects.entrySet().stream().filter(e -> e.getKey().contains("/" + segment + "/"))
                .mapToLong(e -> e.getValue().bytes().length).sum();
    }

    private static JsonObject loadSeed() {
        try (InputStream in = BusinessServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found on the classpath nor in stubs/server/", e);
        }
    }

    // ---- third-party stand-ins: OSS, media, TTS, Bilibili -----------------------------------

    private void externalRoutes() {
        on("PUT", "/oss/**", false, r -> putObject(r, ossKey(r)));
        on("PUT", "/" + BUCKET + "/**", false, r -> putObject(r, r.var(0))); // path-style without /oss
        on("GET", "/oss/**", false, r -> media(ossKey(r)));
        on("GET", "/media/**", false, r -> media(r.var(0)));
        on("POST", "/stream/v1/tts", false, this::tts);
        on("POST", "/arcopen/fn/resource/add_share", false, this::biliShare);
        on("GET", "/share/bili/{id}", false, r -> {
            String video = shares.get(r.var(0));
            if (video == null) return new Reply(404, "text/plain", "no such share".getBytes(StandardCharsets.UTF_8));
            String html = "<html><body><h1>分享</h1><a href=\"" + video + "\">" + video + "</a></body></html>";
            return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Object key of /oss/...: virtual-host style when the Host names the bucket, else path-style. */
    private String ossKey(Req r) {
        String host = r.header("Host").replaceAll(":\\d+$", ""), rest = r.var(0);
        boolean pathStyle = host.isEmpty() || host.equals("localhost") || host.matches("[\\d.]+|\\[.*]");
        if (!pathStyle) return rest;
        int slash = rest.indexOf('/');
        if (slash < 0) throw new Fail(400, "缺少对象名");
        return rest.substring(slash + 1);
    }

    private Reply putObject(Req r, String key) {
        String type = r.header("Content-Type").isEmpty() ? "application/octet-stream" : r.header("Content-Type");
        objects.put(key, new Blob(r.body, type));
        String etag = "\"" + md5(r.body).toUpperCase() + "\"";
        return new Reply(200, "application/xml", new byte[0], Map.of("ETag", etag, "x-oss-request-id", token()));
    }

    private Object media(String key) {
        Blob blob = objects.get(key);
        if (blob != null) return new Reply(200, blob.type(), blob.bytes());
        Matcher apk = Pattern.compile("apk/hello-(.+)\\.apk").matcher(key);
        if (apk.matches()) return new Reply(200, "application/vnd.android.package-archive", Media.apk(apk.group(1)));
        // Here a key that was never stored still gets a generated image if it ends in an image
        // extension, always typed image/png even for jpg, gif or webp, whereas OSS answers 404
        // NoSuchKey for an object that was never uploaded.
        if (key.matches("(?i).+\\.(png|jpe?g|gif|webp)")) return new Reply(200, "image/png", Media.png(key));
        if (key.matches("public/tutorial/[^/]+\\.mp4")) return new Reply(200, "video/mp4", Media.tutorialVideo());
        if (key.matches("(?i).+\\.mp3")) return new Reply(200, "audio/mpeg", Media.silentMp3(120)); // a voice's sample
        // This miss is a plain-text 404, whereas OSS reports a missing object with an XML error
        // body.
        return new Reply(404, "text/plain", ("not found: " + key).getBytes(StandardCharsets.UTF_8));
    }

    private Reply tts(Req r) {
        JsonObject b = r.obj();
        // Only mp3 is accepted in this stub; Aliyun's TTS also returns wav and pcm.
        String text = s(b, "text"), format = s(b, "format").isEmpty() ? "mp3" : s(b, "format");
        String error = !backend.ttsTokens.contains(s(b, "token")) ? "Gateway:ACCESS_DENIED:The token '" + s(b, "token") + "' is invalid!"
                : text.isEmpty() ? "Gateway:PARAM_ERROR:text is empty"
                : !format.equals("mp3") ? "Gateway:PARAM_ERROR:only mp3 is available here" : null;
        if (error != null) {
            return json(400, obj("task_id", token(), "result", "", "status", 40000001, "message", error));
        }
        // The audio length depends only on the text's code-point count, at 7 frames each and
        // clamped to 1..30000, so "你好世界" gives 28 frames; nothing else about the text affects the
        // reply, unlike a real synthesis.
        int frames = Math.min(30000, Math.max(1, text.codePointCount(0, text.length()) * 7));
        return new Reply(200, "audio/mpeg", Media.silentMp3(frames));
    }

    private Reply biliShare(Req r) {
        JsonObject b = r.obj();
        JsonObject msg = b.has("common_msg") && b.get("common_msg").isJsonObject() ? b.getAsJsonObject("common_msg") : new JsonObject();
        String requestId = UUID.randomUUID().toString();
        if (!msg.has("video_material_url") || !msg.get("video_material_url").isJsonArray() || msg.getAsJsonArray("video_material_url").isEmpty()) {
            return json(200, obj("code", -400, "message", "video_material_url 不能为空", "request_id", requestId, "data", null));
        }
        String id = token();
        shares.put(id, msg.getAsJsonArray("video_material_url").get(0).getAsString());
        return json(200, obj("code", 0, "message", "0", "request_id", requestId, "data", obj("link_url", root() + "/share/bili/" + id)));
    }
}
