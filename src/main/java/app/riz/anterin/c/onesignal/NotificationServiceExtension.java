/*
 * Handles each incoming OneSignal push before it is displayed: it restyles the notification and
 * acts on the "type" string in the push's extra data. Types 2 and 3 send a local "Order"
 * broadcast, and type 2 also opens the progress screen. Type 4 fetches the order detail from the
 * server, broadcasts each order's status and may open the rating screen. Type 100 sends a "Chat"
 * broadcast and sets a handler that opens the chat when a reply button is tapped. Type 5 restarts
 * the main screen. Whatever the data holds, the event is completed with the styled copy.
 */
package app.riz.anterin.c.onesignal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.app.NotificationCompat;

import app.anterin.c.R;
import app.riz.anterin.c.activity.ChatActivity;
import app.riz.anterin.c.activity.MainActivity;
import app.riz.anterin.c.activity.ProgressActivity;
import app.riz.anterin.c.activity.RateActivity;
import app.riz.anterin.c.constants.BaseApp;

import app.model.DriverAssignRequest;
import app.model.ServiceDataResponse;
import app.model2.Customer;
import app.model2.Driver;
import app.order.DeliveryOrder;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import network.ApiClient;
import service.DriverApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.math.BigInteger;

import org.json.JSONObject;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {
    /**
     * Overwritten for each order in a type 4 response and read only inside that loop.
     */
    private DeliveryOrder currentOrder;
    private Driver currentDriver;

    /**
     * The second argument is sent as the driver id of the assign request.
     */
    private void fetchOrderData(Context context, String idtransaksi, String idDriver) {

        // The stored customer's email and password authenticate the API client, so a user must be
        // saved in BaseApp before a type 4 message arrives.
        Customer model = BaseApp.from(context).getUser();

        DriverApi apiInterface = ApiClient.create(DriverApi.class, model.getEmail(), model.getPassword());
        DriverAssignRequest key = new DriverAssignRequest();
        key.setOrderId(idtransaksi);
        key.setDriverId(idDriver);
        Call<ServiceDataResponse> transaksiCall = apiInterface.getOrderDetail(key);

        // The call runs asynchronously, so its result arrives after remoteNotificationReceived has
        // already completed the notification.
        transaksiCall.enqueue(new Callback<ServiceDataResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ServiceDataResponse> call, Response<ServiceDataResponse> response) {

                // A non-successful response is dropped without logging.
                if (response.isSuccessful()) {
                    // Sends one broadcast per order summary, each paired with the first driver in
                    // the response, so the response must hold at least one driver.
                    for (int i = 0; i<response.body().getOrderSummaries().size(); i ++){


                        Animation animasibottom = AnimationUtils.loadAnimation(context,R.anim.slideup);

                        currentOrder = response.body().getOrderSummaries().get(i);
                        currentDriver = response.body().getDrivers().get(0);

                        // Uses the same action as the push-driven broadcasts, with the status
                        // number as a string under "response".
                        Intent intent = new Intent("Order");
                        intent.putExtra("id_transaksi", currentOrder.getOrderId());
                        intent.putExtra("id_driver", currentDriver.getId());
                        intent.putExtra("response",String.valueOf(currentOrder.realmGet$status()));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


                        // && binds tighter than ||, so the rating screen opens when the rate is
                        // null at any status, or when the status is 4 and the rate is an empty
                        // string.
                        if(currentOrder.getRate() == null || currentOrder.realmGet$status() == 4 && currentOrder.getRate().isEmpty()){
                            Intent in = new Intent(context, RateActivity.class);
                            // NEW_TASK lets startActivity work even when the given context is not
                            // an activity.
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            in.putExtra("id_driver", currentDriver.getId());
                            in.putExtra("id_transaksi", currentOrder.getOrderId());
                            in.putExtra("total_biaya", currentOrder.getTotalFee());
                            in.putExtra("pakai_wallet",String.valueOf(currentOrder.isUsesWallet()));
                            in.putExtra("fitur", currentOrder.getOrderFeature());

                            in.putExtra("fotodriver", currentDriver.getPhoto());
                            in.putExtra("namadriver", currentDriver.getName());

                            in.putExtra("response",String.valueOf(currentOrder.realmGet$status()));
                            context.startActivity(in);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceDataResponse> call, Throwable t) {
                // A network failure is only logged, and no broadcast or screen follows.
                Log.e("GetData", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Used as the extender for the display copy. It sets the accent colour, colours the whole
     * title red and the whole body blue with spans from index 0 to the text length, and has the
     * notification removed after 30 * 1000 ms, which is 30 seconds.
     */
    private static NotificationCompat.Builder buildNotificationStyle(OSNotification notif, NotificationCompat.Builder builder) {
        // Parsing with BigInteger and then calling intValue keeps the low 32 bits, so an
        // eight-digit hex value with its top bit set still becomes an int, where Integer.parseInt
        // would throw.
        builder.setColor(new BigInteger("FF00FF00", 16).intValue());

        // A message without a heading keeps the title OneSignal gave it.
        if (notif.getTitle() != null) {
            Spannable sbTitle = new SpannableString(notif.getTitle());
            sbTitle.setSpan(new ForegroundColorSpan(Color.RED), 0, notif.getTitle().length(), 0);
            builder.setContentTitle(sbTitle);
        }

        Spannable sbBody = new SpannableString(notif.getBody());
        sbBody.setSpan(new ForegroundColorSpan(Color.BLUE), 0, notif.getBody().length(), 0);
        builder.setContentText(sbBody);
        builder.setTimeoutAfter(30 * 1000L);
        return builder;
    }

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        OSNotification notification = notificationReceivedEvent.getNotification();
        // The styling goes onto a mutable copy, which takes effect only once it is passed to
        // complete below.
        OSMutableNotification mutableNotification = notification.mutableCopy();
        // The extender receives the builder OneSignal has prepared and returns it with the styling
        // added.
        mutableNotification.setExtender((completion) -> {
            return NotificationServiceExtension.buildNotificationStyle(notification, completion);
        });

        try {
            JSONObject data = notification.getAdditionalData();
            Log.i("OneSignalExample", "Received Notification Data: " + data);
            // Missing data, a missing "type" or any other key read below throws; the catch below
            // lets the notification be completed all the same.
            if(data.getString("type").equals("2")) {
                Log.i("StatusPesanan","Orderan Kamu Diterima");
                // Receivers registered with LocalBroadcastManager in this process get the ids and
                // the type string under "response".
                final Intent intent = new Intent("Order");
                intent.putExtra("id_transaksi",data.getString("id_transaksi"));
                intent.putExtra("id_driver",data.getString("id_driver"));
                intent.putExtra("response",data.getString("type"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                Intent in = new Intent(context, ProgressActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("id_transaksi", data.getString("id_transaksi"));
                in.putExtra("id_driver", data.getString("id_driver"));
                in.putExtra("response",data.getString("type"));
                in.putExtra("NewOrder",false);
                context.startActivity(in);

            }
            else if(data.getString("type").equals("3")) {
                // Type 3 only broadcasts; no screen opens.
                final Intent intent = new Intent("Order");
                intent.putExtra("id_transaksi",data.getString("id_transaksi"));
                intent.putExtra("id_driver",data.getString("id_driver"));
                intent.putExtra("response",data.getString("type"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            else if(data.getString("type").equals("4")) {
                // Type 4 carries only ids, and the status and rating data come later from the
                // asynchronous fetch.
                fetchOrderData(context,data.getString("id_transaksi"),data.getString("id_driver") );
            }
            else if(data.getString("type").equals("100")) {
                // Stored in locals that are never reassigned, so the handler class below can
                // capture them.
                String idtrans = data.getString("id_transaksi");
                String idp = data.getString("idpelanggan");
                String nama = data.getString("nama");
                String foto = data.getString("foto");
                final Intent intent = new Intent("Chat");
                intent.putExtra("idtrans",idtrans);
                intent.putExtra("id",idp);
                intent.putExtra("nama",nama);
                intent.putExtra("foto",foto);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // Replaces the app-wide opened handler. After a type 100 message, any later opened
                // notification with the "btn_balas" action opens this chat with these values.
                OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenedResult result) {
                        // Checking for null first keeps equalsIgnoreCase from being called on a
                        // missing action id.
                        if (result.getAction().getActionId() != null && result.getAction().getActionId().equalsIgnoreCase("btn_balas")) {
                            Intent in = new Intent(context, ChatActivity.class);
                            // CLEAR_TOP reuses an existing chat screen in the task and clears the
                            // screens above it.
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            in.putExtra("idtrans",idtrans);
                            in.putExtra("id",idp);
                            in.putExtra("nama",nama);
                            in.putExtra("foto",foto);
                            context.startActivity(in);
                        }
                    }
                });
                // Read last, so a missing "pesan" key throws only after the broadcast has been
                // sent and the handler set.
                Log.i("ChatApp", data.getString("pesan"));
            }
            else if(data.getString("type").equals("5")) {
                // Type 5 clears the task and starts MainActivity as its new root.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            // Failures are only printed, and any type not matched above falls through with no
            // action.
            e.printStackTrace();
        }
        // Reached on every path, including after an exception, so OneSignal always receives the
        // styled copy for this event.
        notificationReceivedEvent.complete(mutableNotification);
    }
}
