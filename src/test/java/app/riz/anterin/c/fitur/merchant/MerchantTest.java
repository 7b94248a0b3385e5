/*
 * Tests the food-merchant feature, key 4, through the shared phone and fake server: the merchant
 * home, the category and partner lists, search, one merchant's menu, the cart kept in Realm, and
 * checkout through to a driver accepting. Helpers open the home, order a menu item a given number
 * of times, read the Realm cart and its notes, build a partner-list intent that carries the home's
 * coordinates, and shift merchant M3's opening hours relative to now. Several tests bind one
 * recycled holder to two items by hand to check that a row acts on the item it last showed. The
 * location tests count GPS listeners before and after to check that the screens release them.
 */
package app.riz.anterin.c.fitur.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import app.order.CartItem;
import app.riz.anterin.c.JobTest;
import app.riz.anterin.c.activity.MainActivity;
import app.riz.anterin.c.activity.ProgressActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.riz.anterin.c.fitur.Merchant;
import app.riz.anterin.c.item.ItemItem;
import com.mikepenz.fastadapter.FastAdapter;
import com.google.gson.JsonObject;
import io.realm.Realm;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.junit.Test;

/** J26-J30: the merchant feature's home, categories, lists and search, one merchant's menu and cart, checkout. */
public class MerchantTest extends JobTest {
    /** Signs in and opens the food feature (id 4) as its home tile does. */
    private void merchantHome() {
        // Starts the feature directly rather than through its tile, then waits for the banner,
        // category and merchant requests.
        signIn();
        phone.start(new Intent(phone.app, Merchant.class).putExtra("FiturKey", 4));
        phone.waitFor(3);
    }

    /** From the merchant home, opens the merchant of row n and orders its first menu item qty times. */
    private void order(int row, int qty) {
        phone.item("listmerchant", row);
        phone.waitFor(1);
        phone.tap("ordermenu");
        // The first ordermenu tap adds one item, so add_quantity is tapped qty − 1 times, and
        // never for qty 1.
        for (int i = 1; i < qty; i++) phone.tap("add_quantity");
    }

    private List<CartItem> cart() {
        // Reads Realm's default instance, the store the menu and checkout screens share for the
        // cart.
        return Realm.getDefaultInstance().where(CartItem.class).findAll();
    }

    /** A list of merchants as the merchant home's tiles open it, for the home's location. */
    private Intent partners() {
        // Carries its own coordinates, which lets the list load even when no last location is
        // cached, as the location test below relies on.
        return new Intent(phone.app, ListMerchant.class).putExtra("filter", "partner").putExtra("kategori", "Partner")
                .putExtra("FiturKey", 4).putExtra("latlokasi", -6.4575855).putExtra("lonlokasi", 108.2837822);
    }

    private int locationListeners() {
        return shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size();
    }

    private String text(String id) {
        return ((android.widget.TextView) phone.find(id)).getText().toString();
    }

