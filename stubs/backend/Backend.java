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
            "api/getDictionaryListByTypeId", "api/app/user/reSendEmail",
            "api/app/user/saveFeedback", "api/app/user/queryFeedbackPage", "api/app/user/queryFeedbackExistsUnRead",
            "api/app/user/saveFeedbackRead", "api/app/dial/queryMarketList20210701", "api/app/ota/checkUpdate",
            "api/app/ota/resourceUpdate", "api/app/ota/saveOtaDownload", "api/app/ota/saveOtaResourceDownload",
            "api/app/device/bind", "support/feedback/reply", "oauth/mobile/authorize", "api/v3/oauth/token", "oauth/deauthorize", "api/v3/uploads"));

    static class Account {
        String no, email, password, nickName = "", avatar = "", gender = "", birthday = "";
        double height, weight;
        String token;
        final Map<String, String> goal = new TreeMap<>();
        final Map<String, String> sync = new TreeMap<>();
        final Map<String, List<JsonElement>> rows = new HashMap<>();
        /** Dial numbers saved per "deviceName/deviceId", in the order saved. */
        final Map<String, List<String>> dials = new HashMap<>();
        String lastSeen;
        /** Bound watches: mac to "deviceName/serial/deviceId". */
        final Map<String, String> devices = new TreeMap<>();
        /** Third-party sign-ins linked to this account: login type to that provider's account. */
        final Map<String, String> third = new TreeMap<>();
        /** "N" until the link of the activation mail is opened (no test opens it). */
        String isEmailValid = "N";
    }

    /** One feedback as the app's FeedbackItemBean reads it; owner is the account or the visitor's id. */
    static class Feedback {
        String id, owner, content, contact, logUrl, mac, version, questionTypeId, imageUrl1, imageUrl2, imageUrl3;
        String replyContent, replyImageUrl, isRead = "Y";
        long createDate, replyDate;
        int status;
    }

    /** A Strava grant: the athlete's current access and refresh tokens and uploaded files. */
    static class Grant {
        final int athlete;
        String access, refresh;
        long expiresAt;
        int uploads;
        Grant(int athlete) { this.athlete = athlete; }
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
    final List<Feedback> feedback = new ArrayList<>();
    /** Downloads reported per app version, firmware and resource id ("app/7", "ota/31", ...). */
    public final Map<String, Integer> downloads = new HashMap<>();
    final Map<String, String> stravaCodes = new HashMap<>();
    final Map<String, Grant> stravaTokens = new HashMap<>();
    /** Linked third-party accounts ("type:id") and the codes issued for ones not linked yet (code to "type:id"). */
    final Map<String, Account> byThird = new HashMap<>();
    final Map<String, String> thirdCodes = new HashMap<>();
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

    /** On the given port (0: any free one). */
    public static Backend start(File dir, int port) throws IOException {
        return new Backend(port, dir);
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
            if (user == null && !OPEN.contains(path) && !path.startsWith("files/") && !path.startsWith("data/")) {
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
                link(a, p.get("thirdLoginType"), p.get("thirdLoginCode"));
                reply(ex, 0, "ok", bean(a), issueToken(a, headers));
                return;
            }
            case "api/app/thirdLogin": {
                // The access token stands for the provider's account (the sign-in stand-ins hand out its id).
                String id = p.get("thirdLoginType") + ":" + p.get("accessToken");
                Account a = byThird.get(id);
                if (a != null && !"Y".equals(p.get("forceCode"))) {
                    reply(ex, 0, "ok", bean(a), issueToken(a, headers));
                    return;
                }
                String code = UUID.randomUUID().toString().replace("-", "");
                thirdCodes.put(code, id);
                String who = p.get("accessToken");
                JsonObject info = new JsonObject();
                info.addProperty("thirdLoginCode", code);
                info.addProperty("email", who.contains("@") ? who : "");
                info.addProperty("nickName", who.replaceFirst("@.*", ""));
                info.addProperty("avatar", "");
                reply(ex, 0, "ok", info, null);
                return;
            }
            case "api/app/thirdLoginBind": {
                Account a = byEmail.get(p.get("email"));
                if (a == null || !a.password.equals(p.get("password"))) {
                    reply(ex, 2, "wrong email or password", null, null);
                } else if (!link(a, p.get("thirdLoginType"), p.get("thirdLoginCode"))) {
                    reply(ex, 4, "wrong third-party code", null, null);
                } else {
                    reply(ex, 0, "ok", bean(a), issueToken(a, headers));
                }
                return;
            }
            case "api/app/user/queryThirdLoginList":
                reply(ex, 0, "ok", gson.toJsonTree(new ArrayList<>(user.third.keySet())), null);
                return;
            case "api/app/user/saveThirdLogin":
                ok(ex, link(user, p.get("thirdLoginType"), p.get("thirdLoginCode")), "wrong third-party code");
                return;
            case "api/app/user/deleteThirdLogin": {
                String id = user.third.remove(p.get("thirdLoginType"));
                if (id != null) byThird.remove(p.get("thirdLoginType") + ":" + id);
                reply(ex, 0, "ok", null, null);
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
                JsonArray urls = new JsonArray();
                for (byte[] part : fileParts(body)) {
                    String name = UUID.randomUUID() + ".bin";
                    Files.write(new File(files, name).toPath(), part);
                    urls.add(url() + "files/" + name);
                }
                reply(ex, 0, "ok", urls, null);
                return;
            }
            case "api/getDictionaryListByTypeId": {
                JsonObject types = readData("feedback-types.json").getAsJsonObject();
                JsonObject byLang = types.has(p.get("id")) ? types.getAsJsonObject(p.get("id")) : new JsonObject();
                String lang = headers.getOrDefault("lang", "en").toLowerCase().split("[_-]")[0];
                reply(ex, 0, "ok", byLang.has(lang) ? byLang.get(lang) : byLang.has("en") ? byLang.get("en") : new JsonArray(), null);
                return;
            }
            case "api/app/user/saveFeedback": {
                Feedback f = new Feedback();
                f.id = String.valueOf(feedback.size() + 1);
                f.owner = owner(user, p);
                f.content = p.get("content");
                f.contact = p.get("contact");
                f.logUrl = p.get("logUrl");
                f.mac = p.get("mac");
                f.version = p.get("version");
                f.questionTypeId = p.get("questionTypeId");
                f.imageUrl1 = p.get("imageUrl1");
                f.imageUrl2 = p.get("imageUrl2");
                f.imageUrl3 = p.get("imageUrl3");
                f.createDate = System.currentTimeMillis();
                boolean good = f.content != null && !f.content.isEmpty() && f.owner != null;
                if (good) feedback.add(f);
                ok(ex, good, "empty feedback");
                return;
            }
            case "api/app/user/queryFeedbackPage": {
                List<Feedback> own = ownFeedback(owner(user, p));
                int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "10")));
                int no = Math.max(1, Integer.parseInt(p.getOrDefault("pageNo", "1")));
                JsonArray items = new JsonArray();
                for (int i = (no - 1) * size; i < Math.min(own.size(), no * size); i++) items.add(gson.toJsonTree(own.get(i)));
                JsonObject page = new JsonObject();
                page.addProperty("pageNo", String.valueOf(no));
                page.addProperty("pageSize", String.valueOf(size));
                page.addProperty("rowCount", String.valueOf(own.size()));
                page.addProperty("pageNum", String.valueOf((own.size() + size - 1) / size));
                JsonObject list = new JsonObject();
                list.add("page", page);
                list.add("items", items);
                reply(ex, 0, "ok", list, null);
                return;
            }
            case "api/app/user/queryFeedbackExistsUnRead": {
                JsonObject count = new JsonObject();
                count.addProperty("count", String.valueOf(ownFeedback(owner(user, p)).stream()
                        .filter(f -> "N".equals(f.isRead)).count()));
                reply(ex, 0, "ok", count, null);
                return;
            }
            case "api/app/user/saveFeedbackRead": {
                Feedback f = feedback.stream().filter(x -> x.id.equals(p.get("id"))).findFirst().orElse(null);
                boolean good = f != null && (user == null || f.owner.equals(owner(user, p)));
                if (good) f.isRead = "Y";
                ok(ex, good, "no such feedback");
                return;
            }
            case "support/feedback/reply":
                ok(ex, reply(p.get("id"), p.get("content")), "no such feedback");
                return;
            case "api/app/dial/queryMarketList20210701": {
                Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
                for (JsonObject d : dials(p.get("deviceName"))) {
                    if ("Y".equals(p.get("isRecommend")) && !"Y".equals(d.get("isRecommend").getAsString())) continue;
                    groups.computeIfAbsent(d.get("typeId").getAsString(), k -> new JsonArray()).add(d);
                }
                JsonArray out = new JsonArray();
                groups.values().forEach(out::add);
                reply(ex, 0, "ok", out, null);
                return;
            }
            case "api/app/dial/queryMyList": {
                List<String> mine = user.dials.getOrDefault(model(p.get("deviceName")) + "/" + p.get("deviceId"), new ArrayList<>());
                JsonArray out = new JsonArray();
                for (JsonObject d : dials(p.get("deviceName"))) {
                    if (mine.contains(d.get("no").getAsString())) out.add(d);
                }
                reply(ex, 0, "ok", out, null);
                return;
            }
            case "api/app/dial/save": {
                boolean good = dials(p.get("deviceName")).stream().anyMatch(d -> d.get("no").getAsString().equals(p.get("no")));
                List<String> mine = user.dials.computeIfAbsent(model(p.get("deviceName")) + "/" + p.get("deviceId"), k -> new ArrayList<>());
                if (good && !mine.contains(p.get("no"))) mine.add(p.get("no"));
                ok(ex, good, "no such dial");
                return;
            }
            case "api/app/dial/delete":
                ok(ex, user.dials.getOrDefault(model(p.get("deviceName")) + "/" + p.get("deviceId"), new ArrayList<>())
                        .remove(p.get("no")), "no such dial");
                return;
            case "api/app/ota/checkUpdate": {
                JsonObject latest = null;
                for (JsonElement e : readData("firmware.json").getAsJsonObject().getAsJsonArray("firmware")) {
                    JsonObject f = e.getAsJsonObject();
                    if (p.getOrDefault("deviceName", "").startsWith(f.get("deviceName").getAsString())) latest = f;
                }
                int cmp = latest == null ? -1 : compareVersions(latest.get("version").getAsString(), p.getOrDefault("version", ""));
                reply(ex, 0, "ok", cmp > 0 || cmp == 0 && "Y".equals(p.get("upgradeFail")) ? withUrl(latest) : null, null);
                return;
            }
            case "api/app/ota/resourceUpdate": {
                JsonObject found = null;
                for (JsonElement e : readData("firmware.json").getAsJsonObject().getAsJsonArray("resources")) {
                    if (e.getAsJsonObject().get("resourceName").getAsString().equals(p.get("resourceName"))) found = withUrl(e.getAsJsonObject());
                }
                reply(ex, 0, "ok", found, null);
                return;
            }
            case "api/app/ota/saveOtaDownload":
            case "api/app/ota/saveOtaResourceDownload": {
                JsonObject ota = readData("firmware.json").getAsJsonObject();
                ota.getAsJsonArray("firmware").addAll(ota.getAsJsonArray("resources"));
                ok(ex, countDownload("ota/", ota.getAsJsonArray("firmware"), p.get("id")), "no such id");
                return;
            }
            case "api/app/checkUpdate": {
                JsonObject newest = null;
                for (JsonElement e : readData("app-versions.json").getAsJsonArray()) {
                    String v = e.getAsJsonObject().get("version").getAsString();
                    if (compareVersions(v, p.getOrDefault("version", "")) > 0
                            && (newest == null || compareVersions(v, newest.get("version").getAsString()) > 0)) newest = e.getAsJsonObject();
                }
                reply(ex, 0, "ok", newest, null);
                return;
            }
            case "api/app/saveAppDownload":
                ok(ex, countDownload("app/", readData("app-versions.json").getAsJsonArray(), p.get("id")), "no such id");
                return;
            case "api/app/getWeather":
                reply(ex, 0, "ok", weather(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng"))), null);
                return;
            case "api/app/user/reSendEmail": {
                boolean good = byEmail.containsKey(p.get("email"));
                if (good) {
                    Files.write(mailFile().toPath(), (p.get("email") + " ACTIVATE\n")
                            .getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                ok(ex, good, "no such account");
                return;
            }
            case "api/app/user/modifyAccount": {
                String email = p.get("email");
                boolean good = email != null && !email.isEmpty() && !byEmail.containsKey(email);
                if (good) {
                    byEmail.remove(user.email);
                    user.email = email;
                    byEmail.put(email, user);
                }
                ok(ex, good, "email already registered");
                return;
            }
            case "api/app/device/bind": {
                boolean good = p.get("mac") != null && !p.get("mac").isEmpty();
                if (good && user != null) {
                    user.devices.put(p.get("mac"), p.get("deviceName") + "/" + p.get("serial") + "/" + p.get("deviceId"));
                }
                ok(ex, good, "no mac");
                return;
            }
            case "api/app/user/init":
                user.lastSeen = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                reply(ex, 0, "ok", null, null);
                return;
            case "api/app/user/deleteSportData": {
                long begin = Long.parseLong(p.get("beginDate")), end = Long.parseLong(p.get("endDate"));
                user.rows.getOrDefault("sport", new ArrayList<>()).removeIf(r -> {
                    JsonObject o = r.getAsJsonObject();
                    long t = o.has("beginDate") ? o.get("beginDate").getAsLong() : -1;
                    t = t < 100000000000L ? t * 1000 : t;
                    return o.has("sportId") && o.get("sportId").getAsString().equals(p.get("sportId"))
                            || o.has("type") && o.get("type").getAsString().equals(p.get("type")) && t >= begin && t <= end;
                });
                // A workout not uploaded yet is gone here already: the delete succeeds either way.
                reply(ex, 0, "ok", null, null);
                return;
            }
            case "oauth/mobile/authorize": {
                // Issues a code at once for any client_id. Strava first shows its sign-in and
                // approval page, and issues a code only after the athlete approves.
                String code = UUID.randomUUID().toString().replace("-", "");
                stravaCodes.put(code, p.get("client_id"));
                // The redirect always carries an empty state, whereas Strava hands back the state
                // value the app sent. The scope echoed here is the one requested, while Strava
                // reports the scope the athlete actually granted.
                ex.getResponseHeaders().set("Location", p.get("redirect_uri") + "?state=&code=" + code + "&scope="
                        + p.getOrDefault("scope", ""));
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            case "api/v3/oauth/token": {
                Grant g;
                // Neither grant type checks a client_secret, which Strava requires for both the
                // authorization_code and the refresh_token exchange.
                if ("authorization_code".equals(p.get("grant_type")) && p.get("code") != null
                        && p.get("client_id") != null && p.get("client_id").equals(stravaCodes.get(p.get("code")))) {
                    stravaCodes.remove(p.get("code"));
                    g = new Grant(stravaTokens.size() + 1);
                } else if ("refresh_token".equals(p.get("grant_type")) && stravaTokens.containsKey("r" + p.get("refresh_token"))) {
                    g = stravaTokens.get("r" + p.get("refresh_token"));
                    stravaTokens.remove("a" + g.access);
                    stravaTokens.remove("r" + g.refresh);
                } else {
                    strava(ex, 400, "Bad Request");
                    return;
                }
                g.access = UUID.randomUUID().toString().replace("-", "");
                g.refresh = UUID.randomUUID().toString().replace("-", "");
                // expires_at is set six hours ahead, as Strava's tokens are, but stravaGrant never
                // compares it with the clock. An access token here keeps working until it is
                // refreshed or deauthorized, while Strava rejects it once it has expired.
                g.expiresAt = System.currentTimeMillis() / 1000 + 21600;
                stravaTokens.put("a" + g.access, g);
                stravaTokens.put("r" + g.refresh, g);
                // This token answer never includes an athlete object, whereas Strava's
                // authorization_code exchange returns the athlete's summary alongside the tokens.
                JsonObject t = new JsonObject();
                t.addProperty("token_type", "Bearer");
                t.addProperty("access_token", g.access);
                t.addProperty("expires_at", g.expiresAt);
                t.addProperty("expires_in", 21600);
                t.addProperty("refresh_token", g.refresh);
                strava(ex, 200, t);
                return;
            }
            case "oauth/deauthorize": {
                Grant g = stravaGrant(p.get("access_token"));
                if (g == null) {
                    strava(ex, 401, "Authorization Error");
                    return;
                }
                stravaTokens.remove("a" + g.access);
                stravaTokens.remove("r" + g.refresh);
                JsonObject t = new JsonObject();
                t.addProperty("access_token", g.access);
                strava(ex, 200, t);
                return;
            }
            case "api/v3/uploads": {
                Grant g = stravaGrant(p.get("access_token"));
                if (g == null) {
                    strava(ex, 401, "Authorization Error");
                    return;
                }
                File athlete = new File(dir, "strava/" + g.athlete);
                athlete.mkdirs();
                // A request without data_type is stored under a .bin name here, while Strava
                // requires data_type on an upload.
                String name = ++g.uploads + "." + p.getOrDefault("data_type", "bin");
                Files.write(new File(athlete, name).toPath(), filePart(body));
                JsonObject u = new JsonObject();
                u.addProperty("id", g.uploads);
                u.addProperty("id_str", String.valueOf(g.uploads));
                u.addProperty("external_id", name);
                u.add("error", null);
                u.addProperty("status", "Your activity is still being processed.");
                // The upload is only written to disk and never processed. activity_id stays null
                // for good, while Strava later turns an accepted file into an activity and reports
                // its id.
                u.add("activity_id", null);
                strava(ex, 201, u);
                return;
            }
            default:
                if (path.startsWith("api/app/data/upload/")) {
                    String kind = path.substring("api/app/data/upload/".length());
                    JsonArray rows = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
                    List<JsonElement> list = user.rows.computeIfAbsent(kind, k -> new ArrayList<>());
                    rows.forEach(list::add);
                    reply(ex, 0, "ok", null, null);
                } else if (path.startsWith("data/") && !path.contains("..")) {
                    File f = new File(dataDir(), path.substring(5));
                    byte[] data = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                    ex.sendResponseHeaders(f.isFile() ? 200 : 404, data.length == 0 ? -1 : data.length);
                    if (data.length > 0) ex.getResponseBody().write(data);
                    ex.close();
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

    /** Links the third-party account a code was issued for, if the code is of that login type and the account is free. */
    private boolean link(Account a, String type, String code) {
        String id = code == null ? null : thirdCodes.get(code);
        if (id == null || !id.startsWith(type + ":") || byThird.containsKey(id)) return false;
        thirdCodes.remove(code);
        String old = a.third.put(type, id.substring(type.length() + 1));
        if (old != null) byThird.remove(type + ":" + old);
        byThird.put(id, a);
        return true;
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
        if (!a.gender.isEmpty()) info.addProperty("gender", Integer.valueOf(a.gender));
        info.addProperty("birthday", a.birthday);
        info.addProperty("height", a.height);
        info.addProperty("weight", a.weight);
        info.addProperty("isEmailValid", a.isEmailValid);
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
        names.put("heartRate2", "heartRates2");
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
                } else if (o.has("beginDate") || o.has("datetime")) {
                    long t = o.get(o.has("beginDate") ? "beginDate" : "datetime").getAsLong();
                    d = day.format(new Date(t < 100000000000L ? t * 1000 : t));
                } else {
                    continue;
                }
                d = d.length() > 10 ? d.substring(0, 10) : d;
                if ((begin == null || begin.isEmpty() || d.compareTo(begin.substring(0, Math.min(10, begin.length()))) >= 0)
                        && (end == null || end.isEmpty() || d.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
                    arr.add(o);
                }
            }
            out.add(n.getValue(), arr);
        }
        return out;
    }

    /** The support side answering a feedback: the reply stays unread until the app marks it read. */
    public synchronized boolean reply(String feedbackId, String content) {
        for (Feedback f : feedback) {
            if (f.id.equals(feedbackId) && content != null) {
                f.replyContent = content;
                f.replyDate = System.currentTimeMillis();
                f.status = 1;
                f.isRead = "N";
                return true;
            }
        }
        return false;
    }

    /** Feedback belongs to the signed-in account, else to the visitor's userUuid. */
    private static String owner(Account user, Map<String, String> p) {
        if (user != null) return "account:" + user.no;
        String uuid = p.get("userUuid");
        return uuid == null || uuid.isEmpty() ? null : "visitor:" + uuid;
    }

    private List<Feedback> ownFeedback(String owner) {
        List<Feedback> own = new ArrayList<>();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            if (feedback.get(i).owner.equals(owner)) own.add(feedback.get(i));
        }
        return own;
    }

    /** Where the data files lie: system property backend.data, else stubs/backend/data seen from the project or a module. */
    static File dataDir() {
        String set = System.getProperty("backend.data");
        if (set != null) return new File(set);
        File here = new File("stubs/backend/data");
        return here.isDirectory() ? here : new File("../stubs/backend/data");
    }

    private static JsonElement readData(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8));
    }

    /** A copy of a data entry with its file names turned into this server's URLs. */
    private JsonObject withUrl(JsonObject entry) {
        JsonObject o = entry.deepCopy();
        if (o.has("icon")) o.addProperty("iconUrl", url() + "data/" + o.remove("icon").getAsString());
        if (o.has("resource")) o.addProperty("resourceUrl", url() + "data/" + o.remove("resource").getAsString());
        return o;
    }

    /** The model a watch's name starts with: the app names it alone ("N29") for the market and in full ("N29 Watch") when it saves or deletes. */
    static String model(String deviceName) {
        return deviceName == null ? null : deviceName.split(" ")[0];
    }

    /** Market dials of this device model (all when none is named), as DialModel reads them. */
    private List<JsonObject> dials(String deviceName) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : readData("dials.json").getAsJsonArray()) {
            JsonObject d = withUrl(e.getAsJsonObject());
            if (deviceName == null || model(deviceName).equals(d.remove("deviceName").getAsString())) {
                d.addProperty("id", d.get("no").getAsString());
                out.add(d);
            }
        }
        return out;
    }

    /** Dotted versions compared part by part as numbers ("V1.0.10" after "1.0.9"); letters are ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) return Long.compare(u, v);
        }
        return 0;
    }

    /** Counts a reported download when the id names an entry of the data file. */
    private boolean countDownload(String kind, JsonArray entries, String id) {
        boolean known = false;
        for (JsonElement e : entries) known |= e.getAsJsonObject().get("id").getAsString().equals(id);
        if (known) downloads.merge(kind + id, 1, Integer::sum);
        return known;
    }

    /** The forecast of the data file's city nearest to the location, hours counted from the current one. */
    private JsonObject weather(double lat, double lng) throws IOException {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : readData("weather.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            double dLat = c.get("lat").getAsDouble() - lat;
            double dLon = (c.get("lon").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = c;
            }
        }
        JsonObject w = best.deepCopy();
        w.addProperty("lat", lat);
        w.addProperty("lon", lng);
        JsonObject hour = w.getAsJsonObject("hour");
        JsonArray temps = hour.getAsJsonArray("temps"), dates = new JsonArray();
        long start = System.currentTimeMillis() / 3600000 * 3600000;
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        for (int i = 0; i < temps.size(); i++) {
            dates.add(start + i * 3600000L);
            max = Math.max(max, temps.get(i).getAsFloat());
            min = Math.min(min, temps.get(i).getAsFloat());
        }
        hour.add("dates", dates);
        hour.addProperty("tempMax", max);
        hour.addProperty("tempMin", min);
        return w;
    }

    private Grant stravaGrant(String access) {
        return access == null ? null : stravaTokens.get("a" + access);
    }

    /** The uploaded file's bytes: the first multipart part's body, or the whole body if it is not multipart. */
    private static byte[] filePart(byte[] body) {
        return fileParts(body).get(0);
    }

    /** The bodies of the multipart parts in order, or the whole body if it is not multipart. */
    private static List<byte[]> fileParts(byte[] body) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        List<byte[]> parts = new ArrayList<>();
        if (!s.startsWith("--") || s.indexOf("\r\n") < 0) {
            parts.add(body);
            return parts;
        }
        String boundary = "\r\n" + s.substring(0, s.indexOf("\r\n"));
        for (int at = 0, start; (start = s.indexOf("\r\n\r\n", at)) >= 0; ) {
            int end = s.indexOf(boundary, start);
            parts.add(Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end));
            if (end < 0) break;
            at = end + boundary.length();
        }
        if (parts.isEmpty()) parts.add(body);
        return parts;
    }

    private void strava(HttpExchange ex, int status, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.add("errors", new JsonArray());
        strava(ex, status, o);
    }

    /** Strava answers with its own JSON, not the app server's code/msg/results envelope. */
    private void strava(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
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
