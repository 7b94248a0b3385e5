/*
 * Tests the digital-products flows against the fake server's "digital" table and the signed-in
 * user's balance: the hub and its game vouchers, the phone credit and data screen, and the
 * purchase history with its status check. Each purchase test taps through the screens, then reads
 * the newest "digital" row for SKU, customer number and status, and reads the stored balance for
 * what was charged. The failure cases cover a pending purchase, a server refusal, a short balance
 * on the phone, an unreachable server and a number changed after a product was picked.
 */
package app.riz.anterin.c.fitur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.Store.s;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.riz.anterin.c.JobTest;
import app.riz.anterin.c.activity.MainActivity;
import app.riz.anterin.c.fitur.ppob.Riwayat;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Test;
import server.Store;

/** J31 digital products hub, J32 phone credit and data, J34 purchase history with its status check. */
public class DigitalTest extends JobTest {
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * The newest purchase is the last row, which holds only while each purchase appends to the
     * table.
     */
    private JsonObject lastPurchase() {
        List<JsonObject> rows = server.store().table("digital");
        return rows.get(rows.size() - 1);
    }

    /** From the dashboard's digital card to the game vouchers, and the first one picked for this number. */
    private void pickGameVoucher() {
        phone.tap("cardppob");
        phone.item("listkategori", 3);
        phone.item("recharga", 0);
        phone.type("nopelanggan", "5123456789");
    }

    @Test
    public void hubShowsBalanceCategoriesPromosAndBuysAVoucherTheStatusCheckConfirms() {
        signIn();
        phone.tap("cardppob");
        String hub = phone.show();
        // phone.show() renders the screen as text; the hub must show the balance and the server's
        // categories, with no E-MONEY category among them.
        assertTrue(hub, hub.contains("UsersaldoDigital MaterialTextView \"Rp150.000\""));
        assertTrue(hub, hub.contains("[3] GAMES") && !hub.contains("E-MONEY"));
        assertTrue(hub, hub.contains("Bakso Pak Kumis"));
        phone.item("listkategori", 3);
        String prices = phone.show();
        assertTrue(prices, prices.contains("[0] Free Fire 70 Diamond | 70 diamond | Rp10.000") && !prices.contains("140"));
        phone.item("recharga", 0);
        // The voucher lists at Rp10.000 but totals Rp10.500, and that total is what leaves the
        // balance: 150,000 − 10,500 = 139,500.
        assertEquals("Rp10.500", text("totalbiaya"));
        phone.type("nopelanggan", "5123456789");
        phone.tap("btnproses");
        assertTrue(phone.events().contains("toast \"Transaksi Berhasil.\""));
        assertEquals(MainActivity.class, phone.top().getClass());
        JsonObject tx = lastPurchase();
        assertEquals("FF70 5123456789 Sukses", s(tx, "sku") + " " + s(tx, "customer_no") + " " + s(tx, "status"));
        assertEquals(139500, server.store().user("P1001").get("saldo").getAsInt());
    }

    @Test
    public void hubPurchaseLeftPendingShowsTheCountdown() {
        // With digimode "0" the purchase stays Pending, so the screen stays open and shows a
        // countdown that has started and is at most 50.
        server.store().settings.addProperty("digimode", "0");
        signIn();
        pickGameVoucher();
        phone.tap("btnproses");
        phone.waitFor(2);
        assertEquals(PesanDigital.class, phone.top().getClass());
        assertEquals(View.VISIBLE, phone.find("llproses").getVisibility());
        int left = Integer.parseInt(text("timing"));
        assertTrue("countdown " + left, left > 0 && left <= 50);
        assertEquals("Pending", s(lastPurchase(), "status"));
    }

    @Test
    public void hubPurchaseTheServerRefusesForShortBalanceClosesWithItsMessage() {
        signIn();
        // The balance is lowered after signing in, so the app's own check passes and the server
        // refuses: the row is Gagal and the balance stays 5000.
        server.store().user("P1001").addProperty("saldo", 5000);
        pickGameVoucher();
        phone.tap("btnproses");
        assertTrue(phone.events().contains("toast \"Saldo tidak mencukupi\""));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("Gagal", s(lastPurchase(), "status"));
        assertEquals(5000, server.store().user("P1001").get("saldo").getAsInt());
    }

