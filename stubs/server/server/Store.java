// Stand-in for the app server's database: an in-memory store of JSON rows, seeded from stubs/server/seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/** Tables of rows keyed by the JSON names the app reads; "settings" is one object. */
public final class Store {

    public final JsonObject settings;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000 * 10);

    public Store(JsonObject seed) {
        settings = seed.getAsJsonObject("settings").deepCopy();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject().deepCopy());
            }
        }
        // Feature rows list only what differs from the shared feature defaults.
        for (JsonObject f : table("features"))
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("featureDefaults").entrySet())
                if (!f.has(e.getKey())) f.add(e.getKey(), e.getValue().deepCopy());
    }

    /** Reads the seed from the system property "server.seed", else stubs/server/seed.json under the working dir or a parent. */
    public static Store load() {
        String p = System.getProperty("server.seed");
        Path path = p != null ? Paths.get(p) : null;
        for (Path dir = Paths.get("").toAbsolutePath(); path == null && dir != null; dir = dir.getParent()) {
            Path c = dir.resolve("stubs/server/seed.json");
            if (Files.exists(c)) path = c;
        }
        if (path == null) throw new IllegalStateException("stubs/server/seed.json not found");
        try {
            return new Store(JsonParser.parseString(Files.readString(path)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a table (created empty when new): users, drivers, orders, chats, ... */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (p.test(r)) out.add(r);
        return out;
    }

    public JsonObject find(String table, String key, String value) {
        List<JsonObject> l = where(table, r -> s(r, key).equals(value));
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public String nextId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    /** The user a login name stands for: email, full phone number, or the number without country code or leading 0. */
    public JsonObject userByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        String digits = login.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        List<JsonObject> l = where("users", u -> login.equalsIgnoreCase(s(u, "email"))
                || !digits.isEmpty() && (digits.equals(s(u, "no_telepon")) || digits.equals(s(u, "phone"))
                || digits.length() >= 8 && s(u, "no_telepon").endsWith(digits)));
        return l.isEmpty() ? null : l.get(0);
    }

    public JsonObject user(String id) {
        return find("users", "id", id == null ? "" : id);
    }

    public JsonObject feature(String id) {
        return find("features", "id_fitur", id == null ? "" : id.trim());
    }

    /** The seeded place nearest to a point (what the maps service and the device's geocoder know), or an empty row. */
    public JsonObject nearestPlace(double lat, double lng) {
        return table("places").stream().min(Comparator.comparingDouble(p -> km(lat, lng, d(p, "lat"), d(p, "lng"))))
                .orElse(new JsonObject());
    }

    /** Fare of a trip by the feature's rates: the minimum fee under the minimum distance, else fee per km. */
    public static double fare(JsonObject feature, double km) {
        if (feature == null) return 0;
        return km < d(feature, "jarak_minimum") ? d(feature, "biaya_minimum") : Math.round(d(feature, "biaya") * km);
    }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0088, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double d(JsonObject o, String k) {
        return num(s(o, k));
    }

    public static double num(String v) {
        try {
            return Double.parseDouble(v.trim().replace(",", "."));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean truth(String v) {
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    /** "yyyy-MM-dd HH:mm:ss" (text dates) or ISO 8601 UTC (Date fields, which Gson always parses). */
    public static String time(long millis, boolean iso) {
        SimpleDateFormat f = new SimpleDateFormat(iso ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd HH:mm:ss");
        if (iso) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Sets key/value pairs on a row (values: JsonElement, Number, Boolean or text) and returns it. */
    public static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
