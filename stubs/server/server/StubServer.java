// Stand-in for the app's own server (and the driver app and push service around it): a small HTTP server on
// 127.0.0.1 that answers every endpoint of service.ApiService and service.DriverApi from the in-memory Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import static server.Store.d;
import static server.Store.s;

/** Start with {@link #start()}; point config.AppConfig.BASE_URL at {@link #url()} and REGIONS_URL at {@link #regionsUrl()}. */
public final class StubServer {

    /** The app's own fixed client credentials (user, password). */
    static final String[][] APP_CREDENTIALS = {{"admin", "YOUR_API_PASSWORD"}, {"YOUR_API_USER", "YOUR_API_PASSWORD"},
            {"YOUR_API_USERNAME", "YOUR_API_PASSWORD"}, {"API_USERNAME", "API_PASSWORD"}};

    /** Endpoints a caller without an account uses: the account's own credentials don't exist yet, are forgotten or are being checked. */
    static final java.util.Set<String> OPEN = java.util.Set.of("register", "resetPassword", "login");

    /** One request: its JSON body and the signed-in user (null for the app's own credentials). */
    static final class Req {
        final JsonObject b;
        final JsonObject user;

        Req(JsonObject b, JsonObject user) {
            this.b = b;
            this.user = user;
        }

        String s(String k) {
            return Store.s(b, k);
        }

        /** The user the body names by `key`, else the signed-in one. */
        JsonObject user(Store st, String key) {
            JsonObject u = st.user(s(key));
            return u != null ? u : user;
        }
    }

    interface Handler {
        JsonObject on(Req r);
    }

