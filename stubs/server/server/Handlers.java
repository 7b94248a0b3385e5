// Stand-in for the app server's endpoint logic: one handler per endpoint of service.ApiService / service.DriverApi,
// grouped by area, each computing its reply from the request and the Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static server.Store.d;
import static server.Store.s;
import static server.StubServer.list;
import static server.StubServer.message;
import static server.StubServer.money;

final class Handlers {

    private Handlers() {
    }

    static void register(StubServer srv, Map<String, StubServer.Handler> h) {
        Store st = srv.store();
        account(st, h);
        home(st, h);
        maps(st, h);
        chat(srv, st, h);
        merchants(st, h);
        orders(srv, st, h);
        wallet(st, h);
        digital(st, h);
    }

    static JsonObject reply(String message, String key, JsonElement value) {
        JsonObject o = message(message);
        if (key != null) o.add(key, value);
        return o;
    }

    static JsonObject data(String message, List<JsonObject> rows) {
        return reply(message, "data", list(rows));
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static String now() {
        return Store.time(System.currentTimeMillis(), false);
    }

    // ---------------------------------------------------------------- accounts

    private static void account(Store st, Map<String, StubServer.Handler> h) {
        h.put("getSettings", r -> {
            JsonObject o = st.settings.deepCopy();
            o.remove("app_privacy_policy");
            JsonArray a = new JsonArray();
            a.add(o.deepCopy());
            o.add("data", a);
            return o;
        });
        h.put("login", r -> {
            JsonObject u = st.userByLogin(r.s("no_telepon").isEmpty() ? r.s("email") : r.s("no_telepon"));
            if (u == null || !s(u, "password").equals(r.s("password"))) return data("not found", List.of());
            if (!r.s("token").isEmpty()) u.addProperty("token", r.s("token"));
            return data("found", List.of(u));
        });
        h.put("register", r -> {
            for (String k : new String[]{"fullnama", "email", "password", "no_telepon"})
                if (r.s(k).isEmpty()) return data(k + " kosong", List.of());
            if (st.userByLogin(r.s("email")) != null) return data("email sudah terdaftar", List.of());
            if (st.userByLogin(r.s("no_telepon")) != null) return data("no telepon sudah terdaftar", List.of());
            JsonObject u = pick(r.b, "fullnama", "email", "no_telepon", "phone", "password", "tgl_lahir", "countrycode", "token");
            u.addProperty("id", r.s("id").isEmpty() || st.user(r.s("id")) != null ? st.nextId("P") : r.s("id"));
            u.addProperty("fotopelanggan", r.s("fotopelanggan").isEmpty() ? "" : s(u, "id") + ".jpg");
            u.addProperty("alamat", (r.s("kabupaten_kota") + ", " + r.s("provinsi")).replaceAll("^, |, $", ""));
            u.addProperty("ostoken", r.s("ostoken"));
            u.addProperty("created_on", now());
            u.addProperty("rating", "5");
            u.addProperty("status", "1");
            u.addProperty("istopup", 0);
            u.addProperty("noreff", "");
            u.addProperty("refferal", r.s("myrefferal"));
            u.addProperty("saldo", 0);
            return data("success", List.of(st.add("users", u)));
        });
        h.put("sendPromoCode", r -> {
            JsonObject u = st.user(r.s("id"));
            JsonObject by = st.where("users", x -> !s(x, "refferal").isEmpty() && s(x, "refferal").equalsIgnoreCase(r.s("tujuan")))
                    .stream().findFirst().orElse(null);
            if (u == null || by == null || by == u) return data("kode referal tidak ditemukan", List.of());
            u.addProperty("noreff", s(by, "refferal"));
            JsonObject row = new JsonObject();
            row.addProperty("id_pelanggan", s(u, "id"));
            row.addProperty("id_pengajak", s(by, "id"));
            row.addProperty("kode", r.s("kode"));
            row.addProperty("tanggal", now());
            st.add("referrals", row);
            return data("success", List.of());
        });
        h.put("getPrivacyPolicy", r -> data("found", List.of(pick(st.settings, "app_privacy_policy"))));
        h.put("getReferrals", r -> {
            JsonObject u = r.user(st, "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : st.where("users", x -> u != null && !s(u, "refferal").isEmpty()
                    && s(u, "refferal").equalsIgnoreCase(s(x, "noreff")))) rows.add(pick(x, "fullnama", "refferal"));
            return data(rows.isEmpty() ? "not found" : "success", rows);
        });
        StubServer.Handler token = r -> {
            JsonObject u = r.user(st, "id");
            if (u == null) return message("user not found");
            u.addProperty("token", r.s("token"));
            return message("success");
        };
        h.put("updateHomeToken", token);
        h.put("updateChatToken", token);
        h.put("updateOsToken", r -> {
            JsonObject u = r.user(st, "id");
            if (u == null) return message("user not found");
            u.addProperty("ostoken", r.s("token"));
            return message("success");
        });
        h.put("changePassword", r -> {
            JsonObject u = st.userByLogin(r.s("no_telepon"));
            if (u == null) u = r.user;
            if (u == null || !s(u, "password").equals(r.s("password"))) return message("password lama salah");
            if (r.s("new_password").length() < 6) return message("password baru minimal 6 karakter");
            u.addProperty("password", r.s("new_password"));
            return data("success", List.of());
        });
        h.put("forgotPassword", r -> {
            JsonObject u = st.userByLogin(r.s("email").isEmpty() ? r.s("no_telepon") : r.s("email"));
            if (u == null) return message("akun tidak ditemukan");
            if (!r.s("password").isEmpty()) {
                if (r.s("password").length() < 6) return message("password minimal 6 karakter");
                u.addProperty("password", r.s("password"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("id_pelanggan", s(u, "id"));
            row.addProperty("tanggal", now());
            st.add("resets", row);
            return message("success");
        });
        h.put("updateProfile", r -> {
            JsonObject u = r.user(st, "id");
            if (u == null) return message("user not found");
            JsonObject other = st.userByLogin(r.s("email"));
            if (other != null && other != u) return message("email sudah terdaftar");
            other = st.userByLogin(r.s("no_telepon"));
            if (other != null && other != u) return message("no telepon sudah terdaftar");
            for (String k : new String[]{"fullnama", "email", "no_telepon", "phone", "countrycode", "tgl_lahir"})
                if (!r.s(k).isEmpty()) u.addProperty(k, r.s(k));
            if (!r.s("fotopelanggan").isEmpty()) u.addProperty("fotopelanggan", s(u, "id") + ".jpg");
            return data("success", List.of(u));
        });
    }

    // ---------------------------------------------------------------- home, news, features

    private static void home(Store st, Map<String, StubServer.Handler> h) {
        h.put("getFeatures", r -> data("success", st.table("features")));
        h.put("getHome", r -> {
            JsonObject u = r.user(st, "id");
            if (u == null) return message("failed");
            double lat = Store.num(r.s("latitude")), lng = Store.num(r.s("longitude"));
            JsonObject o = pick(st.settings, "app_aboutus", "app_email", "app_contact", "duitku_status", "background",
                    "apikey", "geokey", "appname", "isotp", "digimode", "mode", "currency");
            o.addProperty("message", "success");
            o.addProperty("app_website", s(st.settings, "appwebsite"));
            o.addProperty("saldo", money(d(u, "saldo")));
            o.add("fitur", list(st.where("features", f -> !s(f, "home").equals("0"))));
            o.add("allfitur", list(st.table("features")));
            o.add("beritahome", list(news(st, 3)));
            o.add("slider", list(st.table("sliders")));
            o.add("data", list(List.of(u)));
            o.add("merchantpromo", list(merchants(st, lat, lng, null, m -> s(m, "status_promo").equals("1"))));
            o.add("merchantnearby", list(merchants(st, lat, lng, null, m -> true)));
            o.add("kategorymerchanthome", list(st.table("merchantCategories")));
            return o;
        });
        h.put("getNews", r -> data("success", news(st, Integer.MAX_VALUE)));
        h.put("getBeritaDetail", r -> data("success", st.where("news", n -> s(n, "id_berita").equals(r.s("id")))));
        h.put("getWebviews", r -> data("success", st.table("webviews")));
        h.put("getHomeFeatures", r -> data("success", st.where("features", f -> s(f, "home").equals(r.s("home")))));
        h.put("packages", r -> data("success", st.table("packages")));
    }

    private static List<JsonObject> news(Store st, int limit) {
        List<JsonObject> l = st.where("news", n -> true);
        l.sort(Comparator.comparing((JsonObject n) -> s(n, "created_berita")).reversed());
        return l.subList(0, Math.min(limit, l.size()));
    }

    // ---------------------------------------------------------------- maps: Google-shaped JSON as text

    private static void maps(Store st, Map<String, StubServer.Handler> h) {
        h.put("getAddress", r -> {
            double lat = Store.num(r.s("latitude")), lng = Store.num(r.s("longitude"));
            JsonObject p = nearestPlace(st, lat, lng), res = new JsonObject(), doc = new JsonObject();
            JsonArray comps = new JsonArray();
            String[][] parts = {{s(p, "name"), "point_of_interest"}, {s(p, "street"), "route"},
                    {s(p, "district"), "administrative_area_level_3"}, {s(p, "city"), "administrative_area_level_2"},
                    {s(p, "province"), "administrative_area_level_1"}, {"Indonesia", "country"}};
            for (String[] c : parts) {
                JsonObject x = new JsonObject();
                x.addProperty("long_name", c[0]);
                x.addProperty("short_name", c[0]);
                JsonArray types = new JsonArray();
                types.add(c[1]);
                x.add("types", types);
                comps.add(x);
            }
            res.addProperty("formatted_address", address(p));
            res.add("address_components", comps);
            res.add("geometry", geometry(lat, lng));
            JsonArray results = new JsonArray();
            results.add(res);
            doc.add("results", results);
            doc.addProperty("status", "OK");
            return reply("success", "data", new com.google.gson.JsonPrimitive(doc.toString()));
        });
        h.put("getRoute", r -> {
            double[] a = latLng(r.s("asal")), b = latLng(r.s("tujuan"));
            JsonObject doc = new JsonObject();
            if (a == null || b == null) {
                doc.addProperty("status", "INVALID_REQUEST");
                doc.add("routes", new JsonArray());
            } else {
                double km = Store.km(a[0], a[1], b[0], b[1]);
                long metres = Math.round(km * 1000), secs = Math.round(km / Store.num(s(st.settings, "avg_speed_kmh")) * 3600);
                JsonObject leg = new JsonObject(), route = new JsonObject(), poly = new JsonObject();
                leg.add("distance", textValue(metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", km), metres));
                leg.add("duration", textValue(Math.max(1, Math.round(secs / 60.0)) + " min", secs));
                leg.addProperty("start_address", address(nearestPlace(st, a[0], a[1])));
                leg.addProperty("end_address", address(nearestPlace(st, b[0], b[1])));
                leg.add("start_location", geometry(a[0], a[1]).get("location"));
                leg.add("end_location", geometry(b[0], b[1]).get("location"));
                JsonArray legs = new JsonArray(), routes = new JsonArray();
                legs.add(leg);
                poly.addProperty("points", polyline(a, b));
                route.add("legs", legs);
                route.add("overview_polyline", poly);
                route.addProperty("summary", "Garis lurus");
                routes.add(route);
                doc.add("routes", routes);
                doc.addProperty("status", "OK");
            }
            return reply("success", "data", new com.google.gson.JsonPrimitive(doc.toString()));
        });
        h.put("findPlaces", r -> {
            String q = (r.s("query").isEmpty() ? r.s("tujuan") : r.s("query")).toLowerCase(Locale.ROOT).trim();
            double lat = Store.num(r.s("latitude")), lng = Store.num(r.s("longitude"));
            List<JsonObject> found = st.where("places", p -> !q.isEmpty() && (s(p, "name") + " " + s(p, "street") + " "
                    + s(p, "district") + " " + s(p, "city")).toLowerCase(Locale.ROOT).contains(q));
            found.sort(Comparator.comparingDouble(p -> Store.km(lat, lng, d(p, "lat"), d(p, "lng"))));
            JsonArray results = new JsonArray();
            for (JsonObject p : found) {
                JsonObject x = new JsonObject();
                x.addProperty("name", s(p, "name"));
                x.addProperty("vicinity", s(p, "street") + ", " + s(p, "district") + ", " + s(p, "city"));
                x.add("geometry", geometry(d(p, "lat"), d(p, "lng")));
                results.add(x);
            }
            JsonObject doc = new JsonObject();
            doc.add("results", results);
            doc.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
            return reply("success", "data", new com.google.gson.JsonPrimitive(doc.toString()));
        });
        h.put("saveAddress", r -> {
            JsonObject u = r.user(st, "id");
            if (u == null) return message("user not found");
            if (r.s("latitude").isEmpty() || r.s("longitude").isEmpty()) return data("lokasi kosong", List.of());
            JsonObject a = pick(r.b, "alamat", "latitude", "longitude");
            a.addProperty("id_pelanggan", s(u, "id"));
            a.addProperty("nama", r.s("nama").isEmpty() ? r.s("jalan") : r.s("nama"));
            a.addProperty("utama", "0");
            a.addProperty("created", System.nanoTime());
            st.add("addresses", a);
            return data("success", List.of());
        });
        h.put("getAddresses", r -> {
            JsonObject u = r.user(st, "id");
            List<JsonObject> l = st.where("addresses", a -> u != null && s(a, "id_pelanggan").equals(s(u, "id")));
            l.sort(Comparator.comparingDouble((JsonObject a) -> d(a, "created")).reversed());
            int limit = (int) Store.num(r.s("limit"));
            return data("success", l.subList(0, limit > 0 ? Math.min(limit, l.size()) : l.size()));
        });
    }

    static JsonObject nearestPlace(Store st, double lat, double lng) {
        return st.table("places").stream().min(Comparator.comparingDouble(p -> Store.km(lat, lng, d(p, "lat"), d(p, "lng"))))
                .orElse(new JsonObject());
    }

    static String address(JsonObject p) {
        return s(p, "name") + ", " + s(p, "street") + ", " + s(p, "district") + ", " + s(p, "city") + ", " + s(p, "province");
    }

    static double[] latLng(String v) {
        String[] p = v.split(",");
        if (p.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject geometry(double lat, double lng) {
        JsonObject g = new JsonObject(), l = new JsonObject();
        l.addProperty("lat", lat);
        l.addProperty("lng", lng);
        g.add("location", l);
        return g;
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    /** Google's encoded polyline of the given points. */
    static String polyline(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - pLat, sb);
            encode(lng - pLng, sb);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    private static void encode(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    // ---------------------------------------------------------------- chat, inbox and the push relay

    private static void chat(StubServer srv, Store st, Map<String, StubServer.Handler> h) {
        h.put("getChat", r -> data("success", st.where("chats", c -> s(c, "idtrans").equals(r.s("idtrans")))));
        h.put("sendChat", r -> {
            JsonObject o = st.find("orders", "id", r.s("idtrans"));
            JsonObject u = r.user(st, "idpelanggan");
            if (o == null || u == null) return message("order not found");
            if (r.s("pesan").isEmpty() && r.s("fotochat").isEmpty()) return message("pesan kosong");
            JsonObject drv = st.find("drivers", "id", s(o, "id_driver"));
            JsonObject c = pick(r.b, "idtrans", "pesan");
            c.addProperty("idpelanggan", s(u, "id"));
            c.addProperty("iddriver", s(o, "id_driver"));
            c.addProperty("level", "0");
            c.addProperty("fotopelanggan", s(u, "fotopelanggan"));
            boolean photo = !r.s("fotochat").isEmpty() && !r.s("fotochat").equals("0");
            c.addProperty("isfoto", photo ? "1" : "0");
            c.addProperty("fotochat", photo ? st.nextId("chat") + ".jpg" : "0");
            c.addProperty("tanggal", now().substring(0, 10));
            c.addProperty("jam", now().substring(11, 16));
            c.addProperty("foto", s(drv, "foto"));
            c.addProperty("nama_driver", s(drv, "nama_driver"));
            st.add("chats", c);
            return data("success", List.of(c));
        });
        h.put("getInbox", r -> {
            JsonObject u = r.user(st, "id");
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject c : st.where("chats", c -> u != null && s(c, "idpelanggan").equals(s(u, "id")))) {
                JsonObject drv = st.find("drivers", "id", s(c, "iddriver"));
                JsonObject row = pick(c, "idtrans", "pesan", "fotochat");
                row.addProperty("id", s(c, "iddriver"));
                row.addProperty("nama_driver", s(drv, "nama_driver"));
                row.addProperty("foto", s(drv, "foto"));
                row.addProperty("reg_id", s(drv, "reg_id"));
                last.put(s(c, "idtrans"), row);
            }
            return data(last.isEmpty() ? "not found" : "success", new ArrayList<>(last.values()));
        });
        h.put("deleteMessage", r -> {
            List<JsonObject> gone = st.where("chats", c -> s(c, "idtrans").equals(r.s("idtrans")) && s(c, "idpelanggan").equals(r.s("id")));
            st.table("chats").removeAll(gone);
            return data(gone.isEmpty() ? "not found" : "success", List.of());
        });
        h.put("sendBroadcast", r -> {
            if (r.s("reg_id").isEmpty()) return message("token kosong");
            Map<String, String> m = flat(r.b);
            m.remove("reg_id");
            srv.push(r.s("reg_id"), m);
            return message("success");
        });
        h.put("sendNotification", r -> {
            JsonObject to = st.find("drivers", "id", r.s("id"));
            JsonObject u = to == null ? st.user(r.s("id")) : null;
            if (to == null && u == null) return message("tujuan tidak ditemukan");
            srv.push(to != null ? s(to, "reg_id") : StubServer.deviceOf(u), flat(r.b));
            return message("success");
        });
        h.put("sendMerchantNotification", r -> {
            JsonObject m = st.find("merchants", "id_merchant", r.s("id"));
            if (m == null) return message("merchant tidak ditemukan");
            srv.push(s(m, "token_merchant"), flat(r.b));
            return message("success");
        });
    }

    /** A push data map: every value as a string, nested objects as JSON text. */
    static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> i : e.getValue().getAsJsonObject().entrySet())
                    m.putIfAbsent(i.getKey(), s(e.getValue().getAsJsonObject(), i.getKey()));
            }
            m.put(e.getKey(), s(o, e.getKey()));
        }
        return m;
    }

    // ---------------------------------------------------------------- promos and merchants

    private static void merchants(Store st, Map<String, StubServer.Handler> h) {
        h.put("getVouchers", r -> {
            List<JsonObject> l = st.where("promos", p -> s(p, "status").equals("1")
                    && (s(p, "fitur").equals("all") || s(p, "fitur").equals(r.s("id")))
                    && (s(p, "jenis").equals("Semua") || s(p, "jenis").equalsIgnoreCase(r.s("jenis"))));
            return data(l.isEmpty() ? "Data tidak ditemukan" : "Sukses", l);
        });
        h.put("getPromos", r -> {
            List<JsonObject> l = st.where("promos", p -> s(p, "status").equals("1"));
            return data(l.isEmpty() ? "Data tidak ditemukan" : "Sukses", l);
        });
        h.put("getBanner", r -> data("success", st.where("banners", b -> s(b, "fitur").equals(r.s("fitur_promosi")))));
        h.put("getMerchantCategories", r -> {
            JsonObject o = data("success", st.where("merchantCategories", c -> s(c, "id_fitur").equals(r.s("fitur"))));
            o.add("all", o.get("data").deepCopy());
            return o;
        });
        nearby(st, h, "getNearbyMerchants", (r, m) -> true);
        nearby(st, h, "get24HourMerchants", (r, m) -> s(m, "jam_buka").equals("00:00") && s(m, "jam_tutup").equals("23:59"));
        nearby(st, h, "getPartnerMerchants", (r, m) -> s(m, "partner").equals("1"));
        nearby(st, h, "getPromoMerchants", (r, m) -> s(m, "status_promo").equals("1"));
        nearby(st, h, "getMerchantsByCategory", (r, m) -> s(m, "category_merchant").equals(r.s("kategori")));
        nearby(st, h, "searchMerchants", (r, m) -> {
            String q = r.s("kategori").toLowerCase(Locale.ROOT).trim();
            return (s(m, "nama_merchant") + " " + s(m, "nama_kategori")).toLowerCase(Locale.ROOT).contains(q)
                    || !st.where("items", i -> s(i, "id_merchant").equals(s(m, "id_merchant"))
                    && s(i, "nama_item").toLowerCase(Locale.ROOT).contains(q)).isEmpty();
        });
        h.put("getMerchantDetail", r -> {
            String id = r.s("idmerchant").isEmpty() ? r.s("id") : r.s("idmerchant");
            List<JsonObject> ms = merchants(st, Store.num(r.s("latitude")), Store.num(r.s("longitude")), null,
                    m -> s(m, "id_merchant").equals(id));
            if (ms.isEmpty()) return message("not found");
            JsonObject m = ms.get(0), o = message("success");
            o.addProperty("namamerchant", s(m, "nama_merchant"));
            o.addProperty("alamatmerchant", s(m, "alamat_merchant"));
            o.addProperty("bukamerchant", s(m, "jam_buka"));
            o.addProperty("tutupmerchant", s(m, "jam_tutup"));
            o.addProperty("fotomerchant", s(m, "foto_merchant"));
            o.addProperty("kategori", s(m, "nama_kategori"));
            o.addProperty("partner", s(m, "partner"));
            o.addProperty("distance", s(m, "distance"));
            o.add("itembyid", list(st.where("items", i -> s(i, "id_merchant").equals(id))));
            o.add("kategoriitem", list(st.where("itemCategories", c -> s(c, "id_merchant").equals(id))));
            return o;
        });
    }

    private static void nearby(Store st, Map<String, StubServer.Handler> h, String name,
                               java.util.function.BiPredicate<StubServer.Req, JsonObject> p) {
        h.put(name, r -> {
            List<JsonObject> l = merchants(st, Store.num(r.s("latitude")), Store.num(r.s("longitude")), r.s("fitur"), m -> p.test(r, m));
            JsonObject o = reply("success", "allmerchantnearby", list(l));
            o.add("kategorymerchant", list(st.where("merchantCategories", c -> s(c, "id_fitur").equals(r.s("fitur")))));
            return o;
        });
    }

    /** Merchants (of a feature, within its maximum distance) nearest first, with distance (km) and the feature's fees. */
    static List<JsonObject> merchants(Store st, double lat, double lng, String featureId, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.where("merchants", p)) {
            JsonObject f = st.feature(s(m, "id_fitur"));
            if (featureId != null && !featureId.isEmpty() && !featureId.equals(s(m, "id_fitur"))) continue;
            double km = Store.km(lat, lng, d(m, "latitude_merchant"), d(m, "longitude_merchant"));
            if (f != null && d(f, "maks_distance") > 0 && km > d(f, "maks_distance")) continue;
            JsonObject c = m.deepCopy();
            c.addProperty("distance", String.format(Locale.US, "%.2f", km));
            c.addProperty("biaya", d(f, "biaya"));
            c.addProperty("biaya_minimum", d(f, "biaya_minimum"));
            out.add(c);
        }
        out.sort(Comparator.comparingDouble(m -> d(m, "distance")));
        return out;
    }

    // ---------------------------------------------------------------- orders, drivers

    private static void orders(StubServer srv, Store st, Map<String, StubServer.Handler> h) {
        h.put("getNearbyDrivers", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("order_fitur", r.s("fitur"));
            List<JsonObject> l = nearestDrivers(st, o, Store.num(r.s("latitude")), Store.num(r.s("longitude")));
            return data(l.isEmpty() ? "not found" : "success", l);
        });
        h.put("getDriverLocation", r -> {
            JsonObject drv = st.find("drivers", "id", r.s("id"));
            return data(drv == null ? "not found" : "success", drv == null ? List.of() : List.of(pick(drv, "latitude", "longitude")));
        });
        h.put("getOrderDetail", r -> {
            JsonObject o = st.find("orders", "id", r.s("id"));
            JsonObject drv = st.find("drivers", "id", o == null ? r.s("id_driver") : s(o, "id_driver"));
            JsonObject out = message(o == null ? "not found" : "success");
            out.addProperty("jasaapp", o == null ? "0" : s(o, "jasaapp"));
            out.add("data", list(o == null ? List.of() : List.of(o)));
            out.add("driver", list(drv == null ? List.of() : List.of(drv)));
            out.add("item", o != null && o.has("item") ? o.get("item").deepCopy() : new JsonArray());
            return out;
        });
        h.put("createOrder", r -> newOrder(st, r, "ride"));
        h.put("requestMerchantTransaction", r -> newOrder(st, r, "merchant"));
        h.put("sendOrder", r -> newOrder(st, r, "courier"));
        h.put("cancelOrder", r -> {
            JsonObject o = st.find("orders", "id", r.s("id"));
            JsonObject res = new JsonObject();
            int status = o == null ? 0 : o.get("status").getAsInt();
            if (o == null || status < 1 || status > 2 || r.user != null && !s(o, "id_pelanggan").equals(s(r.user, "id"))) {
                res.addProperty("status", "failed");
                return res;
            }
            o.addProperty("status", 5);
            ended(o, "Dibatalkan");
            JsonObject drv = st.find("drivers", "id", s(o, "id_driver"));
            if (drv != null) {
                drv.addProperty("status", "1");
                srv.push(s(drv, "reg_id"), statusPush(st, o, "Pesanan dibatalkan pelanggan"));
            }
            res.addProperty("status", "canceled");
            return res;
        });
        StubServer.Handler dropUnassigned = r -> {
            JsonObject o = st.find("orders", "id", r.s("id"));
            if (o == null) return data("not found", List.of());
            if (o.get("status").getAsInt() != 1) return data("order sudah diproses", List.of());
            o.addProperty("status", 5);
            ended(o, "Tidak ada driver");
            return data("success", List.of());
        };
        h.put("removeTransaction", dropUnassigned);
        h.put("updateVersion", dropUnassigned);
        h.put("getHistory", r -> {
            JsonObject u = r.user(st, "id");
            long recent = System.currentTimeMillis() - 5 * 60_000;
            return data("success", userOrders(st, u, o -> o.get("status").getAsInt() < 4 || d(o, "ended") >= recent));
        });
        h.put("getOrderHistory", r -> {
            List<JsonObject> l = userOrders(st, r.user(st, "id"), o -> true);
            List<JsonObject> drivers = new ArrayList<>();
            for (JsonObject o : l) {
                JsonObject drv = st.find("drivers", "id", s(o, "id_driver"));
                if (drv != null && !drivers.contains(drv)) drivers.add(drv);
            }
            JsonObject out = data(l.isEmpty() ? "not found" : "success", l);
            out.add("driver", list(drivers));
            return out;
        });
        h.put("rateDriver", r -> {
            JsonObject o = st.find("orders", "id", r.s("id_transaksi"));
            int rating = (int) Store.num(r.s("rating"));
            if (o == null || o.get("status").getAsInt() != 4) return message("order not found");
            if (rating < 1 || rating > 5) return message("rating 1 sampai 5");
            o.addProperty("rate", String.valueOf(rating));
            o.addProperty("catatan_rating", r.s("catatan"));
            JsonObject drv = st.find("drivers", "id", s(o, "id_driver"));
            List<JsonObject> rated = st.where("orders", x -> s(x, "id_driver").equals(s(o, "id_driver")) && !s(x, "rate").isEmpty());
            if (drv != null) drv.addProperty("rating", rated.stream().mapToDouble(x -> d(x, "rate")).average().orElse(rating));
            return message("success");
        });
    }

    static List<JsonObject> userOrders(Store st, JsonObject u, Predicate<JsonObject> p) {
        List<JsonObject> l = st.where("orders", o -> u != null && s(o, "id_pelanggan").equals(s(u, "id")) && p.test(o));
        l.sort(Comparator.comparingDouble((JsonObject o) -> d(o, "created")).reversed());
        return l;
    }

    /** Free drivers doing the order's feature, within its maximum distance, nearest first (with "distance" in km). */
    static List<JsonObject> nearestDrivers(Store st, JsonObject order, double lat, double lng) {
        JsonObject f = st.feature(s(order, "order_fitur"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject drv : st.where("drivers", x -> s(x, "status").equals("1") && (f == null || s(f, "driver_job").equals(s(x, "driver_job"))))) {
            double km = Store.km(lat, lng, d(drv, "latitude"), d(drv, "longitude"));
            if (f != null && d(f, "maks_distance") > 0 && km > d(f, "maks_distance")) continue;
            drv.addProperty("distance", String.format(Locale.US, "%.2f", km));
            l.add(drv);
        }
        l.sort(Comparator.comparingDouble(x -> d(x, "distance")));
        return l;
    }

    /** Creates a ride, merchant or courier order; the fare comes from the feature's rates and the trip distance. */
    private static JsonObject newOrder(Store st, StubServer.Req r, String kind) {
        JsonObject u = r.user(st, "id_pelanggan");
        JsonObject f = st.feature(r.s("order_fitur"));
        if (u == null) return data("user not found", List.of());
        if (f == null) return data("fitur not found", List.of());
        if (!r.s("id").isEmpty() && st.find("orders", "id", r.s("id")) != null) return data("order sudah ada", List.of());
        double km = Store.num(r.s("jarak"));
        if (km <= 0) km = Store.km(Store.num(r.s("start_latitude")), Store.num(r.s("start_longitude")),
                Store.num(r.s("end_latitude")), Store.num(r.s("end_longitude")));
        double fare = Store.fare(f, km), goods = 0;
        JsonArray items = new JsonArray();
        JsonObject merchant = null;
        if (kind.equals("merchant")) {
            merchant = st.find("merchants", "id_merchant", r.s("id_resto"));
            if (merchant == null) return data("merchant not found", List.of());
            for (JsonElement e : r.b.has("pesanan") ? r.b.getAsJsonArray("pesanan") : new JsonArray()) {
                JsonObject c = e.getAsJsonObject(), item = st.find("items", "id_item", s(c, "id_item"));
                if (item == null) continue;
                double price = s(item, "status_promo").equals("1") ? d(item, "harga_promo") : d(item, "harga_item");
                double line = price * d(c, "qty");
                goods += line;
                JsonObject li = new JsonObject();
                li.addProperty("nama_item", s(item, "nama_item"));
                li.addProperty("jumlah_item", s(c, "qty"));
                li.addProperty("total_harga", money(line));
                li.addProperty("catatan", s(c, "catatan"));
                items.add(li);
            }
            if (items.size() == 0) return data("pesanan kosong", List.of());
        }
        if (kind.equals("courier")) {
            JsonObject pkg = st.find("packages", "kode", r.s("nama_barang"));
            fare += d(pkg, "harga");
        }
        double promo = Math.min(Store.num(r.s("kredit_promo")), fare), total = fare + goods - promo;
        boolean wallet = Store.truth(r.s("pakai_wallet"));
        if (wallet && d(u, "saldo") < total) return data("saldo tidak cukup", List.of());
        JsonObject o = pick(r.b, "start_latitude", "start_longitude", "end_latitude", "end_longitude", "alamat_asal",
                "alamat_tujuan", "nama_pengirim", "telepon_pengirim", "nama_penerima", "telepon_penerima", "nama_barang",
                "catatan", "metode", "jenis", "home");
        long now = System.currentTimeMillis();
        String id = r.s("id").isEmpty() ? st.nextId("TRX") : r.s("id");
        o.addProperty("id", id);
        o.addProperty("id_transaksi", id);
        o.addProperty("kind", kind);
        o.addProperty("id_pelanggan", s(u, "id"));
        o.addProperty("order_fitur", s(f, "id_fitur"));
        o.addProperty("fitur", s(f, "fitur"));
        o.addProperty("icon", s(f, "icon"));
        o.addProperty("jarak", km);
        o.addProperty("harga", Math.round(fare));
        o.addProperty("kredit_promo", money(promo));
        o.addProperty("kode_promo", r.s("kode_promo"));
        o.addProperty("total_biaya", money(total));
        o.addProperty("biaya_akhir", money(total));
        o.addProperty("pakai_wallet", wallet);
        o.addProperty("estimasi_time", r.s("estimasi"));
        o.addProperty("penumpang", r.s("penumpang").isEmpty() ? "1" : money(Store.num(r.s("penumpang"))));
        o.addProperty("jasaapp", (long) d(st.settings, "jasaapp"));
        o.addProperty("status", 1);
        o.addProperty("status_transaksi", "Mencari driver");
        o.addProperty("created", now);
        o.addProperty("waktu_order", Store.time(now, true));
        o.addProperty("tanggal", Store.time(now, false));
        o.addProperty("id_driver", "");
        o.addProperty("nama_driver", "");
        o.addProperty("foto", "");
        o.addProperty("rate", "");
        if (merchant != null) {
            o.addProperty("id_resto", s(merchant, "id_merchant"));
            o.addProperty("nama_merchant", s(merchant, "nama_merchant"));
            o.addProperty("alamat_merchant", s(merchant, "alamat_merchant"));
            o.addProperty("token_merchant", s(merchant, "token_merchant"));
            o.addProperty("id_trans_merchant", st.nextId("MT"));
            o.addProperty("total_biaya_belanja", money(goods));
            o.add("item", items);
        }
        st.add("orders", o);
        return data("success", List.of(o));
    }

    static void ended(JsonObject o, String text) {
        long now = System.currentTimeMillis();
        o.addProperty("ended", now);
        o.addProperty("waktu_selesai", Store.time(now, true));
        o.addProperty("status_transaksi", text);
    }

    /** The driver's state change: stores it, charges the wallet when finished, and pushes it to the customer's device. */
    static JsonObject setStatus(StubServer srv, JsonObject o, int status, String text) {
        Store st = srv.store();
        o.addProperty("status", status);
        o.addProperty("status_transaksi", text);
        JsonObject u = st.user(s(o, "id_pelanggan"));
        if (status >= 4) ended(o, text);
        if (status == 4 && Store.truth(s(o, "pakai_wallet")) && u != null) {
            u.addProperty("saldo", d(u, "saldo") - d(o, "total_biaya"));
            walletRow(st, s(u, "id"), "order", d(o, "total_biaya"), "1", s(o, "id"));
        }
        if (u != null) srv.push(StubServer.deviceOf(u), statusPush(st, o, text));
        return o.deepCopy();
    }

    static Map<String, String> statusPush(Store st, JsonObject o, String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("type", "1");
        m.put("response", s(o, "status"));
        m.put("id_transaksi", s(o, "id"));
        m.put("id_driver", s(o, "id_driver"));
        m.put("title", s(st.settings, "appname"));
        m.put("message", text);
        m.put("desc", text);
        return m;
    }

    // ---------------------------------------------------------------- wallet

    private static void wallet(Store st, Map<String, StubServer.Handler> h) {
        h.put("getBanks", r -> data("success", st.table("banks")));
        h.put("getWalletHistory", r -> {
            JsonObject u = r.user(st, "id");
            List<JsonObject> l = st.where("wallet", w -> u != null && s(w, "id_pelanggan").equals(s(u, "id")));
            l.sort(Comparator.comparing((JsonObject w) -> s(w, "waktu")).reversed());
            return data(l.isEmpty() ? "not found" : "success", l);
        });
        h.put("topUp", r -> {
            JsonObject u = r.user(st, "id");
            double amount = Store.num(r.s("amount"));
            if (u == null) return message("user not found");
            if (amount < 10000) return message("minimal top up 10000");
            return ids("success", walletRow(st, s(u, "id"), "topup", amount, "0", r.s("bank")));
        });
        h.put("withdraw", r -> {
            JsonObject u = r.user(st, "id");
            double amount = Store.num(r.s("amount"));
            if (u == null) return message("user not found");
            if (amount <= 0) return message("jumlah tidak valid");
            if (amount > d(u, "saldo")) return message("saldo tidak cukup");
            JsonObject w = walletRow(st, s(u, "id"), "withdraw", amount, "0", r.s("bank"));
            w.addProperty("nama_pemilik", r.s("nama"));
            w.addProperty("rekening", r.s("card"));
            return ids("success", w);
        });
    }

    /** A reply whose data is the list of the new rows' ids (List<String> in the app's class). */
    static JsonObject ids(String message, JsonObject... rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(s(r, "id"));
        return reply(message, "data", a);
    }

    /** A wallet history row (Withdrawal keys); status "0" pending, "1" done. */
    static JsonObject walletRow(Store st, String userId, String type, double amount, String status, String bank) {
        JsonObject w = new JsonObject();
        w.addProperty("id", st.nextId("W"));
        w.addProperty("id_pelanggan", userId);
        w.addProperty("waktu", now());
        w.addProperty("bank", bank);
        w.addProperty("status", status);
        w.addProperty("type", type);
        w.addProperty("nama_pemilik", "");
        w.addProperty("jumlah", money(amount));
        return st.add("wallet", w);
    }

    // ---------------------------------------------------------------- digital products (PPOB)

    /** Operator brand of an Indonesian mobile number prefix. */
    private static final String[][] PREFIXES = {{"TELKOMSEL", "0811", "0812", "0813", "0821", "0822", "0823", "0851", "0852", "0853"},
            {"INDOSAT", "0814", "0815", "0816", "0855", "0856", "0857", "0858"}};

    private static void digital(Store st, Map<String, StubServer.Handler> h) {
        h.put("getDigiCategories", r -> data("Sukses", st.table("digiBrands")));
        h.put("getPriceList", r -> {
            String phone = r.s("customer_no").replaceAll("[^0-9]", "").replaceFirst("^62", "0");
            String brand = null;
            for (String[] p : PREFIXES) for (int i = 1; i < p.length; i++) if (phone.startsWith(p[i])) brand = p[0];
            final String b = brand;
            List<JsonObject> l = st.where("digiProducts", p -> (r.s("category").isEmpty() || s(p, "category").equalsIgnoreCase(r.s("category")))
                    && (b == null || s(p, "brand").equals(b)));
            JsonObject doc = new JsonObject();
            doc.add("data", list(l));
            return reply("Sukses", "data", new com.google.gson.JsonPrimitive(doc.toString()));
        });
        h.put("purchase", r -> {
            JsonObject u = r.user(st, "id");
            JsonObject p = st.find("digiProducts", "buyer_sku_code", r.s("sku"));
            String status, msg;
            if (u == null || p == null) {
                status = "Gagal";
                msg = u == null ? "Pelanggan tidak ditemukan" : "Produk tidak ditemukan";
            } else if (r.s("customer_no").replaceAll("[^0-9]", "").length() < 6) {
                status = "Gagal";
                msg = "Nomor tujuan tidak valid";
            } else if (d(u, "saldo") < d(p, "price")) {
                status = "Gagal";
                msg = "Saldo tidak mencukupi";
            } else {
                status = "Pending";
                msg = "Transaksi sedang diproses";
                u.addProperty("saldo", d(u, "saldo") - d(p, "price"));
            }
            JsonObject tx = new JsonObject();
            tx.addProperty("id_pelanggan", s(u, "id"));
            tx.addProperty("product_name", p == null ? r.s("product_name") : s(p, "product_name"));
            tx.addProperty("sku", r.s("sku"));
            tx.addProperty("ref_id", r.s("ref_id").isEmpty() ? st.nextId("REF") : r.s("ref_id"));
            tx.addProperty("tanggal", now().substring(0, 16));
            tx.addProperty("customer_no", r.s("customer_no"));
            tx.addProperty("price", p == null ? "0" : s(p, "price"));
            tx.addProperty("sn", "");
            tx.addProperty("status", status);
            tx.addProperty("cek", status.equals("Pending") ? "1" : "0");
            tx.addProperty("message", msg);
            if (u != null) st.add("digital", tx);
            return reply(msg, "data", digiStatus(tx));
        });
        h.put("checkStatus", r -> {
            JsonObject tx = st.find("digital", "ref_id", r.s("ref_id"));
            if (tx == null) return message("Transaksi tidak ditemukan");
            if (s(tx, "status").equals("Pending")) {
                tx.addProperty("status", "Sukses");
                tx.addProperty("cek", "0");
                tx.addProperty("message", "Transaksi sukses");
                tx.addProperty("sn", String.format("%020d", Math.abs((long) (s(tx, "ref_id") + s(tx, "customer_no")).hashCode()) * 7919L));
            }
            return reply(s(tx, "message"), "data", digiStatus(tx));
        });
        h.put("getDigiHistory", r -> {
            JsonObject u = r.user(st, "id");
            List<JsonObject> l = st.where("digital", t -> u != null && s(t, "id_pelanggan").equals(s(u, "id")));
            l.sort(Comparator.comparing((JsonObject t) -> s(t, "tanggal")).reversed());
            return data(l.isEmpty() ? "not found" : "success", l);
        });
    }

    /** The provider's reply as text: {"data":{"status","message","sn","ref_id",...}}. */
    private static JsonElement digiStatus(JsonObject tx) {
        JsonObject doc = new JsonObject();
        doc.add("data", pick(tx, "ref_id", "customer_no", "sku", "status", "message", "sn", "price"));
        return new com.google.gson.JsonPrimitive(doc.toString());
    }
}
