/*
 * Shows a ride or delivery order on a WebView map in one of two modes, chosen by the NewOrder
 * extra. In new-order mode it looks up nearby drivers, creates the order on the server, broadcasts
 * it to each usable driver and runs a 100-second countdown. When polling or an "Order" broadcast
 * reports status 2, 3 or 4, it restarts itself in tracking mode. Tracking mode loads the order and
 * driver, draws the route, polls the driver's position, and applies status text, cancel
 * availability and rating. While resumed, a 4-second main-thread loop polls order status and the
 * chat badge; map JavaScript waits until the page loads, so positions are cached in fields until
 * then.
 */
package app.riz.anterin.c.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import app.model.CancelRequest;
import app.model.DriverAssignRequest;
import app.model.FullRideOrder;
import app.model.HistoryListResponse;
import app.model.OrderIdRequest;
import app.model.ChatListResponse;
import app.model.OrderResultResponse;
import app.model.RideOrder;
import app.model.SavedPlaceListResponse;
import app.model.ServiceDataResponse;

import app.model2.Customer;
import app.model2.Driver;
import app.model2.ServiceFeature;

import app.order.CartItem;
import app.order.ChatMessage;
import app.order.DeliveryOrder;
import app.order.GeoPoint;
import app.order.MerchantItem;

import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;
import misc.NetworkUtils;
import app.ui.misc.PreferenceStore;
import app.ui.misc.TransactionRemover;

import app.api.FareEstimateRequest;
import app.api.MessageDataResponse;
import app.api.NotificationListResponse;
import app.api.RouteRequest;

import adapter.OrderItemAdapter;

import broadcast.BroadcastRequest;
import broadcast.BroadcastResult;
import notification.CancelOrderRequest;
import notification.CancelOrderResponse;
import notification.NotificationTarget;
import notification.OrderStatus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.maps.android.PolyUtil;

import io.realm.Realm;

import network.ApiClient;

