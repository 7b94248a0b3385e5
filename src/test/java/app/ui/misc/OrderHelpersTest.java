/*
 * Calls AppHelper, TransactionRemover and UpdateRequester directly and checks their effects on the
 * server and the phone. It covers pushes queued for driver and merchant tokens and a notice
 * delivered to the signed-in customer. It also covers rupiah formatting in TextView and EditText
 * and the status changes of orders left waiting for a driver. The status test reads the objects
 * order() returned after waitFor, expecting them to show the server's later updates.
 */
package app.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import app.riz.anterin.c.JobTest;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import notification.NotificationTarget;
import org.junit.Test;
import server.Store;

/** J49-J51: the helpers the order screens call, through the server stand-in. */
public class OrderHelpersTest extends JobTest {
    JsonObject order(String id, int status) {
        long now = System.currentTimeMillis();
        // Orders past status 1 get driver D1, so status 2 stands for an order that a driver has
        // already taken.
        return server.store().add("orders", Store.put(new JsonObject(), "id", id, "id_pelanggan", "P1001", "order_fitur", "1",
                "status", status, "status_transaksi", "Mencari driver", "created", now, "id_driver", status > 1 ? "D1" : ""));
    }

    @Test
    public void j49OrderOfferReachesTheDriverAndANoticeReachesTheCustomer() {
        signIn();
        NotificationTarget offer = new NotificationTarget();
        offer.setTransactionId("TRX7");
        offer.setCustomerId("P1001");
        // Each call goes through the server: the offer to driver D1's token, the notice to
        // merchant M1's token, and a notice to customer P1001 that the phone receives later.
        AppHelper.sendOrderNotification(phone.app, "D1", 1, offer, "Motor 3 km");
        AppHelper.sendMerchantNotification(phone.app, "M1", "D1", 2, "Pesanan TRX7");
        AppHelper.sendNewOrderNotification(phone.app, "P1001", 4, "Pesanan dibatalkan");
        phone.waitFor(1);
        List<Map<String, String>> toDriver = server.takePushes("drv-token-D1");
        // The offer carries a fixed message, the transaction id from the target and the last
        // argument as its description.
        assertEquals("Ada Orderan Baru", toDriver.get(0).get("message"));
        assertEquals("TRX7", toDriver.get(0).get("id_transaksi"));
        assertEquals("Motor 3 km", toDriver.get(0).get("description"));
        Map<String, String> toMerchant = server.takePushes("mer-token-1").get(0);
        // The merchant push carries, under token, the driver id the helper was given.
        assertEquals("D1", toMerchant.get("token"));
        assertEquals("Pesanan TRX7", toMerchant.get("message"));
        // push() delivers the one message queued for this phone, the customer notice, which is
        // shown as notification 0 titled with app_name.
        assertEquals(1, phone.push());
        NotificationManager nm = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Pesanan dibatalkan", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(phone.app.getString(app.anterin.c.R.string.app_name), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void j49MoneyTextUsesThePrefixAndIndonesianGrouping() {
        TextView price = new TextView(phone.app);
        // Prices use the Rp prefix and dot grouping, so 15000 becomes Rp15.000. Values under 1000
        // get no separator.
        AppHelper.setFormattedPrice(price, "15000", phone.app);
        assertEquals("Rp15.000", price.getText().toString());
        AppHelper.setFormattedPrice(price, "7", phone.app);
        assertEquals("Rp7", price.getText().toString());
        AppHelper.setFormattedPrice(price, "42", phone.app);
        assertEquals("Rp42", price.getText().toString());
        EditText amount = new EditText(phone.app);
        // The watcher rewrites the field after every change, keeping the prefix and regrouping the
        // digits. Appending 0 to Rp25.000 gives 250000, which shows as Rp250.000.
        amount.addTextChangedListener(AppHelper.createCurrencyWatcher(amount, phone.app));
        amount.append("4");
        amount.append("2");
        assertEquals("Rp42", amount.getText().toString());
        amount.append("3");
        assertEquals("Rp423", amount.getText().toString());
        amount.setText("25000");
        assertEquals("Rp25.000", amount.getText().toString());
        amount.append("0");
        assertEquals("Rp250.000", amount.getText().toString());
        // A zero amount clears the field instead of showing Rp0.
        amount.setText("0");
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void j50j51UnansweredOrdersAreDroppedAndTakenOnesKept() {
        signIn();
        JsonObject waiting = order("TRX1", 1), timedOut = order("TRX2", 1), taken = order("TRX3", 2);
        // Either helper moves an unanswered order to status 5 with Tidak ada driver. An order a
        // driver has taken keeps status 2.
        TransactionRemover.removeTransaction("TRX1", phone.app);
        UpdateRequester.sendUpdate("TRX2", phone.app);
        TransactionRemover.removeTransaction("TRX3", phone.app);
        phone.waitFor(1);
        assertEquals(5, waiting.get("status").getAsInt());
        assertEquals("Tidak ada driver", waiting.get("status_transaksi").getAsString());
        assertEquals(5, timedOut.get("status").getAsInt());
        assertEquals(2, taken.get("status").getAsInt());
    }
}
