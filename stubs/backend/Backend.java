/*
 * Stands for the app's backend server (https://api.example/), which is not reachable from here:
 * a small working replacement on loopback, holding accounts, tokens, email codes, profile, goals
 * and uploaded rows in memory. Start: Backend.start(dir) in a test, or `main [port] [dir]`.
 * Email codes are appended to <dir>/mail.log (no mail leaves the machine); uploaded files go to
 * <dir>/files.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Backend {

    /** Paths answered without a token (sign-in, codes, versions, weather). */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "api/app/login", "api/app/register", "api/sendEmailCode", "api/verifyEmailCode",
            "api/app/resetPassword", "api/app/thirdLogin", "api/app/thirdLoginBind", "api/app/checkUpdate",
            "api/app/getWeather", "api/app/getLocation", "api/uploadFile", "api/app/saveAppDownload",
            "api/getDictionaryListByTypeId", "api/app/user/reSendEmail"));

    static class Account {
        String no, email, password, nickName = "", avatar = "", gender = "", birthday = "";
        double height, weight;
        String token;
        final Map<String, String> goal = new TreeMap<>();
        final Map<String, String> sync = new TreeMap<>();
        final Map<String, List<JsonElement>> rows = new HashMap<>();
    }

    /** Why a token stopped working: the newer login's date and platform. */
    static class Replaced {
        final String date, platform;
        Replaced(String date, String platform) { this.date = date; this.platform = platform; }
    }

    private final HttpServer server;
    private final File dir;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    final Map<String, Account> byEmail = new HashMap<>();
    final Map<String, Account> byToken = new HashMap<>();
    final Map<String, Replaced> replaced = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    /** Paths of the requests that reached this server, in order. */
    public final List<String> served = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Headers of the last request, names in lower case. */
    public volatile Map<String, String> lastHeaders = new HashMap<>();

    private Backend(int port, File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(File dir) throws IOException {
        return new Backend(0, dir);
    }

    public static void main(String[] args) throws IOException {
        Backend b = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "backend-data"));
        System.out.println("backend at " + b.url() + ", mail in " + b.mailFile());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public File mailFile() {
        return new File(dir, "mail.log");
    }

    public void stop() {
        server.stop(0);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sign header as the app's RequestInterceptor computes it, from the same headers and parameters. */
    static String sign(Map<String, String> headers, Map<String, String> params) {
        String accessKey = md5(headers.getOrDefault("phonemodel", "") + headers.getOrDefault("appversion", "")
                + headers.getOrDefault("appchannel", "") + headers.getOrDefault("appsource", "")
                + headers.getOrDefault("timestamp", "")).toUpperCase();
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.put("accessKey", accessKey);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return md5(sb.substring(0, sb.length() - 1)).toUpperCase();
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            served.add(path);
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            lastHeaders = headers;
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            boolean formBody = "POST".equals(ex.getRequestMethod()) && !type.contains("application/json")
                    && !type.startsWith("multipart/");
            if (formBody) params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            if (path.contains("api/app")) {
                Map<String, String> signed = "GET".equals(ex.getRequestMethod()) || formBody ? params : new HashMap<>();
                if (!sign(headers, signed).equals(headers.get("sign"))) {
                    reply(ex, 1, "sign error", null, null);
                    return;
                }
            }
            String token = headers.get("token");
            Account user = token == null ? null : byToken.get(token);
            if (user == null && !OPEN.contains(path)) {
                Replaced r = token == null ? null : replaced.get(token);
                if (r != null) {
                    JsonObject results = new JsonObject();
                    results.addProperty("date", r.date);
                    results.addProperty("platform", r.platform);
                    reply(ex, 91, "account signed in on another device", results, null);
                } else {
                    reply(ex, 90, "invalid token", null, null);
                }
                return;
            }
            synchronized (this) {
                route(ex, path, headers, params, body, user);
            }
        } catch (RuntimeException e) {
            reply(ex, 500, String.valueOf(e), null, null);
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> headers, Map<String, String> p,
                       byte[] body, Account user) throws IOException {
        switch (path) {
            case "api/app/login": {
                Account a = byEmail.get(p.get("email"));
                if (a == null || !a.password.equals(p.get("password"))) {
                    reply(ex, 2, "wrong email or password", null, null);
                } else {
                    reply(ex, 0, "ok", bean(a), issueToken(a, headers));
                }
                return;
            }
            case "api/app/register": {
                String email = p.get("email");
                if (email == null || email.isEmpty() || byEmail.containsKey(email)) {
                    reply(ex, 3, "email already registered", null, null);
                    return;
                }
                Account a = new Account();
                a.no = String.valueOf(10000 + byEmail.size());
                a.email = email;
                a.password = p.get("password");
                profile(a, p);
                byEmail.put(email, a);
                reply(ex, 0, "ok", bean(a), issueToken(a, headers));
                return;
            }
            case "api/logout":
                byToken.remove(user.token);
                user.token = null;
                reply(ex, 0, "ok", null, null);
                return;
            case "api/sendEmailCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("email") + "/" + p.get("scene"), code);
                Files.write(mailFile().toPath(), (p.get("email") + " " + p.get("scene") + " " + code + "\n")
                        .getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                reply(ex, 0, "ok", null, null);
                return;
            }
            case "api/verifyEmailCode":
                ok(ex, p.get("code") != null && p.get("code").equals(codes.get(p.get("email") + "/" + p.get("scene"))),
                        "wrong code");
                return;
            case "api/app/resetPassword": {
                Account a = byEmail.get(p.get("email"));
                boolean good = a != null && p.get("code") != null && codes.containsValue(p.get("code"))
                        && codes.entrySet().stream().anyMatch(e -> e.getKey().startsWith(a.email + "/")
                        && e.getValue().equals(p.get("code")));
                if (good) a.password = p.get("password");
                ok(ex, good, "wrong code");
                return;
            }
            case "api/app/user/modifyLoginPassword": {
                boolean good = user.password.equals(p.get("oldPassword"));
                if (good) user.password = p.get("newPassword");
                ok(ex, good, "wrong password");
                return;
            }
            case "api/app/user/update":
                profile(user, p);
                reply(ex, 0, "ok", null, null);
                return;
            case "api/app/device/bind":
                reply(ex, 0, "ok", null, null);
                return;
            case "api/app/user/updateGoal":
                user.goal.putAll(p);
                reply(ex, 0, "ok", null, null);
                return;
            case "api/app/user/saveDataSyncConfig":
                user.sync.putAll(p);
                reply(ex, 0, "ok", null, null);
                return;
            case "api/app/user/clearData":
                user.rows.clear();
                reply(ex, 0, "ok", null, null);
                return;
            case "api/app/user/destroy": {
                boolean good = p.get("code") != null && codes.entrySet().stream()
                        .anyMatch(e -> e.getKey().startsWith(user.email + "/") && e.getValue().equals(p.get("code")));
                if (good) {
                    byEmail.remove(user.email);
                    byToken.remove(user.token);
                }
                ok(ex, good, "wrong code");
                return;
            }
            case "api/app/data/download":
                reply(ex, 0, "ok", download(user, p.get("beginDate"), p.get("endDate")), null);
                return;
            case "api/uploadFile": {
                File files = new File(dir, "files");
                files.mkdirs();
                String name = UUID.randomUUID() + ".bin";
                Files.write(new File(files, name).toPath(), body);
                reply(ex, 0, "ok", new com.google.gson.JsonPrimitive(url() + "files/" + name), null);
                return;
            }
            default:
                if (path.startsWith("api/app/data/upload/")) {
                    String kind = path.substring("api/app/data/upload/".length());
                    JsonArray rows = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
                    List<JsonElement> list = user.rows.computeIfAbsent(kind, k -> new ArrayList<>());
                    rows.forEach(list::add);
                    reply(ex, 0, "ok", null, null);
                } else if (path.startsWith("files/")) {
                    File f = new File(new File(dir, "files"), path.substring(6).replace("/", ""));
                    byte[] data = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                    ex.sendResponseHeaders(f.isFile() ? 200 : 404, data.length == 0 ? -1 : data.length);
                    if (data.length > 0) ex.getResponseBody().write(data);
                    ex.close();
                } else {
                    reply(ex, 404, "no such path: " + path, null, null);
                }
        }
    }

    private String issueToken(Account a, Map<String, String> headers) {
        if (a.token != null) {
            byToken.remove(a.token);
            replaced.put(a.token, new Replaced(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                    headers.getOrDefault("user-agent", "android").startsWith("android") ? "android" : "ios"));
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(a.token, a);
        return a.token;
    }

    private static void profile(Account a, Map<String, String> p) {
        if (p.containsKey("nickName")) a.nickName = p.get("nickName");
        if (p.containsKey("avatar")) a.avatar = p.get("avatar");
        if (p.containsKey("gender")) a.gender = p.get("gender");
        if (p.containsKey("birthday")) a.birthday = p.get("birthday");
        if (p.get("height") != null && !p.get("height").isEmpty()) a.height = Double.parseDouble(p.get("height"));
        if (p.get("weight") != null && !p.get("weight").isEmpty()) a.weight = Double.parseDouble(p.get("weight"));
    }

    private JsonObject bean(Account a) {
        JsonObject info = new JsonObject();
        info.addProperty("no", a.no);
        info.addProperty("email", a.email);
        info.addProperty("nickName", a.nickName);
        info.addProperty("avatar", a.avatar);
        info.addProperty("gender", a.gender);
        info.addProperty("birthday", a.birthday);
        info.addProperty("height", a.height);
        info.addProperty("weight", a.weight);
        JsonObject bean = new JsonObject();
        bean.add("userInfo", info);
        bean.add("goal", gson.toJsonTree(a.goal));
        JsonObject sync = new JsonObject();
        sync.addProperty("user", a.sync.getOrDefault("dataSyncUser", "N"));
        sync.addProperty("sport", a.sync.getOrDefault("dataSyncSport", "N"));
        sync.addProperty("health", a.sync.getOrDefault("dataSyncHealth", "N"));
        bean.add("dataSync", sync);
        return bean;
    }

    /** Rows of each upload kind whose day lies in [begin, end] (yyyy-MM-dd), under ServeWatchData's names. */
    private JsonObject download(Account a, String begin, String end) {
        Map<String, String> names = new HashMap<>();
        names.put("step", "steps");
        names.put("calorie", "calories");
        names.put("distance", "distances");
        names.put("heartRate", "heartRates");
        names.put("bloodOxygen", "bloodOxygens");
        names.put("sleep", "sleeps");
        names.put("sport", "sports");
        names.put("weight", "weights");
        JsonObject out = new JsonObject();
        out.addProperty("userNo", a.no);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<String, String> n : names.entrySet()) {
            JsonArray arr = new JsonArray();
            for (JsonElement row : a.rows.getOrDefault(n.getKey(), new ArrayList<>())) {
                JsonObject o = row.getAsJsonObject();
                String d;
                if (o.has("date")) {
                    d = o.get("date").getAsString();
                } else if (o.has("beginDate")) {
                    long t = o.get("beginDate").getAsLong();
                    d = day.format(new Date(t < 100000000000L ? t * 1000 : t));
                } else {
                    continue;
                }
                d = d.length() > 10 ? d.substring(0, 10) : d;
                if ((begin == null || d.compareTo(begin.substring(0, Math.min(10, begin.length()))) >= 0)
                        && (end == null || d.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
                    arr.add(o);
                }
            }
            out.add(n.getValue(), arr);
        }
        return out;
    }

    private void ok(HttpExchange ex, boolean good, String error) throws IOException {
        reply(ex, good ? 0 : 4, good ? "ok" : error, null, null);
    }

    private void reply(HttpExchange ex, int code, String msg, JsonElement results, String token) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (results != null) o.add("results", results);
        byte[] out = o.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            ex.getResponseHeaders().set("token", token);
            ex.getResponseHeaders().set("autologin", md5(token));
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
