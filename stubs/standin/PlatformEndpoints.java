// Stand-in for the platform server that com.beldelin.platform.android talks to (Beldelin login and
// orders, BeldelinTrackingUtills, BeldelinNoticeUtil): in memory, installed on a StandInServer.
// Replies carry {"retCode", "retMsg", "data"}, and the same code and message as "retcode"/"retmsg",
// the names the tracking code reads.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformEndpoints {
    /** Platform product ids getOrder accepts: "standin.products" (comma-separated), default "flower". */
    public static final Set<String> products = ConcurrentHashMap.newKeySet();
    /** SDK account id (fid) -> platform uid. */
    public static final Map<String, String> uids = new ConcurrentHashMap<>();
    /** order_id -> the getOrder params it was made for. */
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> trackingReports = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> noticeReports = new CopyOnWriteArrayList<>();
    /** The report switch info.init answers (1 or 4 turn tracking off). */
    public static volatile int trackingAction = 0;
    private static final AtomicLong nextUid = new AtomicLong(5000001);
    private static final AtomicLong nextOrder = new AtomicLong(1);

    /** Clears the state above and installs the endpoints on s. */
    public static void install(StandInServer s) {
        products.clear();
        for (String p : System.getProperty("standin.products", "flower").split(","))
            if (!p.trim().isEmpty()) products.add(p.trim());
        uids.clear();
        orders.clear();
        trackingReports.clear();
        noticeReports.clear();
        trackingAction = 0;

        s.handle("/platform/thirdPartyLogin", p -> {
            JsonObject user;
            try {
                user = JsonParser.parseString(p.getOrDefault("userData", "")).getAsJsonObject();
            } catch (Exception e) {
                return reply(1, "userData is not JSON", null);
            }
            String fid = user.has("fid") ? user.get("fid").getAsString() : "";
            if (fid.isEmpty()) return reply(1, "userData has no fid", null);
            String account = user.has("account") ? user.get("account").getAsString() : "";
            JsonObject data = new JsonObject();
            data.addProperty("klsso", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("uname", account.isEmpty() ? fid : account);
            data.addProperty("uid", uids.computeIfAbsent(fid, k -> String.valueOf(nextUid.getAndIncrement())));
            data.addProperty("thirdPartyData", user.toString());
            return reply(0, "success", data);
        });
        s.handle("/platform/getOrder", p -> {
            String product = p.getOrDefault("productId", "");
            if (product.isEmpty() || !products.contains(product)) return reply(1, "unknown product: " + product, null);
            String id = String.valueOf(nextOrder.getAndIncrement());
            orders.put(id, new LinkedHashMap<>(p));
            JsonObject data = new JsonObject();
            data.addProperty("order_id", id);
            return reply(0, "success", data);
        });
        s.handle("/tracking/report", p -> {
            trackingReports.add(new LinkedHashMap<>(p));
            String act = p.getOrDefault("act", "");
            if (act.equals("info.ipsearch")) return ip();
            JsonObject data = new JsonObject();
            if (act.equals("info.init")) data.addProperty("action", trackingAction);
            return reply(0, "success", data);
        });
        s.handle("/tracking/ip", p -> ip());
        s.handle("/notice/report", p -> {
            noticeReports.add(new LinkedHashMap<>(p));
            return reply(0, "success", null);
        });
    }

    /** The caller's address: the server listens on loopback only, so callers come from there. */
    private static String ip() {
        JsonObject data = new JsonObject();
        data.addProperty("ip", InetAddress.getLoopbackAddress().getHostAddress());
        data.addProperty("country", "");
        data.addProperty("province", "");
        data.addProperty("city", "");
        return reply(0, "success", data);
    }

    private static String reply(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retMsg", msg);
        o.addProperty("retcode", code);
        o.addProperty("retmsg", msg);
        o.add("data", data == null ? new JsonObject() : data);
        return o.toString();
    }
}
