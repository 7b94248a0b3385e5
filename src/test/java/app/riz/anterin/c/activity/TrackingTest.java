package app.riz.anterin.c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import app.model.FullRideOrder;
import app.model.RideOrder;
import app.model2.Customer;
import app.order.CartItem;
import app.riz.anterin.c.JobTest;
import app.riz.anterin.c.constants.BaseApp;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import network.ApiClient;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import service.DriverApi;

/** J35 tracking, J37 cancel, J38 chat, J39 call, J40 rating, J41 the order status dialog. */
public class TrackingTest extends JobTest {

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Signs in, sends a Motor ride as MainRide does, and lets a driver accept it: the push opens tracking. */
    private String accepted(boolean wallet) throws Exception {
        signIn();
        Customer u = BaseApp.from(phone.app).getUser();
        FullRideOrder o = new FullRideOrder();
        o.setCustomerId(u.getId());
        o.setOrderFeature("1");
        o.setStartLatitude(-6.4575);
        o.setStartLongitude(108.2837);
        o.setEndLatitude(-6.3268);
        o.setEndLongitude(108.3237);
        o.setDistance(15.2);
        o.setUseWallet(wallet);
        o.setOriginAddress("Balai Desa Cikedung");
        o.setDestinationAddress("Alun-Alun Indramayu");
        // The first order summary is the order just created; its id is what the driver accepts.
        return accept(ApiClient.create(DriverApi.class, u.getEmail(), u.getPassword()).createOrder(o).execute()
                .body().getOrderSummaries().get(0).getOrderId());
    }

    /**
     * Every caller relies on the tracking screen being on top once this returns. The accept only
     * reaches the phone through the push.
     */
    private String accept(String id) {
        phone.driver("accept", id);
        phone.push();
        assertEquals(ProgressActivity.class, phone.top().getClass());
        return id;
    }

    private JsonObject row(String id) {
        return server.store().find("orders", "id", id);
    }

    @Test
    public void trackingShowsDriverRouteAndFollowsTheDriver() throws Exception {
        String id = accepted(false);
        assertEquals("Penjemputan", text("StatusOrder"));
        assertEquals("Agus Motor", text("NamaDriver"));
        assertEquals("E 1234 AB", text("PlatNomor"));
        assertEquals(id, text("TrxId"));
        assertEquals("15.2 km", text("TrxJarak"));
        assertEquals("Rp38.000", text("TrxTotal"));
        assertEquals(View.GONE, phone.top().findViewById(app.anterin.c.R.id.cardprogress).getVisibility());
        // Coordinates are printed with six decimals (-6.4575 becomes -6.457500), followed by the
        // route's point list.
        assertTrue(phone.page("mapWebView").startsWith("javascript:renderRoute(-6.457500,108.283700,-6.326800,108.323700,[[-6.457"));
        phone.driver("pickup", id);
        // Pickup sends no push; the map moves the driver by itself within these seconds.
        phone.waitFor(5);
        assertTrue(phone.page("mapWebView").startsWith("javascript:updateDriver(-6.457500,108.283700"));
        phone.driver("deliver", id);
        // Deliver needs the push before the status text changes. Once delivering, cancel is
        // disabled.
        phone.push();
        assertEquals("Pengantaran", text("StatusOrder"));
        assertFalse(phone.find("cancelorder").isEnabled());
    }

    @Test
    public void foodOrderShowsItsDetailSheetAndCannotBeCancelled() throws Exception {
        signIn();
        Customer u = BaseApp.from(phone.app).getUser();
        CartItem item = new CartItem();
        item.setItemId(101);
        item.setQuantity(2);
        RideOrder o = new RideOrder();
        o.setCustomerId(u.getId());
        o.setOrderFeature("4");
        o.setRestaurantId("M1");
        o.setStartLatitude(-6.3275);
        o.setStartLongitude(108.3250);
        o.setEndLatitude(-6.3268);
        o.setEndLongitude(108.3237);
        // Two of item 101; the sheet shows its name, price and fee.
        o.setOrderedItems(java.util.List.of(item));
        accept(ApiClient.create(DriverApi.class, u.getEmail(), u.getPassword()).requestMerchantTransaction(o).execute()
                .body().getOrderSummaries().get(0).getOrderId());
        phone.tap("detailpesanan");
        String sheet = phone.show();
        assertTrue(sheet, sheet.contains("Makanan") && sheet.contains("Bakso Urat") && sheet.contains("Rp30.000") && sheet.contains("Rp2.000"));
        phone.back();
        // A food order is never cancelled from here; the tap only shows a toast.
        phone.tap("cancelorder");
        assertTrue(phone.events().contains("toast \"Tidak Dapat Membatalkan Pesanan.\""));
    }

    @Test
    public void cancelAfterConfirmingWhileTheDriverIsOnTheWay() throws Exception {
        String id = accepted(false);
        phone.tap("cancelorder");
        phone.dialog("ok");
        // The confirmed cancel writes status 5, returns to Main and pushes to the driver's token.
        assertEquals("5", row(id).get("status").getAsString());
        assertTrue(phone.events().contains("toast \"Pesanan Telah Dibatalkan.\""));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(server.takePushes("drv-token-D1").isEmpty());
    }

    @Test
    public void cancelIsRefusedOnceTheRideIsUnderway() throws Exception {
        String id = accepted(false);
        phone.tap("cancelorder");
        phone.driver("deliver", id);                       // the driver moves on before the user confirms
        phone.dialog("ok");
        assertTrue(phone.events().contains("toast \"Gagal.\""));
        // The server refuses the late cancel, so the row keeps the status deliver set.
        assertEquals("3", row(id).get("status").getAsString());
        // Only after the push does the screen learn the new status and block cancelling.
        phone.push();
        phone.tap("cancelorder");
        assertTrue(phone.events().contains("toast \"Tidak Dapat Membatalkan Pesanan.\""));
    }

