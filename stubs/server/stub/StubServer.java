/*
 * Stand-in for the servers the app calls and that cannot be had here: the SSO server (password
 * login, QR-code verification, areas, services, logout), the store API under /b/ (profile, stores,
 * set-store, privileges, adsense), the /be/ API (login, login by code, profile, pos id, group
 * settings), the core version/POS endpoints (version/scan.php, version/pos.php) and OpenAI (chat
 * and completions).
 *
 * One small JDK HTTP server on 127.0.0.1 serves exactly the endpoints the app's Retrofit services
 * declare, in the reply shapes of the app's beans (ResData = {"error":{"code","message"},"data"};
 * the SSO services list is a bare list), plus the apk/patch files the version record points at and
 * the banner images. Every answer is worked out from the request and the server's own state:
 * accounts with passwords, the tokens it issues (header X-Auth-Token), stores, areas, sites,
 * banners, devices by MAC, the version record and login QR codes. The chat answer is computed from
 * the question (no language model). Device authorization is a licence check: every registration
 * answer says authorized false (an id is still assigned). Built on the test side only; the app
 * reaches it through the JVM property api.server.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {

    /** Error codes of the replies (the app shows code 1 of a /be/ code login as its "expired" text). */
    public static final int ERR_EXPIRED = 1, ERR_UNKNOWN_CODE = 2, ERR_BAD_REQUEST = 400, ERR_TOKEN = 401,
            ERR_NOT_FOUND = 404, ERR_NO_ACCOUNT = 20001, ERR_WRONG_PASSWORD = 20002;
    /** Lifetime of an issued token and of the seeded QR codes. */
    public static final long TOKEN_MILLIS = 24L * 3600 * 1000;
    /** The adsense placement the banner presenter asks for (spelled as the app sends it). */
    static final String BANNER_CODE = "get_price_bannaer";
    static final Gson GSON = new Gson();

    static class Account {
        final int id;
        final String username, area, cellphone, email, password, language;
        final List<Long> storeIds;
        long storeId; // the selected store, 0 = none
        int loginTimes;
        String lastLoginIp;
        long lastLoginTime;

        Account(int id, String username, String area, String cellphone, String email, String password,
                String language, long storeId, Long... storeIds) {
            this.id = id;
            this.username = username;
            this.area = area;
            this.cellphone = cellphone;
            this.email = email;
            this.password = password;
            this.language = language;
            this.storeId = storeId;
            this.storeIds = Arrays.asList(storeIds);
        }

        String nickname() {
            return username.substring(0, 1).toUpperCase(Locale.ROOT) + username.substring(1);
        }
    }

    static class Store {
        final long id;
        final String code, name, site, host, address;
        final List<String> banners; // images of the adsense placement BANNER_CODE

        Store(long id, String code, String name, String site, String host, String address, String... banners) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.site = site;
            this.host = host;
            this.address = address;
            this.banners = Arrays.asList(banners);
        }
    }

    /** An issued token or login QR code: whose it is and until when it holds. */
    static class Grant {
        final Account account;
        final long expiresAt;

        Grant(Account account, long expiresAt) {
            this.account = account;
            this.expiresAt = expiresAt;
        }
    }

    static class Device {
        int id, loginTimes;
        String mac, name, version, lastLoginIp;
    }

    /** A refused request: answered as a ResData error. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One parsed request: query, form fields or JSON body, and the X-Auth-Token header. */
    static class Req {
        String method, path, ip, token;
        Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
        JsonObject json = new JsonObject();

        String param(String k) {
            JsonElement e = json.get(k);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return form.containsKey(k) ? form.get(k) : query.get(k);
        }

        long number(String k) {
            String v = param(k);
            try {
                return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(ERR_BAD_REQUEST, k + " is not a number");
            }
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Long, Store> stores = new LinkedHashMap<>();
    private final Map<String, Grant> sessions = new ConcurrentHashMap<>();
    private final Map<String, Grant> qrCodes = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final AtomicInteger nextDeviceId = new AtomicInteger(1001);
    private final String[][] areas = {{"86", "中国大陆"}, {"852", "中国香港"}, {"34", "España"}, {"1", "United States"},
            {"44", "United Kingdom"}, {"39", "Italia"}, {"853", "中国澳门"}, {"33", "France"}};
    /** The sites the services list gives (tests may empty it). */
    public String[][] sites = {{"CN", "中国站", "https://cn.cloudsuite.example/b/"},
            {"EU", "Europe", "https://eu.cloudsuite.example/b/"}, {"ONE", "ONE", "https://one.cloudsuite.example/be/"}};
    /** Images of the /be/ group settings "Pos" (banner slots 1..6). */
    private final List<String> groupBanners = Arrays.asList("banner-one-1", "banner-one-2", "banner-one-3");
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    // the version record
    private int versionCode = 2, minVersionCode = 1;
    private String versionName = "1.1";
    private boolean silent = false;
    private String ignoreVersionCodes = "";

    private StubServer(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Issues a login QR code for an account (username, email or cellphone), valid for the given time. */
    public String issueQrCode(String login, long validMillis) {
        Account a = findAccount(login, null);
        if (a == null) {
            throw new IllegalArgumentException("no account " + login);
        }
        String code = "QR" + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase(Locale.ROOT);
        qrCodes.put(code, new Grant(a, System.currentTimeMillis() + validMillis));
        return code;
    }

    /** The registered devices: MAC address (upper case) -> POS id. */
    public Map<String, Integer> devices() {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (Device d : devices.values()) {
            m.put(d.mac, d.id);
        }
        return m;
    }

    /** Replaces the version record (e.g. minVersionCode above the app's for a forced upgrade). */
    public synchronized void setVersion(int versionCode, String versionName, int minVersionCode, boolean silent) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.minVersionCode = minVersionCode;
        this.silent = silent;
    }

    /** Sets the version record's ignoreVersionCodes (";"-terminated app version codes, e.g. "1;"). */
    public synchronized void setIgnoreVersionCodes(String codes) {
        this.ignoreVersionCodes = codes;
    }

    private void seed() {
        for (Store s : new Store[]{
                new Store(1, "S001", "Demo Shop Madrid", "EU", "eu.cloudsuite.example", "Calle Mayor 1, Madrid",
                        "banner-eu-1", "banner-eu-2"),
                new Store(2, "S002", "Demo Shop Shanghai", "CN", "cn.cloudsuite.example", "南京路 100 号, 上海"),
                new Store(3, "S003", "Demo Shop ONE", "ONE", "one.cloudsuite.example", "Via Roma 3, Milano")}) {
            stores.put(s.id, s);
        }
        for (Account a : new Account[]{
                new Account(1, "demo", "86", "13800000001", "demo@sample.example", "Secret1", "zh-CN", 1, 1L, 2L),
                new Account(2, "owner", "34", "600000002", "owner@sample.example", "secret2", "en-US", 3, 3L),
                new Account(3, "nostore", "86", "13800000003", "nostore@sample.example", "secret3", "zh-CN", 0)}) {
            accounts.put(a.username, a);
        }
        long now = System.currentTimeMillis();
        qrCodes.put("QR1001", new Grant(accounts.get("demo"), now + TOKEN_MILLIS));
        qrCodes.put("QR1002", new Grant(accounts.get("owner"), now + TOKEN_MILLIS));
        qrCodes.put("QR1003", new Grant(accounts.get("nostore"), now + TOKEN_MILLIS));
        qrCodes.put("QR0000", new Grant(accounts.get("demo"), now - 60_000)); // already expired
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) {
        try {
            Req r = parse(ex);
            if (r.method.equals("GET") && r.path.startsWith("/download/")) {
                sendFile(ex, apk(r.path.substring("/download/".length())), "application/vnd.android.package-archive");
                return;
            }
            if (r.method.equals("GET") && r.path.startsWith("/files/")) {
                sendFile(ex, image(r.path.substring("/files/".length())), "image/png");
                return;
            }
            String key = r.method + " " + r.path;
            Object reply;
            try {
                reply = route(key, r);
            } catch (Fail f) {
                reply = err(f.code, f.getMessage());
            }
            if (reply == null) {
                send(ex, 404, "application/json", GSON.toJson(err(ERR_NOT_FOUND, "no such endpoint: " + key)));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "application/json", GSON.toJson(err(500, String.valueOf(e))));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    /** The reply for an endpoint, or null when there is no such endpoint. */
    private Object route(String key, Req r) {
        switch (key) {
            case "POST /api/user/login/password": return ok(ssoLogin(r));
            case "POST /api/user/login/qrcode/verification": return ok(qrVerification(r));
            case "GET /api/user/common/areas": return ok(areas());
            case "GET /api/user/common/services": return services(); // a bare list
            case "POST /api/user/logout": return ok(logout(r));
            case "POST /b/api/my/set-store": return ok(setStore(r));
            case "GET /b/api/my/stores": return ok(myStores(r));
            case "GET /b/api/my/profile": return ok(myProfile(r));
            case "GET /b/api/my/pos/privileges": return ok(privileges(r));
            case "GET /b/api/adsense": return ok(adsense(r));
            case "POST /be/api/user/login": return ok(beLogin(r));
            case "POST /be/api/user/login/code": return ok(beLoginCode(r));
            case "GET /be/api/user/profile": return ok(beProfile(r));
            case "GET /be/api/system-setting/group-settings": return ok(groupSettings(r));
            case "GET /be/api/pos/id": return ok(regDevice(r));
            case "GET /version/scan.php": return ok(version());
            case "GET /version/pos.php": return ok(posId(r));
            case "POST /v1/chat/completions": return chat(r);
            case "POST /v1/engines/text-davinci-002/completions": return completions(r);
            default: return null;
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        r.token = ex.getRequestHeaders().getFirst("X-Auth-Token");
        decodeInto(ex.getRequestURI().getRawQuery(), r.query);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("x-www-form-urlencoded")) {
            decodeInto(body, r.form);
        } else if (body.trim().startsWith("{")) {
            r.json = JsonParser.parseString(body).getAsJsonObject();
        }
        return r;
    }

    private static void decodeInto(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void sendFile(HttpExchange ex, byte[] b, String type) throws IOException {
        if (b == null) {
            send(ex, 404, "text/plain", "no such file");
        } else {
            send(ex, 200, type, b);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return obj("error", obj("code", 0, "message", ""), "data", data);
    }

    static Map<String, Object> err(int code, String message) {
        return obj("error", obj("code", code, "message", message));
    }

    /** The account the request's token names; a missing, unknown or expired token is refused. */
    private Account auth(Req r) {
        Grant g = r.token == null ? null : sessions.get(r.token);
        if (g == null || g.expiresAt < System.currentTimeMillis()) {
            throw new Fail(ERR_TOKEN, "token invalid");
        }
        return g.account;
    }

    /** Issues a token for the account; it becomes r.token. */
    private Grant issueToken(Account a, Req r) {
        Grant g = new Grant(a, System.currentTimeMillis() + TOKEN_MILLIS);
        r.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(r.token, g);
        synchronized (a) {
            a.loginTimes++;
            a.lastLoginIp = r.ip;
            a.lastLoginTime = System.currentTimeMillis();
        }
        return g;
    }

    /** An account by username, email, or cellphone (with its area code when one is given). */
    private Account findAccount(String login, String area) {
        String l = login == null ? "" : login.trim();
        for (Account a : accounts.values()) {
            if (a.username.equalsIgnoreCase(l) || a.email.equalsIgnoreCase(l)
                    || (a.cellphone.equals(l) && (area == null || area.isEmpty() || area.equals(a.area)))) {
                return a;
            }
        }
        return null;
    }

    /** The account whose password the request gives (ReqSso: type, area, username, password). */
    private Account passwordLogin(Req r) {
        Account a = findAccount(r.param("username"), r.param("area"));
        if (a == null) {
            throw new Fail(ERR_NO_ACCOUNT, "account not found");
        }
        if (!a.password.equals(r.param("password"))) {
            throw new Fail(ERR_WRONG_PASSWORD, "wrong password");
        }
        return a;
    }

    /** The account a login QR code stands for; an unknown or expired code is refused. */
    private Account useQrCode(String code) {
        Grant g = code == null ? null : qrCodes.get(code.trim());
        if (g == null) {
            throw new Fail(ERR_UNKNOWN_CODE, "QR code not found");
        }
        if (g.expiresAt < System.currentTimeMillis()) {
            throw new Fail(ERR_EXPIRED, "QR code expired");
        }
        return g.account;
    }

    private static Map<String, Object> userInfo(Account a, String token) {
        return obj("accessToken", token, "id", a.id, "username", a.username, "nickname", a.nickname(),
                "cellphone", a.cellphone, "cellphoneArea", a.area, "cellphoneVerified", true, "email", a.email,
                "emailVerified", true, "language", a.language, "role", "user", "status", "active",
                "timezone", "GMT+8", "loginTimes", a.loginTimes, "lastLoginIp", a.lastLoginIp,
                "lastLoginTime", a.lastLoginTime / 1000.0);
    }

    /** A store as MyStore; serverId is the store's id on its site server (the app keeps it as PosStoreId). */
    private static Map<String, Object> store(Store s) {
        boolean cn = s.site.equals("CN");
        return obj("id", s.id, "storeId", s.id, "serverId", s.id, "warehouseId", s.id * 10,
                "retailWarehouseId", s.id * 10, "saleWarehouseIds", List.of(s.id * 10), "code", s.code,
                "name", s.name, "serverName", s.site, "serverUrl", "https://" + s.host + "/b", "address", s.address,
                "telephone", "+00 1000" + s.id, "timezone", cn ? "Asia/Shanghai" : "Europe/Madrid",
                "gmt", cn ? "GMT+8" : "GMT+1", "role", "boss", "privileges", bossPrivileges());
    }

    /** The privileges of a store's boss (every seeded account is the boss of its stores). */
    private static Map<String, Object> bossPrivileges() {
        return obj("costPriceAccessibility", true, "orderAccessibility", true, "seeAllProduct", true);
    }

    // ---------------------------------------------------------------- SSO

    private Object ssoLogin(Req r) {
        Account a = passwordLogin(r);
        issueToken(a, r);
        return userInfo(a, r.token);
    }

    /** QRCodeUserInfo: token, language, user, store (null when the account has no store). */
    private Object qrVerification(Req r) {
        Account a = useQrCode(r.param("qrcode"));
        issueToken(a, r);
        Store s = stores.get(a.storeId);
        return obj("token", r.token, "language", a.language, "user", userInfo(a, r.token),
                "store", s == null ? null : store(s));
    }

    /** AreaData: the phone areas, unsorted (the app sorts them by code). */
    private Object areas() {
        return obj("list", Arrays.stream(areas).map(x -> obj("code", x[0], "name", x[1])).toArray());
    }

    /** The sites as MenuInfo (code, title, server "https://host/route/"). */
    private Object services() {
        return Arrays.stream(sites).map(x -> obj("code", x[0], "title", x[1], "server", x[2])).toArray();
    }

    /** Ends the session the token names, if any; logging out without a session has nothing to end. */
    private Object logout(Req r) {
        if (r.token != null) {
            sessions.remove(r.token);
        }
        return null;
    }

    // ---------------------------------------------------------------- store API (/b/)

    private Object setStore(Req r) {
        Account a = auth(r);
        long id = r.number("storeId");
        if (!a.storeIds.contains(id)) {
            throw new Fail(ERR_NOT_FOUND, "store not found");
        }
        a.storeId = id;
        return null;
    }

    private Object myStores(Req r) {
        List<Object> list = new ArrayList<>();
        for (long id : auth(r).storeIds) {
            list.add(store(stores.get(id)));
        }
        return obj("list", list);
    }

    /** MyProfile: the user's fields plus the selected store (storeId 0 and no store when none). */
    private Object myProfile(Req r) {
        Account a = auth(r);
        Store s = stores.get(a.storeId);
        Map<String, Object> p = userInfo(a, r.token);
        p.put("avatar", obj("id", "avatar-" + a.id, "url", url() + "/files/avatar-" + a.id + ".png"));
        p.put("storeId", s == null ? 0 : s.id);
        p.put("posStoreName", s == null ? null : s.name);
        p.put("isBoss", s != null);
        p.put("isManager", s != null);
        p.put("isSaleMan", false);
        p.put("store", s == null ? null : store(s));
        return p;
    }

    private Object privileges(Req r) {
        Store s = stores.get(auth(r).storeId);
        if (s == null) {
            throw new Fail(ERR_NOT_FOUND, "store not selected");
        }
        return bossPrivileges();
    }

    /** AdsenseData: the placement's resources (banner images) for the store; none for other codes. */
    private Object adsense(Req r) {
        auth(r);
        Store s = stores.get(r.number("storeId"));
        List<Object> resource = new ArrayList<>();
        if (s != null && BANNER_CODE.equals(r.param("code"))) {
            for (int i = 0; i < s.banners.size(); i++) {
                String b = s.banners.get(i);
                resource.add(obj("id", i + 1, "adsenseId", (int) s.id, "resourceId", b, "name", b,
                        "storeId", (int) s.id, "language", "", "source", "image", "link", "",
                        "resource", obj("url", url() + "/files/" + b + ".png")));
            }
        }
        return obj("resource", resource);
    }

    // ---------------------------------------------------------------- /be/ API

    /** LoginData for a fresh token. */
    private Object loginData(Account a, Req r, String language) {
        Grant g = issueToken(a, r);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return obj("accessToken", r.token, "toTime", g.expiresAt, "utcTime", f.format(new Date()),
                "language", language == null || language.isEmpty() ? a.language : language, "timezone", 8,
                "extend", 0);
    }

    private Object beLogin(Req r) {
        return loginData(passwordLogin(r), r, null);
    }

    /** Login by a login code (form fields code, language). */
    private Object beLoginCode(Req r) {
        return loginData(useQrCode(r.param("code")), r, r.param("language"));
    }

    private Object beProfile(Req r) {
        Account a = auth(r);
        Store s = stores.get(a.storeId);
        return obj("id", a.id, "username", a.username, "realName", a.nickname(), "cellphone", a.cellphone,
                "phone", "+" + a.area + " " + a.cellphone, "email", a.email, "shopName", s == null ? "" : s.name,
                "address", s == null ? "" : s.address, "language", a.language, "role", "admin", "roleId", 1,
                "discount", 1.0, "privilege", obj("saleOrderEditability", "all", "productEditability", "all",
                        "priceChangeability", "all", "costPriceAccessibility", "all", "fianceEditability", "none",
                        "canGrantPrivileges", true, "workingTimeStart", 0, "workingTimeEnd", 24));
    }

    /** SystemSettingsData: for groupName "Pos" the banner slots PosGetPriceBanner1ID..6ID. */
    private Object groupSettings(Req r) {
        Map<String, Object> settings = new LinkedHashMap<>();
        if ("Pos".equals(r.param("groupName"))) {
            for (int i = 0; i < groupBanners.size() && i < 6; i++) {
                String key = "PosGetPriceBanner" + (i + 1) + "ID", b = groupBanners.get(i);
                settings.put(key, obj("id", i + 1, "name", key, "code", key, "group", "Pos", "category", "banner",
                        "fieldType", "image", "deleted", false, "value", 100 + i, "entity",
                        obj("id", 100 + i, "name", b, "source", "image", "url", url() + "/files/" + b + ".png")));
            }
        }
        return obj("systemSettings", settings);
    }

    /** Registers (or finds) a device by MAC; ids are stable per MAC and count up from 1001. */
    private Device register(Req r) {
        String mac = r.param("macAddress");
        if (mac == null || mac.trim().isEmpty()) {
            throw new Fail(ERR_BAD_REQUEST, "macAddress required");
        }
        Device d = devices.computeIfAbsent(mac.trim().toUpperCase(Locale.ROOT), k -> {
            Device n = new Device();
            n.id = nextDeviceId.getAndIncrement();
            n.mac = k;
            return n;
        });
        synchronized (d) {
            d.name = r.param("name");
            d.version = r.param("version");
            d.lastLoginIp = r.ip;
            d.loginTimes++;
        }
        return d;
    }

    /** PosData by MAC. Authorization is a licence check: always false. */
    private Object regDevice(Req r) {
        Device d = register(r);
        return obj("id", d.id, "macAddress", d.mac, "name", d.name, "lastLoginIp", d.lastLoginIp,
                "deleted", false, "authorized", false, "version", d.version, "status", "unauthorized",
                "uploadLog", false, "forceUpdate", false, "loginTimes", d.loginTimes);
    }

    // ---------------------------------------------------------------- core version / POS

    /** UpdateEntity: the version record; apkUrl and patch point at this server's files. */
    private synchronized Object version() {
        return obj("versionCode", versionCode, "versionName", versionName, "minVersionCode", minVersionCode,
                "log", "1. Faster product lookup\\n2. Banner and video fixes", "apkUrl", url() + "/download/scan.apk",
                "showUpgradeDialog", true, "silent", silent, "enableCrash", false, "ignoreVersionCodes", ignoreVersionCodes,
                "banner", "", "patch", url() + "/download/patch.apk", "tinkerId", versionCode);
    }

    /** PosBean for a logged-in store's scanner. Authorization is a licence check: always false. */
    private Object posId(Req r) {
        auth(r);
        return obj("id", register(r).id, "authorized", false);
    }

    // ---------------------------------------------------------------- OpenAI

    private static Object openAiError(String message) {
        return obj("error", obj("message", message, "type", "invalid_request_error"));
    }

    /** ChatResponse computed from the last user message: word and character counts and the text reversed. */
    private Object chat(Req r) {
        String question = "";
        JsonElement messages = r.json.get("messages");
        if (messages != null && messages.isJsonArray()) {
            for (JsonElement m : messages.getAsJsonArray()) {
                JsonObject o = m.getAsJsonObject();
                if (o.has("content") && o.has("role") && "user".equals(o.get("role").getAsString())) {
                    question = o.get("content").getAsString();
                }
            }
        }
        if (question.trim().isEmpty()) {
            return openAiError("you must provide a question");
        }
        String answer = question.trim().split("\\s+").length + " words, " + question.length()
                + " characters; reversed: " + new StringBuilder(question).reverse() + "\n";
        return obj("id", "chatcmpl-" + UUID.randomUUID().toString().substring(0, 8), "object", "chat.completion",
                "model", r.param("model"), "choices", List.of(obj("index", 0, "text", answer, "finish_reason", "stop")));
    }

    /** ChatResponse for a prompt: its words in reverse order, at most maxTokens of them. */
    private Object completions(Req r) {
        String prompt = r.param("prompt");
        if (prompt == null || prompt.trim().isEmpty()) {
            return openAiError("you must provide a prompt");
        }
        long max = r.param("maxTokens") == null ? 16 : r.number("maxTokens");
        String[] words = prompt.trim().split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (int i = words.length - 1; i >= 0 && words.length - 1 - i < max; i--) {
            sb.append(' ').append(words[i]);
        }
        return obj("id", "cmpl-" + UUID.randomUUID().toString().substring(0, 8), "object", "text_completion",
                "choices", List.of(obj("index", 0, "text", sb.toString(), "finish_reason", "length")));
    }

    // ---------------------------------------------------------------- files

    /** scan.apk / patch.apk: a small zip naming the current version record. */
    private synchronized byte[] apk(String name) throws IOException {
        if (!name.equals("scan.apk") && !name.equals("patch.apk")) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zip.write(("name=" + name + "\nversionCode=" + versionCode + "\nversionName=" + versionName + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bos.toByteArray();
    }

    /** A banner or avatar image this server names: a 320x180 PNG of one colour worked out from its name. */
    private byte[] image(String name) throws IOException {
        String base = name.endsWith(".png") ? name.substring(0, name.length() - 4) : "";
        boolean known = groupBanners.contains(base);
        for (Store s : stores.values()) {
            known |= s.banners.contains(base);
        }
        for (Account a : accounts.values()) {
            known |= base.equals("avatar-" + a.id);
        }
        if (!known) {
            return null;
        }
        byte[] b = images.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(name.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 320, 180);
            g.dispose();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            images.put(name, b = bos.toByteArray());
        }
        return b;
    }
}
