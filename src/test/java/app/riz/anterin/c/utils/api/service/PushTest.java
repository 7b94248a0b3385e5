package app.riz.anterin.c.utils.api.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.riz.anterin.c.JobTest;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import server.Store;

/** J45-J48: push messages, the OneSignal extension, the app and a feature under maintenance. */
public class PushTest extends JobTest {
    final List<Intent> heard = new ArrayList<>();

    void listen(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        LocalBroadcastManager.getInstance(phone.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                heard.add(i);
            }
        }, f);
    }

    /** An order of Budi's waiting for a driver, as the server stores a new ride. */
    String order() {
        long now = System.currentTimeMillis();
        server.store().add("orders", Store.put(new JsonObject(), "id", "TRX9", "id_transaksi", "TRX9", "kind", "ride",
                "id_pelanggan", "P1001", "order_fitur", "1", "fitur", "Motor", "start_latitude", -6.4575, "start_longitude", 108.2837,
                "end_latitude", -6.33, "end_longitude", 108.32, "alamat_asal", "A", "alamat_tujuan", "B", "jarak", 3.5, "harga", 10000,
                "total_biaya", "10000", "biaya_akhir", "10000", "kredit_promo", "0", "pakai_wallet", false, "status", 1,
                "status_transaksi", "Mencari driver", "created", now, "waktu_order", Store.time(now, true),
                "tanggal", Store.time(now, false), "id_driver", "", "rate", ""));
        return "TRX9";
    }

    /** A message the push service delivers (with a notification part when title is given). */
    void deliver(String title, String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        if (title != null) {
            b.putString("gcm.n.e", "1");
            b.putString("gcm.n.title", title);
            b.putString("gcm.n.body", "isi " + title);
        }
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(b));
        phone.settle();
    }

    NotificationManager nm() {
        return (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void explore() {
        signIn();
        listen("Order", "Chat", "app.riz.anterin.c.PUSH_DATA_ONLY");
        String id = order();
        server.driver("accept", id);
        System.out.println("pushed " + phone.push());
        System.out.println(phone.events());
        System.out.println(heard);
        phone.back();
        System.out.println(phone.events());
        deliver("Selesai", "type", "1", "response", "4", "id_transaksi", id, "desc", "Pesanan selesai");
        deliver(null, "type", "100", "idtrans", id, "id", "D1", "nama", "Agus", "message", "halo");
        deliver(null, "push_type", "chat", "screen", "chat", "sound", "pesan", "title", "T", "message", "M", "notification_id", "77");
        deliver(null, "push_type", "data_only", "k", "v");
        System.out.println(phone.events());
        for (Notification n : shadowOf(nm()).getAllNotifications()) System.out.println("N " + n + " " + n.extras + " " + n.sound + " " + n.contentIntent);
        for (android.app.NotificationChannel c : nm().getNotificationChannels()) System.out.println("C " + c);
        System.out.println(heard);
        System.out.println(phone.show());
        phone.item("rvfitur", 5);
        System.out.println(phone.events());
        System.out.println(phone.show());
    }

    @Test
    public void exploreOneSignal() throws Exception {
        signIn();
        listen("Order", "Chat");
        String id = order();
        server.driver("accept", id);
        server.driver("finish", id);
        java.lang.reflect.Method setup = Class.forName("com.onesignal.OSNotificationController").getDeclaredMethod("setupNotificationServiceExtension", Context.class);
        setup.setAccessible(true);
        setup.invoke(null, phone.app);
        java.lang.reflect.Field f = com.onesignal.OneSignal.class.getDeclaredField("remoteNotificationReceivedHandler");
        f.setAccessible(true);
        com.onesignal.OneSignal.OSRemoteNotificationReceivedHandler h = (com.onesignal.OneSignal.OSRemoteNotificationReceivedHandler) f.get(null);
        System.out.println("handler " + h);
        org.json.JSONObject payload = new org.json.JSONObject().put("title", "Antar").put("alert", "Pesanan selesai").put("custom",
                new org.json.JSONObject().put("i", "n1").put("a", new org.json.JSONObject().put("type", "4").put("id_transaksi", id).put("id_driver", "D1")).toString());
        java.lang.reflect.Constructor<com.onesignal.OSNotification> nc = com.onesignal.OSNotification.class.getDeclaredConstructor(org.json.JSONObject.class);
        nc.setAccessible(true);
        com.onesignal.OSNotification n = nc.newInstance(payload);
        java.lang.reflect.Constructor<com.onesignal.OSNotificationController> cc = com.onesignal.OSNotificationController.class.getDeclaredConstructor(Context.class, com.onesignal.OSNotification.class, org.json.JSONObject.class, boolean.class, boolean.class, Long.class);
        cc.setAccessible(true);
        com.onesignal.OSNotificationReceivedEvent ev = cc.newInstance(phone.app, n, payload, false, false, System.currentTimeMillis()).getNotificationReceivedEvent();
        System.out.println("data " + ev.getNotification().getAdditionalData());
        h.remoteNotificationReceived(phone.app, ev);
        phone.waitFor(1);
        System.out.println(phone.events());
        System.out.println(heard);
    }

    @Test
    public void exploreMaintenance() {
        server.store().settings.addProperty("maintenance", "1");
        android.content.ComponentName browser = new android.content.ComponentName("com.android.browser", "com.android.browser.Browser");
        shadowOf(phone.app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(phone.app.getPackageManager()).addIntentFilterForActivity(browser, web);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().addMonitor(new android.app.Instrumentation.ActivityMonitor() {
            @Override
            public android.app.Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (Intent.ACTION_VIEW.equals(intent.getAction())) throw new IllegalStateException("now in the browser");
                return null;
            }
        });
        phone.launch();
        System.out.println(phone.events());
        System.out.println(phone.top());
    }
}