    @Test
    public void cancelWithoutAConnectionSaysItFailedAndLeavesTheScreenUsable() throws Exception {
        accepted(false);
        phone.tap("cancelorder");
        server.stop();                                     // the phone loses its connection before the user confirms
        phone.dialog("ok");
        assertTrue(phone.events().contains("toast \"Gagal.\""));
        // After a failure the progress overlay must be hidden again, or the screen stays blocked.
        assertEquals(View.GONE, phone.top().findViewById(app.anterin.c.R.id.rlprogress).getVisibility());
        assertEquals(ProgressActivity.class, phone.top().getClass());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                // pictures decode as on a phone (and in the start)
    public void chatWithTheDriverTextPhotoAndUnreadBadge() throws Exception {
        String id = accepted(false);
        phone.driver("chat:Saya sudah di depan", id);
        phone.push();
        // The badge counts driver messages that arrived by push while chat was closed.
        assertEquals("1", text("ChatBadge"));
        phone.tap("OpenChat");
        assertEquals(ChatActivity.class, phone.top().getClass());
        assertTrue(phone.show().contains("Saya sudah di depan"));
        phone.type("txtpesan", "Baik, saya keluar");
        phone.tap("btnkirim");
        phone.tap("uploadimg");
        File photo = File.createTempFile("foto", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file to the picker the upload button opened.
        phone.answer(photo);
        File notes = File.createTempFile("catatan", ".txt");
        java.nio.file.Files.writeString(notes.toPath(), "bukan foto");
        phone.tap("uploadimg");
        phone.answer(notes);                               // a file that is no picture: told so, nothing sent
        assertTrue(phone.events().contains("toast \"Foto Tidak Dapat Dibuka.\""));
        java.util.List<JsonObject> chats = server.store().where("chats", c -> c.get("idtrans").getAsString().equals(id));
        // Row 0 is the driver's message, then the typed text, then the photo. The photo is stored
        // as .jpg even though a PNG was picked.
        assertEquals("Baik, saya keluar", chats.get(1).get("pesan").getAsString());
        assertEquals("[Kirim Foto]", chats.get(2).get("pesan").getAsString());
        assertTrue(chats.get(2).get("fotochat").getAsString().endsWith(".jpg"));
        // Three rows prove that the non-picture file sent nothing.
        assertEquals(3, chats.size());
        phone.driver("chat:Siap", id);                     // no push: the screen's 10 s poll picks it up
        phone.waitFor(11);
        assertTrue(phone.show().contains("Siap"));
    }

    @Test
    public void callButtonAsksThenDialsTheDriver() throws Exception {
        accepted(false);
        phone.tap("OpenCall");
        phone.dialog("ok");
        // The dial intent is the last one sent outside the app.
        Intent call = phone.outside.get(phone.outside.size() - 1).intent;
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:6281300000001", call.getDataString());
    }

    @Test
    public void finishedRideOpensRatingAndTheRatingAndTipAreStored() throws Exception {
        // Wallet payment, so the fare comes off the balance: 38000 less 10 percent is 34200.
        String id = accepted(true);
        phone.driver("finish", id);
        phone.push();
        assertEquals(RateActivity.class, phone.top().getClass());
        assertEquals("Agus Motor", text("namadriver"));
        assertEquals("Motor", text("txtfitur"));
        assertEquals("Saldo", text("txtwallet"));
        assertEquals(115800, server.store().user("P1001").get("saldo").getAsDouble(), 0.1);   // 38000 less the wallet's 10 percent
        phone.tap("submit");
        // Submitting without stars is refused with a toast.
        assertTrue(phone.events().contains("toast \"Beri rating untuk driver\""));
        ((RatingBar) phone.find("ratingView")).setRating(4);
        phone.type("addComment", "Ramah");
        phone.tap("rp2000");
        assertEquals("Rp2.000", text("txtnominal"));
        // A balance of 1500 is below the 2000 tip, so submit must stay on the rating screen.
        server.store().user("P1001").addProperty("saldo", 1500);
        phone.tap("submit");
        assertTrue(phone.events().contains("toast \"Saldo Kamu Tidak Mencukupi.\""));
        assertEquals(RateActivity.class, phone.top().getClass());
        server.store().user("P1001").addProperty("saldo", 115800);
        phone.tap("submit");
        // 115800 less the 2000 tip is 113800. The driver's balance gains exactly the tip.
        assertEquals(113800, server.store().user("P1001").get("saldo").getAsDouble(), 0.1);
        assertEquals(2000, server.store().find("drivers", "id", "D1").get("saldo").getAsDouble(), 0.1);
        assertEquals("4", row(id).get("rate").getAsString());
        assertEquals("Ramah", row(id).get("catatan_rating").getAsString());
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void orderStatusDialogFromTheHistoryRow() throws Exception {
        String id = accepted(false);
        // A driver cancel reaches the phone by push and sends it back to Main.
        phone.driver("cancel", id);
        phone.push();
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.tap("order");
        phone.item("inboxlist", 0);
        String shown = phone.show();
        // Tunai because this ride did not use the wallet.
        assertTrue(shown, shown.contains("Dibatalkan") && shown.contains("Tunai") && shown.contains(id));
        assertEquals("Rp38.000", ((TextView) phone.dialog().findViewById(app.anterin.c.R.id.totalbiaya)).getText().toString());
    }
}