    /** Sets merchant M3's hours to start and end minutes from now, as "HH:mm". */
    private void hours(int start, int end) {
        // Times come from the current local time formatted as HH:mm, so hours(10, 20) opens in ten
        // minutes and closes in twenty, leaving M3 closed now.
        LocalTime now = LocalTime.now();
        JsonObject m = server.store().find("merchants", "id_merchant", "M3");
        m.addProperty("jam_buka", now.plusMinutes(start).format(DateTimeFormatter.ofPattern("HH:mm")));
        m.addProperty("jam_tutup", now.plusMinutes(end).format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(RecyclerView list) {
        return (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
    }

    private String note(int itemId) {
        // The note on the cart line with this item id; the tests use 101 for Bakso Urat and 103
        // for Es Jeruk.
        return Realm.getDefaultInstance().where(CartItem.class).equalTo("itemId", itemId).findFirst().getNote();
    }

    @Test
    public void homeTileOpensBannerCategoriesAndNearestMerchantsFirst() {
        signIn();
        // Grid item 3 is the food tile; the nearest merchant must be listed first, 3,0Km away.
        phone.item("rvfitur", 3);
        phone.waitFor(3);
        assertEquals(Merchant.class, phone.top().getClass());
        String screen = phone.show();
        assertTrue(screen.contains("[0] Bakso") && screen.contains("[2] Nasi"));
        assertTrue(screen.contains("[0] Nasi Lengko Bu Tini | Nasi | 3,0Km"));
        // The banner pager must hold two pages.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) phone.find("viewPager")).getAdapter().getCount());
        phone.tap("histori");
        // The history button only shows a toast and stays on the home.
        assertTrue(phone.events().contains("toast \"Sedang Dalam Pengembangan.\""));
    }

    @Test
    public void moreThanTenCategoriesAddAllTileThatListsThemAndOpensOneCategory() {
        // Adds eight categories, ids 4 to 11; with more than ten, item 11 becomes a tile that
        // opens ListKategori with every category.
        for (int i = 4; i <= 11; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id_kategori_merchant", String.valueOf(i));
            c.addProperty("nama_kategori", "Kategori " + i);
            c.addProperty("id_fitur", "4");
            c.addProperty("foto_kategori", "k.png");
            c.addProperty("isall", 0);
            server.store().table("merchantCategories").add(c);
        }
        merchantHome();
        phone.item("rvkategori", 11);
        phone.waitFor(2);
        assertEquals(ListKategori.class, phone.top().getClass());
        // Category 1 there lists only its own merchants, so the drink merchant shows and the bakso
        // merchant does not.
        phone.item("rvkategori", 1);
        phone.waitFor(2);
        assertEquals(ListMerchant.class, phone.top().getClass());
        assertTrue(phone.show().contains("Es Teh Segar"));
        assertTrue(!phone.show().contains("Bakso Pak Kumis"));
    }

    @Test
    public void partnerListAndSearchAskTheServer() {
        merchantHome();
        // The partner list comes from the server and leaves out the non-partner merchant;
        // searching "jeruk" returns only the merchant whose menu matches.
        phone.tap("partner");
        phone.waitFor(2);
        String partners = phone.show();
        assertTrue(partners.contains("Nasi Lengko Bu Tini") && partners.contains("Bakso Pak Kumis"));
        assertTrue(!partners.contains("Es Teh Segar"));
        phone.back();
        phone.tap("carimenu");
        phone.waitFor(2);
        phone.type("pencarian", "jeruk");
        phone.waitFor(2);
        String found = phone.show();
        assertTrue(found.contains("Bakso Pak Kumis") && !found.contains("Nasi Lengko"));
        phone.item("listmerchant", 0);
        phone.waitFor(1);
        assertEquals(InfoMerchant.class, phone.top().getClass());
        assertEquals("Jl. Jenderal Sudirman 10, Indramayu", text("alamatMerchant"));
    }

    @Test
    public void menuPlusAndMinusKeepTheRealmCartAndTheCartBar() {
        merchantHome();
        phone.item("listmerchant", 2);
        phone.waitFor(1);
        assertEquals(InfoMerchant.class, phone.top().getClass());
        phone.tap("ordermenu");
        // Two of the 15,000 item give "2 Item" and Rp30.000, kept as one cart line with a total
        // price of 30000.
        phone.tap("add_quantity");
        assertEquals("2 Item", text("qty_text"));
        assertEquals("Rp30.000", text("cost_text"));
        assertEquals(1, cart().size());
        assertEquals(30000, cart().get(0).getTotalPrice());
        phone.tap("remove_quantity");
        // Two minuses empty the line, which deletes it from Realm and hides the cart bar.
        phone.tap("remove_quantity");
        assertEquals(0, cart().size());
        assertEquals(View.GONE, phone.top().findViewById(app.anterin.c.R.id.price_container).getVisibility());
        // Chip 1 filters the menu down to its single item.
        phone.item("recKategori", 1);
        FastAdapter<?> menu = (FastAdapter<?>) ((RecyclerView) phone.find("recMenu")).getAdapter();
        assertEquals(1, menu.getItemCount());
        assertEquals("Es Jeruk", ((ItemItem) menu.getItem(0)).name);
        RecyclerView chips = (RecyclerView) phone.find("recKategori");
        // A holder bound to the selected chip 1 shows opaque black text, and rebinding it to chip
        // 0 must clear that colour.
        RecyclerView.ViewHolder chip = adapter(chips).createViewHolder(chips, 0);
        android.widget.TextView name = chip.itemView.findViewById(app.anterin.c.R.id.kategori);
        adapter(chips).bindViewHolder(chip, 1);
        assertEquals(0xFF000000, name.getCurrentTextColor());  // the tapped chip is highlighted, and reused for another, is not
        adapter(chips).bindViewHolder(chip, 0);
        assertTrue(name.getCurrentTextColor() != 0xFF000000);
    }

    @Test
    public void merchantOutsideItsHoursIsGreyAndDoesNotOpen() {
        // The merchant opens in ten minutes, so its row is marked Tutup and tapping it leaves the
        // home on screen.
        hours(10, 20);
        merchantHome();
        assertTrue(phone.show().contains("[0] Nasi Lengko Bu Tini | Nasi | 3,0Km | Tutup"));
        phone.item("listmerchant", 0);
        assertEquals(Merchant.class, phone.top().getClass());
    }

    @Test
    public void checkoutSendsTheOrderTellsTheMerchantAndHandsOverWhenADriverAccepts() {
        merchantHome();
        order(0, 2);
        // Checkout shows 30,000 for the food plus 14,000 for delivery, a total of 44,000.
        phone.tap("price_container");
        phone.waitFor(2);
        assertEquals(DetailOrder.class, phone.top().getClass());
        assertEquals("Rp30.000", text("txtbiaya"));
        assertEquals("Rp14.000", text("txtongkir"));
        assertEquals("Rp44.000", text("txtfinaltotal"));
        phone.tap("addcatatan");
        phone.type("catatan", "pedas");
        // The saved note is written to the Realm cart line and later sent as that item's catatan
        // in the order.
        phone.tap("btnsave");
        assertEquals("pedas", cart().get(0).getNote());
        phone.tap("btnOrder");
        phone.waitFor(2);
        JsonObject o = server.store().table("orders").get(0);
        // The order row ties the order to merchant M3, with its starting longitude and the 44000
        // total.
        assertEquals("M3", o.get("id_resto").getAsString());
        assertEquals(108.305, o.get("start_longitude").getAsDouble(), 1e-6);
        assertEquals("44000", o.get("total_biaya").getAsString());
        assertEquals("pedas", o.getAsJsonArray("item").get(0).getAsJsonObject().get("catatan").getAsString());
        // Drivers are pushed first, and the merchant's token must receive a push only after a
        // driver accepts.
        assertTrue(!server.takePushes("drv-token-D1").isEmpty());
        phone.driver("accept", null);
        phone.push();
        assertEquals(ProgressActivity.class, phone.top().getClass());
        assertTrue(!server.takePushes("mer-token-3").isEmpty());
    }

    @Test
    public void plusOnACartRowChangesThatRowAlone() {
        merchantHome();
        order(2, 2);                                         // 2 x Bakso Urat at its promo price 15000
        phone.item("recKategori", 1);
        phone.tap("ordermenu");                              // 1 x Es Jeruk at 6000
        phone.tap("price_container");
        phone.waitFor(2);
        assertEquals("Rp36.000", text("txtbiaya"));
        String rows = phone.show();                          // both rows laid out, as on the screen
        assertTrue(rows, rows.contains("Bakso Urat") && rows.contains("Es Jeruk"));
        // Plus on row 0 makes 3 × 15,000 = 45,000 and a total of 45,000 + 6,000 = 51,000, while
        // the Es Jeruk line stays at 1 and 6000.
        phone.tap("add_quantity");                           // row 0, Bakso Urat
        assertEquals("Rp51.000", text("txtbiaya"));
        CartItem bakso = Realm.getDefaultInstance().where(CartItem.class).equalTo("itemId", 101).findFirst();
        CartItem jeruk = Realm.getDefaultInstance().where(CartItem.class).equalTo("itemId", 103).findFirst();
        assertEquals(3, bakso.getQuantity());
        assertEquals(45000, bakso.getTotalPrice());
        assertEquals(1, jeruk.getQuantity());
        assertEquals(6000, jeruk.getTotalPrice());
    }

    @Test
    public void aReusedCartRowWritesTheNoteOfTheItemItShows() {
        merchantHome();
        order(2, 1);                                         // Bakso Urat
        phone.item("recKategori", 1);
        phone.tap("ordermenu");                              // Es Jeruk
        phone.tap("price_container");
        phone.waitFor(2);
        phone.tap("addcatatan");
        phone.type("catatan", "pedas");                      // row 0, Bakso Urat
        // The holder below is bound to Bakso Urat and then to Es Jeruk, as scrolling would.
        RecyclerView list = (RecyclerView) phone.find("merchantnear");
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = adapter(list);
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        rows.bindViewHolder(row, 0);                         // a row shows Bakso Urat, then is reused for Es Jeruk
        rows.bindViewHolder(row, 1);
        ((android.widget.TextView) row.itemView.findViewById(app.anterin.c.R.id.catatan)).setText("dingin");
        // "dingin", typed into the reused holder, must reach item 103 only, leaving item 101 with
        // the note typed on screen.
        assertEquals("pedas", note(101));
        assertEquals("dingin", note(103));
    }

    @Test
    public void walletAndPromoLowerTheTotal() {
        merchantHome();
        order(0, 1);
        phone.tap("price_container");
        phone.waitFor(2);
        phone.tap("GantiMethod");
        // The wallet gives Rp1.400, a tenth of the Rp14.000 delivery fee, and promo row 1 raises
        // the discount by 3,000 to Rp4.400.
        phone.tap("setSaldo");
        assertEquals("Pakai Saldo", text("txtmetode"));
        assertEquals("Rp1.400", text("txtdiskon"));
        phone.tap("cardpromo");
        phone.waitFor(2);
        phone.item("promolist", 1);
        assertEquals("Rp4.400", text("txtdiskon"));
    }

    @Test
    public void nearMerchantCostsTheMinimumFeeAndEmptyingTheCartCancels() {
        signIn();
        // Customer and merchant are 0.0025° of latitude apart, about 280 m, so delivery costs the
        // Rp8.000 minimum.
        phone.start(new Intent(phone.app, InfoMerchant.class).putExtra("lat", -6.3300).putExtra("lon", 108.3250)
                .putExtra("merlat", -6.3275).putExtra("merlng", 108.3250).putExtra("mitra", "Bakso Pak Kumis")
                .putExtra("id", "M1").putExtra("FiturKey", 4));
        phone.waitFor(1);
        phone.tap("ordermenu");
        phone.tap("price_container");
        phone.waitFor(2);
        assertEquals("Rp8.000", text("txtongkir"));
        // Removing the only item asks for confirmation; OK empties the cart and returns to
        // MainActivity.
        phone.tap("remove_quantity");
        phone.dialog("ok");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(0, cart().size());
    }

    @Test
    public void merchantOpenPastMidnightIsNotGreyAndOpensFromTheHomeAndFromAList() {
        hours(-5, -6);                                       // closes before it opens, so open past midnight, and now
        merchantHome();
        String screen = phone.show();
        // A closing time earlier than the opening time is read as open past midnight, so with now
        // between the two the row has no Tutup mark.
        assertTrue(screen.contains("[0] Nasi Lengko Bu Tini | Nasi | 3,0Km") && !screen.contains("Tutup"));
        phone.item("listmerchant", 0);
        assertEquals(InfoMerchant.class, phone.top().getClass());
        phone.start(partners());
        phone.waitFor(2);
        phone.item("listmerchant", 0);
        assertEquals(InfoMerchant.class, phone.top().getClass());
        assertEquals("Nasi Lengko Bu Tini", text("namaMerchant"));
    }

    @Test
    public void withoutACachedLocationCategoriesLoadOnTheFirstFixAndListsUseTheCallersPoint() {
        signIn();
        // This count is taken first, so the end can check that both screens removed the listeners
        // they added.
        int listeners = locationListeners();
        // With no cached location, categories wait for a fix, and nothing shows until
        // phone.location delivers one.
        noLastLocation();
        phone.start(new Intent(phone.app, ListKategori.class).putExtra("FiturKey", 4));
        phone.waitFor(3);
        assertTrue(!phone.show().contains("Bakso"));
        phone.location(-6.4575855, 108.2837822);             // the first fix
        phone.waitFor(2);
        assertTrue(phone.show().contains("Bakso"));
        noLastLocation();
        phone.start(partners());
        phone.waitFor(2);
        assertTrue(phone.show().contains("Nasi Lengko Bu Tini"));
        phone.back();
        phone.back();
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(listeners, locationListeners());        // both screens let the GPS go
    }

    @Test
    public void locationAllowedInTheFirstDialogLoadsCategoriesAndLists() {
        signIn();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Denying both permissions makes the screen ask for them; answerPermissions(true) grants
        // them in that first dialog, after which the lists load.
        shadowOf(phone.app).denyPermissions(location);
        phone.start(new Intent(phone.app, ListKategori.class).putExtra("FiturKey", 4));
        answerPermissions(true);
        phone.waitFor(3);
        assertTrue(phone.show().contains("Bakso"));
        shadowOf(phone.app).denyPermissions(location);
        phone.start(partners());
        answerPermissions(true);
        phone.waitFor(2);
        assertTrue(phone.show().contains("Nasi Lengko Bu Tini"));
    }
}