    @Test
    public void hubStopsAPurchaseTheSignedInBalanceCannotPay() {
        // Signs in as a second customer through the login form; that balance cannot pay, so the
        // app stops the purchase and P1002 gets no row.
        phone.launch();
        phone.type("phonenumber", "85712345678");
        phone.type("password", "rahasia2");
        phone.tap("buttonlogin");
        pickGameVoucher();
        phone.tap("btnproses");
        assertTrue(phone.events().contains("toast \"Saldo Kamu Tidak Mencukupi.\""));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(server.store().where("digital", t -> s(t, "id_pelanggan").equals("P1002")).isEmpty());
    }

    @Test
    public void phoneCreditForATypedNumberIsNormalisedPricedAndBought() {
        signIn();
        phone.tap("cardppob");
        phone.item("listkategori", 0);
        assertEquals("BELI PULSA", text("txtTitle"));
        // The number typed with +62, spaces and a dash is stored as 081234567890, and its prefix
        // picks the operator whose products are shown.
        phone.type("edtPhone", "+62 812-3456-7890");
        phone.waitFor(6);
        String grid = phone.show();
        assertTrue(grid, grid.contains("[0] Telkomsel 10.000 | Rp10.500") && grid.contains("[1] Telkomsel 25.000 | Rp25.200"));
        phone.item("rvProduct", 0);
        // The product lists at Rp10.500 and the total is Rp11.000, which is the amount charged:
        // 150,000 − 11,000 = 139,000.
        assertEquals("Rp11.000", text("txtSelectedTotal"));
        phone.tap("btnProcessTransaction");
        assertTrue(phone.events().contains("toast \"Transaksi pending, cek riwayat.\""));
        assertEquals(PesanDigital.class, phone.top().getClass());
        JsonObject tx = lastPurchase();
        assertEquals("TSEL10 081234567890 Pending", s(tx, "sku") + " " + s(tx, "customer_no") + " " + s(tx, "status"));
        assertEquals(139000, server.store().user("P1001").get("saldo").getAsInt());
    }

    @Test
    public void phoneScreenRejectsAShortNumberAndKeepsAPurchaseTheServerRefuses() {
        signIn();
        phone.tap("cardppob");
        phone.item("listkategori", 1);
        // A seven-digit number is rejected before any search, while the 62-prefixed number below
        // is accepted.
        phone.type("edtPhone", "0857123");
        phone.tap("btnSearchProduct");
        assertTrue(phone.events().contains("toast \"Nomor HP tidak valid.\""));
        phone.type("edtPhone", "6285712345678");
        phone.tap("btnSearchProduct");
        assertTrue(phone.show().contains("[0] Indosat 2 GB | Rp15.000"));
        phone.item("rvProduct", 0);
        // Removing the picked product on the server makes it refuse; the screen stays, the button
        // label returns and the row is Gagal.
        server.store().table("digiProducts").removeIf(p -> s(p, "buyer_sku_code").equals("ISAT2GB"));
        phone.tap("btnProcessTransaction");
        assertTrue(phone.events().contains("toast \"Produk tidak ditemukan\""));
        assertEquals(DigitalPhoneProductActivity.class, phone.top().getClass());
        assertEquals("Proses Transaksi", text("btnProcessTransaction"));
        assertEquals("Gagal", s(lastPurchase(), "status"));
    }

