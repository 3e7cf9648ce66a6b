// Stand-in for the game's remote servers (the SDK server of api/API.kt, the report endpoint, and through
// PlatformEndpoints the platform server): a small in-memory HTTP server on loopback, for runs and tests.
// The app is pointed at it by the system property "standin.server", which start() sets.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves an in-memory imitation of the SDK, report and platform endpoints over HTTP on a free
 * loopback port. start() registers the SDK routes and PlatformEndpoints, starts the server and
 * puts its URL in "standin.server". serve() merges the query, the form body and a Base64 JSON
 * "data" field into one parameter map, records it in requests, and runs the handler for the exact
 * path under the server's lock. SDK routes go through api(), which Base64-encodes the JSON data on
 * success and turns Fail into error_code and message. All state lives in the public maps, so tests
 * can read or seed it.
 */
public class StandInServer {

    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    /** An SDK endpoint: returns the reply's "data" object, or throws Fail for an error reply. */
    interface Api {
        JsonObject run(Map<String, String> p) throws Exception;
    }

    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class User {
        public long id;
        public String account;
        /** Lowercase hex SHA-256 as the client sends it; null for accounts without a password. */
        public String password;
        /** platform, tourist, fb or google. */
        public String loginType;
        public boolean binding;
        public String udid;
        /** "fb:<user>" or "google:<user>" for third-party accounts. */
        public String thirdParty;
        public int profileStatus;
        public int redeemStatus;
        public String serialNumber = "";
    }

    public static class Token {
        public long userId;
        public long expiresAt;
        public String refreshToken;
    }

