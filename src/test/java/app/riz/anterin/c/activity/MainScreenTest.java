/*
 * Drives the signed-in main screen through the phone helper and the server store, checking what
 * each tap, timer or store change produces. Each test seeds or edits the store before or after
 * signIn, then acts through taps, waits and dialogs. It asserts on the top activity, the Container
 * fragment, list sizes, recorded events, Realm rows or the store itself. The rows helper counts a
 * list's adapter items, while open and reused tap a tile and report the first screen named in the
 * event log.
 */
package app.riz.anterin.c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.model2.ServiceFeature;
import app.riz.anterin.c.JobTest;
import app.riz.anterin.c.fragment.DashboardFragment;
import app.ui.inbox.HistoryFragment;
import app.ui.inbox.InboxFragment;
import app.ui.misc.PreferenceStore;
import com.google.gson.JsonObject;
import fragment.PaymentFragment;
import fragment.ProfileFragment;
import io.realm.Realm;
import org.junit.Test;
import server.Store;

/** J11-J15: the main screen, its bottom bar, the push tokens, the feature sync and the home tab. */
public class MainScreenTest extends JobTest {
    /**
     * Counts the items of the RecyclerView found by id, giving 0 while no adapter is attached, so
     * a list never filled also reads as 0.
     */
    private int rows(String id) {
        RecyclerView.Adapter<?> a = ((RecyclerView) phone.find(id)).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /** Taps row n of a home list and returns the first screen it opened, closing what opened. */
    private String open(String list, int n) {
        // Reads and drops the events gathered so far, so the search after the tap sees only what
        // the tap caused.
        phone.events();
        phone.item(list, n);
        // Keeps the first event of the form "opened X". When there is none, "nothing" is kept, and
        // since it is exactly 7 characters long, the substring below turns it into an empty
        // string.
        String opened = phone.events().stream().filter(e -> e.startsWith("opened ")).findFirst().orElse("nothing");
        // Finishes each activity stacked over MainActivity, settling after each one, so the next
        // call starts again from the home screen.
        while (!(phone.top() instanceof MainActivity)) {
            phone.top().finish();
            phone.settle();
        }
        // Strips the 7-character "opened " prefix, so "opened MainRide" gives "MainRide".
        return opened.substring(7);
    }

    @Test
    public void j11BottomBarSwitchesTheTabsAndBackAsksBeforeLeaving() {
        signIn();
        assertTrue(phone.fragment("Container") instanceof DashboardFragment);
        // The two arrays are parallel: tapping tabs[i] must leave shown[i] in the Container.
        // Ending on home puts the dashboard back before the back press.
        String[] tabs = {"order", "payment", "chat", "profile", "home"};
        Class<?>[] shown = {HistoryFragment.class, PaymentFragment.class, InboxFragment.class, ProfileFragment.class, DashboardFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            phone.tap(tabs[i]);
            assertEquals(shown[i], phone.fragment("Container").getClass());
        }
        // Back on the home tab opens a confirmation dialog instead of leaving at once; cancel
        // keeps MainActivity on top, and ok lets it finish.
        phone.back();
        assertEquals("Keluar dari aplikasi?", ((TextView) phone.dialog().findViewById(android.R.id.message)).getText().toString());
        phone.dialog("cancel");
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.back();
        phone.dialog("ok");
        // After ok the stack may be empty or MainActivity may still be finishing, so either state
        // passes.
        assertTrue(phone.top() == null || phone.top().isFinishing());
    }

    @Test
    public void j11OrdersTabThatCannotReachTheServerStopsLoadingAndSaysSo() {
        signIn();
        config.AppConfig.BASE_URL = "http://127.0.0.1:1/";                  // no server answers there
        phone.tap("order");
        // Both the hidden shimmer and the toast are checked: a failed request must end the loading
        // state as well as report the failure.
        assertEquals(View.GONE, phone.find("shimmerwallet").getVisibility());
        assertTrue(phone.events().contains("toast \"Gagal memuat pesanan\""));
    }

    @Test
    public void j12PhoneSendsItsPushTokensToTheServer() {
        signIn();
        phone.waitFor(6); // the OneSignal id is read 5 s after start
        // Read after the wait so both tokens have had time to be posted; token holds the FCM token
        // and ostoken the OneSignal id.
        JsonObject budi = server.store().user("P1001");
        assertEquals(phone.token("fcm"), Store.s(budi, "token"));
        assertEquals(phone.token("onesignal"), Store.s(budi, "ostoken"));
    }

    @Test
    public void j13ServiceFeaturesAreCopiedIntoRealmOnEveryResume() {
        signIn();
        // Sign-in alone fills Realm with six features from the store, featureId 3 being Kirim
        // Paket.
        assertEquals(6, Realm.getDefaultInstance().where(ServiceFeature.class).findAll().size());
        assertEquals("Kirim Paket", Realm.getDefaultInstance().where(ServiceFeature.class).equalTo("featureId", 3).findFirst().getFeature());
        // Feature 6 is removed only on the server. Opening top-up and coming back resumes
        // MainActivity, and the count dropping to 5 shows the copy replaces the stored features
        // rather than adding to them.
        server.store().table("features").removeIf(f -> Store.s(f, "id_fitur").equals("6"));
        phone.tap("topup");
        phone.back();
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(5, Realm.getDefaultInstance().where(ServiceFeature.class).findAll().size());
    }

    @Test
    public void j14HomeShowsBalanceServicesMerchantsNewsAndLinks() {
        // Set before signIn so the home tab loads it; 87500 is shown as Rp87.500, with a dot
        // grouping the thousands.
        server.store().user("P1001").addProperty("saldo", 87500);
        signIn();
        assertEquals("Rp87.500", ((TextView) phone.find("Usersaldo")).getText().toString());
        assertEquals(6, rows("rvfitur"));
        assertEquals(1, rows("merchantpromo"));
        assertEquals(3, rows("berita"));
        assertEquals(2, rows("recwbview"));
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) phone.find("viewPager")).getAdapter().getCount());
        phone.tap("topup");
        assertEquals(TopupSaldoActivity.class, phone.top().getClass());
        phone.back();
        phone.tap("withdraw");
        // The withdraw button is checked through its type extra rather than the screen class.
        assertEquals("withdraw", phone.top().getIntent().getStringExtra("type"));
        phone.back();
        // open also returns to MainActivity, so showall is tapped from home.
        assertEquals("WebviewActivity", open("recwbview", 0));
        phone.tap("showall");
        assertEquals(AllBeritaActivity.class, phone.top().getClass());
    }

    @Test
    public void j14PromoSlidesOpenTheirServiceOrPage() {
        signIn();
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) phone.find("viewPager");
        ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(app.anterin.c.R.id.slider).performClick();
        // Lets the slide's click start its screen before the top activity is read; slide 0 opens
        // service 1 through the FiturKey extra.
        phone.settle();
        assertEquals("MainRide", phone.top().getClass().getSimpleName());
        assertEquals(1, phone.top().getIntent().getIntExtra("FiturKey", 0));
        // The ride screen is closed before slide 2 is clicked, so the page opens over the home
        // screen.
        phone.top().finish();
        phone.settle();
        ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(app.anterin.c.R.id.slider).performClick();
        phone.settle();
        assertEquals("https://app.example/promo", phone.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void j15EachServiceTileOpensItsScreen() {
        signIn();
        // Tiles 0, 2, 3 and 5 each open a different screen; open returns home after each, so the
        // taps don't stack.
        assertEquals("MainRide", open("rvfitur", 0));
        assertEquals("PesanKurir", open("rvfitur", 2));
        assertEquals("Merchant", open("rvfitur", 3));
        assertEquals("MaintenanceFiturActivity", open("rvfitur", 5));
        phone.tap("showallfitur"); // the all-services sheet
        // The all-services sheet lists six services, and its row 3 opens Merchant like home tile
        // 3.
        assertEquals(6, rows("category"));
        assertEquals("Merchant", open("category", 3));
    }

    @Test
    public void j15AReusedTileOfAServiceWithoutAScreenHereOpensNothing() {
        // The new service copies feature 0's fields and takes id 7, so it is appended as the last
        // row of both lists.
        JsonObject soon = server.store().table("features").get(0).deepCopy();
        soon.addProperty("id_fitur", 7);
        soon.addProperty("fitur", "Segera");
        soon.addProperty("home", "6");                          // a screen code this app has none for
        server.store().table("features").add(soon);
        signIn();
        assertEquals("nothing", reused("rvfitur"));
        phone.tap("showallfitur");
        // The sheet is opened first so the category list exists.
        assertEquals("nothing", reused("category"));
    }

    /** Binds one new tile of a home list to Motor, then reuses it for the last service, taps it and returns what opened. */
    @SuppressWarnings("unchecked")
    private String reused(String list) {
        RecyclerView tiles = (RecyclerView) phone.find(list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) tiles.getAdapter();
        // A holder is made by hand with view type 0 so one tile can be bound twice, as happens
        // when rows are recycled.
        RecyclerView.ViewHolder tile = adapter.createViewHolder(tiles, 0);
        // The first bind gives the tile Motor's click; the second rebinds it to the service with
        // no screen, so a click still opening Motor's screen would show up as an "opened" event.
        adapter.bindViewHolder(tile, 0);
        adapter.bindViewHolder(tile, adapter.getItemCount() - 1);
        phone.events();
        tile.itemView.findViewById(app.anterin.c.R.id.background).performClick();
        phone.settle();
        // Unlike open, the whole event text is returned, or "nothing" when no screen opened.
        return phone.events().stream().filter(e -> e.startsWith("opened ")).findFirst().orElse("nothing");
    }

    @Test
    public void j14OrderInProgressIsListedAndOpensItsTracking() {
        JsonObject o = Store.put(new JsonObject(), "id", "TRX9", "id_transaksi", "TRX9", "id_pelanggan", "P1001", "order_fitur", "1",
                "fitur", "Motor", "icon", "motor.png", "status", 2, "status_transaksi", "Driver menuju lokasi", "id_driver", "D1",
                "nama_driver", "Joko", "created", System.currentTimeMillis(), "tanggal", "2026-12-12 10:00:00", "total_biaya", "12000",
                "biaya_akhir", "12000", "pakai_wallet", false, "rate", "");
        // Status 2 makes this order in progress for P1001 when the home tab polls.
        server.store().add("orders", o);
        signIn();
        phone.waitFor(11); // polled from 10 s after the home data came
        assertEquals(1, rows("viewProgress"));
        phone.item("viewProgress", 0);
        assertEquals(ProgressActivity.class, phone.top().getClass());
        assertEquals("TRX9", phone.top().getIntent().getStringExtra("id_transaksi"));
        phone.top().finish();
        Store.put(o, "status", 4, "ended", 0); // finished long ago: no longer in progress
        // Another polling round lets the home tab drop the finished order and hide its block.
        phone.waitFor(5);
        assertEquals(View.GONE, phone.top().findViewById(app.anterin.c.R.id.llprogress).getVisibility());
        // the home tab left: it neither polls the orders nor follows the device any more
        RecyclerView left = (RecyclerView) phone.find("viewProgress");
        LocationManager lm = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
        // Location listeners counted while home is showing, to compare after leaving.
        int following = shadowOf(lm).getLocationUpdateListeners().size();
        phone.tap("order");
        // Back to status 2: a home tab still polling would list the order again.
        Store.put(o, "status", 2);
        phone.waitFor(5);
        assertTrue(left.getAdapter() == null || left.getAdapter().getItemCount() == 0);
        // Exactly one listener fewer, the one the home tab had registered.
        assertEquals(following - 1, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void j14HomeFollowsTheDeviceOnceTheUserTurnsLocationOn() {
        LocationManager lm = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the home tab asks through an IntentSender to turn location on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = signIn();
        // the home tab's request to turn location on: the user accepts it
        int asked = shadowOf(main).getLastIntentSenderRequest().requestCode;
        // A fix is set before answering so one is available when the acceptance arrives.
        phone.location(-6.33, 108.32);
        shadowOf(main).callOnActivityResult(asked, Activity.RESULT_OK, null);
        phone.settle();
        // A later fix must also be picked up, so slot 6 of the stored settings then holds its
        // latitude, -6.34.
        phone.location(-6.34, 108.33);
        phone.settle();
        assertEquals("-6.34", new PreferenceStore(phone.app).getSettings()[6]);
    }

    @Test
    public void j14WithoutNewsTheNewsBlockIsHidden() {
        // Clearing only the news table is enough to hide the whole news block.
        server.store().table("news").clear();
        signIn();
        assertEquals(View.GONE, phone.top().findViewById(app.anterin.c.R.id.llberita).getVisibility());
    }
}
