/*
 * Drives the ride-booking screens end to end through the JobTest phone and server. Each test signs
 * in, opens MainRide from the first rvfitur item and sets points on the PickLokasi map through its
 * JavaScript bridge. It then checks the distance, the fare text and the order row the server
 * stores. The helpers are meant to be called in the order rideTo, order, row, and row reads only
 * the first order in the table. The tests cover the per-kilometre rate, the minimum fee, the
 * wallet rate, promos, the wait for a driver, cancelling and location permission.
 */
package app.riz.anterin.c.fitur.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.TextView;
import app.riz.anterin.c.JobTest;
import app.riz.anterin.c.activity.ProgressActivity;
import app.riz.anterin.c.activity.PromoActivity;
import app.riz.anterin.c.activity.ride.PickLokasi;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.Locale;
import org.junit.Test;

/** J21 book a ride from the ride tile, J22 the map picker, J42 a promo applied in the ride; fare, wallet and wait rules. */
public class RideTest extends JobTest {

    /**
     * Casts whatever view the id finds to TextView, so an id naming another kind of view fails
     * with ClassCastException. The text is read as shown, with the Rp prefix and grouping.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Signs in, taps the Motor tile and picks the destination on the map picker by dragging the map to lat/lng. */
    private void rideTo(double lat, double lng) throws Exception {
        signIn();
        phone.item("rvfitur", 0);
        assertEquals(MainRide.class, phone.top().getClass());
        phone.tap("PetaTujuan");
        assertEquals(PickLokasi.class, phone.top().getClass());
        // The map page is loaded through a javascript: URL, so the check looks only at the start
        // of that call and its first argument.
        assertTrue(phone.page("mapWebView").startsWith("javascript:initLeafletMap(-6.45758"));   // opens at the origin
        // Calls the page's AndroidMap interface as the page itself would after a drag, moving the
        // picked centre. waitFor lets the address lookup for the new point finish before the pick
        // is confirmed.
        phone.bridge("mapWebView", "AndroidMap", "onCenterChanged", lat, lng);
        phone.waitFor(1);
        phone.tap("btnKonfirm");
        assertEquals(MainRide.class, phone.top().getClass());
    }

    /** Taps Pesan; the screen waits for a driver. */
    private void order() {
        phone.tap("btnOrder");
        phone.waitFor(1);
    }

    /**
     * Index 0 is the first row of the orders table. The tests that read it place a single order,
     * so that row is their order.
     */
    private JsonObject row() {
        return server.store().table("orders").get(0);
    }

    @Test
    public void bookRideWithPromoIsOfferedToDriversAndHandedToTrackingWhenOneAccepts() throws Exception {
        // The geocoder answers with the seeded place nearest the point, and that place fills
        // AlamatTujuan. The distance shows one decimal with Km and no space.
        rideTo(-6.3268, 108.3237);
        assertEquals("Alun-Alun Indramayu, Jl. Jenderal Sudirman, Indramayu", text("AlamatTujuan"));
        assertEquals("15.2Km", text("txtJarak"));
        assertEquals("Rp38.000", text("txtOngkir"));        // 2500 per km x 15.2 km
        phone.tap("klikPromo");
        assertEquals(PromoActivity.class, phone.top().getClass());
        phone.item("promolist", 0);                          // HEMAT10: 10 percent
        // The discount is 10 percent of 38000, which is 3800. txtOngkir switches to the amount
        // due, 38000 - 3800 = 34200.
        assertEquals("Rp3.800", text("diskonpesanan"));
        assertEquals("Rp34.200", text("txtOngkir"));
        order();
        JsonObject o = row();
        // The server keeps whole rupiah as strings: harga is the fare before the discount,
        // kredit_promo the discount and total_biaya what the customer pays.
        assertEquals("38000", o.get("harga").getAsString());
        assertEquals("3800", o.get("kredit_promo").getAsString());
        assertEquals("34200", o.get("total_biaya").getAsString());
        assertFalse(server.takePushes("drv-token-D1").isEmpty());   // offered to the nearby motor drivers
        // The server records a driver's acceptance. push() then delivers the resulting message,
        // which opens ProgressActivity with the driver's name and the pickup status.
        phone.driver("accept", null);
        phone.push();
        phone.waitFor(1);
        assertEquals(ProgressActivity.class, phone.top().getClass());
        assertEquals("Agus Motor", text("NamaDriver"));
        assertEquals("Penjemputan", text("StatusOrder"));
    }

    @Test
    public void shortRidePaysTheMinimumFeeAndTheWalletTakesItsRateOff() throws Exception {
        // This point is under 3 km from the origin, so the per-kilometre rate would give less than
        // the minimum and the floor applies instead.
        rideTo(-6.4700, 108.2900);
        assertEquals("Rp10.000", text("txtOngkir"));         // under 3 km: the minimum fee
        phone.tap("paymetode");
        assertEquals("Rp9.000", text("txtOngkir"));          // wallet: 10 percent of the fare off
        order();
        // With the wallet chosen, the stored total is the discounted 10000 - 1000 = 9000, and
        // metode records the wallet as 1.
        assertEquals("9000", row().get("total_biaya").getAsString());
        assertEquals("1", row().get("metode").getAsString());
    }