    @Test
    public void phoneScreenBuysOnceForADoubleTapAndLooksUpAChangedNumberFirst() {
        signIn();
        phone.tap("cardppob");
        phone.item("listkategori", 0);
        phone.type("edtPhone", "081234567890");
        phone.waitFor(6);
        phone.item("rvProduct", 0);
        // Changing the number after picking must prompt a new lookup instead of a purchase, so the
        // table keeps its two rows.
        phone.type("edtPhone", "085712345678");
        phone.tap("btnProcessTransaction");
        assertTrue(phone.events().contains("toast \"Produk untuk nomor ini belum tersedia.\""));
        assertEquals(2, server.store().table("digital").size());
        phone.type("edtPhone", "081298765432");
        phone.tap("btnSearchProduct");
        phone.item("rvProduct", 1);
        View process = phone.find("btnProcessTransaction");
        process.performClick();
        // The second click happens only if the button is still enabled; either way exactly one
        // purchase, the third row, must be added.
        if (process.isEnabled()) process.performClick();
        phone.settle();
        assertEquals(3, server.store().table("digital").size());
        JsonObject tx = lastPurchase();
        assertEquals("TSEL25 081298765432 Pending", s(tx, "sku") + " " + s(tx, "customer_no") + " " + s(tx, "status"));
    }

    @Test
    public void hubPurchaseThatCannotReachTheServerSaysItFailed() {
        signIn();
        pickGameVoucher();
        server.stop();
        phone.tap("btnproses");
        assertTrue(phone.events().contains("toast \"Transaksi Gagal.\""));
    }

    @Test
    public void historyListsPurchasesAndAPendingRowChecksItsStatus() {
        signIn();
        phone.tap("cardppob");
        phone.tap("riwayat");
        assertEquals(Riwayat.class, phone.top().getClass());
        String rows = phone.show();
        // Rows are listed newest first; a pending row offers "Cek status", while a finished one
        // shows its serial instead.
        assertTrue(rows, rows.contains("[0] Telkomsel 25.000 | K7Q2M | 09 Des 2026 | 081298765432 | Rp25.700 | Pending | Cek status"));
        assertTrue(rows, rows.contains("[1] Token PLN 20.000 | B3X9T | 01 Des 2026 | 123456789012 | Rp21.500 | 0123-4567-8901-2345 | Sukses"));
        // The check asks the server, which settles K7Q2M as Sukses with a serial, and row 0 must
        // then show that serial.
        phone.tap("cekstatus");
        JsonObject tx = server.store().find("digital", "ref_id", "K7Q2M");
        assertEquals("Sukses", s(tx, "status"));
        assertTrue(phone.show().contains("[0] Telkomsel 25.000 | K7Q2M | 09 Des 2026 | 081298765432 | Rp25.700 | " + s(tx, "sn") + " | Sukses\n"));
    }

    @Test
    public void historyStatusRepliesChangeOnlyTheirOwnRowAndOneWithoutDataChangesNothing() {
        JsonObject done = server.store().find("digital", "ref_id", "B3X9T");
        // Twelve older copies of a finished purchase make the list long enough for scrolling to
        // recycle row 0's holder.
        for (int i = 10; i < 22; i++) {
            server.store().add("digital", Store.put(done.deepCopy(), "ref_id", "OLD" + i, "tanggal", "2026-11-" + i + " 08:00"));
        }
        signIn();
        phone.tap("cardppob");
        phone.tap("riwayat");
        assertTrue(phone.show().contains("[0] Telkomsel 25.000 | K7Q2M | 09 Des 2026 | 081298765432 | Rp25.700 | Pending | Cek status"));
        RecyclerView list = (RecyclerView) phone.find("rechistori");
        // The list is scrolled away before the reply lands, and the serial must not appear in
        // whichever row reused the holder.
        phone.find("cekstatus").performClick();
        for (int i = 0; i < 20; i++) list.scrollBy(0, 100);
        phone.settle();
        String sn = s(server.store().find("digital", "ref_id", "K7Q2M"), "sn");
        String rows = phone.show();
        assertTrue(rows, rows.contains("| OLD1") && !rows.contains(sn));
        for (int i = 0; i < 20; i++) list.scrollBy(0, -100);
        phone.settle();
        // Once the pending row is gone from the server, its status reply carries no data, so it
        // must raise no event and leave row 0 unchanged.
        server.store().table("digital").removeIf(t -> s(t, "ref_id").equals("K7Q2M"));
        phone.events();
        phone.tap("cekstatus");
        assertEquals(List.of(), phone.events());
        assertTrue(phone.show().contains("[0] Telkomsel 25.000 | K7Q2M | 09 Des 2026 | 081298765432 | Rp25.700 | Pending | Cek status"));
    }
}