    public static final String API = "/api/";
    public static final String REPORT = "/region_report.php";

    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Access token -> session; an expired session stays until refreshed or logged out. */
    public final Map<String, Token> tokens = new ConcurrentHashMap<>();
    /** Refresh token -> access token it was issued with. */
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Device udid -> tourist user id. */
    public final Map<String, Long> touristIds = new ConcurrentHashMap<>();
    /** User id -> ("server_id/role_id" -> last role/set params). */
    public final Map<Long, Map<String, Map<String, String>>> roles = new ConcurrentHashMap<>();
    /** User id -> deposit records (fields as deposit/get lists them, plus item_id, third_order_id, order_type). */
    public final Map<Long, List<JsonObject>> deposits = new ConcurrentHashMap<>();
    /** Redeemed serial numbers: id, account, role_id, server_id, serial_number, time. */
    public final List<Map<String, String>> redemptions = new CopyOnWriteArrayList<>();
    /** Serial numbers that redemption/redeem accepts: those user/setinfo issues, plus "standin.giftcodes". */
    public final Set<String> giftCodes = ConcurrentHashMap.newKeySet();
    /** The SDK setting game/getsdk answers (SDKSetting field names, 1 = on). */
    public final Map<String, Integer> sdkSetting = new ConcurrentHashMap<>();
    /** Bodies posted to the report endpoint. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Device guid -> time AppUtils.RequestNewUser first reported it (report_device_launch.php). */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Access token lifetime, from "standin.token.ttl" (seconds, default 7200). */
    public long tokenTtlMillis = Long.getLong("standin.token.ttl", 7200) * 1000;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(100001);
    private HttpServer server;

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StandInServer");
            t.setDaemon(true);
            return t;
        }));
        s.server.createContext("/", s::serve);
        s.installSdk();
        PlatformEndpoints.install(s);
        s.server.start();
        System.setProperty("standin.server", s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(String path, Handler h) {
        handlers.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        // Body fields are parsed after the query, so a key present in both keeps the body's value.
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String data = params.get("data");
        if (data != null) {
            try {
                // The MIME decoder accepts Base64 with line breaks; the decoded JSON fields
                // replace same-named params, and non-primitive values are kept as JSON text.
                JsonObject json = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
                params.remove("data");
                for (Map.Entry<String, JsonElement> e : json.entrySet())
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } catch (Exception notEncoded) {
                // a plain "data" field stays as it is
            }
        }
        Map<String, String> record = new LinkedHashMap<>(params);
        record.put("path", path);
        requests.add(record);
        Handler h = handlers.get(path);
        int status = 200;
        String body;
        try {
            if (h == null) {
                status = 404;
                body = "{\"error\":\"no handler for " + path + "\"}";
            } else {
                // Handlers run one at a time, so check-then-create steps such as findAccount
                // followed by newUser cannot interleave between requests.
                synchronized (this) {
                    body = h.handle(params);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void api(String name, Api api) {
        handle(API + name, p -> {
            JsonObject reply = new JsonObject();
            try {
                JsonObject data = api.run(p);
                reply.addProperty("error_code", 0);
                reply.addProperty("message", "success");
                reply.addProperty("data", Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8)));
            } catch (Fail f) {
                reply.addProperty("error_code", f.code);
                reply.addProperty("message", f.getMessage());
                reply.addProperty("data", "");
            }
            return reply.toString();
        });
    }

    // ---- SDK server (API.kt). Error codes: 10001 missing field, 10002 third-party token refused,
    // 10005 access token expired, 11001 account exists, 11002 wrong account or password, 11003 cannot bind,
    // 11004 account details do not match, 11005 profile not filled, 12001 token invalid,
    // 13001 serial number unknown or used, 14001 purchase refused, 14002 order already recorded.
    private void installSdk() {
        for (String k : new String[]{"register", "fb_login", "apple_login", "google_login", "tourist_login", "assistive_touch", "third_part_deposit"})
            sdkSetting.put(k, 1);
        for (String code : System.getProperty("standin.giftcodes", "").split(","))
            if (!code.trim().isEmpty()) giftCodes.add(code.trim());

        api("game/getsdk", p -> {
            JsonObject o = new JsonObject();
            sdkSetting.forEach(o::addProperty);
            return o;
        });
        api("user/register", p -> {
            String account = need(p, "account");
            if (findAccount(account) != null) throw new Fail(11001, "account already exists");
            User u = newUser(account, "platform");
            u.password = need(p, "password");
            return session(u, "platform");
        });
        api("login/platform", p -> {
            User u = findAccount(need(p, "account"));
            if (u == null || u.password == null || !u.password.equals(need(p, "password")))
                throw new Fail(11002, "wrong account or password");
            return session(u, "platform");
        });
        api("login/tourist", p -> {
            String udid = need(p, "udid");
            User u = p.containsKey("id") ? users.get(Long.parseLong(p.get("id"))) : null;
            // A given id is reused only when its udid matches; otherwise the account is looked up
            // by udid. For a new device, nextId is read before newUser increments it, so id 100001
            // gets account "guest100001".
            if (u == null || !udid.equals(u.udid)) u = touristIds.containsKey(udid) ? users.get(touristIds.get(udid)) : null;
            if (u == null) {
                long id = nextId.get();
                u = newUser("guest" + id, "tourist");
                u.udid = udid;
                touristIds.put(udid, u.id);
            }
            return session(u, u.loginType);
        });
        api("login/fb", p -> thirdParty("fb", need(p, "access_token")));
        api("login/google", p -> thirdParty("google", need(p, "id_token")));
        api("token/refresh", p -> {
            // Refresh is one-shot: the old refresh and access tokens are both removed, and
            // session(…, null) leaves login_type and is_binding out of the reply.
            String access = refreshTokens.remove(need(p, "refresh_token"));
            Token t = access == null ? null : tokens.remove(access);
            if (t == null || !users.containsKey(t.userId)) throw new Fail(12001, "refresh token invalid");
            return session(users.get(t.userId), null);
        });
        api("token/check", p -> {
            String token = p.containsKey("token") ? p.get("token") : p.get("access_token");
            Token t = token == null ? null : tokens.get(token);
            // An expired token gives error 10005 instead of status 0; an unknown or missing token
            // gives status 0.
            if (t != null && t.expiresAt < System.currentTimeMillis()) throw new Fail(10005, "access token expired");
            JsonObject o = new JsonObject();
            o.addProperty("status", t != null && users.containsKey(t.userId) ? 1 : 0);
            return o;
        });
        api("token/extension", p -> {
            auth(p);
            tokens.get(p.get("token")).expiresAt = System.currentTimeMillis() + tokenTtlMillis;
            JsonObject o = new JsonObject();
            o.addProperty("access_token", p.get("token"));
            o.addProperty("expires_in", tokenTtlMillis / 1000);
            return o;
        });
        api("login/retention", p -> idOnly(auth(p)));
        api("login/activeUser", p -> idOnly(auth(p)));
        api("user/logout", p -> {
            // Any token given is dropped, expired or not, so a logout never asks for a refresh.
            Token t = p.containsKey("token") ? tokens.remove(p.get("token")) : null;
            if (t == null) throw new Fail(12001, "token invalid");
            refreshTokens.remove(t.refreshToken);
            return new JsonObject();
        });
        api("user/binding", p -> {
            User u = auth(p);
            if (!u.account.equals(p.get("source_account"))) throw new Fail(11004, "source account does not match");
            if ("platform".equals(u.loginType) || u.binding) throw new Fail(11003, "account cannot be bound");
            String target = need(p, "target_account");
            if (findAccount(target) != null) throw new Fail(11001, "account already exists");
            u.account = target;
            u.password = need(p, "target_password");
            u.binding = true;
            u.loginType = "platform";
            endSession(p.get("token"));
            return session(u, "platform");
        });
        api("user/getinfo", p -> {
            User u = auth(p);
            JsonObject o = idOnly(u);
            o.addProperty("account", u.account);
            o.addProperty("profile_status", u.profileStatus);
            o.addProperty("redeem_status", u.redeemStatus);
            o.addProperty("serial_number", u.redeemStatus == 1 ? "" : u.serialNumber);
            return o;
        });
        api("user/setinfo", p -> {
            User u = auth(p);
            if (u.profileStatus == 0) {
                u.profileStatus = 1;
                u.serialNumber = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
                giftCodes.add(u.serialNumber);
            }
            JsonObject o = idOnly(u);
            o.addProperty("profile_status", u.profileStatus);
            o.addProperty("serial_number", u.serialNumber);
            return o;
        });
        api("user/redeem", p -> {
            User u = auth(p);
            if (u.profileStatus != 1) throw new Fail(11005, "profile not filled");
            u.redeemStatus = 1;
            JsonObject o = idOnly(u);
            o.addProperty("redeem_status", 1);
            o.addProperty("serial_number", u.serialNumber);
            return o;
        });
        api("user/delete", p -> {
            User u = auth(p);
            if (!u.account.equals(p.get("account")) || !String.valueOf(u.id).equals(p.get("id"))
                    || (u.password != null && !u.password.equals(p.get("password"))))
                throw new Fail(11004, "account details do not match");
            users.remove(u.id);
            tokens.values().removeIf(t -> t.userId == u.id);
            refreshTokens.values().removeIf(a -> !tokens.containsKey(a));
            touristIds.values().remove(u.id);
            return new JsonObject();
        });
        api("role/set", p -> {
            User u = auth(p);
            Map<String, String> role = new LinkedHashMap<>();
            for (String k : new String[]{"role_id", "role_name", "type", "role_level", "server_id", "server_name", "combat", "vip_level", "balance", "guild_id", "guild_name"})
                role.put(k, p.getOrDefault(k, ""));
            roles.computeIfAbsent(u.id, k -> new ConcurrentHashMap<>()).put(role.get("server_id") + "/" + role.get("role_id"), role);
            JsonObject o = idOnly(u);
            o.addProperty("role_id", role.get("role_id"));
            return o;
        });
        api("deposit/set", p -> deposit(auth(p), p, need(p, "store_order_id"), p.get("third_order_id"), p.get("amount"),
                p.get("item_id"), p.get("item_name"), p.get("order_type"), p.get("deposit_time")));
        api("deposit/googleIAP", p -> {
            User u = auth(p);
            if (!"1".equals(p.get("purchase_state")) || need(p, "purchase_token").isEmpty())
                throw new Fail(14001, "purchase not completed");
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(need(p, "purchase_time"))));
            return deposit(u, p, need(p, "order_id"), p.get("firm_order_id"), p.get("price"), p.get("product_id"), p.get("product_id"), "1", time);
        });
        api("deposit/get", p -> {
            User u = auth(p);
            String from = p.getOrDefault("begin_date", ""), to = p.getOrDefault("end_date", "\uffff");
            JsonArray list = new JsonArray();
            for (JsonObject d : deposits.getOrDefault(u.id, new ArrayList<>())) {
                String t = d.get("deposit_time").getAsString();
                if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0) list.add(d);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        api("redemption/redeem", p -> {
            User u = auth(p);
            String sn = need(p, "serial_number");
            for (Map<String, String> r : redemptions)
                if (r.get("serial_number").equals(sn) && r.get("id").equals(String.valueOf(u.id)))
                    throw new Fail(13001, "serial number already redeemed");
            if (!giftCodes.contains(sn)) throw new Fail(13001, "serial number unknown");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", String.valueOf(u.id));
            r.put("account", u.account);
            r.put("role_id", p.getOrDefault("role_id", ""));
            r.put("server_id", p.getOrDefault("server_id", ""));
            r.put("serial_number", sn);
            r.put("time", String.valueOf(System.currentTimeMillis()));
            redemptions.add(r);
            for (User owner : users.values()) if (sn.equals(owner.serialNumber)) owner.redeemStatus = 1;
            JsonObject o = idOnly(u);
            o.addProperty("serial_number", sn);
            return o;
        });
        // ReportUtils.ReportPhase posts its form to AppUtils.report_url.
        handle(REPORT, p -> {
            reports.add(new LinkedHashMap<>(p));
            return "{\"ret\":0}";
        });
        // AppUtils.RequestNewUser posts the device to check_new_user_url: new until its guid was seen,
        // unregistered while no tourist account came from it.
        handle("/report_device_launch.php", p -> {
            String guid = need(p, "guid");
            // putIfAbsent returns null only on the first report of a guid, so later reports give
            // is_newdev 0 and the first time seen.
            boolean isNew = devices.putIfAbsent(guid, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) == null;
            return "{\"retcode\":0,\"is_newdev\":" + (isNew ? 1 : 0) + ",\"is_no_register\":"
                    + (touristIds.containsKey(guid) ? 0 : 1) + ",\"new_devtime\":\"" + devices.get(guid) + "\"}";
        });
    }

    private static String need(Map<String, String> p, String key) throws Fail {
        String v = p.get(key);
        if (v == null) throw new Fail(10001, "missing " + key);
        return v;
    }

    public static String sha256(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public User findAccount(String account) {
        for (User u : users.values()) if (u.account.equals(account)) return u;
        return null;
    }

    /** The user of a valid "token"; 12001 when unknown, 10005 when expired. */
    public User auth(Map<String, String> p) throws Fail {
        Token t = p.containsKey("token") ? tokens.get(p.get("token")) : null;
        if (t == null || !users.containsKey(t.userId)) throw new Fail(12001, "token invalid");
        if (t.expiresAt < System.currentTimeMillis()) throw new Fail(10005, "access token expired");
        return users.get(t.userId);
    }

    public User newUser(String account, String type) {
        User u = new User();
        u.id = nextId.getAndIncrement();
        u.account = account;
        u.loginType = type;
        users.put(u.id, u);
        return u;
    }

    private JsonObject thirdParty(String type, String token) throws Fail {
        // type.length() + 9 is the length of "standin-" plus type plus ":". For example,
        // "standin-fb:alice" gives the key "fb:alice" and the account "alice", while "standin-fb:"
        // alone is refused.
        if (!token.startsWith("standin-" + type + ":") || token.length() <= type.length() + 9)
            throw new Fail(10002, type + " token refused");
        String key = type + ":" + token.substring(type.length() + 9);
        User u = null;
        for (User x : users.values()) if (key.equals(x.thirdParty)) u = x;
        if (u == null) {
            u = newUser(key.substring(type.length() + 1), type);
            u.thirdParty = key;
        }
        return session(u, u.loginType);
    }

    /** Issues an access and refresh token for u; the reply is what PrefsTool.setLoginData stores. */
    private JsonObject session(User u, String loginType) {
        Token t = new Token();
        t.userId = u.id;
        t.expiresAt = System.currentTimeMillis() + tokenTtlMillis;
        t.refreshToken = UUID.randomUUID().toString().replace("-", "");
        String access = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, t);
        refreshTokens.put(t.refreshToken, access);
        JsonObject o = idOnly(u);
        o.addProperty("account", u.account);
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", t.refreshToken);
        o.addProperty("expires_in", tokenTtlMillis / 1000);
        if (loginType != null) {
            o.addProperty("login_type", loginType);
            o.addProperty("is_binding", u.binding ? 1 : 0);
        }
        return o;
    }

    private void endSession(String access) {
        Token t = access == null ? null : tokens.remove(access);
        if (t != null) refreshTokens.remove(t.refreshToken);
    }

    private static JsonObject idOnly(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        return o;
    }

    private JsonObject deposit(User u, Map<String, String> p, String orderId, String thirdOrderId, String amount,
                               String itemId, String itemName, String orderType, String time) throws Fail {
        // Order ids are checked across every user's deposits, so the same store order cannot be
        // recorded twice, even for another user.
        for (List<JsonObject> list : deposits.values())
            for (JsonObject d : list)
                if (d.get("order_id").getAsString().equals(orderId)) throw new Fail(14002, "order already recorded");
        JsonObject d = new JsonObject();
        d.addProperty("account", u.account);
        String number = amount == null ? "" : amount.replaceAll("[^0-9.]", "");
        d.addProperty("amount", number.isEmpty() ? 0 : Double.parseDouble(number));
        d.addProperty("company_id", Long.parseLong(p.getOrDefault("company_id", "0")));
        d.addProperty("deposit_time", time == null ? "" : time);
        d.addProperty("game_name", p.getOrDefault("game_id", ""));
        d.addProperty("item_id", itemId == null ? "" : itemId);
        d.addProperty("item_name", itemName == null ? "" : itemName);
        d.addProperty("member_id", u.id);
        d.addProperty("order_id", orderId);
        d.addProperty("third_order_id", thirdOrderId == null ? "" : thirdOrderId);
        d.addProperty("order_type", orderType == null ? "" : orderType);
        d.addProperty("role_name", p.getOrDefault("role_name", ""));
        d.addProperty("server_name", p.getOrDefault("server_name", ""));
        d.addProperty("third_part_account", u.thirdParty == null ? "" : u.account);
        d.addProperty("tourist_id", u.udid != null ? u.id : 0);
        deposits.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>()).add(d);
        JsonObject o = idOnly(u);
        o.addProperty("order_id", orderId);
        return o;
    }
}