import service.ApiService;
import service.DriverApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressActivity extends AppCompatActivity {
    /**
     * Settings are read by index: entries 6 and 7 give the fallback map centre and entry 24 picks
     * the cancel-notification path.
     */
    PreferenceStore appConfig;
    @BindView(R.id.StatusOrder)
    TextView StatusOrder;
    @BindView(R.id.DetailStatus)
    TextView DetailStatus;
    @BindView(R.id.NamaDriver)
    TextView NamaDriver;
    @BindView(R.id.PlatNomor)
    TextView PlatNomor;
    @BindView(R.id.TrxId)
    TextView TrxId;
    @BindView(R.id.TrxFitur)
    TextView TrxFitur;
    @BindView(R.id.TrxJarak)
    TextView TrxJarak;
    @BindView(R.id.TrxTotal)
    TextView TrxTotal;
    @BindView(R.id.cardprogress)
    CardView cardprogress;
    @BindView(R.id.txtTimer)
    TextView txtTimer;
    @BindView(R.id.cancelorder)
    Button cancelorder;
    @BindView(R.id.cardstatus)
    CardView cardstatus;
    @BindView(R.id.ChatBadge)
    TextView ChatBadge;
    @BindView(R.id.FotoDriver)
    ImageView FotoDriver;
    @BindView(R.id.OpenCall)
    LinearLayout OpenCall;
    @BindView(R.id.OpenChat)
    LinearLayout OpenChat;
    @BindView(R.id.detailpesanan)
    LinearLayout detailpesanan;
    @BindView(R.id.DetailProgress)
    LinearLayout DetailProgress;
    /**
     * Only created in tracking mode, where its peek height is set to 0; in new-order mode it stays
     * null.
     */
    BottomSheetBehavior bottomSheet;
    /**
     * Map page loaded from a local asset. All drawing goes through evaluateJavascript, and only
     * after isMapReady turns true.
     */
    private WebView mapView;
    GestureDetector gestureDetector;
    @BindView(R.id.rlprogress)
    RelativeLayout rlprogress;
    private Driver driverInfo;
    /**
     * The order the screen works on. It is set by loadOrderDetail in tracking mode and by the
     * broadcast fill methods after an order is created; updateChatBadge does nothing while it is
     * null.
     */
    private DeliveryOrder currentOrder;
    private ServiceFeature feature;
    /**
     * Feature id from the FiturKey extra, -1 when the extra is absent; sent as the order's feature
     * id string.
     */
    private int featureKey;
    /**
     * Pickup point. It comes from extras in new-order mode and is rebuilt from the loaded order in
     * tracking mode; updateMapCenter centres on it when it is set.
     */
    private LatLng pickLatLng;
    private LatLng destLatLng;
    private String routeJson;
    /**
     * Driver icon code taken from the feature and passed to the map's updateDriver call;
     * updateDriverMarker substitutes "1" while it is null.
     */
    private String vehicleIcon;
    /**
     * Tracking-mode ids. handleOrderStatus replaces them only with non-empty values, and driverId
     * is what every driver-location request sends.
     */
    private String orderId;
    private String driverId;
    private String initialStatus;
    private OrderItemAdapter merchantAdapter;
    private RecyclerView detailRecycler;
    private List<MerchantItem> merchantItems;
    /**
     * Service-fee text for home code 4 orders, shown in the detail sheet. It stays "0" until
     * loadOrderDetail replaces it.
     */
    private String deliveryFee;
    private List<Driver> nearbyDrivers;
    /**
     * Read by CancelClickListener to choose between the confirm dialog and a refusal toast. Change
     * it only through setCancelEnabled, so the button's enabled state and tint match the flag.
     */
    boolean cancelEnabled = false;
    /**
     * Last encoded route, kept so onPageFinished can draw it when the route reply arrives before
     * the map page has loaded.
     */
    private String routePolyline;
    /**
     * Last known driver position, cached for the same reason and re-applied after each route draw.
     */
    private LatLng driverLatLng;
    private int counter = 0;
    private Date createdAt = new Date();
    /**
     * Null until startDriverLocationPolling runs; stopDriverLocationPolling dereferences it
     * without a check.
     */
    private Handler driverPollHandler;
    String driverLat = "";
    String driverLng = "";
    private String orderTimeStamp;
    private Customer session;
    private String restaurantId;
    private String broadcastLabel;
    private Realm realm;
    boolean routeRequested = false;
    /**
     * Cancelled once a route with status OK arrives, and again in onDestroy for new orders.
     */
    private Timer timeoutTimer;
    /**
     * Carries the 15-second status check that fetchRoute schedules after each route reply.
     */
    private Timer directionsTimeoutTimer;
    private CountDownTimer countdownTimer;

    /**
     * Ride order sent by sendOrderToDrivers. fillBroadcastOrder later copies distance, price,
     * addresses, promo credit, wallet use and estimate from it, so this object must be filled
     * first.
     */
    private FullRideOrder orderRequest;

    /**
     * Boxed flag set to false in onCreate before the extra is read. This keeps the unboxing in
     * onDestroy and in the callbacks from meeting null.
     */
    private Boolean isNewOrder;
    private String pendingTransactionId;
    private Intent orderIntent;
    private String transactionId;
    private int retryCount ;
    /**
     * Payload sent to every driver. It is set to null before each fill, so the fill methods build
     * it anew, and a null after filling means nothing is broadcast.
     */
    private NotificationTarget broadcastOrder;
    private boolean initialized ;
    /**
     * Set when onPageFinished runs. drawRoute and updateDriverMarker store their input before this
     * check but skip the JavaScript call until it is true.
     */
    private boolean isMapReady ;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gate for the 4-second loop. The status-poll callback also checks it, so a reply that arrives
     * after stopUiRefresh is dropped.
     */
    private boolean isPolling ;
    private boolean isOrderReceiverRegistered ;
    private boolean isChatReceiverRegistered ;
    /**
     * Last status code handled, -1 at start. A non-forced update carrying the same code is
     * ignored.
     */
    private int lastStatus ;
    /**
     * Guards openRating, so the rating screen opens at most once per activity instance.
     */
    private boolean isRated ;
    /**
     * Number of counted driver messages in the last chat reply. It is -1 before the first reply,
     * so that reply only sets a baseline and plays no sound.
     */
    private int lastChatCount ;
    /**
     * Message count the user has already seen. The badge shows how far the counted total is above
     * it.
     */
    private int lastReadChatCount ;
    /**
     * Order the chat counters belong to; a different order id resets them.
     */
    private String lastOrderId ;
    /**
     * Time of the last chat sound in milliseconds, used for the 1200 ms throttle.
     */
    private long lastSoundTime ;
    /**
     * One refresh pass: it queues a status poll and a chat-badge request, then reposts itself 4000
     * ms later. Both calls only enqueue network requests, so each pass returns at once and the
     * replies are handled in their callbacks.
     */
    private final Runnable uiRefreshTask = new Runnable() {
        @Override
        public void run() {
            // A pass that was already queued when polling stopped exits here without rescheduling
            // itself.
            if (!isPolling){
                return;
            }
            pollOrderStatus();
            updateChatBadge();
            if (isPolling) {
                mainHandler.postDelayed(this, 4000);
            }
        }
    };

    /**
     * Distance from the Jarak extra, 0.0 by default. It is used as the merchant order's distance
     * and as the distance text of the merchant broadcast.
     */
    private double distanceKm ;
    /**
     * Shopping total from the Total extra for home code 4 orders. It is sent as the merchant
     * order's total and formatted with one decimal for the broadcast.
     */
    private double merchantTotal;
    /**
     * Owner of the fixed-rate driver-location task; stopDriverLocationPolling cancels it.
     */
    Timer driverLocationTimer;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every touch, but its listener is the empty SimpleOnGestureListener, so
        // the result is the default handling.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Teardown order: the WebView is destroyed first, then the refresh loop and receivers are
     * stopped. The receiver and refresh calls do nothing when onPause or onStop has already run
     * them.
     */
    @Override
    protected void onDestroy() {

        if (this.mapView != null) {
            this.mapView.destroy();
        }
        super.onDestroy();
        this.stopUiRefresh();
        this.unregisterOrderReceiver();
        this.unregisterChatReceiver();
        // New orders own the countdown and timeoutTimer; tracking orders own the driver-location
        // poll instead.
        if (isNewOrder) {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
            }
            this.timeoutTimer.cancel();
        } else {
            // stopDriverLocationPolling throws when polling never started, because
            // driverPollHandler is still null. The catch lets destruction continue.
            try {
                this.stopDriverLocationPolling();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Removes the notification with id 0, the same id cancelNotification clears on every exit
        // path.
        this.cancelNotification();
        this.finish();
    }

    /**
     * Pause and resume are paired: receivers and the refresh loop run only while the activity is
     * in the foreground. The registration flags make onStop's repeated calls do nothing.
     */
    protected void onPause() {
        super.onPause();
        this.mapView.onPause();
        this.stopUiRefresh();
        this.unregisterOrderReceiver();
        this.unregisterChatReceiver();
    }

    /**
     * The badge is refreshed here and again on the first refresh pass, because startUiRefresh
     * posts the task without delay.
     */
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
        this.registerOrderReceiver();
        this.registerChatReceiver();
        this.updateChatBadge();
        this.startUiRefresh();
    }

    public void onStart() {
        super.onStart();
        // The countdown is created on every onStart of a new order; a second onStart cancels the
        // one already running before it creates a new timer.
        if (isNewOrder) {
            this.cardprogress.setVisibility(View.GONE);
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
            }
            // Counts down 100000 ms in 1000 ms steps, so the display starts near 01:40. If no
            // accepting status arrives first, onFinish ends this order attempt.
            this.countdownTimer = new CountDownTimer(100000L, 1000L) {
                // Stops polling and removes the pending transaction when one exists. It then
                // finishes 2000 ms later from a Timer thread.
                public void onFinish() {
                    txtTimer.setText("00:00");
                    stopUiRefresh();
                    Toast.makeText(ProgressActivity.this, "Tidak Ada Driver Disekitar Kamu.", Toast.LENGTH_LONG).show();
                    if (transactionId != null && !transactionId.isEmpty()) {
                        TransactionRemover.removeTransaction(transactionId, ProgressActivity.this);
                    }
                    new Timer().schedule(new TimerTask() {
                        public void run() {
                            finish();
                        }
                    }, 2000L);
                }

                public void onTick(long millisUntilFinished) {
                    // Example: 75000 ms left gives 1 total minute minus 0 whole-hour minutes,
                    // which is "01". It gives 75 total seconds minus 60, which is "15", so the
                    // display reads "01:15".
                    final String minutes = String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                    final String seconds = String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    txtTimer.setText(minutes + ":" + seconds);
                }
            }.start();
        }
    }

    protected void onStop() {
        super.onStop();
        this.stopUiRefresh();
        this.unregisterOrderReceiver();
        this.unregisterChatReceiver();
    }

    /**
     * Fills the driver card and photo, restarts the driver-location poll and binds the cancel
     * button to the given order. loadOrderDetail calls it once per loaded summary, so the button
     * ends up bound to the last one.
     */
    private void showDriverInfo(final DeliveryOrder order, final Driver driver, final ServiceFeature serviceFeature) {
        this.NamaDriver.setText(driver.getName());
        this.PlatNomor.setText(driver.getPlateNumber());

        String link = "https://app.example/images/fotodriver/" + driver.getPhoto();
        // The photo is loaded at 512x512, centre-cropped, and given 45 px rounded corners.
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(link)
                .override(512, 512)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(45))
                .into(this.FotoDriver);
        // A new Handler and Timer are made on each call; the previous ones are stopped first.
        this.startDriverLocationPolling();
        this.cancelorder.setOnClickListener(new CancelClickListener(this, order));
    }

    /**
     * The flag prevents a second registration of the same receiver. The "Chat" action only
     * refreshes the badge.
     */
    private void registerChatReceiver(){
        if (isChatReceiverRegistered){
            return;
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, new IntentFilter("Chat"));
        isChatReceiverRegistered = true;
    }

    /**
     * Status broadcasts arrive under the "Order" action and go to handleOrderStatus with force
     * set.
     */
    private void registerOrderReceiver(){
        if (isOrderReceiverRegistered){
            return;
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(orderReceiver, new IntentFilter("Order"));
        isOrderReceiverRegistered = true;
    }

    private void unregisterOrderReceiver(){
        if (!isOrderReceiverRegistered){
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderReceiver);
        isOrderReceiverRegistered = false;
    }

    private void unregisterChatReceiver(){
        if (!isChatReceiverRegistered){
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
        isChatReceiverRegistered = false;
    }

    /**
     * Passes force=true, so a broadcast repeating the current status still reloads the order,
     * unlike a poll reporting the same status.
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String idtrans = intent.getStringExtra("id_transaksi");
            String iddriver = intent.getStringExtra("id_driver");
            String status = intent.getStringExtra("response");
            AppLog.info("CekStatus",status);

            handleOrderStatus(status,idtrans,iddriver,true);
        }
    };

    /**
     * requireNonNull turns a missing notification service into an immediate exception instead of a
     * later cast failure.
     */
    private void cancelNotification() {
        final Object systemService = this.getSystemService(Context.NOTIFICATION_SERVICE);
        Objects.requireNonNull(systemService);
        final NotificationManager notificationManager = (NotificationManager) systemService;
        notificationManager.cancel(0);
    }

    /**
     * Needs both end points. The polyline is stored before the readiness check, so onPageFinished
     * can replay it. Locale.US keeps decimal points as dots inside the JavaScript call.
     */
    private void drawRoute(final LatLng from, final LatLng to, final String polyline) {
        if (from == null) {
            return;
        }
        if (to == null) {
            return;
        }
        this.routePolyline = polyline;
        if (!this.isMapReady) {
            return;
        }
        // A null or empty polyline is passed to the page as an empty point list, "[]".
        final List<LatLng> poly = (polyline != null && !polyline.isEmpty()) ? PolyUtil.decode(polyline) : new ArrayList<LatLng>();
        final String format = String.format(Locale.US, "javascript:renderRoute(%f,%f,%f,%f,%s)", from.latitude, from.longitude, to.latitude, to.longitude, this.encodePoints(poly));

        mapView.evaluateJavascript(format,null);

        // After each route draw, the cached driver position is applied again.
        final LatLng driverLatLng = this.driverLatLng;
        if (driverLatLng != null) {
            this.updateDriverMarker(driverLatLng);
        }
    }

    /**
     * Sets both counters back to -1, so the next chat reply becomes the new baseline, and hides
     * the badge until then.
     */
    private void resetChatCounter(final String orderId) {
        this.lastOrderId = orderId;
        this.lastChatCount = -1;
        this.lastReadChatCount = -1;
        this.ChatBadge.setVisibility(View.GONE);
    }

    /**
     * Keeps the flag and the button in step: enabled gives a clickable red button, and disabled
     * gives a grey one that takes no clicks.
     */
    private void setCancelEnabled(final boolean enabled) {
        this.cancelEnabled = enabled;
        this.cancelorder.setEnabled(enabled);
        this.cancelorder.setClickable(enabled);
        final int color = enabled ? R.color.red : R.color.darkgray;
        final ColorStateList colorStateList = ColorStateList.valueOf(this.getResources().getColor(color));
        this.cancelorder.setBackgroundTintList(colorStateList);
    }

    /**
     * The WebView is set up before the extras are read, so the page loads while the first network
     * calls are in flight. Each reply caches its data until isMapReady is true.
     */
    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);
        this.setContentView(R.layout.activity_progress);
        ButterKnife.bind(this);
        this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        this.retryCount = 0;
        this.initialized = true;
        this.isPolling = false;
        this.isOrderReceiverRegistered = false;
        this.isChatReceiverRegistered = false;
        this.lastStatus = -1;
        this.isRated = false;
        this.lastChatCount = -1;
        this.lastReadChatCount = -1;
        this.lastOrderId = "";
        this.lastSoundTime = 0L;
        // Fresh timers, flags and counters for each instance; -1 in the counters means nothing has
        // been seen yet.
        this.timeoutTimer = new Timer();
        this.directionsTimeoutTimer = new Timer();
        this.isNewOrder = false;
        this.orderRequest = new FullRideOrder();
        this.distanceKm = 0.0;
        this.merchantTotal = 0.0;
        this.driverPollHandler = null;
        driverLocationTimer = new Timer();
        this.deliveryFee = "0";
        this.realm = Realm.getDefaultInstance();
        this.appConfig = new PreferenceStore(this);
        this.session = BaseApp.from(this).getUser();
        mapView = findViewById(R.id.mapWebView);
        this.setupWebView();
        final Intent intent = this.getIntent();
        this.orderIntent = intent;
        this.isNewOrder = intent.getBooleanExtra("NewOrder", false);

        // New-order mode: every value the order needs comes from extras. searchNearbyDrivers runs
        // before feature is read from Realm; its callback reads feature only later, after onCreate
        // has returned.
        if (this.isNewOrder) {
            this.featureKey = this.orderIntent.getIntExtra("FiturKey", -1);
            this.pickLatLng = this.orderIntent.getParcelableExtra("PickLokasi");
            this.destLatLng = this.orderIntent.getParcelableExtra("DestLokasi");
            this.transactionId = this.orderIntent.getStringExtra("Idtransaksi");
            this.distanceKm = this.orderIntent.getDoubleExtra("Jarak", 0.0);
            this.nearbyDrivers = new ArrayList<>();
            this.searchNearbyDrivers(this.pickLatLng, String.valueOf(this.featureKey));
            this.cardstatus.setVisibility(View.VISIBLE);
            this.cardprogress.setVisibility(View.GONE);

            // FiturKey must name a feature stored in Realm, because feature.getHome() is read
            // right after this lookup.
            if (this.featureKey != -1) {
                this.feature = this.realm.copyFromRealm(this.realm.where(ServiceFeature.class).equalTo("featureId", this.featureKey).findFirst());
            }
            // Home code 4 orders also carry a restaurant id and the shopping total used by
            // sendMerchantOrder.
            if (this.feature.getHome().equalsIgnoreCase("4")) {
                this.restaurantId = this.orderIntent.getStringExtra("IdResto");
                this.merchantTotal = this.orderIntent.getDoubleExtra("Total", 0.0);
            }

            this.fetchRoute(this.pickLatLng, this.destLatLng);
        } else {
            // Tracking mode: the detail card stays hidden until loadOrderDetail gets its reply,
            // and the bottom sheet starts with peek height 0.
            this.DetailProgress.setVisibility(View.GONE);
            final Intent intentData = this.getIntent();
            this.orderId = intentData.getStringExtra("id_transaksi");
            this.driverId = intentData.getStringExtra("id_driver");
            this.initialStatus = intentData.getStringExtra("response");
            this.loadOrderDetail(this.orderId, this.driverId);
            this.bottomSheet = BottomSheetBehavior.from(this.findViewById(R.id.layout_bottomSheetBehavior));
            this.bottomSheet.setPeekHeight(0);
        }

        // createdAt is set when the activity object is built, so this timestamp marks instance
        // creation.
        final String timeStamp = String.valueOf(this.createdAt.getTime());
        this.orderTimeStamp = timeStamp;
        AppLog.info("WaktuOrder", timeStamp);
    }

    /**
     * Fetches the order summaries and drivers for one order and driver pair, then rebuilds the
     * whole tracking UI from them. Each summary overwrites currentOrder, while the driver is
     * always the first in the list, so with several summaries the last one wins. A non-successful
     * reply changes nothing, and a failure is only logged.
     */
    private void loadOrderDetail(final String orderId, final String driverId) {
        final Customer user = BaseApp.from(this).getUser();
        DriverApi driverApi = ApiClient.create(DriverApi.class, user.getEmail(), user.getPassword());

        DriverAssignRequest driverRequest = new DriverAssignRequest();
        driverRequest.setOrderId(orderId);
        driverRequest.setDriverId(driverId);

        Call<ServiceDataResponse> call = driverApi.getOrderDetail(driverRequest);
        call.enqueue(new Callback<ServiceDataResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ServiceDataResponse> call, Response<ServiceDataResponse> response) {
                if (response.isSuccessful()) {

                    // Listeners, status text, route fetch and driver polling are all redone for
                    // each summary; a single summary means a single pass.
                    for (int z = 0; z < response.body().getOrderSummaries().size(); z++) {

                        // The slide-up animation replays on every reload, including reloads
                        // triggered by status broadcasts.
                        final Animation animation = AnimationUtils.loadAnimation(ProgressActivity.this, R.anim.slideup);
                        DetailProgress.setVisibility(View.VISIBLE);
                        DetailProgress.startAnimation(animation);
                        Objects.requireNonNull(response.body());
                        currentOrder = response.body().getOrderSummaries().get(z);
                        driverInfo = response.body().getDrivers().get(0);
                        // The order's feature field must parse as an int and match a feature in
                        // Realm, or this callback throws.
                        final int featureId = Integer.parseInt(currentOrder.getOrderFeature());

                        feature = realm.copyFromRealm(realm.where(ServiceFeature.class).equalTo("featureId", featureId).findFirst());

                        Objects.requireNonNull(feature);
                        vehicleIcon = feature.getDriverIcon();
                        AppLog.info("CekIkon",vehicleIcon);
                        // Home codes 4 and 3 show the order-detail link; every other code hides
                        // it.
                        if (feature.getHome().equalsIgnoreCase("4") || feature.getHome().equalsIgnoreCase("3")) {
                            detailpesanan.setVisibility(View.VISIBLE);
                        } else {
                            detailpesanan.setVisibility(View.GONE);
                        }

                        if (feature.getHome().equals("5")) {
                            StatusOrder.setText("Pembelian");
                            DetailStatus.setText("Menuju Ke Titik Belanja.");
                        }

                        // Only home code 4 replies supply the item list and service fee that
                        // showDetailDialog reads.
                        if (feature.getHome().equalsIgnoreCase("4")) {
                            merchantItems = response.body().getItems();
                            deliveryFee = response.body().getServiceApp();
                            AppLog.info("BiayaJasa",response.body().getServiceApp());
                        }

                        pickLatLng = new LatLng(currentOrder.getStartLatitude(), currentOrder.getStartLongitude());
                        destLatLng = new LatLng(currentOrder.getEndLatitude(), currentOrder.getEndLongitude());
                        TrxId.setText(currentOrder.getOrderId());

                        // Marks the current messages as read before opening the chat, so the badge
                        // later counts only newer ones. The extras pass the order id and the
                        // driver's id, name, photo and registration token.
                        OpenChat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                markChatRead();
                                Intent chat = new Intent(getApplicationContext(), ChatActivity.class);
                                chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                chat.putExtra("idtrans", currentOrder.getOrderId());
                                chat.putExtra("id", driverInfo.getId());
                                chat.putExtra("nama", driverInfo.getName());
                                chat.putExtra("foto", driverInfo.getPhoto());
                                chat.putExtra("token", driverInfo.getRegId());
                                startActivity(chat);
                            }
                        });

                        OpenCall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The call is placed only when CALL_PHONE is already granted;
                                // otherwise this tap requests the permission with code 992 and
                                // places no call.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProgressActivity.this, R.style.DialogStyle);
                                alertDialogBuilder.setTitle("Hubungi Driver");
                                alertDialogBuilder.setMessage("Apa Kamu Ingin Menghubungi Driver (" + driverInfo.getPhoneNumber() + ")?");
                                alertDialogBuilder.setPositiveButton("Ya",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (ContextCompat.checkSelfPermission(ProgressActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                    ActivityCompat.requestPermissions(ProgressActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 992);
                                                } else {
                                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                                    callIntent.setData(Uri.parse("tel:" + driverInfo.getPhoneNumber()));
                                                    startActivity(callIntent);
                                                }
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton("Tidak",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                AlertDialog alert = alertDialogBuilder.create();
                                alert.show();
                            }
                        });

                        updateChatBadge();
                        // Records the loaded status, so a later poll reporting the same code is
                        // skipped by handleOrderStatus.
                        lastStatus = currentOrder.realmGet$status();
                        // Status 2 keeps cancelling available except for home code 4. Status 3
                        // blocks cancelling, and status 4 blocks it and opens the rating screen.
                        // Any other code leaves the button and texts as they were.
                        if (currentOrder.realmGet$status() == 2) { // menuju lokasi
                            txtTimer.setVisibility(View.GONE);
                            if (feature.getHome().equals("5")) {
                                StatusOrder.setText("Pembelian");
                                DetailStatus.setText("Menuju Ke Titik Pembelian.");
                            } else {
                                StatusOrder.setText("Penjemputan");
                                DetailStatus.setText("Menuju Ke Titik Penjemputan.");
                            }
                            boolean isFood = "4".equalsIgnoreCase(feature.getHome());
                            setCancelEnabled(!isFood);
                        } else if (currentOrder.realmGet$status() == 3) {
                            txtTimer.setVisibility(View.GONE);
                            StatusOrder.setText("Pengantaran");
                            DetailStatus.setText("Menuju Ke Titik Pengantaran.");
                            setCancelEnabled(false);
                        } else if (currentOrder.realmGet$status() == 4) {
                            txtTimer.setVisibility(View.GONE);
                            StatusOrder.setText("Selesai");
                            DetailStatus.setText("Perjalanan Telah Selesai.");
                            setCancelEnabled(false);
                            // openRating finishes this activity, but the rest of this pass still
                            // runs on it.
                            openRating(currentOrder, driverInfo, "4");
                        }

                        detailpesanan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDetailDialog(currentOrder);
                            }
                        });

                        TrxFitur.setText(feature.getFeature());
                        // Shows the order's final fee, the same value the detail sheet shows as
                        // its total.
                        AppHelper.setFormattedPrice(TrxTotal, String.valueOf(currentOrder.getFinalFee()), ProgressActivity.this);
                        // Each load fetches the route again, so every status-driven reload redraws
                        // it.
                        fetchRoute(pickLatLng, destLatLng);
                        showDriverInfo(currentOrder, driverInfo, feature);

                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceDataResponse> call, Throwable t) {
                AppLog.error("GetData", t.getMessage());
            }
        });
    }

    /**
     * Builds a bottom sheet with the fee breakdown. feature must already be set, which
     * loadOrderDetail does before it binds the link that opens this sheet.
     */
    private void showDetailDialog(DeliveryOrder order) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.bottom_detail_dialog, null);
        TextView fitur = view.findViewById(R.id.trxfitur);
        TextView ongkir = view.findViewById(R.id.txtongkir);
        TextView diskon = view.findViewById(R.id.txtdiskon);
        TextView total = view.findViewById(R.id.txttotal);
        TextView pesanan = view.findViewById(R.id.totalharga);
        TextView biayajasa = view.findViewById(R.id.biayajasa);
        CardView detailmerchant = view.findViewById(R.id.DetailMerchant);

        // The recycler is rebuilt for each dialog and gets an adapter only for home code 4; other
        // codes hide the merchant card instead.
        detailRecycler = view.findViewById(R.id.merchantnear);
        detailRecycler.setHasFixedSize(true);
        detailRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        detailRecycler.setLayoutManager(manager);

        if (feature.getHome().equals("4")) {
            AppHelper.setFormattedPrice(biayajasa,deliveryFee,this);
            AppHelper.setFormattedPrice(pesanan,String.valueOf(order.getTotalFee()),this);

            merchantAdapter = new OrderItemAdapter(merchantItems, R.layout.item_pesanan);
            detailRecycler.setAdapter(merchantAdapter);
        }

        else {
            detailmerchant.setVisibility(View.GONE);
        }

        fitur.setText(feature.getFeature());

        AppHelper.setFormattedPrice(ongkir,String.valueOf(order.getPrice()),this);
        AppHelper.setFormattedPrice(diskon,String.valueOf(order.getPromoCredit()),this);
        AppHelper.setFormattedPrice(total,String.valueOf(order.getFinalFee()),this);

        dialog.setContentView(view);
        // The sheet opens fully expanded and uses the custom window animation.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.getWindow().setWindowAnimations(R.style.myAnimation);
        dialog.show();
    }

    /**
     * Turns a status string into a screen change. Null or non-numeric input is dropped before the
     * ids are touched. Example: with lastStatus 3, a poll reporting 3 stops at the duplicate
     * check, while an "Order" broadcast with 3 (force) reloads the details.
     */
    private void handleOrderStatus(final String status, final String newOrderId, final String newDriverId, final boolean force) {
        if (status == null) {
            return;
        }
        final int code;
        try {
            code = Integer.parseInt(status);
        } catch (final NumberFormatException ex) {
            return;
        }
        // Ids are replaced only by non-empty values, so an update without ids keeps the ones
        // already known.
        if (newOrderId != null && !newOrderId.isEmpty()) {
            this.orderId = newOrderId;
        }
        if (newDriverId != null && !newDriverId.isEmpty()) {
            this.driverId = newDriverId;
        }
        if (!force && code == this.lastStatus) {
            return;
        }
        // Recorded before branching, so even an ignored code such as 1 becomes the last status.
        this.lastStatus = code;
        // A new order that reaches status 2, 3 or 4 restarts this activity in tracking mode with
        // the extras that loadOrderDetail needs. It then finishes the searching instance.
        if (this.isNewOrder && (code == 2 || code == 3 || code == 4)) {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
            }
            this.stopUiRefresh();

            final Intent intent = new Intent(this.getApplicationContext(), ProgressActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id_transaksi", this.orderId);
            intent.putExtra("id_driver", this.driverId);
            intent.putExtra("response", status);
            intent.putExtra("NewOrder", false);
            this.startActivity(intent);
            this.finish();
            return;
        }
        // Outside 2 to 4, only code 5 acts: it returns to MainActivity with the task cleared.
        if (code != 2 && code != 3 && code != 4) {
            if (code == 5) {
                final Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
                this.finish();
            }
            return;
        }
        // A tracking reload needs both ids; without either one, nothing is fetched.
        final String activeOrderId = this.orderId;
        if (activeOrderId == null) {
            return;
        }
        final String activeDriverId = this.driverId;
        if (activeDriverId == null) {
            return;
        }
        this.loadOrderDetail(activeOrderId, activeDriverId);
    }

    /**
     * Before the first chat reply lastChatCount is -1, so only the badge is hidden and the read
     * count stays unset.
     */
    private void markChatRead(){
        if (lastChatCount >= 0){
            lastReadChatCount = lastChatCount;
        }
        ChatBadge.setVisibility(View.GONE);
    }

    /**
     * Opens RateActivity once, and only for an order whose rating text is null or empty and that
     * has a known driver. It finishes this activity, and the lifecycle callbacks then stop polling
     * and the receivers.
     */
    private void openRating(final DeliveryOrder order, final Driver driver, final String orderCode) {
        if (isRated) {
            return;
        }
        if (order == null){
            return;
        }
        if (driver == null) {
            return;
        }
        final String rate = order.getRate();
        if (rate !=null){
            if (!rate.isEmpty()){
                return;
            }
        }
        isRated = true;

        Intent i = new Intent(ProgressActivity.this, RateActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("id_driver", driver.getId());
        i.putExtra("id_transaksi", order.getOrderId());
        i.putExtra("total_biaya", order.getTotalFee());
        i.putExtra("pakai_wallet", String.valueOf(order.isUsesWallet()));
        i.putExtra("fitur", order.getOrderFeature());
        i.putExtra("fotodriver", driver.getPhoto());
        i.putExtra("namadriver", driver.getName());
        i.putExtra("response", orderCode);
        ProgressActivity.this.startActivity(i);
        finish();
    }

    /**
     * Centres on the pickup point when it is known, otherwise on settings entries 6 and 7, at zoom
     * 14. Those entries must parse as doubles.
     */
    private void updateMapCenter() {
        double lat = Double.parseDouble(this.appConfig.getSettings()[6]);
        double lng = Double.parseDouble(this.appConfig.getSettings()[7]);

        if (this.pickLatLng != null) {
            lat = this.pickLatLng.latitude;
            lng = this.pickLatLng.longitude;
        }
        final String script = String.format(Locale.US, "javascript:initProgressMap(%f,%f,%d)", lat, lng, 14);
        mapView.evaluateJavascript(script, null);
    }

    /**
     * Throttled to one sound per 1200 ms: chats arriving at 1000 ms and 1800 ms play only once.
     * Each sound gets its own MediaPlayer, released when playback completes, and a null from
     * create skips the sound.
     */
    private void playChatSound(){
        final long now = System.currentTimeMillis();
        if ((now - this.lastSoundTime) < 1200L) {
            return;
        }
        this.lastSoundTime = now;
        final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.pesan);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * Checks the order's status through the customer's history list. The request carries the user
     * id in its order-id field, and the reply is searched case-insensitively for the tracked
     * transaction id. The first matching entry with an accepted code ends the scan.
     */
    private void pollOrderStatus() {
        final Customer user = BaseApp.from(this).getUser();
        if (user == null) {
            return;
        }

        // New orders are tracked by the transaction id from the extras, tracking orders by the
        // loaded order id; without one there is nothing to look for.
        final String activeTransactionId = isNewOrder ? transactionId : orderId;

        if (activeTransactionId == null || activeTransactionId.isEmpty()) {
            return;
        }

        ApiService apiOrder = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());

        OrderIdRequest request = new OrderIdRequest();
        request.setOrderId(user.getId());
        final String targetId = activeTransactionId;

        Call<HistoryListResponse> call = apiOrder.getHistory(request);
        call.enqueue(new Callback<HistoryListResponse>() {
            @Override
            public void onResponse(Call<HistoryListResponse> call, Response<HistoryListResponse> response) {
                // A reply arriving after stopUiRefresh is ignored, so a paused or finishing screen
                // does not switch activities.
                if (!isPolling || !response.isSuccessful() || response.body() == null) {
                    return;
                }

                List<app.order.RideOrder> items = response.body().getHistoryItems();
                if (items == null) {
                    return;
                }

                for (app.order.RideOrder order : items) {
                    if (order == null || order.getTransactionId() == null) {
                        continue;
                    }

                    if (!targetId.equalsIgnoreCase(order.getTransactionId())) {
                        continue;
                    }

                    int status = order.getStatus();
                    String st = String.valueOf(status);
                    String orderTxId = order.getTransactionId();
                    String orderDriverId = order.getDriverId();

                    // New orders react to codes 2 to 4, and tracking orders also to 5. Both pass
                    // force=false, so an unchanged status does not reload.
                    if (isNewOrder) {
                        if (status == 2 || status == 3 || status == 4) {
                            handleOrderStatus(st, orderTxId, orderDriverId, false);
                            return;
                        }
                    } else {
                        if (status == 2 || status == 3 || status == 4 || status == 5) {
                            handleOrderStatus(st, orderTxId, orderDriverId, false);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HistoryListResponse> call, Throwable t) {
                AppLog.error("OrderStatusPolling", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Counts messages whose level is set and not "0", then shows how many exceed the read count.
     * Example: a first reply counting 3 sets lastReadChatCount to 3, so nothing shows and no sound
     * plays. A next reply counting 5 shows "2" and plays the sound because 5 > 3. Counts above 99
     * show "99+".
     */
    private void updateChatBadge(){
        if (this.currentOrder == null) {
            return;
        }
        if (this.driverInfo == null) {
            return;
        }

        final String activeOrderId = this.currentOrder.getOrderId();
        // Switching orders resets the counters, so the previous order's counts do not carry into
        // this badge.
        if (!Objects.equals(this.lastOrderId, activeOrderId)) {
            this.resetChatCounter(activeOrderId);
        }

        final Customer user = BaseApp.from(this).getUser();
        final ApiService apiCall = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());

        final app.model.ChatMessage apiRequest = new app.model.ChatMessage();
        apiRequest.setTransactionId(this.currentOrder.getOrderId());
        final Call<ChatListResponse> call = apiCall.getChat(apiRequest);

        call.enqueue(new Callback<ChatListResponse>() {
            @Override
            public void onResponse(final Call<ChatListResponse> call, final Response<ChatListResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                int totalUnread = 0;
                final List<ChatMessage> items = response.body().getData();
                if (items != null) {
                    for (final ChatMessage item : items) {
                        if (item == null) {
                            continue;
                        }
                        if (item.getLevel() == null) {
                            continue;
                        }
                        if ("0".equalsIgnoreCase(item.getLevel())) {
                            continue;
                        }
                        totalUnread++;
                    }
                }

                // A negative read count, or one above a smaller new total, is pulled down to the
                // total; together with Math.max, the pending count never drops below zero.
                if (lastReadChatCount < 0 || lastReadChatCount > totalUnread) {
                    lastReadChatCount = totalUnread;
                }

                final int pendingUnread = Math.max(0, totalUnread - lastReadChatCount);
                // A sound needs a baseline, so the first reply after a reset never plays one.
                final boolean hasNewUnread = lastChatCount >= 0 && totalUnread > lastChatCount;
                lastChatCount = totalUnread;

                if (pendingUnread > 0) {
                    ChatBadge.setText(pendingUnread > 99 ? "99+" : String.valueOf(pendingUnread));
                    ChatBadge.setVisibility(View.VISIBLE);
                    if (hasNewUnread) {
                        playChatSound();
                    }
                } else {
                    ChatBadge.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(final Call<ChatListResponse> call, final Throwable t) {
                AppLog.error("UpdateChatBadge", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Page loading is asynchronous. onPageFinished sets isMapReady, centres the map, and replays
     * any route and driver position that arrived earlier.
     */
    private void setupWebView() {
        WebSettings ws = this.mapView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        this.mapView.setVerticalScrollBarEnabled(false);
        this.mapView.setHorizontalScrollBarEnabled(false);
        this.mapView.setWebChromeClient(new WebChromeClient());
        this.mapView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                isMapReady = true;
                updateMapCenter();
                // A route replay needs all three values, and the polyline is stored only by
                // drawRoute.
                if (pickLatLng != null && destLatLng != null && routePolyline != null) {
                    drawRoute(pickLatLng, destLatLng, routePolyline);
                }
                if (driverLatLng != null) {
                    updateDriverMarker(driverLatLng);
                }
            }
        });
        this.mapView.loadUrl("file:///android_asset/leaflet_progress.html");
    }

    /**
     * Builds a JavaScript array literal of [lat,lng] pairs with six decimals each. Example: points
     * (1.5, 2.25) and (3, 4) give "[[1.500000,2.250000],[3.000000,4.000000]]"; an empty list gives
     * "[]".
     */
    private String encodePoints(final List<LatLng> points) {
        final StringBuilder builder = new StringBuilder();
        builder.append('[');

        for (int i = 0; i < points.size(); i++) {
            final LatLng point = points.get(i);
            if (i > 0) {
                builder.append(',');
            }
            builder.append('[');
            builder.append(String.format(Locale.US, "%f", point.latitude));
            builder.append(',');
            builder.append(String.format(Locale.US, "%f", point.longitude));
            builder.append(']');
        }

        builder.append(']');
        return builder.toString();
    }

    /**
     * Any "Chat" broadcast refreshes the badge from the server; the broadcast's extras are not
     * read.
     */
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateChatBadge();
        }
    };

    /**
     * A second call while polling is running does nothing. The first pass runs as soon as the main
     * looper reaches it.
     */
    private void startUiRefresh(){
        if (this.isPolling){
            return;
        }
        this.isPolling = true;
        this.mainHandler.post(this.uiRefreshTask);
    }

    /**
     * Clearing the flag also makes status replies still in flight be dropped in their callback.
     */
    private void stopUiRefresh(){
        this.isPolling = false;
        this.mainHandler.removeCallbacks(this.uiRefreshTask);
    }

    /**
     * Pushes a cancel message to one driver's registration token, carrying an order payload of
     * type 1 with status "0". Only the server's reply message is logged.
     */
    private void sendCancelNotification(String driverFCMToken,String driverId,String idTransaksi){
        OrderStatus ordermsg = new OrderStatus();
        ordermsg.type = 1;
        ordermsg.setOrderId(idTransaksi);
        ordermsg.setStatus("0");
        AppLog.info("ResponCancel","Idtrx : "+idTransaksi);

        final Customer user = BaseApp.from(this).getUser();
        ApiService apiCall = ApiClient.create(ApiService.class, user.getEmail(), user.getPassword());

        BroadcastRequest request = new BroadcastRequest();
        request.setType("1");
        request.setToken(driverFCMToken);
        request.setTitle("Cancel Order");
        request.setBody("Pesanan Telah Dibatalkan.");
        request.setDriverId(driverId);
        request.setData(ordermsg);

        Call<BroadcastResult> call = apiCall.sendBroadcast(request);
        call.enqueue(new Callback<BroadcastResult>() {
            @Override
            public void onResponse(Call<BroadcastResult> call, Response<BroadcastResult> response) {
                if (response.isSuccessful()) {
                    AppLog.info("ResultFCM","Idtrx : "+idTransaksi+","+response.body().getMessage());
                }
            }
            @Override
            public void onFailure(Call<BroadcastResult> call, Throwable t) {
                Log.e("ResultFCMError","Idtrx : "+idTransaksi+","+t.getMessage());
            }
        });
    }

    /**
     * Sends a further broadcast whose payload gives the order status 5; nothing is sent when there
     * is no signed-in user.
     */
    private void sendCancelFcm(final String orderId) {
        final OrderStatus payload = new OrderStatus();
        payload.setOrderId(orderId);
        payload.setStatus(String.valueOf(5));

        final Customer user = BaseApp.from(this).getUser();
        if (user == null) {
            return;
        }

        ApiService apiCall = ApiClient.create(ApiService.class, user.getEmail(), user.getPassword());

        BroadcastRequest request = new BroadcastRequest();
        request.setType("1");
        request.setToken(this.pendingTransactionId);
        request.setData(payload);

        Call<BroadcastResult> fcmCall = apiCall.sendBroadcast(request);
        fcmCall.enqueue(new Callback<BroadcastResult>() {
            @Override
            public void onResponse(Call<BroadcastResult> call, Response<BroadcastResult> response) {
                if (response.isSuccessful()) {
                    if (response.isSuccessful()) {
                        AppLog.error("ResultFCM", response.body().getMessage());
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<BroadcastResult> call, Throwable t) {
                Log.e("ResultFCM", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Asks the server for drivers near the pickup for this feature, sending the Total extra in
     * "#.#" form (12345.67 becomes "12345.7"). Only drivers with a non-empty id are kept, and with
     * none left no order is created. Home code 4 goes to sendMerchantOrder and other codes to
     * sendOrderToDrivers.
     */
    private void searchNearbyDrivers(final LatLng pickLatLng, final String featureId){

        // Clears the earlier list in place; the callback then replaces the field with the server's
        // list.
        List<Driver> driverList = nearbyDrivers;
        if (driverList != null){
            driverList.clear();
        }

        DecimalFormat oneDecimal = new DecimalFormat("#.#");
        final Customer user = BaseApp.from(this).getUser();
        DriverApi apiService = ApiClient.create(DriverApi.class, user.getEmail(), user.getPassword());
        FareEstimateRequest req = new FareEstimateRequest();
        req.setLatitude(pickLatLng.latitude);
        req.setLongitude(pickLatLng.longitude);
        req.setFeature(featureId);
        double biaya = this.orderIntent.getDoubleExtra("Total", 0.0);
        req.setTotalCost(oneDecimal.format(biaya));

        Call<NotificationListResponse> call = apiService.getNearbyDrivers(req);
        call.enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                if (response.isSuccessful()) {
                    // requireNonNull throws on a successful reply without a body instead of
                    // continuing with no drivers.
                    nearbyDrivers = Objects.requireNonNull(response.body()).getItems();
                    AppLog.info("TotalDriver",String.valueOf(nearbyDrivers.size()));
                    List<Driver> sendDrivers = new ArrayList<>();
                    for (Driver driver : nearbyDrivers) {
                        if (driver == null) {
                            continue;
                        }
                        if (driver.getId() == null || driver.getId().isEmpty()) {
                            continue;
                        }
                        sendDrivers.add(driver);
                        AppLog.info("Terdekat", driver.getName() + " " + oneDecimal.format(orderIntent.getDoubleExtra("Total", 0.0)));
                    }
                    if (sendDrivers.isEmpty()) {
                        AppLog.error("OrderDriver", "Tidak ada driver valid untuk dikirim order.");
                        return;
                    }

                    if (feature.getHome().equalsIgnoreCase("4")) {
                        sendMerchantOrder(sendDrivers);
                    } else {
                        sendOrderToDrivers(sendDrivers);
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                AppLog.error("Terdekat", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Sends the shared broadcastOrder to one driver with priority "1". The payload must already be
     * filled by one of the fill methods.
     */
    private void broadcastToDriver(String driverFcmToken, String driverId) {

        final Customer user = BaseApp.from(this).getUser();
        ApiService apiCall = ApiClient.create(ApiService.class, user.getEmail(), user.getPassword());

        // The shared payload's timestamp is reset to the current time in milliseconds on every
        // send.
        broadcastOrder.setTimestamp(""+ new Date().getTime());

        BroadcastRequest req = new BroadcastRequest();
        req.setType("1");
        req.setDriverId(driverId);
        req.setToken(driverFcmToken);
        req.setTarget(broadcastOrder);
        req.setPriority(String.valueOf(1));

        Call<BroadcastResult> call = apiCall.sendBroadcast(req);
        call.enqueue(new Callback<BroadcastResult>() {
            @Override
            public void onResponse(Call<BroadcastResult> call, Response<BroadcastResult> response) {
                if (response.isSuccessful()) {
                    AppLog.info("ResultBroadcast", response.body().getMessage() + "," + broadcastLabel);
                }
            }

            @Override
            public void onFailure(Call<BroadcastResult> call, Throwable t) {
                AppLog.error("ResultBroadcast", t.getMessage());
            }
        });
    }

    /**
     * Requests a driving route between two points, then reads the first leg's duration and
     * distance and the route's overview polyline. A reply whose status is not OK, or one that
     * cannot be parsed, clears the notification, shows a toast and finishes the activity. A
     * non-successful HTTP reply does nothing, and a network failure is only logged.
     */
    private void fetchRoute(final LatLng from, final LatLng to) {

        final Customer user = BaseApp.from(this).getUser();
        ApiService apiCall = ApiClient.create(ApiService.class,user.getPhoneNumber(), user.getPassword());
        RouteRequest route = new RouteRequest();
        route.setId(user.getId());
        route.setOrigin(String.valueOf(from.latitude) + "," + String.valueOf(from.longitude));
        route.setDestination(String.valueOf(to.latitude) + "," + String.valueOf(to.longitude));
        route.setMode("driving");

        Call<MessageDataResponse> call = apiCall.getRoute(route);
        call.enqueue(new Callback<MessageDataResponse>() {
            public void onResponse(Call<MessageDataResponse> call, Response<MessageDataResponse> response) {
                if (response.isSuccessful()) {
                    routeJson = response.body().getData();
                    StringBuffer buffer = new StringBuffer().append(routeJson);
                    try {
                        JSONObject jobj = new JSONObject(buffer.toString());
                        String status = jobj.getString("status");
                        // The 15-second task finishes the activity only when the status was not
                        // OK; the status it checks is the one captured when the task was
                        // scheduled.
                        directionsTimeoutTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (!status.equals("OK")) {
                                    cancelNotification();
                                    AppLog.warn("Direction", "Waktu Koneksi Direction Telah Habis,Silahkan Ulangi Lagi.");
                                    ProgressActivity.this.finish();
                                    return;
                                }
                            }
                        }, 15000);
                        if (status.equals("OK")) {
                            timeoutTimer.cancel();
                            JSONArray array = jobj.getJSONArray("routes");
                            if (array.length() < 1) {
                                return;
                            }

                            JSONObject routes = array.getJSONObject(0);
                            JSONArray legs = routes.getJSONArray("legs");
                            String waktu = legs.getJSONObject(0).getJSONObject("duration").get("text").toString();
                            // In new-order mode the countdown rewrites txtTimer every second, so
                            // this duration text lasts only until the next tick.
                            txtTimer.setText(waktu.replace("min","Menit"));
                            String distance = legs.getJSONObject(0).getJSONObject("distance").get("text").toString();
                            // Example: a value of 12345 m gives 12.345. The id-ID locale formats
                            // that as "12,3", which becomes "12.3" and is shown as "12.3 km".
                            Double conversion = Double.parseDouble(legs.getJSONObject(0).getJSONObject("distance").get("value").toString()) / 1000;
                            String jarak = String.format(new Locale("id", "ID"), "%.1f", conversion).replace(",",".");
                            AppLog.info("CekJarakOrder", jarak);
                            TrxJarak.setText(jarak + " km");

                            // The overview polyline goes to drawRoute, which caches it if the map
                            // page is not ready yet.
                            String polyline = routes.getJSONObject("overview_polyline").getString("points");
                            drawRoute(from, to, polyline);
                        } else {
                            cancelNotification();
                            Toast.makeText(ProgressActivity.this, "Gagal Mendapatkan Informasi Map.", Toast.LENGTH_SHORT).show();
                            ProgressActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cancelNotification();
                        Toast.makeText(ProgressActivity.this, "Gagal Mendapatkan Informasi Map.", Toast.LENGTH_SHORT).show();
                        ProgressActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageDataResponse> call, Throwable t) {
                Log.e("MitraApi",String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Caches the position first, so a position fetched before the page loads is drawn from
     * onPageFinished.
     */
    private void updateDriverMarker(final LatLng driverLatLng) {
        this.driverLatLng = driverLatLng;
        if (!this.isMapReady || driverLatLng == null) {
            return;
        }
        String iconCode = vehicleIcon;
        if (iconCode == null){
            iconCode = "1";
        }
        final String script = String.format(Locale.US, "javascript:updateDriver(%f,%f,'%s')", driverLatLng.latitude, driverLatLng.longitude, iconCode);
        mapView.evaluateJavascript(script, null);
    }

    /**
     * Also keeps the coordinates as strings in driverLat and driverLng.
     */
    private void setDriverLocation(final LatLng latLng) {
        this.driverLat = String.valueOf(latLng.latitude);
        this.driverLng = String.valueOf(latLng.longitude);
        this.updateDriverMarker(latLng);
    }

    /**
     * The first fetch starts 4000 ms after this call.
     */
    private void startDriverLocationPolling() {
        if (this.driverPollHandler != null) {
            this.stopDriverLocationPolling();
        }
        // A new Timer is required because stopDriverLocationPolling cancels the old one, and a
        // cancelled java.util.Timer rejects new tasks.
        this.driverLocationTimer = new Timer();
        // new Handler() binds to the calling thread's looper. Here the caller is showDriverInfo,
        // reached from a Retrofit callback.
        this.driverPollHandler = new Handler();
        this.driverPollHandler.postDelayed(this.driverLocationTask, 4000L);
    }

    // Fetches the driver's position once, then every 4 seconds while the network is available.
    private  Runnable driverLocationTask = new Runnable() {
        @Override
        public void run() {

            // The work moves to a new thread, which enqueues one request and then schedules the
            // repeating task on driverLocationTimer.
            Thread myThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        final CancelRequest request = new CancelRequest();
                        DriverApi driverApi = ApiClient.create(DriverApi.class, "API_USERNAME", "API_PASSWORD");
                        // The driver id travels in the request's order-id field.
                        request.setOrderId(driverId);
                        Call<SavedPlaceListResponse> call = driverApi.getDriverLocation(request);
                        call.enqueue(new Callback<SavedPlaceListResponse>(){
                            @Override
                            public void onResponse(Call<SavedPlaceListResponse> call, Response<SavedPlaceListResponse> response) {
                                if (response.isSuccessful()) {
                                    // Only the first returned place is used as the driver's
                                    // position.
                                    GeoPoint titik = Objects.requireNonNull(response.body()).getSavedPlaces().get(0);
                                    final LatLng driverLocation = new LatLng(titik.getLatitude(), titik.getLongitude());
                                    AppLog.info("LokasiDriver", titik.getLatitude() + "," + titik.getLongitude());
                                    setDriverLocation(driverLocation);
                                }
                            }

                            @Override
                            public void onFailure(Call<SavedPlaceListResponse> call, Throwable t) {
                                AppLog.error("LokasiDriver",t.getMessage());
                            }

                        });

                    } catch (Exception ex) {
                        AppLog.error("LokasiDriver",ex.getMessage());
                        ex.printStackTrace();
                    }
                    // The initial delay is 0, so the timer's first fetch follows the one above at
                    // once and then repeats every 4000 ms. Runs made while there is no network
                    // send nothing.
                    driverLocationTimer.scheduleAtFixedRate(new TimerTask() {
                        public void run() {
                            if (NetworkUtils.isConnected(ProgressActivity.this)) {
                                try {
                                    final CancelRequest request = new CancelRequest();
                                    DriverApi driverApi = ApiClient.create(DriverApi.class, "API_USERNAME", "API_PASSWORD");
                                    request.setOrderId(driverId);
                                    Call<SavedPlaceListResponse> call = driverApi.getDriverLocation(request);
                                    call.enqueue(new Callback<SavedPlaceListResponse>(){

                                        @Override
                                        public void onResponse(Call<SavedPlaceListResponse> call, Response<SavedPlaceListResponse> response) {
                                            if (response.isSuccessful()) {
                                                GeoPoint titik = Objects.requireNonNull(response.body()).getSavedPlaces().get(0);
                                                final LatLng driverLocation = new LatLng(titik.getLatitude(), titik.getLongitude());
                                                setDriverLocation(driverLocation);
                                                AppLog.info("LokasiDriver", titik.getLatitude() + "," + titik.getLongitude());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<SavedPlaceListResponse> call, Throwable t) {
                                            AppLog.error("LokasiDriver",t.getMessage());
                                        }
                                    });

                                } catch (Exception ex) {
                                    AppLog.error("LokasiDriver",ex.getMessage());
                                    ex.printStackTrace();
                                }
                            }

                        }
                    }, 0,4000);
                }
            });
            myThread.start();

        }
    };

    /**
     * Removes a first run still waiting on the handler and cancels the repeating timer;
     * driverPollHandler must be non-null.
     */
    private void stopDriverLocationPolling() {
        this.driverPollHandler.removeCallbacks(this.driverLocationTask);
        this.driverLocationTimer.cancel();
    }

    /**
     * Creates the ride order from the intent extras, then builds one broadcast payload from the
     * server reply. It sends that payload to every driver with a non-empty id and registration id.
     * If the create call fails, the notification is cleared and the activity finishes 3000 ms
     * later; a non-successful HTTP reply leaves the countdown running.
     */
    private void sendOrderToDrivers(final List<Driver> nearbyDrivers) {

        DriverApi driverApi = ApiClient.create(DriverApi.class, session.getEmail(), session.getPassword());

        this.orderRequest.setOrderId(this.transactionId);
        this.orderRequest.setCustomerId(this.session.getId());
        this.orderRequest.setOrderFeature(String.valueOf(this.featureKey));
        this.orderRequest.setStartLatitude(this.pickLatLng.latitude);
        this.orderRequest.setStartLongitude(this.pickLatLng.longitude);
        this.orderRequest.setEndLatitude(this.destLatLng.latitude);
        this.orderRequest.setEndLongitude(this.destLatLng.longitude);
        this.orderRequest.setDistance(this.orderIntent.getDoubleExtra("Jarak", 0.0));
        this.orderRequest.setEstimate(this.orderIntent.getStringExtra("Estimasi"));
        this.orderRequest.setPrice(this.orderIntent.getDoubleExtra("Ongkir", 0.0));
        this.orderRequest.setTotal(this.orderIntent.getDoubleExtra("Total", 0.0));
        this.orderRequest.setPromoCredit(this.orderIntent.getStringExtra("Diskon"));
        this.orderRequest.setOriginAddress(this.orderIntent.getStringExtra("PickAlamat"));
        this.orderRequest.setDestinationAddress(this.orderIntent.getStringExtra("DestAlamat"));
        this.orderRequest.setUseWallet(this.orderIntent.getBooleanExtra("Pakaisaldo", false));

        // For home code 4 the cart is only logged here; this request is sent without it.
        if (this.feature.getHome().equalsIgnoreCase("4")) {
            List<CartItem> basket = this.realm.copyFromRealm(this.realm.where(CartItem.class).findAll());
            for (CartItem item : basket) {
                AppLog.info("CekPesanan", ((item.getNote() != null && !item.getNote().trim().equals("")) ? (item.getNote() + " , ") : "Kosong , ") + item.getItemId());
            }
        }

        this.orderRequest.setKind("Semua");
        this.orderRequest.setPassengerCount(1.0);

        Call<OrderResultResponse> tripRequest = driverApi.createOrder(this.orderRequest);
        tripRequest.enqueue(new Callback<OrderResultResponse>() {
            public void onResponse(final Call<OrderResultResponse> call, final Response<OrderResultResponse> response) {
                if (!response.isSuccessful()){
                    return;
                }
                final OrderResultResponse orderResult = response.body();
                if (orderResult == null){
                    AppLog.error("OrderDriver", "request_transaksi body kosong");
                    return;
                }
                // Reset, so fillBroadcastOrder builds a new payload instead of keeping the
                // previous one.
                broadcastOrder = null;

                fillBroadcastOrder(orderResult);
                if (broadcastOrder == null){
                    AppLog.error("OrderDriver", "driverRequest kosong, broadcast dibatalkan");
                    return;
                }

                // Drivers without an id or a registration id are skipped, since both are needed to
                // address the broadcast.
                for (final Driver driver : nearbyDrivers) {
                    if (driver == null){
                        continue;
                    }
                    if (driver.getId() == null){
                        continue;
                    }
                    if (driver.getId().isEmpty()){
                        continue;
                    }
                    if (driver.getRegId() == null){
                        continue;
                    }
                    if (driver.getRegId().isEmpty()){
                        continue;
                    }
                    broadcastToDriver(driver.getRegId(), driver.getId());
                }
            }

            public void onFailure(Call<OrderResultResponse> call, Throwable t) {
                t.printStackTrace();
                AppLog.error("OrderDriver",t.getMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelNotification();
                        finish();
                    }
                }, 3000);

            }

        });
    }

    /**
     * Creates a home code 4 order with the Realm cart attached, then broadcasts it to drivers in
     * the same way as the ride path.
     */
    private void sendMerchantOrder(final List<Driver> nearbyDrivers) {
        // copyFromRealm returns detached copies, so rewriting notes below does not write to the
        // database.
        List<CartItem> basketItems = this.realm.copyFromRealm(this.realm.where(CartItem.class).findAll());
        for (CartItem item : basketItems) {
            item.setNote((item.getNote() != null && !item.getNote().trim().equals("")) ? item.getNote() : "");
        }

        RideOrder request = new RideOrder();
        final Customer user = BaseApp.from(this).getUser();

        request.setOrderId(this.transactionId);
        request.setCustomerId(user.getId());
        request.setOrderFeature(String.valueOf(this.featureKey));
        request.setStartLatitude(this.pickLatLng.latitude);
        request.setStartLongitude(this.pickLatLng.longitude);
        request.setEndLatitude(this.destLatLng.latitude);
        request.setEndLongitude(this.destLatLng.longitude);
        request.setOriginAddress(this.orderIntent.getStringExtra("PickAlamat"));
        request.setDestinationAddress(this.orderIntent.getStringExtra("DestAlamat"));
        request.setDistance(this.distanceKm);
        request.setEstimate(this.orderIntent.getStringExtra("Estimasi"));
        request.setPrice(this.orderIntent.getDoubleExtra("Ongkir", 0.0));

        final boolean isUseWallet = this.orderIntent.getBooleanExtra("Pakaisaldo", false);
        request.setUseWallet(isUseWallet);
        // Payment method is "1" when the wallet is used and "0" otherwise.
        request.setPaymentMethod(isUseWallet?"1":"0");

        request.setPromoCredit(this.orderIntent.getStringExtra("Diskon"));
        request.setRestaurantId(this.restaurantId);
        request.setTotalShoppingCost(this.merchantTotal);
        // The first non-blank item note becomes the note for the whole order; with none, the note
        // is empty.
        String orderNote = "";
        for (CartItem item : basketItems) {
            if (item.getNote() != null && !item.getNote().trim().isEmpty()) {
                orderNote = item.getNote();
                break;
            }
        }
        request.setNote(orderNote);
        request.setOrderedItems(basketItems);
        request.setKind("Semua");

        final Customer apiUser = BaseApp.from(this).getUser();
        DriverApi apiCall = ApiClient.create(DriverApi.class, apiUser.getEmail(), apiUser.getPassword());

        Call<OrderResultResponse> call = apiCall.requestMerchantTransaction(request);

        call.enqueue(new Callback<OrderResultResponse>() {
            @Override
            public void onResponse(Call<OrderResultResponse> call, Response<OrderResultResponse> response) {
                if (!response.isSuccessful()){
                    return;
                }
                final OrderResultResponse orderResult = response.body();
                if (orderResult == null){
                    AppLog.error("OrderDriver", "request_transaksi_merchant body kosong");
                    return;
                }
                broadcastOrder = null;
                fillMerchantBroadcastOrder(orderResult);

                if (broadcastOrder == null){
                    AppLog.error("OrderDriver", "driverRequest merchant kosong, broadcast dibatalkan");
                    return;
                }

                for (final Driver driver : nearbyDrivers) {
                    if (driver == null){
                        continue;
                    }
                    if (driver.getId() == null){
                        continue;
                    }
                    if (driver.getId().isEmpty()){
                        continue;
                    }
                    if (driver.getRegId() == null){
                        continue;
                    }
                    if (driver.getRegId().isEmpty()){
                        continue;
                    }
                    broadcastToDriver(driver.getRegId(), driver.getId());
                }
            }

            @Override
            public void onFailure(Call<OrderResultResponse> call, Throwable t) {
                t.printStackTrace();
                Log.e("OrderDriver", String.valueOf(t.getMessage()));
                // On failure the activity finishes after 3000 ms; unlike the ride path, the
                // notification is not cleared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Walks every summary, so currentOrder ends on the last one, but the payload is built only on
     * the first pass, while broadcastOrder is still null. Example: with two summaries the payload
     * takes the first one's order time and promo code, while currentOrder holds the second. Most
     * other values come from orderRequest, which sendOrderToDrivers fills first.
     */
    private void fillBroadcastOrder(final OrderResultResponse orderResult) {
        for (int i = 0; i < orderResult.getOrderSummaries().size(); i++) {
            this.currentOrder = orderResult.getOrderSummaries().get(i);
            final Customer user = BaseApp.from(this).getUser();

            if (this.broadcastOrder == null) {
                this.broadcastOrder = new NotificationTarget();
                this.broadcastOrder.setTransactionId(this.transactionId);
                this.broadcastOrder.setCustomerId(user.getId());
                this.broadcastOrder.setToken(user.getToken());
                this.broadcastOrder.setFeatureId(String.valueOf(this.featureKey));
                this.broadcastOrder.setStartLatitude(this.pickLatLng.latitude);
                this.broadcastOrder.setStartLongitude(this.pickLatLng.longitude);
                this.broadcastOrder.setEndLatitude(this.destLatLng.latitude);
                this.broadcastOrder.setEndLongitude(this.destLatLng.longitude);
                this.broadcastOrder.setDistance(this.orderRequest.getDistance());
                this.broadcastOrder.setPrice(this.orderRequest.getPrice());
                this.broadcastOrder.setOrderTime(this.currentOrder.getOrderTime());
                this.broadcastOrder.setOriginAddress(this.orderRequest.getOriginAddress());
                this.broadcastOrder.setDestinationAddress(this.orderRequest.getDestinationAddress());
                this.broadcastOrder.setPromoCode(this.currentOrder.getPromoCode());
                this.broadcastOrder.setPromoCredit(this.orderRequest.getPromoCredit());
                this.broadcastOrder.setUseWallet(this.orderRequest.isUseWallet());
                this.broadcastOrder.setEstimate(this.orderRequest.getEstimate());
                this.broadcastOrder.setFeature(this.feature.getFeature());
                this.broadcastOrder.setDescription(this.feature.getDescription());
                this.broadcastOrder.setIcon(this.feature.getIcon());
                this.broadcastOrder.setTotalFee(String.valueOf(this.orderRequest.getTotal()));
                this.broadcastOrder.setDistanceText(String.valueOf(this.orderRequest.getDistance()));
                final String customerName = String.format("%s", user.getFullName());
                this.broadcastOrder.setCustomerName(customerName);
                this.broadcastOrder.setCustomerPhone(user.getPhoneNumber());
                this.broadcastOrder.setServiceType(1);
                this.broadcastOrder.setKind(this.orderRequest.getKind());
                this.broadcastOrder.setCount(1L);
                this.broadcastOrder.setHome(this.feature.getHome());
            }
        }
    }

    /**
     * The same one-time build for merchant orders, with values taken from the extras, the first
     * summary and distanceKm instead of a request object.
     */
    private void fillMerchantBroadcastOrder(final OrderResultResponse orderResult) {
        for (int i = 0; i < orderResult.getOrderSummaries().size(); i++) {
            this.currentOrder = orderResult.getOrderSummaries().get(i);
            final Customer user = BaseApp.from(this).getUser();

            if (this.broadcastOrder == null) {
                NumberFormat oneDecimal = new DecimalFormat("#.#");
                this.broadcastOrder = new NotificationTarget();
                this.broadcastOrder.setTransactionId(this.transactionId);
                this.broadcastOrder.setCustomerId(user.getId());
                this.broadcastOrder.setToken(user.getToken());
                this.broadcastOrder.setFeatureId(String.valueOf(this.featureKey));
                // The payload's start point and origin address come from the destination extras,
                // and its end point and destination address come from the pickup extras.
                this.broadcastOrder.setStartLatitude(this.destLatLng.latitude);
                this.broadcastOrder.setStartLongitude(this.destLatLng.longitude);
                this.broadcastOrder.setEndLatitude(this.pickLatLng.latitude);
                this.broadcastOrder.setEndLongitude(this.pickLatLng.longitude);
                this.broadcastOrder.setDistance(this.distanceKm);
                this.broadcastOrder.setPrice(this.currentOrder.getPrice());
                // merchantTotal in "#.#" form; for example, 45000.0 becomes "45000".
                this.broadcastOrder.setTotalFee(oneDecimal.format(merchantTotal));
                this.broadcastOrder.setOrderTime(this.currentOrder.getOrderTime());
                this.broadcastOrder.setOriginAddress(this.orderIntent.getStringExtra("DestAlamat"));
                this.broadcastOrder.setDestinationAddress(this.orderIntent.getStringExtra("PickAlamat"));
                this.broadcastOrder.setPromoCode(this.currentOrder.getPromoCode());
                this.broadcastOrder.setPromoCredit(this.currentOrder.getPromoCredit());
                this.broadcastOrder.setUseWallet(this.orderIntent.getBooleanExtra("Pakaisaldo", false));
                this.broadcastOrder.setEstimate(this.orderIntent.getStringExtra("Estimasi"));
                this.broadcastOrder.setFeature(this.feature.getFeature());
                this.broadcastOrder.setDescription(this.feature.getDescription());
                this.broadcastOrder.setIcon(this.feature.getIcon());
                this.broadcastOrder.setMerchantToken(this.currentOrder.getMerchantToken());
                this.broadcastOrder.setMerchantTransactionId(this.currentOrder.getMerchantTransactionId());
                this.broadcastOrder.setDistanceText(String.valueOf(this.distanceKm));
                final String customerName = String.format("%s", user.getFullName());
                this.broadcastOrder.setCustomerName(customerName);
                this.broadcastOrder.setCustomerPhone(user.getPhoneNumber());
                this.broadcastOrder.setServiceType(1);
                this.broadcastOrder.setKind("Semua");
                this.broadcastOrder.setCount(1L);
                this.broadcastOrder.setHome(this.feature.getHome());
            }
        }
    }

    /**
     * Called from the confirm dialog. driverInfo must already be loaded, and only loadOrderDetail
     * sets it. The progress overlay shown here is hidden as soon as any reply or failure arrives.
     */
    final void cancelOrder(final String orderId) {
        this.rlprogress.setVisibility(View.VISIBLE);
        final Customer user = BaseApp.from(this).getUser();

        final CancelOrderRequest orderCancelRequest = new CancelOrderRequest();
        orderCancelRequest.orderId = orderId;
        // The cancel request carries the given order id and the loaded driver's id.
        orderCancelRequest.driverId = this.driverInfo.getId();

        DriverApi apiOrder = ApiClient.create(DriverApi.class, user.getEmail(), user.getPassword());

        Call<CancelOrderResponse> call = apiOrder.cancelOrder(orderCancelRequest);
        call.enqueue(new Callback<CancelOrderResponse>() {
            @Override
            public void onResponse(Call<CancelOrderResponse> call, Response<CancelOrderResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.info("CancelOrder", Objects.requireNonNull(response.body()).status);
                    rlprogress.setVisibility(View.GONE);
                    if (Objects.requireNonNull(response.body()).status.equals("canceled")) {
                        // Settings entry 24 picks the notification path: a matching name sends a
                        // status-5 notice through AppHelper, and any other value sends the two
                        // broadcast requests.
                        if (appConfig.getSettings()[24].equalsIgnoreCase("Onesignal")){
                            AppHelper.sendNewOrderNotification(ProgressActivity.this,driverInfo.getId(),5,"Pesanan Telah Dibatalkan.");
                        }
                        else {
                            sendCancelNotification(driverInfo.getRegId(),driverInfo.getId(),orderId);
                            sendCancelFcm(orderId);
                        }

                        Toast.makeText(ProgressActivity.this, "Pesanan Telah Dibatalkan.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ProgressActivity.this, MainActivity.class);
                        // Clearing the task removes this screen and the ones below it, so back
                        // navigation cannot return to the cancelled order.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        Toast.makeText(ProgressActivity.this, "Gagal.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    rlprogress.setVisibility(View.GONE);
                    Toast.makeText(ProgressActivity.this, "Gagal.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CancelOrderResponse> call, Throwable t) {
                t.printStackTrace();
                rlprogress.setVisibility(View.GONE);
                Toast.makeText(ProgressActivity.this, "Gagal.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