    @Test
    public void theServicePickedInTheListIsTheOneOrdered() throws Exception {
        rideTo(-6.4700, 108.2900);
        phone.item("recfitur", 1);                           // Mobil
        // The same short trip costs Rp20.000 with the second service, and order_fitur 2 shows that
        // the service picked in the list is the one stored.
        assertEquals("Rp20.000", text("txtOngkir"));
        order();
        assertEquals("2", row().get("order_fitur").getAsString());
        assertEquals("20000", row().get("harga").getAsString());
    }

    @Test
    public void walletIsRefusedWhenTheBalanceIsShort() throws Exception {
        // A balance of 5000 is below both the Rp10.000 fare and the Rp9.000 wallet price, so the
        // switch has to refuse.
        server.store().user("P1001").addProperty("saldo", 5000);
        rideTo(-6.4700, 108.2900);
        phone.tap("paymetode");
        // The tap's toggle is undone, which the test sees in the view's checked state as well as
        // in the toast.
        assertFalse(((Checkable) phone.find("paymetode")).isChecked());
        assertTrue(phone.events().contains("toast \"Saldo Kamu Tidak Mencukupi.\""));
    }

    @Test
    public void noDriverWithinTheWaitDropsTheOrder() throws Exception {
        rideTo(-6.3268, 108.3237);
        order();
        // Advances the main looper's clock by 101 seconds without real waiting, past the time the
        // screen waits for a driver. The following wait lets the timeout's server call and toast
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        phone.waitFor(3);
        assertTrue(phone.events().contains("toast \"Tidak Ada Driver Disekitar Kamu.\""));
        // Status 5 with this text is how the server marks an order no driver took. The cancel test
        // expects the same status.
        assertEquals("5", row().get("status").getAsString());
        assertEquals("Tidak ada driver", row().get("status_transaksi").getAsString());
    }

    @Test
    public void backWhileWaitingAsksBeforeCancelling() throws Exception {
        rideTo(-6.3268, 108.3237);
        order();
        // Back while waiting does not leave the screen; it opens a confirm dialog. Only that
        // dialog's ok cancels the order and closes MainRide.
        phone.back();
        assertEquals(MainRide.class, phone.top().getClass());
        phone.dialog("ok");
        phone.waitFor(1);
        assertEquals("5", row().get("status").getAsString());
        assertFalse(phone.top() instanceof MainRide);
    }

    @Test
    public void aPercentPromoWithAFractionalDiscountWorksOnAnIndonesianPhone() throws Exception {
        // The promo rate is stored as the string 15, which gives a discount with a fraction.
        server.store().find("promos", "kode_promo", "HEMAT10").addProperty("nominal_promo", "15");
        // Locale.setDefault applies to the whole JVM. The old value is saved here and restored in
        // finally so that later tests keep their own locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("in", "ID"));
        try {
            // This point is a little further north, at 15.3 km, so the fare is 2500 x 15.3 =
            // 38250.
            rideTo(-6.3255, 108.3237);
            assertEquals("Rp38.250", text("txtOngkir"));     // 2500 per km x 15.3 km
            phone.tap("klikPromo");
            phone.item("promolist", 0);                      // 15 percent: 5737.5
            // The in_ID locale groups with dots and writes decimals after a comma. So 5737.5 shows
            // as 5.737,50, and 38250 - 5737.5 = 32512.5 shows as 32.512,50.
            assertEquals("Rp5.737,50", text("diskonpesanan"));
            assertEquals("Rp32.512,50", text("txtOngkir"));
            order();
            // The stored discount is a whole number, 5737.5 rounded up to 5738, while the screen
            // kept the fraction.
            assertEquals("5738", row().get("kredit_promo").getAsString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void withoutALocationFixBothPointsArePickedOnTheMap() throws Exception {
        signIn();
        // With no last known location the origin stays unset, so both points have to come from the
        // map.
        noLastLocation();
        phone.item("rvfitur", 0);
        phone.tap("AlamatTujuan");
        phone.tap("PetaTujuan");                             // opens at the app's default point
        assertEquals(PickLokasi.class, phone.top().getClass());
        assertTrue(phone.page("mapWebView").startsWith("javascript:initLeafletMap(-6.45758"));
        phone.bridge("mapWebView", "AndroidMap", "onCenterChanged", -6.3268, 108.3237);
        phone.waitFor(1);
        phone.tap("btnKonfirm");
        assertEquals(MainRide.class, phone.top().getClass());
        // PetaAsal picks the origin. Dragging to the default point gives the same 15.2 km and
        // Rp38.000 as the trip that starts from a location fix.
        phone.tap("PetaAsal");
        phone.bridge("mapWebView", "AndroidMap", "onCenterChanged", -6.4575855, 108.2837822);
        phone.waitFor(1);
        phone.tap("btnKonfirm");
        phone.waitFor(1);
        assertEquals("15.2Km", text("txtJarak"));
        assertEquals("Rp38.000", text("txtOngkir"));
    }

    @Test
    public void locationDeniedOnceThenAllowedAfterTheReasonFillsTheOrigin() throws Exception {
        signIn();
        // Both location permissions start denied. The rationale flag makes the app show its reason
        // dialog after the first refusal.
        shadowOf(phone.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(phone.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        phone.item("rvfitur", 0);
        // The first system prompt is refused and the second is granted. Only after the grant does
        // the screen geocode the phone's location into AlamatAsal.
        answerPermissions(false);
        phone.dialog("ok");                                  // the reason, then the system asks again
        answerPermissions(true);
        phone.waitFor(1);
        assertEquals("Balai Desa Cikedung, Jl. Raya Cikedung, Cikedung, Indramayu, Jawa Barat", text("AlamatAsal"));
    }
}
