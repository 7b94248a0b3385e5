/*
 * Covers the screens around the home tab: order history, inbox, wallet, profile, top-up and
 * withdraw, the web page, vouchers and news. Helpers seed the store with orders and chats for
 * customer P1001 before signIn, and promos signs in before starting PromoActivity with the given
 * extras. Each test acts through the phone helper, then checks the top activity, list sizes, view
 * text, the latest toast, result intents, Realm or the store tables.
 */
package app.riz.anterin.c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.model2.Customer;
import app.riz.anterin.c.JobTest;
import app.ui.misc.FavouriteDatabase;
import com.google.gson.JsonObject;
import io.realm.Realm;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** J17-J20, J42-J44: order history, inbox, wallet, profile, top-up, withdraw, web pages, promos and news. */
public class NewsPromoWalletTest extends JobTest {
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Gives 0 when no adapter is attached yet, so an unfilled list reads as empty.
     */
    private int rows(String id) {
        RecyclerView.Adapter<?> a = ((RecyclerView) phone.find(id)).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /**
     * Adds a Motor order for P1001 with the given status and rate. created is set status
     * milliseconds in the past, so TRX2 (status 2) is at least 2 ms newer than TRX1 (status 4).
     */
    private void order(String id, int status, String rate) {
        server.store().add("orders", Store.put(new JsonObject(), "id", id, "id_transaksi", id, "id_pelanggan", "P1001", "order_fitur", "1",
                "fitur", "Motor", "icon", "motor.png", "status", status, "status_transaksi", "-", "id_driver", "D1", "nama_driver", "Joko",
                "created", System.currentTimeMillis() - status, "tanggal", "2026-12-12 10:00:00", "total_biaya", "12000", "biaya_akhir", "12000",
                "pakai_wallet", false, "rate", rate, "alamat_asal", "Pasar", "alamat_tujuan", "Stasiun"));
    }

    /**
     * Adds a chat line between P1001 and driver D1 under the given transaction id; an ADM- id is
     * used below for an admin chat.
     */
    private void chat(String idtrans, String text) {
        server.store().add("chats", Store.put(new JsonObject(), "idtrans", idtrans, "pesan", text, "idpelanggan", "P1001", "iddriver", "D1",
                "level", "1", "isfoto", "0", "fotochat", "0", "tanggal", "2026-12-12", "jam", "10:00"));
    }

    /**
     * Signs in first so the promo screen opens over MainActivity, then returns the started
     * activity so its result can be read.
     */
    private Activity promos(Intent intent) {
        signIn();
        return phone.start(intent.setClass(phone.app, PromoActivity.class));
    }

    @Test
    public void j17OrderHistoryListsTheOrdersAndOpensTheActiveOne() {
        // TRX1 is finished and rated while TRX2 is still active; row 0 being TRX2 shows the active
        // order is listed first.
        order("TRX1", 4, "5");
        order("TRX2", 2, "");
        signIn();
        phone.tap("order");
        assertEquals(2, rows("inboxlist"));
        phone.item("inboxlist", 0);
        assertEquals(ProgressActivity.class, phone.top().getClass());
        assertEquals("TRX2", phone.top().getIntent().getStringExtra("id_transaksi"));
    }

    @Test
    public void j17NoOrdersShowsTheNoDataView() {
        signIn();
        phone.tap("order");
        // With no orders for the user, the list gives way to the no-data view.
        assertEquals(View.VISIBLE, phone.find("rlnodata").getVisibility());
    }

    @Test
    public void j18InboxOpensAChatAndDeletesOnlyAdminChats() {
        chat("TRX5", "Saya sudah di depan");
        chat("ADM-1", "Selamat datang");
        signIn();
        phone.tap("chat");
        assertEquals(2, rows("recpayment"));
        RecyclerView list = (RecyclerView) phone.find("recpayment");
        // Row 0 is the driver chat TRX5, and a long press on it only warns with a toast.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        phone.settle();
        assertEquals("Hapus hanya tersedia untuk chat admin.", ShadowToast.getTextOfLatestToast());
        // Row 1, ADM-1, asks for confirmation; ok removes it from the store and from the list.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        phone.dialog("ok");
        assertTrue(server.store().where("chats", c -> Store.s(c, "idtrans").equals("ADM-1")).isEmpty());
        assertEquals(1, rows("recpayment"));
        // The remaining row opens its chat with its transaction id.
        phone.item("recpayment", 0);
        assertEquals(ChatActivity.class, phone.top().getClass());
        assertEquals("TRX5", phone.top().getIntent().getStringExtra("idtrans"));
    }

    @Test
    public void j19WalletTabShowsBalanceAndHistory() {
        server.store().add("wallet", Store.put(new JsonObject(), "id", "W1", "id_pelanggan", "P1001", "waktu", "2026-12-10 09:00:00",
                "bank", "BCA", "status", "1", "type", "topup", "nama_pemilik", "", "jumlah", "50000"));
        signIn();
        phone.tap("payment");
        // The balance comes from the user record at sign-in, and the single topup row hides the
        // no-data view.
        assertEquals("Rp150.000", text("saldo"));
        assertEquals(1, rows("rvhistory"));
        assertEquals(View.GONE, phone.top().findViewById(app.anterin.c.R.id.nodata).getVisibility());
        phone.tap("btntopup");
        assertEquals(TopupSaldoActivity.class, phone.top().getClass());
    }

    @Test
    public void j19WalletRowsShowTheirOwnAmountWholeAndSigned() {
        server.store().add("wallet", Store.put(new JsonObject(), "id", "W1", "id_pelanggan", "P1001", "waktu", "2026-12-10 09:00:00",
                "bank", "BCA", "status", "1", "type", "topup", "nama_pemilik", "", "jumlah", "50000"));
        server.store().add("wallet", Store.put(new JsonObject(), "id", "W2", "id_pelanggan", "P1001", "waktu", "2026-12-09 09:00:00",
                "bank", "BRI", "status", "0", "type", "withdraw", "nama_pemilik", "Budi", "jumlah", "20000"));
        server.store().add("wallet", Store.put(new JsonObject(), "id", "W3", "id_pelanggan", "P1001", "waktu", "2026-12-08 09:00:00",
                "bank", "", "status", "1", "type", "refferal", "nama_pemilik", "", "jumlah", "75"));
        signIn();
        phone.tap("payment");
        RecyclerView list = (RecyclerView) phone.find("rvhistory");
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One holder bound to three rows in turn shows that each bind rewrites the amount instead
        // of keeping the earlier one.
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        TextView amount = row.itemView.findViewById(app.anterin.c.R.id.txtnominal);
        rows.bindViewHolder(row, 0);
        // Topup 50000 is shown signed and grouped as +Rp50.000.
        assertEquals("+Rp50.000", amount.getText().toString());
        rows.bindViewHolder(row, 1);                         // the row reused for a pending withdrawal
        // The pending withdrawal (status 0) shows no amount, so the text left from row 0 must be
        // cleared.
        assertEquals("", amount.getText().toString());
        rows.bindViewHolder(row, 2);
        // The refferal row shows 75 whole as +Rp75.
        assertEquals("+Rp75", amount.getText().toString());
    }

    @Test
    public void j19ProfileEditPasswordChangeAndSignOut() {
        signIn();
        phone.tap("profile");
        // Saving the name updates both the store's fullnama and the Customer row in Realm.
        phone.type("nama", "Budi Hartono");
        phone.tap("btnsave");
        assertEquals("Budi Hartono", Store.s(server.store().user("P1001"), "fullnama"));
        assertEquals("Budi Hartono", Realm.getDefaultInstance().where(Customer.class).findFirst().getFullName());
        // A wrong old password ends in a failure toast.
        phone.type("oldpassword", "salah");
        phone.type("newpassword", "rahasia7");
        phone.tap("btnpassword");
        assertEquals("Gagal mengganti password", ShadowToast.getTextOfLatestToast());
        // Only the old password is retyped; the new one still holds rahasia7 from the failed
        // attempt.
        phone.type("oldpassword", "rahasia1");
        phone.tap("btnpassword");
        assertEquals("rahasia7", Store.s(server.store().user("P1001"), "password"));
        // Signing out returns to login and removes the Customer row from Realm.
        phone.tap("btnlogout");
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertNull(Realm.getDefaultInstance().where(Customer.class).findFirst());
    }

    @Test
    public void j20TopUpAndWithdrawAreSentAndWebPageLoads() {
        signIn();
        phone.tap("topup");
        // The top-up screen lists two banks.
        assertEquals(2, rows("rvbank"));
        phone.type("nominal", "5000");
        phone.tap("btnsubmit");
        assertEquals("Permintaan gagal, coba lagi", ShadowToast.getTextOfLatestToast()); // below the server's minimum
        // After the rejected 5000, the same form accepts 50000 and closes back to MainActivity.
        phone.type("nominal", "50000");
        phone.tap("btnsubmit");
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.tap("withdraw");
        phone.type("nominal", "20000");
        phone.type("bank", "BRI");
        phone.type("norek", "555");
        phone.type("nama", "Budi");
        phone.tap("btnsubmit");
        List<JsonObject> wallet = server.store().table("wallet");
        // The store keeps the requests in order: the top-up at index 0, then the withdrawal with
        // account number 555.
        assertEquals("topup 50000 withdraw 20000 555", Store.s(wallet.get(0), "type") + " " + Store.s(wallet.get(0), "jumlah") + " "
                + Store.s(wallet.get(1), "type") + " " + Store.s(wallet.get(1), "jumlah") + " " + Store.s(wallet.get(1), "rekening"));
        // The web screen is started directly and must load the url extra it is given.
        WebView web = (WebView) phone.start(new Intent(phone.app, WebviewActivity.class).putExtra("url", "https://app.example/bantuan"))
                .findViewById(app.anterin.c.R.id.webView);
        assertEquals("https://app.example/bantuan", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void j42FeatureVouchersReturnThePickedCode() {
        // Service 4 offers two vouchers, and row 1 is picked.
        Activity promo = promos(new Intent().putExtra("fitur", "4").putExtra("type", "'fitur'").putExtra("FormToFill", 200));
        assertEquals(2, rows("promolist"));
        phone.item("promolist", 1);
        // The pick closes with RESULT_OK and the code, type and value as string extras: MAKAN3K,
        // nominal and 3000.
        Intent result = shadowOf(promo).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(promo).getResultCode());
        assertEquals("MAKAN3K nominal 3000", result.getStringExtra("Kode") + " " + result.getStringExtra("Tipe") + " " + result.getStringExtra("Nilai"));
    }

    @Test
    public void j42NoVoucherForTheServiceClosesWithAMessage() {
        // Setting each promo to status 0 leaves service 1 with none, so the screen closes at once
        // over MainActivity with a toast.
        server.store().table("promos").forEach(p -> p.addProperty("status", "0"));
        promos(new Intent().putExtra("fitur", "1").putExtra("type", "fitur").putExtra("Jenis", "Tunai"));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("Tidak Ada Promo Yang Tersedia.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j43j44AllNewsOpensOneItemAndTogglesItsFavourite() {
        signIn();
        // showall opens the full news list with three items.
        phone.tap("showall");
        assertEquals(3, rows("inboxlist"));
        phone.item("inboxlist", 0);
        assertEquals(BeritaDetailActivity.class, phone.top().getClass());
        assertEquals("Tips aman berkendara", text("title"));
        // Item 0's date is shown as day, short month name and year.
        assertEquals("08 Dec 2026", text("tanggal"));
        // Opened before the taps so the stored favourites can be read directly.
        FavouriteDatabase favourites = new FavouriteDatabase(phone.app);
        phone.tap("favourite");
        // Each tap toggles the favourite for news id 3, the item opened.
        assertTrue(favourites.isFavourite("3"));
        phone.tap("favourite");
        assertFalse(favourites.isFavourite("3"));
        // The database handle is closed before the test ends.
        favourites.close();
    }

    @Test
    public void j43NoNewsShowsTheNoDataView() {
        server.store().table("news").clear();
        signIn();
        phone.start(new Intent(phone.app, AllBeritaActivity.class));
        // With the news table empty, the list screen shows its no-data view.
        assertEquals(View.VISIBLE, phone.find("rlnodata").getVisibility());
    }

    @Test
    public void j44UnknownNewsItemClosesWithAMessage() {
        signIn();
        // Id 99 matches no news item, so the detail screen closes back to MainActivity with a
        // toast.
        phone.start(new Intent(phone.app, BeritaDetailActivity.class).putExtra("id", "99"));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("Berita tidak ditemukan", ShadowToast.getTextOfLatestToast());
    }
}
