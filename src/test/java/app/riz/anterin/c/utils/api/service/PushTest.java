/*
 * Feeds push messages to the app the ways a phone receives them and checks what follows. It checks
 * the notification shown, with its id, channel, channel sound and the activity a tap opens, plus
 * the local broadcasts the app sends and the screen brought to the front. deliver() runs
 * MessagingService.onMessageReceived on a RemoteMessage built from key-value pairs, and
 * oneSignal() passes additional data through the handler DevicePush sets up. listen() records
 * broadcasts in heard in the order they arrive. The last two tests start the app with maintenance
 * set on the server and open a feature tile that is under maintenance.
 */
package app.riz.anterin.c.utils.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.riz.anterin.c.JobTest;
import app.riz.anterin.c.activity.ChatActivity;
import app.riz.anterin.c.activity.MainActivity;
import app.riz.anterin.c.activity.MaintenanceFiturActivity;
import app.riz.anterin.c.activity.ProgressActivity;
import app.riz.anterin.c.activity.RateActivity;
import app.riz.anterin.c.activity.SplashActivity;
import app.ui.misc.PreferenceStore;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import host.DevicePush;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import server.Store;

/** J45-J48: push messages, the OneSignal extension, the app and a feature under maintenance. */
public class PushTest extends JobTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. heard.get(n)
     * is the n-th broadcast, counting from zero, of the actions listened to.
     */
    final List<Intent> heard = new ArrayList<>();

    void listen(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        // The receiver is registered with the app's LocalBroadcastManager, so it hears only
        // broadcasts sent through that manager and never system ones. It stays registered for the
        // rest of the test.
        LocalBroadcastManager.getInstance(phone.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                heard.add(i);
            }
        }, f);
    }

    /** An order of Budi's waiting for a driver, as the server stores a new ride. */
    String order() {
        // The row is stored as the server keeps a newly placed ride: status 1, Mencari driver and
        // an empty id_driver. A later driver accept therefore has an open order to take.
        long now = System.currentTimeMillis();
        server.store().add("orders", Store.put(new JsonObject(), "id", "TRX9", "id_transaksi", "TRX9", "kind", "ride",
                "id_pelanggan", "P1001", "order_fitur", "1", "fitur", "Motor", "start_latitude", -6.4575, "start_longitude", 108.2837,
                "end_latitude", -6.33, "end_longitude", 108.32, "alamat_asal", "Jl. Cikedung 3", "alamat_tujuan", "Jl. Sudirman 10",
                "jarak", 3.5, "harga", 10000, "total_biaya", "10000", "biaya_akhir", "10000", "kredit_promo", "0", "pakai_wallet", false,
                "status", 1, "status_transaksi", "Mencari driver", "created", now, "waktu_order", Store.time(now, true),
                "tanggal", Store.time(now, false), "id_driver", "", "rate", ""));
        // The returned id matches the stored id and id_transaksi, so tests can look the row up and
        // compare it with what the broadcast carries.
        return "TRX9";
    }

    /** A message as the push service hands it over; a title adds a notification part. */
    void deliver(String title, String... kv) {
        Bundle b = new Bundle();
        // kv is read in pairs, key then value. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        if (title != null) {
            // These are the Firebase message keys that mark a notification part and give its title
            // and body. The body is the title plus "!", which the type 10 check relies on.
            b.putString("gcm.n.e", "1");
            b.putString("gcm.n.title", title);
            b.putString("gcm.n.body", title + "!");
        }
        // A new service is created and set up for every message. settle then runs the work the
        // service posted, so the assertions see its notifications and broadcasts.
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(b));
        phone.settle();
    }

    NotificationManager nm() {
        return (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Robolectric returns the notification posted last under this id with no tag, or null if there
     * is none. A later message with the same id replaces the earlier one.
     */
    Notification shown(int id) {
        return shadowOf(nm()).getNotification(id);
    }

    static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    String channelSound(Notification n) {
        // Looks the channel up by the notification's channel id and reads that channel's sound.
        return String.valueOf(nm().getNotificationChannel(n.getChannelId()).getSound());
    }

    String started(Notification n) {
        // Gives the class of the activity a tap would start, taken from the intent saved in the
        // notification's PendingIntent.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void j45DriverAcceptPushOpensTheProgressScreen() {
        signIn();
        listen("Order");
        String id = order();
        // The server records the acceptance and queues a push. phone.push() returns how many
        // pushes it delivered, here only the accept message.
        server.driver("accept", id);
        assertEquals(1, phone.push());
        assertEquals(ProgressActivity.class, phone.top().getClass());
        assertEquals(id, phone.top().getIntent().getStringExtra("id_transaksi"));
        // The Order broadcast carries the driver id the server stored for the order, along with
        // response 2, which is how an accept arrives.
        assertEquals(server.store().find("orders", "id", id).get("id_driver").getAsString(), heard.get(0).getStringExtra("id_driver"));
        assertEquals("2", heard.get(0).getStringExtra("response"));
        // Index 9 of the stored settings holds the order status text that the accept set.
        assertEquals("Driver menuju lokasi penjemputan", new PreferenceStore(phone.app).getSettings()[9]);
    }

    @Test
    public void j45OrderResponsesTakeTheirBranch() {
        signIn();
        listen("Order");
        // Response 3 posts the desc text as notification 0 on riz.anterin_Id and broadcasts
        // without a complete extra. Response 4 then replaces that notification and adds
        // complete=true.
        deliver("Diantar", "type", "1", "response", "3", "id_transaksi", "T1", "desc", "Dalam pengantaran");
        assertEquals("Dalam pengantaran", text(shown(0)));
        assertEquals("riz.anterin_Id", shown(0).getChannelId());
        assertNull(heard.get(0).getStringExtra("complete"));
        deliver("Selesai", "type", "1", "response", "4", "id_transaksi", "T1", "desc", "Pesanan selesai");
        assertEquals("Pesanan selesai", text(shown(0)));
        assertEquals("true", heard.get(1).getStringExtra("complete"));
        // Response 7 sends no Order broadcast, so heard stays at two.
        deliver(null, "type", "1", "response", "7", "id_transaksi", "T1");
        assertEquals(2, heard.size());
        // Response 5 both brings up a screen whose Status extra is 1 and broadcasts the response.
        deliver(null, "type", "1", "response", "5", "id_transaksi", "T1");
        assertEquals("1", phone.top().getIntent().getStringExtra("Status"));
        assertEquals("5", heard.get(2).getStringExtra("response"));
    }

    @Test
    public void j45ChatAndPaymentMessagesShowTheirNotifications() {
        signIn();
        listen("Chat");
        // Type 100 is a chat: it posts notification 1004 on driver_Id, which opens ChatActivity,
        // and a Chat broadcast with the sender's name.
        deliver(null, "type", "100", "idtrans", "T1", "id", "D1", "nama", "Agus", "message", "Saya di depan");
        assertEquals("Saya di depan", text(shown(1004)));
        assertEquals("driver_Id", shown(1004).getChannelId());
        assertEquals(ChatActivity.class.getName(), started(shown(1004)));
        assertEquals("Agus", heard.get(0).getStringExtra("nama"));
        // A second chat reuses id 1004, and its tap now carries the new idtrans, so the
        // PendingIntent is updated rather than the old one being kept.
        deliver(null, "type", "100", "idtrans", "T2", "id", "D2", "nama", "Sari", "message", "Sudah sampai");
        assertEquals("T2", shadowOf(shown(1004).contentIntent).getSavedIntent().getStringExtra("idtrans"));
        // Type 2 shows its message as notification 0 and also broadcasts on Chat, which takes
        // heard index 2 after the two chats. Type 3 likewise shows its message as notification 0.
        deliver(null, "type", "2", "idtrans", "T1", "name", "Agus", "message", "Oke");
        assertEquals("Oke", text(shown(0)));
        assertEquals("T1", heard.get(2).getStringExtra("idtrans"));
        deliver(null, "type", "3", "title", "Promo", "message", "Diskon");
        assertEquals("Diskon", text(shown(0)));
        phone.events();
        // Type 10 with a notification part puts the title-plus-"!" body at id 1002 on customer_Id
        // and opens MainActivity. Without a notification part it shows the message field.
        deliver("Pembayaran diterima", "type", "10");
        assertEquals("Pembayaran diterima!", text(shown(1002)));
        assertEquals("customer_Id", shown(1002).getChannelId());
        assertTrue(phone.events().contains("opened MainActivity"));
        deliver(null, "type", "10", "message", "Saldo masuk");
        assertEquals("Saldo masuk", text(shown(1002)));
    }

    @Test
    public void j45SignedOutDeviceGetsOnlyTheOpenTypesAndKeepsItsToken() {
        // onNewToken stores the token in the token preferences even though no one has signed in.
        Robolectric.setupService(MessagingService.class).onNewToken("tok-1");
        assertEquals("tok-1", phone.app.getSharedPreferences("token", 0).getString("token", null));
        // Without a signed-in user, chat (100) and promo (3) show nothing, not even the promo that
        // has a notification part. Type 4 is still shown.
        deliver(null, "type", "100", "idtrans", "T1", "message", "Halo");
        deliver("Promo", "type", "3", "message", "Diskon");
        assertEquals(0, shadowOf(nm()).size());
        deliver(null, "type", "4", "title", "Info", "message", "Server libur");
        assertEquals("Server libur", text(shown(0)));
        // from Android 8 the channel's sound plays, not the pesan sound the builder names
        assertEquals(String.valueOf(Settings.System.DEFAULT_NOTIFICATION_URI), channelSound(shown(0)));
    }

    @Test
    public void j45NewFormatPicksChannelSoundAndScreen() {
        // This test never signs in, so the newer format is handled on a signed-out device as well.
        listen("app.riz.anterin.c.PUSH_DATA_ONLY");
        // In the newer format, push_type chooses the channel, sound names a raw resource and
        // screen picks the activity. The trailing space in "Chat " still opens ChatActivity.
        deliver(null, "push_type", "chat", "screen", "Chat ", "sound", "pesan", "title", "Agus", "message", "Halo", "notification_id", "77", "idtrans", "T1");
        assertEquals("channel_chat", shown(77).getChannelId());
        assertEquals("android.resource://app.anterin.c/" + app.anterin.c.R.raw.pesan, channelSound(shown(77)));
        assertEquals(ChatActivity.class.getName(), started(shown(77)));
        assertEquals("T1", shadowOf(shown(77).contentIntent).getSavedIntent().getStringExtra("idtrans"));
        // An explicit channel of CHANNEL_ORDER wins over push_type chat. With no screen given, a
        // tap opens MainActivity.
        deliver(null, "push_type", "chat", "channel", "CHANNEL_ORDER", "sound", "notification", "message", "Order", "notification_id", "78");
        assertEquals("channel_order", shown(78).getChannelId());
        assertEquals("android.resource://app.anterin.c/" + app.anterin.c.R.raw.notification, channelSound(shown(78)));
        assertEquals(MainActivity.class.getName(), started(shown(78)));
        // A sound of silent leaves the channel on the default notification sound, and a missing
        // title falls back to app_name.
        deliver(null, "push_type", "promo", "sound", "silent", "message", "Diskon", "notification_id", "79");
        assertEquals("channel_promo", shown(79).getChannelId());
        assertEquals(String.valueOf(Settings.System.DEFAULT_NOTIFICATION_URI), channelSound(shown(79)));
        assertEquals(phone.app.getString(app.anterin.c.R.string.app_name), String.valueOf(shown(79).extras.getCharSequence(Notification.EXTRA_TITLE)));
        deliver(null, "push_type", "system", "message", "Versi baru", "notification_id", "80");
        assertEquals("channel_system", shown(80).getChannelId());
        // delivery_mode DATA_ONLY posts no notification, so the count stays at the four above. The
        // data goes to the PUSH_DATA_ONLY broadcast instead.
        deliver(null, "push_type", "promo", "delivery_mode", "DATA_ONLY", "kode", "HEMAT");
        assertEquals(4, shadowOf(nm()).size());
        assertEquals("HEMAT", heard.get(0).getStringExtra("kode"));
    }

    /** A OneSignal message with this additional data, as the phone hands it to the handler OneSignal set up from the manifest. */
    void oneSignal(String... kv) throws Exception {
        // The pairs become OneSignal's additional data under custom.a, with n1 in custom.i and a
        // fixed title and alert. waitFor lets the handler's posted work finish.
        JSONObject data = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        DevicePush.oneSignal(phone.app, Map.of("title", "Demo", "alert", "Pesan", "custom", new JSONObject().put("i", "n1").put("a", data).toString()));
        phone.waitFor(1);
    }

    @Test
    public void j46OneSignalFinishedOrderOpensTheRating() throws Exception {
        signIn();
        listen("Order");
        String id = order();
        // Accept and then finish move the server's order through to done before the type 4 message
        // arrives.
        server.driver("accept", id);
        server.driver("finish", id);
        oneSignal("type", "4", "id_transaksi", id, "id_driver", "D1");
        // Type 4 opens RateActivity for the order with response 4, and it broadcasts the same
        // response on Order.
        assertEquals(RateActivity.class, phone.top().getClass());
        assertEquals(id, phone.top().getIntent().getStringExtra("id_transaksi"));
        assertEquals("4", phone.top().getIntent().getStringExtra("response"));
        assertEquals("4", heard.get(0).getStringExtra("response"));
    }

    @Test
    public void j46OneSignalTypesBroadcastOrOpen() throws Exception {
        signIn();
        listen("Order", "Chat");
        // Type 100 broadcasts on Chat with idpelanggan passed as the id extra. Type 3 broadcasts
        // response 3 on Order.
        oneSignal("type", "100", "id_transaksi", "T1", "idpelanggan", "P1001", "nama", "Agus", "foto", "a.jpg", "pesan", "Halo");
        assertEquals("P1001", heard.get(0).getStringExtra("id"));
        oneSignal("type", "3", "id_transaksi", "T1", "id_driver", "D1");
        assertEquals("3", heard.get(1).getStringExtra("response"));
        oneSignal("type", "2", "id_transaksi", "T1", "id_driver", "D1");
        // Type 2 opens ProgressActivity. getBooleanExtra defaults to true here, so reading false
        // proves NewOrder was set to false. Type 5 returns to MainActivity.
        assertEquals(ProgressActivity.class, phone.top().getClass());
        assertEquals(false, phone.top().getIntent().getBooleanExtra("NewOrder", true));
        oneSignal("type", "5");
        assertEquals(MainActivity.class, phone.top().getClass());
        // a message sent from OneSignal's dashboard carries no additional data
        DevicePush.oneSignal(phone.app, Map.of("title", "Info", "alert", "Libur", "custom", new JSONObject().put("i", "n2").toString()));
        phone.waitFor(1);
        // Without additional data the handler still shows a notification with the alert text. The
        // test finds it by its text because its id is not checked.
        assertTrue(shadowOf(nm()).getAllNotifications().stream().anyMatch(n -> "Libur".equals(text(n))));
    }

    @Test
    public void j47AppUnderMaintenanceOpensThePageInTheBrowser() {
        // A maintenance value of 1 in the server's settings makes launch send the user to the
        // maintenance page.
        server.store().settings.addProperty("maintenance", "1");
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-portal.example/maintenance.html"));
        // The app calls System.exit(0) right after the hand-off: the phone stops it there, with the browser in front.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Throwing from the monitor stops startActivity for the VIEW intent at the
                // hand-off, so the exit call after it never runs in the test. Returning null lets
                // every other start go through.
                if (Intent.ACTION_VIEW.equals(intent.getAction())) throw new IllegalStateException("the user is in the browser");
                return null;
            }
        });
        try {
            // The exception surfaces from launch. settle then lets the main looper finish, which
            // leaves SplashActivity on top.
            phone.launch();
        } catch (IllegalStateException inTheBrowser) {
            phone.settle();
        }
        // phone.outside records intents meant for other apps, and the first one is the view of the
        // maintenance page.
        assertEquals(page.getData(), phone.outside.get(0).intent.getData());
        assertEquals(SplashActivity.class, phone.top().getClass());
        assertTrue(phone.events().contains("another app asked: android.intent.action.VIEW https://app-portal.example/maintenance.html"));
    }

    @Test
    public void j48FeatureUnderMaintenanceShowsItsPageAndGoesBack() {
        signIn();
        // Item 5 of rvfitur is under maintenance in the server's data, so its page opens. backhome
        // leads back to MainActivity.
        phone.item("rvfitur", 5);
        assertEquals(MaintenanceFiturActivity.class, phone.top().getClass());
        phone.tap("backhome");
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