    private final Store store;
    private final HttpServer http;
    private final Map<String, String> routes = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, List<Map<String, String>>> pushes = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private StubServer(Store store) throws IOException {
        this.store = store;
        Handlers.register(this, handlers);
        readRoutes("service.ApiService");
        readRoutes("service.DriverApi");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    public static StubServer start() {
        return start(Store.load());
    }

    public static StubServer start(Store store) {
        try {
            return new StubServer(store);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Base URL of the app server API, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Base URL of the regions service (provinces.json, regencies/ID.json). */
    public String regionsUrl() {
        return url() + "regions/";
    }

    public Store store() {
        return store;
    }

    // ---------------------------------------------------------------- routing

    /** Maps each Retrofit path of the interface to the handler of the method's name. */
    private void readRoutes(String iface) {
        try {
            for (Method m : Class.forName(iface, false, getClass().getClassLoader()).getMethods()) {
                for (Annotation a : m.getAnnotations()) {
                    if (!a.annotationType().getName().startsWith("retrofit2.http.")) continue;
                    try {
                        Object path = a.annotationType().getMethod("value").invoke(a);
                        if (path instanceof String) routes.put(((String) path).replaceAll("^/+", ""), m.getName());
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
        } catch (ClassNotFoundException ignored) {
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.endsWith("provinces.json") || path.matches(".*regencies/[^/]+\\.json")) {
                out = regions(path);
            } else {
                String name = routes.entrySet().stream().filter(r -> path.equals(r.getKey()) || path.endsWith("/" + r.getKey()))
                        .map(Map.Entry::getValue).findFirst().orElse(path.substring(path.lastIndexOf('/') + 1));
                Handler h = handlers.get(name);
                JsonObject b = parse(body);
                Object who = auth(ex.getRequestHeaders().getFirst("Authorization"));
                if (h == null) {
                    code = 404;
                    out = message("unknown endpoint " + path);
                    System.err.println("[stub-server] no handler for " + path);
                } else if (who == null && name.equals("getHome")) {
                    out = message("failed"); // the home call of an account this server no longer knows: the app signs out
                } else if (who == null && !OPEN.contains(name)) {
                    code = 401;
                    out = message("Unauthorized");
                } else {
                    synchronized (this) {
                        out = h.on(new Req(b, who instanceof JsonObject ? (JsonObject) who : null));
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = message(String.valueOf(e));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A user row, Boolean.TRUE for the app's own credentials, null when the check fails. */
    private Object auth(String header) {
        String[] up;
        try {
            up = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        } catch (RuntimeException e) {
            return null;
        }
        if (!header.startsWith("Basic ") || up.length < 2) return null;
        for (String[] c : APP_CREDENTIALS) if (c[0].equals(up[0]) && c[1].equals(up[1])) return Boolean.TRUE;
        JsonObject u = store.userByLogin(up[0]);
        return u != null && s(u, "password").equals(up[1]) ? u : null;
    }

    private static JsonObject parse(String body) {
        return body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
    }

    private JsonElement regions(String path) {
        if (path.endsWith("provinces.json")) return Store.array(store.table("provinces"));
        String id = path.replaceAll(".*regencies/([^/]+)\\.json", "$1");
        return Store.array(store.where("regencies", r -> s(r, "province_id").equals(id)));
    }

    static JsonObject message(String m) {
        JsonObject o = new JsonObject();
        o.addProperty("message", m);
        return o;
    }

    // ---------------------------------------------------------------- push service

    /** Queues a data message for a device token, as the push service would deliver it. */
    synchronized void push(String token, Map<String, String> data) {
        if (token == null || token.isEmpty()) return;
        pushes.computeIfAbsent(token, k -> new ArrayList<>()).add(data);
    }

    /** Registers an app on a device with a push service ("fcm" or "onesignal"): hands out its token (player id), the same each time. */
    public synchronized String token(String service, String device) {
        return tokens.computeIfAbsent(service + " " + device, k -> store.nextId(service + "-"));
    }

    /**
     * Queues a message for a customer's device: FCM data to its token, or in "Onesignal" mode (settings `mode`) OneSignal's
     * payload to its player id: title, alert (the data's message) and custom {i, a}, `a` the additional data the app's handler reads.
     */
    void pushUser(JsonObject user, Map<String, String> data, Map<String, String> additional) {
        if (!"Onesignal".equalsIgnoreCase(s(store.settings, "mode"))) {
            push(deviceOf(user), data);
            return;
        }
        JsonObject a = new JsonObject();
        additional.forEach(a::addProperty);
        JsonObject custom = Store.put(new JsonObject(), "i", store.nextId("os-"), "a", a);
        push(s(user, "ostoken").isEmpty() ? "user:" + s(user, "id") : s(user, "ostoken"), new LinkedHashMap<>(Map.of(
                "title", s(store.settings, "appname"), "alert", data.get("message"), "custom", custom.toString())));
    }

    /** The admin panel's message to a device token: the pairs as data, "title" and "body" also as its notification part. */
    public void adminPush(String token, Map<String, String> pairs) {
        Map<String, String> m = new LinkedHashMap<>(pairs);
        for (String k : new String[]{"title", "body"}) if (m.containsKey(k)) m.put("gcm.n." + k, m.get(k));
        if (m.containsKey("gcm.n.title") || m.containsKey("gcm.n.body")) m.put("gcm.n.e", "1");
        push(token, m);
    }

    /** The queue key of a customer's device: its push token, or "user:ID" while it has none. */
    static String deviceOf(JsonObject user) {
        String t = s(user, "token");
        return t.isEmpty() ? "user:" + s(user, "id") : t;
    }

    /** Returns and clears the data messages queued for a device token (keys as MessagingService reads them). */
    public synchronized List<Map<String, String>> takePushes(String token) {
        List<Map<String, String>> l = pushes.remove(token);
        return l == null ? new ArrayList<>() : l;
    }

    /** Returns and clears the messages for a customer's device, whatever token it registered. */
    public synchronized List<Map<String, String>> takePushesForUser(String userId) {
        List<Map<String, String>> l = takePushes("user:" + userId);
        JsonObject u = store.user(userId);
        if (u != null && !s(u, "token").isEmpty()) l.addAll(takePushes(s(u, "token")));
        return l;
    }

    // ---------------------------------------------------------------- driver app

    /**
     * The driver app's part: accept (a seeded driver takes the order, status 2), pickup (driver at the pick-up point),
     * deliver (status 3), finish (status 4, wallet charged), cancel (status 5), "chat:TEXT" (the driver writes TEXT
     * in the order's chat). orderId null = the newest order.
     * Each change is pushed to the customer's device. Returns the order; throws IllegalStateException when the
     * order is missing or not in a state that allows the action.
     */
    public synchronized JsonObject driver(String action, String orderId) {
        JsonObject o = orderId == null || orderId.isEmpty()
                ? store.table("orders").stream().max(Comparator.comparingLong(r -> (long) d(r, "created"))).orElse(null)
                : store.find("orders", "id", orderId);
        if (o == null) throw new IllegalStateException("no order " + (orderId == null ? "" : orderId));
        int st = o.get("status").getAsInt();
        JsonObject drv = store.find("drivers", "id", s(o, "id_driver"));
        if (action.startsWith("chat:")) {
            need((st == 2 || st == 3) && drv != null, o, "chat");
            return Handlers.driverChat(this, o, drv, action.substring(5));
        }
        switch (action) {
            case "accept":
                need(st == 1, o, action);
                drv = Handlers.nearestDrivers(store, s(o, "order_fitur"), d(o, "start_latitude"), d(o, "start_longitude"))
                        .stream().findFirst().orElse(null);
                if (drv == null) throw new IllegalStateException("no free driver for feature " + s(o, "order_fitur"));
                Store.put(drv, "status", "2");
                Store.put(o, "id_driver", s(drv, "id"), "nama_driver", s(drv, "nama_driver"), "foto", s(drv, "foto"));
                return Handlers.setStatus(this, o, 2, "Driver menuju lokasi penjemputan");
            case "pickup":
                need(st == 2, o, action);
                moveDriver(drv, o, "start");
                return o.deepCopy();
            case "deliver":
                need(st == 2, o, action);
                moveDriver(drv, o, "start");
                return Handlers.setStatus(this, o, 3, "Pesanan dalam pengantaran");
            case "finish":
                need(st == 2 || st == 3, o, action);
                moveDriver(drv, o, "end");
                if (drv != null) Store.put(drv, "status", "1");
                return Handlers.setStatus(this, o, 4, "Pesanan selesai");
            case "cancel":
                need(st >= 1 && st <= 3, o, action);
                if (drv != null) Store.put(drv, "status", "1");
                return Handlers.setStatus(this, o, 5, "Pesanan dibatalkan driver");
            default:
                throw new IllegalArgumentException("driver actions: accept, pickup, deliver, finish, cancel");
        }
    }

    private static void need(boolean ok, JsonObject o, String action) {
        if (!ok) throw new IllegalStateException("order " + s(o, "id") + " has status " + s(o, "status") + ": cannot " + action);
    }

    private static void moveDriver(JsonObject drv, JsonObject o, String end) {
        if (drv != null) Store.put(drv, "latitude", d(o, end + "_latitude"), "longitude", d(o, end + "_longitude"));
    }

    static String money(double v) {
        return String.format(Locale.US, "%.0f", v);
    }

    static JsonArray list(List<JsonObject> rows) {
        return Store.array(rows);
    }
}
