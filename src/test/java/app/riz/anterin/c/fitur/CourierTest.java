/*
 * Drives the courier-delivery screens end to end through the phone and fake server shared from
 * JobTest. Each test signs in, opens the drop-off picker from the feature grid and lands on
 * PesanKurir, then checks the fare, the fees, the receiver validation, and the order row and
 * driver push the server records. The driver search is followed to an accepted order, which hands
 * over to ProgressActivity, and to its two ends without a driver: timing out and backing out.
 * Three tests reach into views directly, rebinding a recycled row, calling the map's JavaScript
 * bridge by reflection and holding a search reply open on a local socket, to reach timing and
 * reuse cases that taps cannot.
 */
package app.riz.anterin.c.fitur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.riz.anterin.c.JobTest;
import app.riz.anterin.c.activity.MainActivity;
import app.riz.anterin.c.activity.ProgressActivity;
import app.riz.anterin.c.activity.send.PickAntar;
import com.google.gson.JsonObject;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Test;
import server.Store;

/** J24 send a package from the courier tile, J25 the drop-off picker. */
public class CourierTest extends JobTest {

    /** Signs in, taps the "Kirim Paket" tile (which opens the drop-off picker) and picks saved address n. */
    private void courierTo(int savedAddress) {
        // Grid item 2 is the courier tile; the asserts after each tap pin both screen changes, so
        // a reordered grid fails here rather than later.
        signIn();
        phone.item("rvfitur", 2);
        assertEquals(PickAntar.class, phone.top().getClass());
        phone.item("RecAlamat", savedAddress);
        assertEquals(PesanKurir.class, phone.top().getClass());
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Fills both receiver fields, since btnOrder refuses to send while either is empty.
     */
    private void receiver() {
        phone.type("NamaPenerima", "Sari");
        phone.type("KontakPenerima", "85712345678");
    }

    @Test
    public void aPackageGoesToTheNearestDriverAndTrackingOpensWhenHeAccepts() {
        courierTo(1);
        assertEquals("Kantor", text("namaalamatantar"));
        // 15.2 km at Rp3.000 per km gives Rp45.600, the same rate that prices 3.7 km at Rp11.100
        // further down.
        assertEquals("15.2 Km", text("txtJarak"));
        assertEquals("Rp45.600", text("txtOngkir"));
        phone.item("recPaket", 1);
        assertEquals("Rp2.000", text("txtBiayaJasa"));
        // Fare plus package fee: 45,600 + 2,000 = 47,600, which is sent to the server as the plain
        // "47600".
        assertEquals("Rp47.600", text("txtfinaltotal"));
        receiver();
        phone.tap("btnOrder");
        assertEquals(View.VISIBLE, phone.find("rlOrder").getVisibility());
        JsonObject order = server.store().table("orders").get(0);
        assertEquals("6285712345678", Store.s(order, "telepon_penerima"));
        assertEquals("KCL", Store.s(order, "nama_barang"));
        assertEquals("47600", Store.s(order, "total_biaya"));
        // The order's id must appear in a push queued for the nearest driver's token.
        assertTrue(server.takePushes("drv-token-D1").stream().anyMatch(m -> Store.s(order, "id").equals(m.get("id_transaksi"))));
        phone.driver("accept", null);
        phone.push();
        assertEquals(ProgressActivity.class, phone.top().getClass());
        assertEquals("Agus Motor", text("NamaDriver"));
        assertTrue(phone.events().contains("closed PesanKurir"));
    }

    @Test
    public void aReusedPackageRowPicksThePackageItShows() {
        // Adds a package priced 3500 with an empty picture, so the rebinding below moves one
        // holder from a row with a picture to one without.
        server.store().table("packages").add(Store.put(new JsonObject(), "kode", "SDG", "nama", "Paket Sedang", "harga", "3500",
                "keterangan", "Sampai 10 kg", "foto", ""));
        courierTo(1);
        RecyclerView list = (RecyclerView) phone.find("recPaket");
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Binding one holder to two positions mimics recycling; the click must charge for position
        // 3, the package last bound, not position 1.
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        rows.bindViewHolder(row, 1);                         // Paket Kecil, then reused for the package without a picture
        rows.bindViewHolder(row, 3);
        row.itemView.performClick();
        phone.settle();
        assertEquals("Rp3.500", text("txtBiayaJasa"));
    }

    @Test
    public void aShortTripPaysTheMinimumFareAndTheWalletTakesItsCut() {
        courierTo(0);
        // Saved address 0 is 0 km away, yet it still costs the minimum fare of Rp12.000.
        assertEquals("0.0 Km", text("txtJarak"));
        assertEquals("Rp12.000", text("txtOngkir"));
        phone.tap("GantiMethod");
        phone.tap("setSaldo");
        assertEquals("Pakai Saldo", text("txtmetode"));
        // The wallet takes a tenth off: 12,000 − 1,200 = 10,800, and the order row records method
        // "1".
        assertEquals("Rp1.200", text("txtdiskon"));
        assertEquals("Rp10.800", text("txtfinaltotal"));
        receiver();
        phone.tap("btnOrder");
        JsonObject order = server.store().table("orders").get(0);
        assertEquals("1", Store.s(order, "metode"));
        assertEquals("10800", Store.s(order, "total_biaya"));
    }

    @Test
    public void theOrderNeedsTheReceiversNameAndContact() {
        courierTo(1);
        // The name is checked before the contact; no order row is written and the waiting panel
        // stays hidden.
        phone.tap("btnOrder");
        assertEquals("Nama Penerima Tidak Boleh Kosong", String.valueOf(((TextView) phone.find("NamaPenerima")).getError()));
        phone.type("NamaPenerima", "Sari");
        phone.tap("btnOrder");
        assertEquals("Kontak Penerima Tidak Boleh Kosong", String.valueOf(((TextView) phone.find("KontakPenerima")).getError()));
        assertEquals(View.GONE, phone.find("rlOrder").getVisibility());
        assertTrue(server.store().table("orders").isEmpty());
    }

    @Test
    public void aWalletShortOfTheTotalStopsTheOrder() {
        // A balance of 46000 is below the total, so the order is stopped before anything reaches
        // the server.
        Store.put(server.store().user("P1001"), "saldo", 46000);
        courierTo(1);
        phone.tap("GantiMethod");
        phone.tap("setSaldo");
        phone.item("recPaket", 2);
        receiver();
        phone.tap("btnOrder");
        assertTrue(phone.events().contains("toast \"Saldo Kamu Tidak Mencukupi.\""));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(server.store().table("orders").isEmpty());
    }

    @Test
    public void whenNoDriverAcceptsInTimeTheOrderIsRemoved() {
        courierTo(1);
        receiver();
        phone.tap("btnOrder");
        // 101 seconds of main-looper time runs past the search deadline; waitFor then lets the
        // resulting server call finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        phone.waitFor(3);
        assertTrue(phone.events().contains("toast \"Tidak Ada Driver Disekitar Kamu.\""));
        assertEquals("5", Store.s(server.store().table("orders").get(0), "status"));
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void leavingDuringTheDriverSearchEndsItThere() {
        courierTo(1);
        receiver();
        phone.tap("btnOrder");
        phone.back();
        assertEquals(MainActivity.class, phone.top().getClass());
        // Backing out ends the search at once, so the row already has status 5 before any timer
        // runs.
        assertEquals("5", Store.s(server.store().table("orders").get(0), "status"));
        // The result is dropped; reading off the events so far means the check after the wait sees
        // only what a leftover timer might do.
        phone.events();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        phone.waitFor(3);
        assertFalse(phone.events().contains("toast \"Tidak Ada Driver Disekitar Kamu.\""));
    }

    @Test
    public void theDropOffPickerFindsAPlaceSavesItAndReturnsIt() {
        signIn();
        phone.item("rvfitur", 2);
        phone.type("carilokasi", "stasiun");
        phone.tap("favorit");
        phone.type("edNama", "Stasiun");
        phone.tap("save");
        // The saved place belongs to the signed-in customer and keeps the latitude from the search
        // result.
        JsonObject saved = server.store().where("addresses", a -> Store.s(a, "nama").equals("Stasiun")).get(0);
        assertEquals("P1001", Store.s(saved, "id_pelanggan"));
        assertEquals("-6.4757", Store.s(saved, "latitude"));
        phone.item("RecPlaceAlamat", 0);
        assertEquals(PesanKurir.class, phone.top().getClass());
        assertEquals("Stasiun Jatibarang", text("namaalamatantar"));
        assertEquals("Jl. Stasiun, Jatibarang, Indramayu", text("alamatantar"));
        assertEquals("3.7 Km", text("txtJarak"));
        assertEquals("Rp11.100", text("txtOngkir"));
    }

    @Test
    public void theDropOffPickerReturnsTheAddressOfTheCentreItStoppedOn() throws Exception {
        signIn();
        phone.item("rvfitur", 2);
        // The map page reaches the app through the AndroidMap interface; getDeclaredMethod with
        // setAccessible calls its handler whatever its access.
        Object map = shadowOf((WebView) phone.find("mapWebView")).getJavascriptInterface("AndroidMap");
        Method moved = map.getClass().getDeclaredMethod("onCenterChanged", double.class, double.class);
        moved.setAccessible(true);
        moved.invoke(map, -6.4757, 108.3117);                // dragged to the station, confirmed at once
        // Confirming straight after the move must resolve the new centre, not an earlier one.
        phone.tap("btnKonfirm");
        assertEquals(PesanKurir.class, phone.top().getClass());
        assertEquals("Stasiun Jatibarang", text("namaalamatantar"));
    }

    @Test
    public void anEarlierSearchAnsweringLateDoesNotReplaceTheNewerResults() throws Exception {
        signIn();
        phone.item("rvfitur", 2);
        RecyclerView places = (RecyclerView) phone.find("RecPlaceAlamat");
        // A loopback socket with a backlog of 1 that never answers until the test writes to it, so
        // the first search stays in flight.
        try (ServerSocket late = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            config.AppConfig.BASE_URL = "http://127.0.0.1:" + late.getLocalPort() + "/";
            ((TextView) phone.find("carilokasi")).setText("pasar");      // this search answers late
            try (Socket first = late.accept()) {
                // With the real server restored, only the newer "stasiun" query is answered
                // promptly.
                config.AppConfig.BASE_URL = server.url();
                ((TextView) phone.find("carilokasi")).setText("stasiun");
                // Until the newer answer shows (phone.type would also wait out the late one).
                for (int i = 0; i < 100 && places.getAdapter().getItemCount() == 0; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("data", "{\"status\":\"OK\",\"results\":[{\"name\":\"Pasar Lohbener\",\"vicinity\":"
                        + "\"Jl. Raya Lohbener, Lohbener, Indramayu\",\"geometry\":{\"location\":{\"lat\":-6.4014,\"lng\":108.2813}}}]}");
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                OutputStream out = first.getOutputStream();
                // Content-Length is the UTF-8 byte count of the body, and Connection: close ends
                // the exchange, so the client reads one complete stale reply.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
                phone.waitFor(1);
            }
        }
        // Row 0 must still be the newer result, so the late answer has to be dropped.
        phone.item("RecPlaceAlamat", 0);
        assertEquals("Stasiun Jatibarang", text("namaalamatantar"));
    }
}
