// Stand-in for the app server's endpoint logic: one handler per endpoint of service.ApiService / service.DriverApi,
// grouped by area, each computing its reply from the request and the Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import static server.Store.d;
import static server.Store.num;
import static server.Store.put;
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

    static JsonObject data(String message, List<JsonObject> rows) {
        return put(message(message), "data", list(rows));
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static String now() {
        return Store.time(System.currentTimeMillis(), false);
    }

    static boolean has(String text, String query) {
        return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT).trim());
    }

    // ---------------------------------------------------------------- accounts

    private static void account(Store st, Map<String, StubServer.Handler> h) {
        h.put("getSettings", r -> {
            JsonObject o = st.settings.deepCopy();
            o.remove("app_privacy_policy");
            return put(o, "data", list(List.of(o)));
        });
        h.put("login", r -> {
            JsonObject u = st.userByLogin(r.s("no_telepon").isEmpty() ? r.s("email") : r.s("no_telepon"));
            if (u == null || !s(u, "password").equals(r.s("password"))) return data("not found", List.of());
            if (!r.s("token").isEmpty()) put(u, "token", r.s("token"));
            return data("found", List.of(u));
        });
        h.put("register", r -> {
            for (String k : new String[]{"fullnama", "email", "password", "no_telepon"})
                if (r.s(k).isEmpty()) return data(k + " kosong", List.of());
            if (st.userByLogin(r.s("email")) != null) return data("email sudah terdaftar", List.of());
            if (st.userByLogin(r.s("no_telepon")) != null) return data("no telepon sudah terdaftar", List.of());
            JsonObject u = pick(r.b, "fullnama", "email", "no_telepon", "phone", "password", "tgl_lahir", "countrycode", "token", "ostoken", "jenis");
            String id = r.s("id").isEmpty() || st.user(r.s("id")) != null ? st.nextId("P") : r.s("id");
            put(u, "id", id, "fotopelanggan", r.s("fotopelanggan").isEmpty() ? "" : id + ".jpg",
                    "alamat", (r.s("kabupaten_kota") + ", " + r.s("provinsi")).replaceAll("^, |, $", ""), "created_on", now(),
                    "rating", "5", "status", "1", "istopup", 0, "noreff", "", "refferal", r.s("myrefferal"), "saldo", 0);
            return data("success", List.of(st.add("users", u)));
        });
        h.put("sendPromoCode", r -> {
            JsonObject u = st.user(r.s("id"));
            JsonObject by = st.where("users", x -> !s(x, "refferal").isEmpty() && s(x, "refferal").equalsIgnoreCase(r.s("tujuan")))
                    .stream().findFirst().orElse(null);
            if (u == null || by == null || by == u) return data("kode referal tidak ditemukan", List.of());
            put(u, "noreff", s(by, "refferal"));
            return data("success", List.of());
        });
        h.put("getPrivacyPolicy", r -> data("found", List.of(pick(st.settings, "app_privacy_policy"))));
        h.put("getReferrals", r -> {
            String code = s(r.user(st, "id"), "refferal");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : st.where("users", x -> !code.isEmpty() && code.equalsIgnoreCase(s(x, "noreff"))))
                rows.add(pick(x, "fullnama", "refferal"));
            return data(rows.isEmpty() ? "not found" : "success", rows);
        });
        for (String[] t : new String[][]{{"updateHomeToken", "token"}, {"updateChatToken", "token"}, {"updateOsToken", "ostoken"}})
            h.put(t[0], r -> {
                JsonObject u = r.user(st, "id");
                if (u == null) return message("user not found");
                put(u, t[1], r.s("token"));
                return message("success");
            });
        h.put("resetPassword", r -> {
            JsonObject u = st.find("users", "no_telepon", r.s("no_telepon"));   // the number as the SMS code proved it
            if (u == null) return data("akun tidak ditemukan", List.of());
            if (r.s("new_password").length() < 6) return data("password baru minimal 6 karakter", List.of());
            put(u, "password", r.s("new_password"));
            return data("success", List.of());
        });
        h.put("changePassword", r -> {
            JsonObject u = r.s("no_telepon").isEmpty() ? r.user : st.userByLogin(r.s("no_telepon"));
            if (u == null || !s(u, "password").equals(r.s("password"))) return data("password lama salah", List.of());
            if (r.s("new_password").length() < 6) return data("password baru minimal 6 karakter", List.of());
            put(u, "password", r.s("new_password"));
            return data("success", List.of());
        });
        h.put("updateProfile", r -> {
            JsonObject u = r.user(st, "id");
            if (u == null) return data("user not found", List.of());
            for (String k : new String[]{"email", "no_telepon"}) {
                JsonObject other = st.userByLogin(r.s(k));
                if (other != null && other != u) return data(k + " sudah terdaftar", List.of());
            }
            for (String k : new String[]{"fullnama", "email", "no_telepon", "phone", "countrycode", "tgl_lahir"})
                if (!r.s(k).isEmpty()) put(u, k, r.s(k));
            if (!r.s("fotopelanggan").isEmpty() && !r.s("fotopelanggan").equals(r.s("fotopelanggan_lama")))
                put(u, "fotopelanggan", s(u, "id") + ".jpg");
            return data("success", List.of(u));
        });
    }

    // ---------------------------------------------------------------- home, news, features

    private static void home(Store st, Map<String, StubServer.Handler> h) {
        h.put("getFeatures", r -> data("success", st.table("features")));
        h.put("getHome", r -> {
            JsonObject u = r.user(st, "id");
            if (u == null) return message("failed");
            double lat = num(r.s("latitude")), lng = num(r.s("longitude"));
            JsonObject o = pick(st.settings, "app_aboutus", "app_email", "app_contact", "duitku_status", "background",
                    "apikey", "geokey", "appname", "isotp", "digimode", "mode", "currency");
            return put(o, "message", "success", "app_website", s(st.settings, "appwebsite"), "saldo", money(d(u, "saldo")),
                    "fitur", list(st.where("features", f -> !s(f, "home").equals("0"))), "allfitur", list(st.table("features")),
                    "beritahome", list(news(st, 3)), "slider", list(st.table("sliders")), "data", list(List.of(u)),
                    "merchantpromo", list(merchants(st, lat, lng, null, m -> s(m, "status_promo").equals("1"))),
                    "merchantnearby", list(merchants(st, lat, lng, null, m -> true)),
                    "kategorymerchanthome", list(st.table("merchantCategories")));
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
        // The reply always holds exactly one result with status "OK", built from the nearest
        // stored place, and its country component is fixed to "Indonesia". Google's Geocoding API
        // can instead return several results, or ZERO_RESULTS, and it takes every component from
        // its own map data.
        h.put("getAddress", r -> {
            double lat = num(r.s("latitude")), lng = num(r.s("longitude"));
            JsonObject p = st.nearestPlace(lat, lng);
            JsonArray comps = new JsonArray();
            String[][] parts = {{"name", "point_of_interest"}, {"street", "route"}, {"district", "administrative_area_level_3"},
                    {"city", "administrative_area_level_2"}, {"province", "administrative_area_level_1"}, {"country", "country"}};
            for (String[] c : parts) {
                String name = c[0].equals("country") ? "Indonesia" : s(p, c[0]);
                JsonArray types = new JsonArray();
                types.add(c[1]);
                comps.add(put(new JsonObject(), "long_name", name, "short_name", name, "types", types));
            }
            JsonArray results = new JsonArray();
            results.add(put(new JsonObject(), "formatted_address", address(p), "address_components", comps, "geometry", geometry(lat, lng)));
            return text(put(new JsonObject(), "results", results, "status", "OK"));
        });
        // The route is the straight line between the two points. It has one leg with no steps, a
        // two-point polyline, a distance from Store.km and a duration from the avg_speed_kmh
        // setting. For example, 12 km at 30 km/h gives 1440 s, shown as "24 min". Google's
        // Directions API follows roads and gives each leg a list of steps.
        h.put("getRoute", r -> {
            double[] a = latLng(r.s("asal")), b = latLng(r.s("tujuan"));
            // Only "lat,lng" text is accepted here, and anything else gives INVALID_REQUEST with
            // no routes. Google's Directions API also accepts an address as origin or destination.
            if (a == null || b == null) return text(put(new JsonObject(), "routes", new JsonArray(), "status", "INVALID_REQUEST"));
            double km = Store.km(a[0], a[1], b[0], b[1]);
            long metres = Math.round(km * 1000), secs = Math.round(km / num(s(st.settings, "avg_speed_kmh")) * 3600);
            JsonObject leg = put(new JsonObject(),
                    "distance", put(new JsonObject(), "text", metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", km), "value", metres),
                    "duration", put(new JsonObject(), "text", Math.max(1, Math.round(secs / 60.0)) + " min", "value", secs),
                    "start_address", address(st.nearestPlace(a[0], a[1])), "end_address", address(st.nearestPlace(b[0], b[1])),
                    "start_location", geometry(a[0], a[1]).get("location"), "end_location", geometry(b[0], b[1]).get("location"));
            JsonArray legs = new JsonArray(), routes = new JsonArray();
            legs.add(leg);
            routes.add(put(new JsonObject(), "legs", legs, "overview_polyline", put(new JsonObject(), "points", polyline(a, b)),
                    "summary", "Garis lurus"));
            return text(put(new JsonObject(), "routes", routes, "status", "OK"));
        });
        // Results come from a case-insensitive substring match over the stored places' name,
        // street, district and city, and every match is returned, nearest first. Google's Places
        // text search pages its results, at most 20 a page.
        h.put("findPlaces", r -> {
            String q = r.s("query").isEmpty() ? r.s("tujuan") : r.s("query");
            double lat = num(r.s("latitude")), lng = num(r.s("longitude"));
            List<JsonObject> found = st.where("places", p -> !q.isBlank()
                    && has(s(p, "name") + " " + s(p, "street") + " " + s(p, "district") + " " + s(p, "city"), q));
            found.sort(Comparator.comparingDouble(p -> Store.km(lat, lng, d(p, "lat"), d(p, "lng"))));
            JsonArray results = new JsonArray();
            for (JsonObject p : found)
                results.add(put(new JsonObject(), "name", s(p, "name"), "vicinity", s(p, "street") + ", " + s(p, "district") + ", "
                        + s(p, "city"), "geometry", geometry(d(p, "lat"), d(p, "lng"))));
            return text(put(new JsonObject(), "results", results, "status", results.size() == 0 ? "ZERO_RESULTS" : "OK"));
        });
        h.put("saveAddress", r -> {
            JsonObject u = r.user(st, "id");
            if (u == null) return data("user not found", List.of());
            if (r.s("latitude").isEmpty() || r.s("longitude").isEmpty()) return data("lokasi kosong", List.of());
            st.add("addresses", put(pick(r.b, "alamat", "latitude", "longitude"), "id_pelanggan", s(u, "id"),
                    "nama", r.s("nama").isEmpty() ? r.s("jalan") : r.s("nama"), "utama", "0", "created", System.nanoTime()));
            return data("success", List.of());
        });
        h.put("getAddresses", r -> {
            String id = s(r.user(st, "id"), "id");
            List<JsonObject> l = st.where("addresses", a -> s(a, "id_pelanggan").equals(id) && !id.isEmpty());
            l.sort(Comparator.comparingDouble((JsonObject a) -> d(a, "created")).reversed());
            int limit = (int) num(r.s("limit"));
            return data("success", l.subList(0, limit > 0 ? Math.min(limit, l.size()) : l.size()));
        });
    }

    /** A reply carrying a JSON document as text in "data". */
    private static JsonObject text(JsonObject doc) {
        return put(message("success"), "data", new JsonPrimitive(doc.toString()));
    }

    static String address(JsonObject p) {
        return s(p, "name") + ", " + s(p, "street") + ", " + s(p, "district") + ", " + s(p, "city") + ", " + s(p, "province");
    }

    static double[] latLng(String v) {
        String[] p = v.split(",");
        try {
            return p.length != 2 ? null : new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject geometry(double lat, double lng) {
        return put(new JsonObject(), "location", put(new JsonObject(), "lat", lat, "lng", lng));
    }

    /** Google's encoded polyline of the given points. */
    static String polyline(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - pLat, lng - pLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                sb.append((char) (v + 63));
            }
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- chat, inbox and the push relay

    private static void chat(StubServer srv, Store st, Map<String, StubServer.Handler> h) {
        h.put("getChat", r -> data("success", st.where("chats", c -> s(c, "idtrans").equals(r.s("idtrans")))));
        h.put("sendChat", r -> {
            JsonObject o = st.find("orders", "id", r.s("idtrans")), u = r.user(st, "idpelanggan");
            if (o == null || u == null) return message("order not found");
            if (r.s("pesan").isEmpty() && r.s("fotochat").isEmpty()) return message("pesan kosong");
            boolean photo = !r.s("fotochat").isEmpty() && !r.s("fotochat").equals("0");
            return data("success", List.of(chatLine(st, pick(r.b, "idtrans", "pesan"), o, u, "0", photo ? st.nextId("chat") + ".jpg" : "0")));
        });
        h.put("getInbox", r -> {
            String id = s(r.user(st, "id"), "id");
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject c : st.where("chats", c -> s(c, "idpelanggan").equals(id) && !id.isEmpty())) {
                JsonObject drv = st.find("drivers", "id", s(c, "iddriver"));
                last.put(s(c, "idtrans"), put(pick(c, "idtrans", "pesan", "fotochat"), "id", s(c, "iddriver"),
                        "nama_driver", s(drv, "nama_driver"), "foto", s(drv, "foto"), "reg_id", s(drv, "reg_id")));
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
            JsonObject to = st.find("drivers", "id", r.s("id")), u = to == null ? st.user(r.s("id")) : null;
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

    /** The driver writes in an order's chat: stored as a driver line (level "1") and pushed to the customer (type "100"). */
    static JsonObject driverChat(StubServer srv, JsonObject o, JsonObject drv, String text) {
        Store st = srv.store();
        JsonObject u = st.user(s(o, "id_pelanggan"));
        JsonObject c = chatLine(st, put(new JsonObject(), "idtrans", s(o, "id"), "pesan", text), o, u, "1", "0");
        if (u != null) srv.pushUser(u, new LinkedHashMap<>(Map.of("type", "100", "idtrans", s(o, "id"), "id", s(drv, "id"),
                "nama", s(drv, "nama_driver"), "foto", s(drv, "foto"), "token", s(drv, "reg_id"), "message", text)),
                Map.of("type", "100", "id_transaksi", s(o, "id"), "idpelanggan", s(drv, "id"), "nama", s(drv, "nama_driver"),
                        "foto", s(drv, "foto"), "pesan", text));
        return c.deepCopy();
    }

    /** Stores a line of an order's chat (level "0" the customer's, "1" the driver's; photo "0" for none) with both sides' names and pictures. */
    static JsonObject chatLine(Store st, JsonObject line, JsonObject o, JsonObject u, String level, String photo) {
        JsonObject drv = st.find("drivers", "id", s(o, "id_driver"));
        return st.add("chats", put(line, "idpelanggan", s(u, "id"), "iddriver", s(o, "id_driver"), "level", level,
                "fotopelanggan", s(u, "fotopelanggan"), "isfoto", photo.equals("0") ? "0" : "1", "fotochat", photo,
                "tanggal", now().substring(0, 10), "jam", now().substring(11, 16), "foto", s(drv, "foto"), "nama_driver", s(drv, "nama_driver")));
    }

    /** A push data map: every value as text; the keys of a nested object (data, target) also at the top. */
    static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject())
                for (String k : e.getValue().getAsJsonObject().keySet()) m.putIfAbsent(k, s(e.getValue().getAsJsonObject(), k));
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
            return data("Sukses", l);
        });
        h.put("getPromos", r -> {
            List<JsonObject> l = st.where("promos", p -> s(p, "status").equals("1"));
            return data("Sukses", l);
        });
        h.put("getBanner", r -> data("success", st.where("banners", b -> s(b, "fitur").equals(r.s("fitur_promosi")))));
        h.put("getMerchantCategories", r -> {
            JsonObject o = data("success", st.where("merchantCategories", c -> s(c, "id_fitur").equals(r.s("fitur"))));
            return put(o, "all", o.get("data").deepCopy());
        });
        nearby(st, h, "getNearbyMerchants", (r, m) -> true);
        nearby(st, h, "get24HourMerchants", (r, m) -> s(m, "jam_buka").equals("00:00") && s(m, "jam_tutup").equals("23:59"));
        nearby(st, h, "getPartnerMerchants", (r, m) -> s(m, "partner").equals("1"));
        nearby(st, h, "getPromoMerchants", (r, m) -> s(m, "status_promo").equals("1"));
        nearby(st, h, "getMerchantsByCategory", (r, m) -> s(m, "category_merchant").equals(r.s("kategori")));
        nearby(st, h, "searchMerchants", (r, m) -> has(s(m, "nama_merchant") + " " + s(m, "nama_kategori"), r.s("kategori"))
                || !st.where("items", i -> s(i, "id_merchant").equals(s(m, "id_merchant")) && has(s(i, "nama_item"), r.s("kategori"))).isEmpty());
        h.put("getMerchantDetail", r -> {
            String id = r.s("idmerchant");
            List<JsonObject> ms = merchants(st, num(r.s("latitude")), num(r.s("longitude")), null, m -> s(m, "id_merchant").equals(id));
            if (ms.isEmpty()) return message("not found");
            JsonObject m = ms.get(0);
            return put(message("success"), "namamerchant", s(m, "nama_merchant"), "alamatmerchant", s(m, "alamat_merchant"),
                    "bukamerchant", s(m, "jam_buka"), "tutupmerchant", s(m, "jam_tutup"), "fotomerchant", s(m, "foto_merchant"),
                    "kategori", s(m, "nama_kategori"), "partner", s(m, "partner"), "distance", s(m, "distance"),
                    "itembyid", list(st.where("items", i -> s(i, "id_merchant").equals(id))),
                    "kategoriitem", list(st.where("itemCategories", c -> s(c, "id_merchant").equals(id))));
        });
    }

    private static void nearby(Store st, Map<String, StubServer.Handler> h, String name, BiPredicate<StubServer.Req, JsonObject> p) {
        h.put(name, r -> put(message("success"),
                "allmerchantnearby", list(merchants(st, num(r.s("latitude")), num(r.s("longitude")), r.s("fitur"), m -> p.test(r, m))),
                "kategorymerchant", list(st.where("merchantCategories", c -> s(c, "id_fitur").equals(r.s("fitur"))))));
    }

    /** Merchants (of a feature, within its maximum distance) nearest first, with distance (km) and the feature's fees. */
    static List<JsonObject> merchants(Store st, double lat, double lng, String featureId, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.where("merchants", p)) {
            JsonObject f = st.feature(s(m, "id_fitur"));
            double km = Store.km(lat, lng, d(m, "latitude_merchant"), d(m, "longitude_merchant"));
            if (featureId != null && !featureId.isEmpty() && !featureId.equals(s(m, "id_fitur"))
                    || f != null && d(f, "maks_distance") > 0 && km > d(f, "maks_distance")) continue;
            out.add(put(m.deepCopy(), "distance", String.format(Locale.US, "%.2f", km), "biaya", d(f, "biaya"),
                    "biaya_minimum", d(f, "biaya_minimum")));
        }
        out.sort(Comparator.comparingDouble(m -> d(m, "distance")));
        return out;
    }

    // ---------------------------------------------------------------- orders, drivers

    private static void orders(StubServer srv, Store st, Map<String, StubServer.Handler> h) {
        h.put("getNearbyDrivers", r -> {
            List<JsonObject> l = nearestDrivers(st, r.s("fitur"), num(r.s("latitude")), num(r.s("longitude")));
            return data(l.isEmpty() ? "not found" : "success", l);
        });
        h.put("getDriverLocation", r -> {
            JsonObject drv = st.find("drivers", "id", r.s("id"));
            return data(drv == null ? "not found" : "success", drv == null ? List.of() : List.of(pick(drv, "latitude", "longitude")));
        });
        h.put("getOrderDetail", r -> {
            JsonObject o = st.find("orders", "id", r.s("id"));
            JsonObject drv = st.find("drivers", "id", o == null ? r.s("id_driver") : s(o, "id_driver"));
            return put(message(o == null ? "not found" : "success"), "jasaapp", o == null ? "0" : s(o, "jasaapp"),
                    "data", list(o == null ? List.of() : List.of(o)), "driver", list(drv == null ? List.of() : List.of(drv)),
                    "item", o != null && o.has("item") ? o.get("item").deepCopy() : new JsonArray());
        });
        h.put("createOrder", r -> newOrder(st, r, "ride"));
        h.put("requestMerchantTransaction", r -> newOrder(st, r, "merchant"));
        h.put("sendOrder", r -> newOrder(st, r, "courier"));
        h.put("cancelOrder", r -> {
            JsonObject o = st.find("orders", "id", r.s("id"));
            int status = o == null ? 0 : o.get("status").getAsInt();
            if (status < 1 || status > 2 || r.user != null && !s(o, "id_pelanggan").equals(s(r.user, "id")))
                return put(new JsonObject(), "status", "failed");
            ended(put(o, "status", 5), "Dibatalkan pelanggan");
            JsonObject drv = st.find("drivers", "id", s(o, "id_driver"));
            if (drv != null) srv.push(s(put(drv, "status", "1"), "reg_id"), statusPush(st, o, "Pesanan dibatalkan pelanggan"));
            return put(new JsonObject(), "status", "canceled");
        });
        StubServer.Handler dropUnassigned = r -> {
            JsonObject o = st.find("orders", "id", r.s("id"));
            if (o == null) return data("not found", List.of());
            if (o.get("status").getAsInt() != 1) return data("order sudah diproses", List.of());
            ended(put(o, "status", 5), "Tidak ada driver");
            return data("success", List.of());
        };
        h.put("removeTransaction", dropUnassigned);
        h.put("updateTimeout", dropUnassigned);
        h.put("getHistory", r -> {
            long recent = System.currentTimeMillis() - 5 * 60_000;
            return data("success", userOrders(st, r.user(st, "id"), o -> o.get("status").getAsInt() < 4 || d(o, "ended") >= recent));
        });
        h.put("getOrderHistory", r -> {
            List<JsonObject> l = userOrders(st, r.user(st, "id"), o -> true), drivers = new ArrayList<>();
            for (JsonObject o : l) {
                JsonObject drv = st.find("drivers", "id", s(o, "id_driver"));
                if (drv != null && !drivers.contains(drv)) drivers.add(drv);
            }
            return put(data(l.isEmpty() ? "not found" : "success", l), "driver", list(drivers));
        });
        h.put("rateDriver", r -> {
            JsonObject o = st.find("orders", "id", r.s("id_transaksi"));
            int rating = (int) num(r.s("rating"));
            if (o == null || o.get("status").getAsInt() != 4) return message("order not found");
            if (rating < 1 || rating > 5) return message("rating 1 sampai 5");
            put(o, "rate", String.valueOf(rating), "catatan_rating", r.s("catatan"));
            JsonObject drv = st.find("drivers", "id", s(o, "id_driver"));
            List<JsonObject> rated = st.where("orders", x -> s(x, "id_driver").equals(s(o, "id_driver")) && !s(x, "rate").isEmpty());
            if (drv != null) put(drv, "rating", rated.stream().mapToDouble(x -> d(x, "rate")).average().orElse(rating));
            return message("success");
        });
    }

    static List<JsonObject> userOrders(Store st, JsonObject u, Predicate<JsonObject> p) {
        List<JsonObject> l = st.where("orders", o -> u != null && s(o, "id_pelanggan").equals(s(u, "id")) && p.test(o));
        l.sort(Comparator.comparingDouble((JsonObject o) -> d(o, "created")).reversed());
        return l;
    }

    /** Free drivers doing the feature's job, within its maximum distance, nearest first (with "distance" in km). */
    static List<JsonObject> nearestDrivers(Store st, String featureId, double lat, double lng) {
        JsonObject f = st.feature(featureId);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject drv : st.where("drivers", x -> s(x, "status").equals("1") && (f == null || s(f, "driver_job").equals(s(x, "driver_job"))))) {
            double km = Store.km(lat, lng, d(drv, "latitude"), d(drv, "longitude"));
            if (f == null || d(f, "maks_distance") <= 0 || km <= d(f, "maks_distance"))
                l.add(put(drv, "distance", String.format(Locale.US, "%.2f", km)));
        }
        l.sort(Comparator.comparingDouble(x -> d(x, "distance")));
        return l;
    }

    /** Creates a ride, merchant or courier order; the fare comes from the feature's rates and the trip distance. */
    private static JsonObject newOrder(Store st, StubServer.Req r, String kind) {
        JsonObject u = r.user(st, "id_pelanggan"), f = st.feature(r.s("order_fitur")), merchant = null;
        if (u == null || f == null) return data(u == null ? "user not found" : "fitur not found", List.of());
        if (!r.s("id").isEmpty() && st.find("orders", "id", r.s("id")) != null) return data("order sudah ada", List.of());
        double km = num(r.s("jarak"));
        if (km <= 0) km = Store.km(num(r.s("start_latitude")), num(r.s("start_longitude")), num(r.s("end_latitude")), num(r.s("end_longitude")));
        // a merchant order carries the delivery fee the app worked out from its route
        double fare = kind.equals("merchant") ? num(r.s("harga")) : Store.fare(f, km), goods = 0;
        JsonArray items = new JsonArray();
        if (kind.equals("merchant")) {
            merchant = st.find("merchants", "id_merchant", r.s("id_resto"));
            if (merchant == null) return data("merchant not found", List.of());
            for (JsonElement e : r.b.has("pesanan") ? r.b.getAsJsonArray("pesanan") : new JsonArray()) {
                JsonObject c = e.getAsJsonObject(), item = st.find("items", "id_item", s(c, "id_item"));
                if (item == null || !s(item, "id_merchant").equals(r.s("id_resto"))) continue;
                double line = d(item, s(item, "status_promo").equals("1") ? "harga_promo" : "harga_item") * d(c, "qty");
                goods += line;
                items.add(put(new JsonObject(), "nama_item", s(item, "nama_item"), "jumlah_item", s(c, "qty"),
                        "total_harga", money(line), "catatan", s(c, "catatan")));
            }
            if (items.size() == 0) return data("pesanan kosong", List.of());
        }
        if (kind.equals("courier")) fare += d(st.find("packages", "kode", r.s("nama_barang")), "harga");
        double promo = Math.min(num(r.s("kredit_promo")), fare), total = fare + goods - promo;
        boolean wallet = Store.truth(r.s("pakai_wallet"));
        // A ride paid from the wallet gets the feature's rate (biaya_akhir) of the fare off, whole rupiah, as MainRide shows.
        if (wallet && kind.equals("ride")) total -= (long) (d(f, "biaya_akhir") * fare);
        if (wallet && d(u, "saldo") < total) return data("saldo tidak cukup", List.of());
        long now = System.currentTimeMillis();
        String id = r.s("id").isEmpty() ? st.nextId("TRX") : r.s("id");
        JsonObject o = put(pick(r.b, "start_latitude", "start_longitude", "end_latitude", "end_longitude", "alamat_asal",
                        "alamat_tujuan", "nama_pengirim", "telepon_pengirim", "nama_penerima", "telepon_penerima", "nama_barang",
                        "catatan", "metode", "jenis", "home"),
                "id", id, "id_transaksi", id, "kind", kind, "id_pelanggan", s(u, "id"), "order_fitur", s(f, "id_fitur"),
                "fitur", s(f, "fitur"), "icon", s(f, "icon"), "jarak", km, "harga", Math.round(fare), "kredit_promo", money(promo),
                "kode_promo", r.s("kode_promo"), "total_biaya", money(total), "biaya_akhir", money(total), "pakai_wallet", wallet,
                "estimasi_time", r.s("estimasi"), "penumpang", r.s("penumpang").isEmpty() ? "1" : money(num(r.s("penumpang"))),
                "jasaapp", (long) d(st.settings, "jasaapp"), "status", 1, "status_transaksi", "Mencari driver", "created", now,
                "waktu_order", Store.time(now, true), "tanggal", Store.time(now, false), "id_driver", "", "nama_driver", "",
                "foto", "", "rate", "");
        if (merchant != null)
            put(o, "id_resto", s(merchant, "id_merchant"), "nama_merchant", s(merchant, "nama_merchant"),
                    "alamat_merchant", s(merchant, "alamat_merchant"), "token_merchant", s(merchant, "token_merchant"),
                    "id_trans_merchant", st.nextId("MT"), "total_biaya_belanja", money(goods), "item", items);
        return data("success", List.of(st.add("orders", o)));
    }

    static void ended(JsonObject o, String text) {
        long now = System.currentTimeMillis();
        put(o, "ended", now, "waktu_selesai", Store.time(now, true), "status_transaksi", text);
    }

    /** The driver's state change: stores it, charges the wallet when finished, and pushes it to the customer's device. */
    static JsonObject setStatus(StubServer srv, JsonObject o, int status, String text) {
        Store st = srv.store();
        JsonObject u = st.user(s(o, "id_pelanggan"));
        put(o, "status", status, "status_transaksi", text);
        if (status >= 4) ended(o, text);
        if (status == 4 && Store.truth(s(o, "pakai_wallet")) && u != null) {
            put(u, "saldo", d(u, "saldo") - d(o, "total_biaya"));
            walletRow(st, s(u, "id"), "Order-", d(o, "total_biaya"), "1", s(o, "id"));
        }
        if (u != null) srv.pushUser(u, statusPush(st, o, text), Map.of("type", String.valueOf(status), "id_transaksi", s(o, "id"),
                "id_driver", s(o, "id_driver")));
        return o.deepCopy();
    }

    /** The push the customer's device gets on a state change (MessagingService type "1"). */
    static Map<String, String> statusPush(Store st, JsonObject o, String text) {
        return new LinkedHashMap<>(Map.of("type", "1", "response", s(o, "status"), "id_transaksi", s(o, "id"),
                "id_driver", s(o, "id_driver"), "title", s(st.settings, "appname"), "message", text, "desc", text));
    }

    // ---------------------------------------------------------------- wallet

    private static void wallet(Store st, Map<String, StubServer.Handler> h) {
        h.put("getBanks", r -> data("success", st.table("banks")));
        h.put("getWalletHistory", r -> {
            String id = s(r.user(st, "id"), "id");
            List<JsonObject> l = st.where("wallet", w -> s(w, "id_pelanggan").equals(id) && !id.isEmpty());
            l.sort(Comparator.comparing((JsonObject w) -> s(w, "waktu")).reversed());
            return data(l.isEmpty() ? "not found" : "success", l);
        });
        h.put("topUp", r -> {
            JsonObject u = r.user(st, "id");
            double amount = num(r.s("amount"));
            if (u == null || amount < 10000) return data(u == null ? "user not found" : "minimal top up 10000", List.of());
            return ids(walletRow(st, s(u, "id"), "topup", amount, "0", r.s("bank")));
        });
        h.put("withdraw", r -> {
            JsonObject u = r.user(st, "id");
            double amount = num(r.s("amount"));
            if (u == null || amount <= 0 || amount > d(u, "saldo"))
                return data(u == null ? "user not found" : amount <= 0 ? "jumlah tidak valid" : "saldo tidak cukup", List.of());
            return ids(put(walletRow(st, s(u, "id"), "withdraw", amount, "0", r.s("bank")), "nama_pemilik", r.s("nama"),
                    "rekening", r.s("card")));
        });
        h.put("tipDriver", r -> {
            JsonObject u = r.user(st, "id"), drv = st.find("drivers", "id", r.s("iddriver"));
            double amount = num(r.s("amount"));
            if (u == null || drv == null || amount <= 0 || amount > d(u, "saldo"))
                return message(u == null || drv == null ? "not found" : amount <= 0 ? "jumlah tidak valid" : "saldo tidak cukup");
            put(u, "saldo", d(u, "saldo") - amount);
            put(drv, "saldo", d(drv, "saldo") + amount);
            return message("success");
        });
    }

    /** "success" with the new row's id as data (List<String> in the app's class). */
    static JsonObject ids(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(s(row, "id"));
        return put(message("success"), "data", a);
    }

    /** A wallet history row (Withdrawal keys); status "0" pending, "1" done. */
    static JsonObject walletRow(Store st, String userId, String type, double amount, String status, String bank) {
        return st.add("wallet", put(new JsonObject(), "id", st.nextId("W"), "id_pelanggan", userId, "waktu", now(), "bank", bank,
                "status", status, "type", type, "nama_pemilik", "", "jumlah", money(amount)));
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
            String b = brand;
            List<JsonObject> l = st.where("digiProducts", p -> (r.s("category").isEmpty() || s(p, "category").equalsIgnoreCase(r.s("category")))
                    && (b == null || s(p, "brand").equals(b)));
            return put(text(put(new JsonObject(), "data", list(l))), "message", "Sukses");
        });
        h.put("purchase", r -> {
            JsonObject u = r.user(st, "id"), p = st.find("digiProducts", "buyer_sku_code", r.s("sku"));
            String msg = u == null ? "Pelanggan tidak ditemukan" : p == null ? "Produk tidak ditemukan"
                    : r.s("customer_no").replaceAll("[^0-9]", "").length() < 6 ? "Nomor tujuan tidak valid"
                    : d(u, "saldo") < d(p, "price") + d(p, "fee") ? "Saldo tidak mencukupi" : null;
            if (msg == null) put(u, "saldo", d(u, "saldo") - d(p, "price") - d(p, "fee"));
            String status = msg == null ? "Pending" : "Gagal";
            JsonObject tx = put(new JsonObject(), "id_pelanggan", s(u, "id"),
                    "product_name", p == null ? r.s("product_name") : s(p, "product_name"), "sku", r.s("sku"),
                    "ref_id", r.s("ref_id").isEmpty() ? st.nextId("REF") : r.s("ref_id"), "tanggal", now().substring(0, 16),
                    "customer_no", r.s("customer_no"), "price", p == null ? "0" : money(d(p, "price") + d(p, "fee")), "sn", "", "status", status,
                    "cek", "0", "message", msg == null ? "Transaksi sedang diproses" : msg);
            if (u != null) st.add("digital", tx);
            return digiStatus(tx);
        });
        h.put("checkStatus", r -> {
            JsonObject tx = st.find("digital", "ref_id", r.s("ref_id"));
            if (tx == null) return message("Transaksi tidak ditemukan");
            if (s(tx, "status").equals("Pending"))
                put(tx, "status", "Sukses", "cek", "1", "message", "Transaksi sukses",
                        "sn", String.format("%020d", Math.abs((long) (s(tx, "ref_id") + s(tx, "customer_no")).hashCode()) * 7919L));
            return digiStatus(tx);
        });
        h.put("getDigiHistory", r -> {
            String id = s(r.user(st, "id"), "id");
            List<JsonObject> l = st.where("digital", t -> s(t, "id_pelanggan").equals(id) && !id.isEmpty());
            l.sort(Comparator.comparing((JsonObject t) -> s(t, "tanggal")).reversed());
            return data(l.isEmpty() ? "not found" : "success", l);
        });
    }

    /** The provider's reply as text: {"data":{"status","message","sn","ref_id",...}}. */
    private static JsonObject digiStatus(JsonObject tx) {
        return put(text(put(new JsonObject(), "data", pick(tx, "ref_id", "customer_no", "sku", "status", "message", "sn", "price"))),
                "message", s(tx, "message"));
    }
}
