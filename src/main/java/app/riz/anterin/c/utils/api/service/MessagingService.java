/*
 * Turns Firebase Cloud Messaging tokens and incoming messages into local or global broadcasts,
 * activity launches and system notifications. onMessageReceived first offers each message to
 * handlePushMessage, which claims any message whose data holds a non-blank "push_type". It either
 * rebroadcasts the data locally or posts one notification whose channel, sound, tap target and
 * picture come from the data. Unclaimed messages have their title and message saved in
 * PreferenceStore and are routed by dispatchByType on the "type" field; several routes run only
 * when BaseApp reports a customer. onCreate must run first, because the handlers use the
 * appIntent, orderIntent and session it builds. Many handlers post with id 0 on the shared
 * "riz.anterin_Id" channel, so each such notification replaces the one before it.
 */
package app.riz.anterin.c.utils.api.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.anterin.c.R;
import app.riz.anterin.c.activity.ChatActivity;
import app.riz.anterin.c.activity.MainActivity;
import app.riz.anterin.c.activity.ProgressActivity;
import app.riz.anterin.c.constants.BaseApp;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.model2.Customer;

import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class MessagingService extends FirebaseMessagingService {

    /**
     * Only showMessageNotification writes and reads this manager.
     */
    NotificationManager systemNotificationManager;
    /**
     * Shared builder reassigned by showDefaultNotification and showMessageNotification; the
     * payment and chat methods declare local builders of the same name that hide this field.
     */
    NotificationCompat.Builder notificationBuilder;
    /**
     * Created in onCreate; onMessageReceived writes the title and message of each message that
     * handlePushMessage does not claim.
     */
    private PreferenceStore session;
    /**
     * appIntent carries the action "app.riz.anterin.c", limited to this package, and is the tap
     * target for several notifications. orderIntent carries the action "order" and is rebroadcast
     * by broadcastExtras; it is one reused instance, so extras added to it stay on it across
     * calls.
     */
    Intent appIntent, orderIntent;
    /**
     * Lazily filled by the payment and chat methods on first use and reused for the service's
     * lifetime.
     */
    private NotificationManager notificationManager;

    /**
     * Saves each refreshed token under key "token" in the private preferences file "token". apply
     * writes asynchronously, so the value is visible in memory at once but reaches disk later. A
     * newer token overwrites the older one. The token is then handed to sendTokenToServer.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        AppLog.log("MyFirebaseMsgService", "Refreshed token");
        SharedPreferences prefs = getSharedPreferences("token", Context.MODE_PRIVATE);
        prefs.edit()
                .putString("token", s)
                .apply();

        sendTokenToServer(s);
    }

    /**
     * WorkManager worker whose doWork reports success at once on every run without doing anything
     * else.
     */
    public static class MyWorker extends Worker {

        /**
         * @param appContext   The application {@link Context}
         * @param workerParams Parameters to setup the internal state of this worker
         */
        public MyWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override
        public ListenableWorker.Result doWork() {
            return ListenableWorker.Result.success();
        }
    }

    /**
     * Builds the shared intents and preference store before any message can arrive; the handlers
     * dereference these fields and would throw without them. setPackage makes the implicit
     * appIntent resolve only to components of this app.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appIntent = new Intent("app.riz.anterin.c");
        appIntent.setPackage(getPackageName());
        orderIntent = new Intent("order");
        session = new PreferenceStore(this);
    }

    /**
     * handlePushMessage decides first. A true result means the message is fully handled, even when
     * nothing was shown, so the legacy path below runs only for messages without a usable
     * push_type. Missing "title" or "message" keys store null in the session.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (handlePushMessage(remoteMessage)) return;

        session.setNotificationTitle(remoteMessage.getData().get("title"));
        session.setNotification(remoteMessage.getData().get("message"));

        dispatchByType(remoteMessage);
    }

    /**
     * Returns false only when the data map is null or empty, or push_type is missing or blank.
     * Every other case returns true, including the early exits where no notification is posted.
     * The caller then skips the session and type-based routing for that message.
     */
    private boolean handlePushMessage(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data == null || data.isEmpty()) {
            return false;
        }

        String pushType = data.get("push_type");
        if (pushType == null || pushType.trim().isEmpty()) {
            return false;
        }

        String deliveryMode = data.get("delivery_mode");
        // Data-only delivery is chosen when either delivery_mode or push_type equals "data_only",
        // ignoring case. Every data pair is copied as a string extra and sent through
        // LocalBroadcastManager, so only receivers in this process get it and no notification
        // appears.
        if ("data_only".equalsIgnoreCase(deliveryMode)
                || "data_only".equalsIgnoreCase(pushType)) {
            Intent intent = new Intent("app.riz.anterin.c.PUSH_DATA_ONLY");
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return true;
        }

        // The channel must exist before the notification is built against its id. Example: channel
        // "promo_x" with push_type "chat" resolves to "channel_chat".
        String channelId = resolveChannelId(data.get("channel"), pushType);
        Uri soundUri = resolveSoundUri(data.get("sound"));
        ensureNotificationChannel(channelId, soundUri);

        // Title fallback chain: a non-blank data "title", else the notification payload's title
        // (which may itself be null), else the app name.
        String title = data.get("title");
        if (title == null || title.trim().isEmpty()) {
            title = remoteMessage.getNotification() != null
                    ? remoteMessage.getNotification().getTitle()
                    : getString(R.string.app_name);
        }

        // Body fallback: a non-blank data "message", else the payload body, else an empty string.
        String body = data.get("message");
        if (body == null || body.trim().isEmpty()) {
            body = remoteMessage.getNotification() != null
                    ? remoteMessage.getNotification().getBody()
                    : "";
        }

        // Every data pair is copied onto the launch intent, so the opened activity sees the whole
        // payload, including push_type and screen.
        Intent intent = buildScreenIntent(data.get("screen"));
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        // The mask keeps the low 28 bits of the clock, so the request code is between 0 and
        // 268,435,455 and fits a non-negative int. Different request codes keep separate
        // PendingIntents, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier
        // notification that is still showing.
        int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                (int) (System.currentTimeMillis() & 0xfffffff),
                intent,
                pendingIntentFlag
        );

        // BigTextStyle lets a long body expand; a downloaded picture below replaces this style.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        // A null sound means "silent" was asked for, so the builder keeps no explicit sound. On
        // versions with channels, the channel's own sound setting decides.
        if (soundUri != null) {
            builder.setSound(soundUri);
        }

        // The download runs inside this call and may block it for up to the connect and read
        // timeouts. On success the picture style replaces the text style and the body moves to the
        // summary line.
        Bitmap bitmap = downloadBitmap(data.get("image_url"));
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(body));
        }

        // Returning true here still counts the message as handled, so the legacy path never shows
        // it either.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return true;
        }
        // On Android 13 and later, without POST_NOTIFICATIONS the message is dropped silently but
        // still reported as handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // Default id is the current time in seconds, so notifications posted in different seconds
        // coexist. A data "notification_id" that parses as an int overrides it. Example: "42"
        // gives id 42, and a later push with "42" replaces that notification, while "abc" fails to
        // parse and the seconds value is kept.
        int notificationId = (int) (System.currentTimeMillis() / 1000L);
        String notificationIdRaw = data.get("notification_id");
        if (notificationIdRaw != null) {
            try {
                notificationId = Integer.parseInt(notificationIdRaw);
            } catch (Exception ignored) {
            }
        }
        manager.notify(notificationId, builder.build());
        return true;
    }

    /**
     * Null means "main". Other values are trimmed and lower-cased first, so " Chat " and
     * "ADMIN_CHAT" open ChatActivity; every other value opens MainActivity. CLEAR_TOP with
     * SINGLE_TOP reuses an instance already on top, which receives the intent instead of a new
     * copy being created.
     */
    private Intent buildScreenIntent(String screen) {
        String safeScreen = screen == null ? "main" : screen.trim().toLowerCase();
        Intent intent;
        if ("chat".equals(safeScreen) || "admin_chat".equals(safeScreen)) {
            intent = new Intent(this, ChatActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Creates the channel only when no channel with this id exists. The importance, vibration and
     * sound of the first creation are therefore what later messages get. A push that asks for a
     * different sound on the same channel keeps the channel's original sound on versions with
     * channels. Ids other than the three known ones are named "System".
     */
    private void ensureNotificationChannel(String channelId, Uri soundUri) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        NotificationChannel existing = manager.getNotificationChannel(channelId);
        if (existing != null) return;

        String channelName;
        if ("channel_chat".equals(channelId)) {
            channelName = "Chat";
        } else if ("channel_order".equals(channelId)) {
            channelName = "Order";
        } else if ("channel_promo".equals(channelId)) {
            channelName = "Promo";
        } else {
            channelName = "System";
        }

        NotificationChannel channel = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.enableVibration(true);
        if (soundUri != null) {
            channel.setSound(soundUri, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build());
        }
        manager.createNotificationChannel(channel);
    }

    /**
     * An explicit channel field wins, matched ignoring case and returned in lower case. Otherwise
     * push_type maps chat, transactional and promo to their channels. Example: channel
     * "CHANNEL_ORDER" with push_type "promo" gives "channel_order", and channel null with
     * push_type "news" gives "channel_system".
     */
    private String resolveChannelId(String requestedChannel, String pushType) {
        if ("channel_chat".equalsIgnoreCase(requestedChannel)) return "channel_chat";
        if ("channel_order".equalsIgnoreCase(requestedChannel)) return "channel_order";
        if ("channel_promo".equalsIgnoreCase(requestedChannel)) return "channel_promo";

        if ("chat".equalsIgnoreCase(pushType)) return "channel_chat";
        if ("transactional".equalsIgnoreCase(pushType)) return "channel_order";
        if ("promo".equalsIgnoreCase(pushType)) return "channel_promo";

        return "channel_system";
    }

    /**
     * Null, blank, "default" and any unknown name all give the system default notification sound.
     * Only "silent" gives null. "pesan" and "notification" point at bundled raw resources through
     * an android.resource URI built from the package name and resource id.
     */
    private Uri resolveSoundUri(String soundName) {
        if (soundName == null || soundName.trim().isEmpty() || "default".equalsIgnoreCase(soundName)) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        if ("silent".equalsIgnoreCase(soundName)) {
            return null;
        }
        if ("pesan".equalsIgnoreCase(soundName)) {
            return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pesan);
        }
        if ("notification".equalsIgnoreCase(soundName)) {
            return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
        }
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Returns null for a blank URL and for every failure, such as a malformed URL, a timeout, an
     * error response that makes getInputStream throw, or data BitmapFactory cannot decode. Null
     * means the notification keeps its text style. Each timeout is 5000 ms, so one attempt can
     * take up to about 10 seconds. The finally block disconnects on every path, including the
     * successful return.
     */
    private Bitmap downloadBitmap(String imageUrl) {
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            return null;
        }

        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception ignored) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Merges the bundle into the shared orderIntent and sends it as a normal system-wide
     * broadcast, not through LocalBroadcastManager.
     */
    private void broadcastExtras(Bundle extras) {
        orderIntent.putExtras(extras);
        sendBroadcast(orderIntent);

    }

    /**
     * Routes on data "type". A missing type makes requireNonNull throw, and the catch below ends
     * handling without showing anything. Types 1, 2, 3 and 100 need getUser to return a customer;
     * types 4, 10 and 0 do not. The catch also absorbs exceptions from every handler, so a failing
     * handler stops that message only.
     */
    private void dispatchByType(RemoteMessage remoteMessage) {
        try {
            Customer customer = BaseApp.from(this).getUser();
            switch (Objects.requireNonNull(remoteMessage.getData().get("type"))) {
                case "1":
                    if (customer != null) {
                        handleOrderResponse(remoteMessage);
                    }
                    break;
                case "3":
                    if (customer == null) break;
                    showDefaultNotification(remoteMessage);
                    break;
                case "4":
                    showMessageNotification(remoteMessage);
                    break;
                case "2":
                    if (customer != null) {
                        showHeadsUpChatNotification(remoteMessage);
                    }
                    break;
                case "10":
                    showCustomerPaymentNotification(remoteMessage);
                    break;
                case "0":
                    showDelayedCustomerPaymentNotification(remoteMessage);
                    break;
                case "100":
                    if (customer != null) {
                        showChatNotification(remoteMessage);
                    }
                    break;
                default:
                    // Other types are shown only when they carry a notification payload.
                    if (remoteMessage.getNotification() == null) break;
                    showDefaultNotification(remoteMessage);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The order broadcast is sent for every response value, even one not matched below. "5"
     * (driver response) plays no alert. "2", "3" and "4" play the alert and then show progress,
     * order or completion. Any other value sends only the broadcast.
     */
    private void handleOrderResponse(RemoteMessage remoteMessage) {
        broadcastExtras(new Bundle());
        if (Objects.equals(remoteMessage.getData().get("response"), "5")) {
            handleDriverResponse(remoteMessage);
        } else if (Objects.equals(remoteMessage.getData().get("response"), "2")) {
            playAlert();
            showProgressNotification(remoteMessage);
        } else if (Objects.equals(remoteMessage.getData().get("response"), "3")) {
            playAlert();
            showOrderNotification(remoteMessage);
        } else if (Objects.equals(remoteMessage.getData().get("response"), "4")) {
            playAlert();
            showOrderCompleteNotification(remoteMessage);
        }
    }

    /**
     * Runs before the notification in each caller, so an exception here, such as a null player or
     * vibrator, reaches dispatchByType's catch and the notification that follows is not shown. The
     * vibration lasts 2000 ms.
     */
    private void playAlert() {
        MediaPlayer mp = MediaPlayer.create(getBaseContext(), R.raw.pesan);
        mp.setLooping(false);
        mp.setVolume(100, 100);
        mp.start();

        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        Objects.requireNonNull(v).vibrate(2000);
    }

    private void sendTokenToServer(String token) {
    }

    /**
     * Sends the order fields to in-process receivers under action "Order", then opens MainActivity
     * directly with the same fields plus Status "1". FLAG_ACTIVITY_NEW_TASK is needed because a
     * service has no task of its own.
     */
    private void handleDriverResponse(RemoteMessage remoteMessage) {
        Intent intent = new Intent("Order");
        intent.putExtra("id_transaksi", remoteMessage.getData().get("id_transaksi"));
        intent.putExtra("id_driver", remoteMessage.getData().get("id_driver"));
        intent.putExtra("response", remoteMessage.getData().get("response"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainIntent.putExtra("id_transaksi", remoteMessage.getData().get("id_transaksi"));
        mainIntent.putExtra("id_driver", remoteMessage.getData().get("id_driver"));
        mainIntent.putExtra("response", remoteMessage.getData().get("response"));
        mainIntent.putExtra("Status", "1");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The tap target is the shared appIntent, not mainIntent, so tapping the notification does
        // not carry the order extras.
        PendingIntent appPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            appPendingIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            appPendingIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        startActivity(mainIntent);

        // A notification appears only when the message has a notification payload. Its text comes
        // from data "desc", not from the payload. Re-creating an existing channel id leaves its
        // earlier importance and sound in place.
        if (remoteMessage.getNotification() != null) {
            CharSequence name = getResources().getString(R.string.app_name);
            String description = "description";
            NotificationChannel channel = new NotificationChannel("riz.anterin_Id", "riz.anterin_Channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            final Uri sound =
                    Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + this.getPackageName() + "/" + R.raw.notification);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "riz.anterin_Id")
                    .setSmallIcon(R.drawable.ic_notif)
                    .setContentTitle(name)
                    .setContentText(remoteMessage.getData().get("desc"))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSound(sound)
                    .setContentIntent(appPendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            final Notification notification = builder.build();
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
            // This check runs on every version, not only Android 13 and later; a denied result
            // skips posting but keeps the broadcast and launch already done.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            managerCompat.notify(0, notification);
        }
    }

    /**
     * Shows a notification that opens MainActivity. Title and text come from the notification
     * payload when present, else from data "title" and "message". A missing message renders as the
     * literal text "null", because String.valueOf turns null into that word.
     */
    private void showDefaultNotification(RemoteMessage remoteMessage) {
        Intent intent;
        PendingIntent pendingIntent;
        int icon = R.drawable.logo;
        String id = "riz.anterin_Id";
        CharSequence name = getResources().getString(R.string.app_name);
        String description = name.toString();
        // The channel is created twice under one id, first here at default importance and below at
        // high importance. The channel keeps the importance it had when first created; the second
        // creation does not raise it.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel =
                new NotificationChannel(id, "riz.anterin_Channel", importance);
        mChannel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(mChannel);
        intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with the same MainActivity intent resolves to one shared PendingIntent.
        // Before Android 12 the ONE_SHOT flag lets it fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        }
        Uri soundUri = Uri.parse((ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + getPackageName() + "/" + R.raw.pesan));
        final NotificationCompat.BigTextStyle bigTextStyle;
        bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(Html.fromHtml(String.valueOf(remoteMessage.getData().get("message")),
                Html.FROM_HTML_MODE_COMPACT));
        // A data-only message gives its title and text in the data.
        RemoteMessage.Notification payload = remoteMessage.getNotification();
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)
                .setContentTitle(payload != null ? payload.getTitle() : remoteMessage.getData().get("title"))
                .setContentText(Html.fromHtml(String.valueOf(payload != null ? payload.getBody() : remoteMessage.getData().get("message")),
                        Html.FROM_HTML_MODE_LEGACY))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo))
                .setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager2 = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("riz.anterin_Id",
                "riz.anterin_Channel",
                NotificationManager.IMPORTANCE_HIGH);
        Objects.requireNonNull(notificationManager2).createNotificationChannel(channel);
        // The builder was made without a channel, so the id is set here before posting; id 0
        // replaces any other notification posted with id 0.
        notificationBuilder.setChannelId("riz.anterin_Id");
        notificationManager2.notify(0, notificationBuilder.build());
    }

    /**
     * Builds a notification purely from data "title" and "message"; the tap opens whatever handles
     * appIntent. No priority is set, so the builder's default priority applies on versions without
     * channels.
     */
    private void showMessageNotification(RemoteMessage remoteMessage) {
        Intent intent;
        PendingIntent pendingIntent;
        int icon = R.drawable.logo;
        intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        Uri soundUri = Uri.parse((ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + getPackageName() + "/" + R.raw.pesan));
        final NotificationCompat.BigTextStyle bigTextStyle;
        bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(Html.fromHtml(String.valueOf(remoteMessage.getData().get("message")),
                Html.FROM_HTML_MODE_COMPACT));
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(Html.fromHtml(String.valueOf(remoteMessage.getData().get("message")),
                        Html.FROM_HTML_MODE_COMPACT))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_notif))
                .setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);
        systemNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("riz.anterin_Id", "riz.anterin_Channel", NotificationManager.IMPORTANCE_HIGH);
        Objects.requireNonNull(systemNotificationManager).createNotificationChannel(channel);
        notificationBuilder.setChannelId("riz.anterin_Id");
        // Id 0 and channel "riz.anterin_Id" are shared with most other handlers, so this replaces
        // any notification they left showing.
        Objects.requireNonNull(systemNotificationManager).notify(0, notificationBuilder.build());
    }

    /**
     * Broadcasts the transaction, driver and response in-process under "Order". It posts a
     * notification only when a notification payload is present, using data "desc" as text. The
     * notification has no content intent, so tapping it opens nothing.
     */
    private void showOrderNotification(RemoteMessage remoteMessage) {
        final Intent intent = new Intent("Order");
        intent.putExtra("id_transaksi", remoteMessage.getData().get("id_transaksi"));
        intent.putExtra("id_driver", remoteMessage.getData().get("id_driver"));
        intent.putExtra("response", remoteMessage.getData().get("response"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (remoteMessage.getNotification() != null) {
            CharSequence name = getResources().getString(R.string.app_name);
            String description = "description";
            NotificationChannel channel = new NotificationChannel("riz.anterin_Id", "riz.anterin_Channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            final Uri sound =
                    Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + this.getPackageName() + "/" + R.raw.notification);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "riz.anterin_Id")
                    .setSmallIcon(R.drawable.ic_notif)
                    .setContentTitle(name)
                    .setContentText(remoteMessage.getData().get("desc"))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSound(sound)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            final Notification notification = builder.build();
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
            // Without the permission only the notification is skipped; the broadcast has already
            // gone out.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            managerCompat.notify(0, notification);
        }
    }

    /**
     * Same as the order notification, but the broadcast also carries "complete" = "true" so
     * receivers can tell a finished order from an accepted one.
     */
    private void showOrderCompleteNotification(RemoteMessage remoteMessage) {
        final Intent intent = new Intent("Order");
        intent.putExtra("id_transaksi", remoteMessage.getData().get("id_transaksi"));
        intent.putExtra("id_driver", remoteMessage.getData().get("id_driver"));
        intent.putExtra("complete", "true");
        intent.putExtra("response", remoteMessage.getData().get("response"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (remoteMessage.getNotification() != null) {
            CharSequence name = getResources().getString(R.string.app_name);
            String description = "description";
            NotificationChannel channel = new NotificationChannel("riz.anterin_Id", "riz.anterin_Channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            final Uri sound =
                    Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + this.getPackageName() + "/" + R.raw.notification);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "riz.anterin_Id")
                    .setSmallIcon(R.drawable.ic_notif)
                    .setContentTitle(name)
                    .setContentText(remoteMessage.getData().get("desc"))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSound(sound)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            final Notification notification = builder.build();
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            managerCompat.notify(0, notification);
        }
    }

    /**
     * Broadcasts the order fields and opens ProgressActivity directly with the same fields.
     * NEW_TASK is needed to start an activity from a service. The optional notification opens
     * appIntent when tapped and shows data "desc".
     */
    private void showProgressNotification(RemoteMessage remoteMessage) {
        PendingIntent pendingIntent;
        Intent intent = new Intent("Order");
        intent.putExtra("id_transaksi", remoteMessage.getData().get("id_transaksi"));
        intent.putExtra("id_driver", remoteMessage.getData().get("id_driver"));
        intent.putExtra("response", remoteMessage.getData().get("response"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        AppLog.log("CekRespon", remoteMessage.getData().get("response"));
        Intent progressIntent = new Intent(getApplicationContext(), ProgressActivity.class);
        progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        progressIntent.putExtra("id_transaksi", remoteMessage.getData().get("id_transaksi"));
        progressIntent.putExtra("id_driver", remoteMessage.getData().get("id_driver"));
        progressIntent.putExtra("response", remoteMessage.getData().get("response"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        // The activity starts before any notification logic, so it opens even when the permission
        // check below stops the notification.
        startActivity(progressIntent);

        if (remoteMessage.getNotification() != null) {
            String CHANNEL_ID = "riz.anterin_Id";
            CharSequence name = "riz.anterin_Channel";
            String description = "description";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            final Uri sound =
                    Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + this.getPackageName() + "/" + R.raw.notification);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notif)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(remoteMessage.getData().get("desc"))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSound(sound)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            final Notification notification = builder.build();
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            managerCompat.notify(0, notification);
        }
    }

    /**
     * Caches the manager on first use. It creates the "customer_Id" channel only if missing, so
     * its vibration pattern and light color are fixed at first creation. The pattern alternates
     * off and on durations in milliseconds: 100 off, 200 on, 300 off, and so on, 2800 ms in all.
     */
    private void showCustomerPaymentNotification(RemoteMessage remoteMessage) {
        AppLog.log("ResponFCM", remoteMessage.getData().get("message"));
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel("customer_Id") == null) {
                NotificationChannel mChannel = new NotificationChannel("customer_Id",
                        "customer_payment",
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("customer_channel");
                mChannel.enableVibration(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        // MainActivity opens immediately and is also the tap target; NEW_TASK is required for the
        // direct start from a service.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "customer_Id");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        }
        // A data-only message gives its title and text in the data.
        RemoteMessage.Notification payload = remoteMessage.getNotification();
        String body = payload != null ? payload.getBody() : remoteMessage.getData().get("message");
        notificationBuilder.setContentTitle(payload != null ? payload.getTitle() : remoteMessage.getData().get("title"))
                .setSmallIcon(R.drawable.logo)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentText(body)
                .setTicker(body)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        Notification notification = notificationBuilder.build();
        assert notificationManager != null;
        // Fixed id 1002 is shared with the delayed variant, so each payment notification replaces
        // the previous one.
        notificationManager.notify(1002, notification);
    }

    /**
     * Same notification as the immediate payment variant. It also clears the existing task and
     * opens MainActivity 5000 ms later from the Timer's background thread. The notification is
     * posted right away, before that launch.
     */
    private void showDelayedCustomerPaymentNotification(RemoteMessage remoteMessage) {
        AppLog.log("ResponFCM", remoteMessage.getData().get("message"));
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel("customer_Id") == null) {
                NotificationChannel mChannel = new NotificationChannel("customer_Id",
                        "customer_payment",
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("customer_channel");
                mChannel.enableVibration(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "customer_Id");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The delay runs on the Timer's own thread; this call returns at once and posts the
        // notification without waiting.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 5000);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        }
        // A data-only message gives its title and text in the data.
        RemoteMessage.Notification payload = remoteMessage.getNotification();
        String body = payload != null ? payload.getBody() : remoteMessage.getData().get("message");
        notificationBuilder.setContentTitle(payload != null ? payload.getTitle() : remoteMessage.getData().get("title"))
                .setSmallIcon(R.drawable.logo)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentText(body)
                .setTicker(body)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        Notification notification = notificationBuilder.build();
        assert notificationManager != null;
        notificationManager.notify(1002, notification);
    }


    /**
     * Sends the chat fields in-process under action "Chat", then notifies on the "driver_Id"
     * channel, created once with the 2800 ms vibration pattern. The title is always "Pesan" and
     * the text is data "message".
     */
    private void showChatNotification(RemoteMessage remoteMessage) {
        final Intent intent = new Intent("Chat");
        intent.putExtra("idtrans", remoteMessage.getData().get("idtrans"));
        intent.putExtra("id", remoteMessage.getData().get("id"));
        intent.putExtra("nama", remoteMessage.getData().get("nama"));
        intent.putExtra("foto", remoteMessage.getData().get("foto"));
        intent.putExtra("token", remoteMessage.getData().get("token"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        AppLog.log("ChatService", remoteMessage.getData().get("idtrans"));
        String body = remoteMessage.getData().get("message");
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel("driver_Id") == null) {
                NotificationChannel mChannel = new NotificationChannel("driver_Id",
                        "driver_chat",
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("driver_channel");
                mChannel.enableVibration(true);
                mChannel.setLightColor(Color.GREEN);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "driver_Id");
        // The tap opens the chat with the same fields as the broadcast. Request code 0 means a
        // newer chat notification reuses this PendingIntent, with its own extras.
        Intent chatIntent = new Intent(this, ChatActivity.class);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chatIntent.putExtra("idtrans", remoteMessage.getData().get("idtrans"));
        chatIntent.putExtra("id", remoteMessage.getData().get("id"));
        chatIntent.putExtra("nama", remoteMessage.getData().get("nama"));
        chatIntent.putExtra("foto", remoteMessage.getData().get("foto"));
        chatIntent.putExtra("token", remoteMessage.getData().get("token"));
        // FLAG_UPDATE_CURRENT is what replaces the older extras; before Android 12, ONE_SHOT is
        // added as well, so the intent fires only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE));
        notificationBuilder.setContentTitle("Pesan")
                .setSmallIcon(R.drawable.logo)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentText(body)
                .setTicker(body)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        Notification notification = notificationBuilder.build();
        assert notificationManager != null;
        // Fixed id 1004, so a newer chat message replaces the previous chat notification.
        notificationManager.notify(1004, notification);
    }

    /**
     * Broadcasts only "idtrans" under "Chat", then shows the sender from data "name" and the
     * HTML-rendered "message". A missing message shows the text "null".
     */
    private void showHeadsUpChatNotification(RemoteMessage remoteMessage) {
        final Intent intent = new Intent("Chat");
        intent.putExtra("idtrans", remoteMessage.getData().get("idtrans"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder
                (getApplicationContext(), "notify_001");
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle(remoteMessage.getData().get("name"));
        bigText.bigText(Html.fromHtml(String.valueOf(remoteMessage.getData().get("message")), Html.FROM_HTML_MODE_COMPACT));
        Uri ring = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + this.getPackageName() + "/" + R.raw.pesan);
        builder.setSmallIcon(R.drawable.logo);
        builder.setContentTitle(remoteMessage.getData().get("name"));
        builder.setContentText(Html.fromHtml(String.valueOf(remoteMessage.getData().get("message")), Html.FROM_HTML_MODE_COMPACT));
        builder.setStyle(bigText);
        // The maximum priority asks for a heads-up display on versions before channels.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // The vibration waits 500 ms and then vibrates 500 ms. The light blinks red 3000 ms on and
        // 3000 ms off. These builder settings and the sound apply on versions before channels;
        // with channels, the channel's settings decide.
        builder.setVibrate(new long[]{500, 500});
        builder.setLights(Color.RED, 3000, 3000);
        builder.setSound(ring);

        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("riz.anterin_Id", "riz.anterin_Channel", NotificationManager.IMPORTANCE_HIGH);
        Objects.requireNonNull(notificationManager).createNotificationChannel(channel);

        // Overrides the "notify_001" channel passed to the constructor, so the notification
        // actually posts on "riz.anterin_Id" with id 0. It replaces any other id-0 notification.
        builder.setChannelId("riz.anterin_Id");
        notificationManager.notify(0, builder.build());
    }

}
