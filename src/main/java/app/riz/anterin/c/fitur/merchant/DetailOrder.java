/*
 * A merchant checkout screen. It loads the Realm cart, prices the delivery from a server-side
 * route lookup and shows the cost breakdown with payment and promo choices. On order, it posts a
 * merchant transaction and alerts nearby drivers, then waits up to 100 seconds for one to accept.
 * Acceptance can arrive two ways: a local "Order" broadcast, or a 4-second history poll. Both feed
 * handleOrderStatus, which opens ProgressActivity once a driver id is present. Cart edits, address
 * changes and promo results all flow back through recalculateCart or updatePriceDisplay. Those
 * rewrite the shared price fields (menuTotal, shippingFee, totalPrice, discountAmount) that the
 * order request later reads.
 */
package app.riz.anterin.c.fitur.merchant;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CartAdapter;

import app.api.FareEstimateRequest;
import app.api.MessageDataResponse;
import app.api.NotificationListResponse;
import app.api.RouteRequest;

import app.anterin.c.R;
import app.riz.anterin.c.activity.MainActivity;
import app.riz.anterin.c.activity.ProgressActivity;
import app.riz.anterin.c.activity.PromoActivity;
import app.riz.anterin.c.activity.ride.PickLokasi;
import app.riz.anterin.c.constants.BaseApp;

import broadcast.BroadcastRequest;
import broadcast.BroadcastResult;
import notification.NotificationTarget;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.order.CartItem;
import app.order.DeliveryOrder;
import app.order.RideOrder;
import app.order.CartLine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model2.Customer;
import app.model2.Driver;
import app.model2.MenuItemView;
import app.model2.ServiceFeature;

import network.ApiClient;

import service.ApiService;
import service.DriverApi;

import app.model.HistoryListResponse;
import app.model.OrderIdRequest;
import app.model.OrderResultResponse;

import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;
import app.ui.misc.TransactionRemover;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also registered as a QuantityListener, but the adapter built in
 * loadMerchantItems gets its own anonymous listener; both routes end in recalculateCart.
 */
public class DetailOrder extends AppCompatActivity implements CartAdapter.QuantityListener {
    private Handler handler = new Handler();
    /**
     * Cleared and then replaced by the list returned from getNearbyDrivers, so it only holds the
     * latest response, not an accumulated set.
     */
    private List<Driver> nearbyDrivers;
    private PreferenceStore prefManager;

    @BindView(R.id.namaJalan)
    TextView NamaJalanuser;
    @BindView(R.id.btnOrder)
    TextView btnOrder;
    @BindView(R.id.GantiMethod)
    TextView GantiPembayaran;
    @BindView(R.id.alamatuser)
    TextView Alamatuser;
    @BindView(R.id.txttimer)
    TextView tTimer;
    @BindView(R.id.txtTimer)
    TextView txtTimer;
    @BindView(R.id.txtmetode)
    TextView txtmetode;

    @BindView(R.id.merchantnear)
    RecyclerView rvmerchantnear;
    @BindView(R.id.lrproses)
    RelativeLayout lrproses;
    @BindView(R.id.rlnotif)
    RelativeLayout rlnotif;
    @BindView(R.id.textnotif)
    TextView textnotif;
    @BindView(R.id.rlprogress)
    RelativeLayout rlprogress;
    @BindView(R.id.txtbiaya)
    TextView txtbiaya;
    @BindView(R.id.txttotal)
    TextView txttotal;
    @BindView(R.id.txtongkir)
    TextView txtongkir;
    @BindView(R.id.txtfinaltotal)
    TextView txtfinaltotal;
    @BindView(R.id.txtbiayalayanan)
    TextView txtbiayalayanan;
    @BindView(R.id.txtbiayaparkir)
    TextView txtbiayaparkir;
    @BindView(R.id.layoutdiskon)
    LinearLayout layoutdiskon;
    @BindView(R.id.txtdiskon)
    TextView txtdiskon;
    @BindView(R.id.layoutpay)
    LinearLayout layoutpay;
    @BindView(R.id.ikonmethod)
    ImageView ikonmethod;
    @BindView(R.id.cardpromo)
    CardView cardpromo;

    @BindView(R.id.gantialamat)
    TextView gantialamat;
    @BindView(R.id.notiftunai)
    LinearLayout notiftunai;
    @BindView(R.id.NamaMitra)
    TextView NamaMitra;


    /**
     * Created on each order button press; handleOrderStatus cancels it once a driver is assigned
     * so onFinish does not remove the accepted transaction.
     */
    private CountDownTimer orderTimer;
    /**
     * freeDistance is the km threshold below which only the minimum fee is charged; radius is
     * passed to PickLokasi when changing the address.
     */
    private double freeDistance, radius;
    private double baseFare, fee = 0, serviceRate;
    /**
     * Set by buildTransactions to each summary in turn, so after the loop it refers to the last
     * summary returned by the server.
     */
    private DeliveryOrder createdOrder;

    private int fiturId;
    private String featureName;
    private String featureNote;
    private String featureIcon;
    private String home;
    private String address;
    private String streetName;
    private LatLng pickupLatLng;
    private LatLng merchantLatLng;
    private CartLine currentItem;
    private String merchantName;
    private String restoAddress;
    private Realm realm;

    private FrameLayout bottomSheetView;
    private String startAddress;
    private String endAddress;
    private CartAdapter cartAdapter;
    private String orderSummary;
    private String orderTime;
    private String restoId;

    private int orderCount = 0;


    /**
     * Filled once by loadMerchantItems and handed to CartAdapter, which keeps a reference to this
     * same list.
     */
    private List<CartLine> orderItems = new ArrayList<>();
    /**
     * menuTotal comes from recalculateCart, shippingFee and distanceKm from fetchRoute, and
     * totalPrice from updatePriceDisplay; each reader assumes the earlier step has already run.
     */
    private double shippingFee, totalPrice, menuTotal, distanceKm;
    private String durationText;
    private double pickupLat, pickupLng, merchantLat, merchantLng;
    private String draftOrderId = "0";
    /**
     * One shared payload reused for every driver notification and broadcast; buildTransactions
     * fills it and sendBroadcastOrder restamps its time before each send.
     */
    private NotificationTarget transactionRequest = new NotificationTarget();
    private String routeResponse;
    /**
     * Only set to true from the payment sheet after a balance check. It decides the payment method
     * sent to the server and whether the service-rate discount applies.
     */
    private boolean useSaldo = false;
    private double serviceFee = 0; //biaya layanan
    /**
     * Recomputed by updatePriceDisplay from promoValue, plus the service-rate cut when paying with
     * saldo; subtracted from totalPrice for the final figure and sent as promo credit.
     */
    private double discountAmount = 0;
    private double promoValue = 0; // Bedasarkan Promocode
    private double maxDistance = 0;
    private ServiceFeature fiturConfig;
    private BottomSheetDialog paymentDialog;
    private boolean pendingFlag = false;
    /**
     * Generated locally in onCreate and sent as the order id; handleOrderStatus may overwrite it
     * with the id carried by a status update.
     */
    private String orderId = "0";
    private BottomSheetBehavior bottomSheetBehavior;
    CountDownTimer backupTimer = null;
    private boolean timedOut = false;
    private String parkingFee = "0";
    private boolean autoRefresh = true;
    private Date orderDate = new Date();


    /**
     * Bound to the main looper, so pollRunnable and its rescheduling always run on the UI thread
     * and may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a pollRunnable chain is scheduled; startPolling checks it so a second chain is
     * never posted alongside the first.
     */
    private boolean isPolling = false;
    /**
     * True only between pressing the order button and either a driver being assigned or the
     * countdown expiring; polling and status handling are ignored outside that window.
     */
    private boolean isWaitingOrder = false;
    /**
     * Keeps register/unregister idempotent, since onResume, onStop and onDestroy can call them in
     * any sequence.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Last handled status code, -1 meaning none yet; lets polled updates skip a status already
     * processed.
     */
    private int lastStatus = -1;

    // Checks the order status every 4 seconds while waiting for a driver
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Both flags are rechecked on every tick so a stopPolling call or a driver assignment
            // ends the chain without waiting for removeCallbacks.
            if (isPolling && isWaitingOrder) {
                pollOrderStatus();
                // pollOrderStatus can itself lead to stopPolling, so the flag is read again before
                // scheduling the next run 4000 ms later.
                if (isPolling) {
                    mainHandler.postDelayed(this, 4000);
                }
            }
        }
    };

    /**
     * Listens on the local "Order" action while resumed. The extras response, id_transaksi and
     * id_driver carry a status pushed from elsewhere in the app.
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String response = intent.getStringExtra("response");
            AppLog.debug("CekStatus", response);
            // Only statuses 2, 3 and 4 are acted on; any other value, including null, is just
            // logged.
            if ("2".equalsIgnoreCase(response) || "3".equalsIgnoreCase(response) || "4".equalsIgnoreCase(response)) {
                // Status 2 additionally triggers a merchant notification for restoId before the
                // status is handled.
                if ("2".equalsIgnoreCase(response)) {
                    AppHelper.sendMerchantNotification(DetailOrder.this, restoId, intent.getStringExtra("id_transaksi"), 1, "Ada Orderan Masuk");
                }
                // Passes allowRefresh true, so a pushed status is processed even if the same code
                // was already seen by polling.
                handleOrderStatus(response, intent.getStringExtra("id_transaksi"), intent.getStringExtra("id_driver"), true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fitur_detailordermerchant);
        ButterKnife.bind(this);

        // This Realm instance is used for every cart and menu query in the activity.
        realm = Realm.getDefaultInstance();

        prefManager = new PreferenceStore(this);

        Random random = new Random(System.currentTimeMillis());
        // The id is "TRX", the current epoch milliseconds, then a zero-padded 3-digit random
        // suffix; for millis 123456789 and random 7 it yields "TRX123456789007".
        orderId = "TRX" + System.currentTimeMillis() + String.format(Locale.US, "%03d", random.nextInt(1000));

        Intent intent = getIntent();
        restoId = intent.getStringExtra("idresto");
        merchantName = intent.getStringExtra("namamerchant");
        pickupLat = intent.getDoubleExtra("lat", 0.0);
        pickupLng = intent.getDoubleExtra("lon", 0.0);
        distanceKm = intent.getDoubleExtra("distance", 0.0);
        merchantLat = intent.getDoubleExtra("merlat", 0.0);
        merchantLng = intent.getDoubleExtra("merlon", 0.0);
        restoAddress = intent.getStringExtra("alamatresto");
        address = intent.getStringExtra("alamat");
        streetName = intent.getStringExtra("namajalan");
        orderTime = intent.getStringExtra("waktu");

        // Everything below reads fiturConfig, so the launching intent must carry a FiturKey that
        // matches a stored ServiceFeature row; copyFromRealm gives a detached copy usable after
        // the Realm changes.
        fiturId = intent.getIntExtra("FiturKey", -1);
        if (fiturId != -1) {
            fiturConfig = realm.copyFromRealm(realm.where(ServiceFeature.class).equalTo("featureId", fiturId).findFirst());
        }

        // Both fee and maxDistance fields are seeded from the feature config; shippingFee is later
        // computed in fetchRoute directly from fiturConfig rather than from these copies.
        fee = fiturConfig.getFee();
        baseFare = fiturConfig.getMinFee();
        serviceRate = fiturConfig.getFinalFee();
        radius = fiturConfig.getMaxDistance();
        maxDistance = fiturConfig.getMaxDistance();
        featureName = fiturConfig.getFeature();
        featureIcon = fiturConfig.getIcon();
        home = fiturConfig.getHome();
        parkingFee = fiturConfig.getParkingFee();
        nearbyDrivers = new ArrayList<>();
        featureNote = fiturConfig.getDescription();
        freeDistance = fiturConfig.getMinDistance();

        // The pickup point starts as the lat/lon extras (0,0 when absent) and can later be
        // replaced from onActivityResult.
        pickupLatLng = new LatLng(pickupLat, pickupLng);
        merchantLatLng = new LatLng(merchantLat, merchantLng);
        NamaMitra.setText(merchantName);
        NamaJalanuser.setText(streetName);
        Alamatuser.setText(address);

        rvmerchantnear.setHasFixedSize(true);
        rvmerchantnear.setNestedScrollingEnabled(false);
        rvmerchantnear.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Runs before loadMerchantItems and fires the first route fetch, which fills shippingFee
        // and shows the order button when it succeeds.
        recalculateCart();
        AppLog.debug("CekParkir", String.valueOf(parkingFee));

        // Opens the location picker with request code 1; the chosen point comes back in
        // onActivityResult and triggers a full price recalculation.
        gantialamat.setOnClickListener(view -> {
            Intent intent1 = new Intent(DetailOrder.this, PickLokasi.class);
            intent1.putExtra("Lat", String.valueOf(prefManager.getSettings()[6]));
            intent1.putExtra("Lng", String.valueOf(prefManager.getSettings()[7]));
            intent1.putExtra("radius", radius);
            intent1.putExtra("FormToFill", 1);
            startActivityForResult(intent1, 1);
        });

        bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        // Index 13 of the stored settings array is parsed as a double; a non-numeric value there
        // would throw during onCreate.
        serviceFee = Double.parseDouble(prefManager.getSettings()[13]);
        AppLog.debug("CekJasaApp", prefManager.getSettings()[13]);
        // Builds the cart list after recalculateCart; the adapter callback then keeps totals in
        // sync with quantity changes.
        loadMerchantItems();
        // A preliminary driver lookup used only for logging; the order path later repeats the
        // lookup in orderNearbyDrivers.
        loadNearbyDrivers(pickupLatLng, String.valueOf(fiturConfig.getFeatureId()));

        // Starts the waiting phase: the driver lookup, the 100-second countdown and status polling
        // all begin together from this tap.
        btnOrder.setOnClickListener(view -> {
            AppLog.debug("KlikOrder", "Klik");
            // Hiding and disabling the button stops a second tap from creating a duplicate order
            // while the first is pending.
            btnOrder.setVisibility(View.GONE);
            btnOrder.setEnabled(false);
            lrproses.setVisibility(View.VISIBLE);
            isWaitingOrder = true;
            // Reset so the first polled status for this order is never discarded as a repeat.
            lastStatus = -1;
            orderNearbyDrivers(pickupLatLng, String.valueOf(fiturConfig.getFeatureId()));
            // 100000 ms counting down in 1000 ms steps, so the label starts near 01:40 and
            // onFinish fires if no driver is assigned first.
            orderTimer = new CountDownTimer(100000, 1000) {
                @Override
                public void onFinish() {
                    // Clearing isWaitingOrder and stopping polling first means a late poll
                    // response cannot open ProgressActivity after the timeout.
                    timedOut = true;
                    isWaitingOrder = false;
                    stopPolling();
                    lrproses.setVisibility(View.GONE);
                    txtTimer.setText("00:00");
                    // The locally generated or server-updated orderId is removed so the unaccepted
                    // transaction does not linger.
                    if (orderId != null && !orderId.isEmpty()) {
                        TransactionRemover.removeTransaction(orderId, DetailOrder.this);
                    }
                    Toast.makeText(DetailOrder.this, "Tidak Ada Driver Disekitar Kamu.", Toast.LENGTH_LONG).show();
                    // Delays finish by 2 seconds so the toast stays visible before the screen
                    // closes.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Minutes modulo the hour and seconds modulo the minute; for 65000 ms left,
                    // minutes is 1 and seconds 65 - 60 = 5, shown as "01:05".
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String min = String.format(Locale.getDefault(), "%02d", minutes);
                    String sec = String.format(Locale.getDefault(), "%02d", seconds);
                    txtTimer.setText(min + ":" + sec);
                }
            }.start();
            // Polling only starts because isWaitingOrder was set above; startPolling does nothing
            // otherwise.
            startPolling();
        });
    }


    /**
     * Copies order, customer, location, price and feature data into transactionRequest for each
     * summary returned by the server. Every iteration overwrites the same object, so the last
     * summary's values win; an empty list leaves transactionRequest untouched.
     */
    private void buildTransactions(OrderResultResponse orderResult) {
        for(int i = 0; i< orderResult.getOrderSummaries().size(); i++){
            createdOrder = orderResult.getOrderSummaries().get(i);
            Customer customer = BaseApp.from(this).getUser();
            NumberFormat df = new DecimalFormat("#.#");
            transactionRequest.setOrderId(orderId);
            transactionRequest.setCustomerId(customer.getId());
            transactionRequest.setToken(customer.getToken());
            transactionRequest.setFeatureId(String.valueOf(fiturId));
            transactionRequest.setMerchantLat(merchantLat);
            transactionRequest.setMerchantLng(merchantLng);
            transactionRequest.setPickupLat(pickupLatLng.latitude);
            transactionRequest.setPickupLng(pickupLatLng.longitude);
            transactionRequest.setDistance(distanceKm);
            transactionRequest.setShippingFee(shippingFee);
            // Time, promo and merchant fields come from the server summary, while distance, fees
            // and addresses come from the values fetchRoute stored locally.
            transactionRequest.setOrderTime(createdOrder.getOrderTime());
            transactionRequest.setStartAddress(startAddress);
            transactionRequest.setEndAddress(endAddress);
            transactionRequest.setPromoCode(createdOrder.getPromoCode());
            transactionRequest.setPromoCredit(createdOrder.getPromoCredit());
            transactionRequest.setUseSaldo(useSaldo);
            transactionRequest.setEstimate(durationText);
            transactionRequest.setFeatureName(fiturConfig.getFeature());
            transactionRequest.setFeatureNote(fiturConfig.getDescription());
            transactionRequest.setFeatureIcon(fiturConfig.getIcon());
            transactionRequest.setMenuTotal(df.format(menuTotal));
            transactionRequest.setMerchantToken(createdOrder.getMerchantToken());
            transactionRequest.setMerchantTransactionId(createdOrder.getMerchantTransactionId());
            transactionRequest.setDistanceText(String.valueOf(distanceKm));
            String customerName = String.format("%s", customer.getFullName());
            transactionRequest.setCustomerName(customerName);
            transactionRequest.setCustomerPhone(customer.getPhoneNumber());
            transactionRequest.setType(1);
            transactionRequest.setCategory("Semua");
            transactionRequest.setQuantity(1L);
            transactionRequest.setHome(fiturConfig.getHome());
            // This time value is replaced with the current epoch milliseconds in
            // sendBroadcastOrder before each broadcast.
            transactionRequest.setTime(orderTime+"");

        }
    }

    /**
     * Asks the driver API for drivers near a point for a feature, sending the current total cost
     * formatted with at most one decimal. The result only replaces nearbyDrivers and is logged; no
     * order is sent from here.
     */
    private void loadNearbyDrivers(LatLng location, String feature) {
        // Clearing first means a failed request leaves an empty list rather than stale drivers.
        if (nearbyDrivers != null) {
            nearbyDrivers.clear();
        }

        NumberFormat df = new DecimalFormat("#.#");
        Customer customer = BaseApp.from(this).getUser();
        DriverApi service = ApiClient.createService(DriverApi.class, customer.getEmail(), customer.getPassword());
        FareEstimateRequest request = new FareEstimateRequest();
        request.setLatitude(location.latitude);
        request.setLongitude(location.longitude);
        request.setFeature(feature);
        // totalPrice is whatever updatePriceDisplay last computed, or 0 before the first route
        // response arrives.
        request.setTotalCost(df.format(totalPrice));
        service.getNearbyDrivers(request).enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                if (response.isSuccessful()) {
                    // requireNonNull throws if a successful response has no body, instead of
                    // silently keeping an empty list.
                    nearbyDrivers = Objects.requireNonNull(response.body()).getItems();
                    AppLog.debug("TotalDriver",String.valueOf(nearbyDrivers.size()));
                    for(int i =0; i<nearbyDrivers.size(); i++){
                        AppLog.debug("Terdekat",nearbyDrivers.get(i).getName());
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
     * Sends the shared transactionRequest to a single driver through the broadcast API, using the
     * driver's registration id and driver id. The result is only logged, and failures are not
     * retried.
     */
    private void sendBroadcastOrder(final String regId, final String driverId) {
        Customer customer = BaseApp.from(this).getUser();
        ApiService service = ApiClient.createService(ApiService.class, customer.getEmail(), customer.getPassword());
        // Each broadcast is stamped with the send time in epoch milliseconds, overwriting the time
        // set in buildTransactions.
        transactionRequest.setTime(new Date().getTime() + "");

        BroadcastRequest request = new BroadcastRequest();
        request.setType("1");
        request.setDriverId(driverId);
        request.setRegId(regId);
        request.setTarget(this.transactionRequest);
        request.setPriority(String.valueOf(1));
        service.sendBroadcast(request).enqueue(new Callback<BroadcastResult>() {
            @Override
            public void onResponse(Call<BroadcastResult> call, Response<BroadcastResult> response) {
                if (response.isSuccessful()) {
                    AppLog.debug("ResultBroadcast", response.body().getResult() + "," + regId);
                }
            }

            @Override
            public void onFailure(Call<BroadcastResult> call, Throwable t) {
                AppLog.error("ResultBroadcast", t.getMessage());
            }
        });
    }


    /**
     * Requests a route from origin to destination through the app's API, which returns the routing
     * result as a JSON string in data. On success it derives distance, duration, shipping fee and
     * addresses. It then refreshes the price display, wires the promo and payment controls, and
     * reveals the order button.
     */
    private void fetchRoute(LatLng origin, LatLng destination) {
        AppLog.debug("LokasiAsal",origin.latitude+","+origin.longitude);
        AppLog.debug("LokasiTujuan",destination.latitude+","+destination.longitude);

        Customer customer = BaseApp.from(this).getUser();
        ApiService routeService = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());
        RouteRequest routeRequest = new RouteRequest();
        routeRequest.setId(customer.getId());
        routeRequest.setOrigin(origin.latitude + "," + origin.longitude);
        routeRequest.setDestination(destination.latitude + "," + destination.longitude);
        routeService.getRoute(routeRequest).enqueue(new Callback<MessageDataResponse>() {
            @Override
            public void onResponse(Call<MessageDataResponse> call, Response<MessageDataResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.debug("ResultApi", response.body().getMessage());
                    routeResponse = response.body().getData();
                    // Concatenating with "" turns a null data field into the text "null", which
                    // JSONObject rejects with a JSONException caught below.
                    String routeData = "" + routeResponse;
                    try {
                        AppLog.debug("ResultDataApi", routeData);
                        JSONObject jsonObject = new JSONObject(routeData);
                        String status = jsonObject.getString("status");
                        AppLog.debug("MitraApi", jsonObject.getString("status"));
                        // Any status other than "OK" shows a failure toast and leaves the order
                        // button hidden, so no order can be placed.
                        if (status.equals("OK")) {
                            JSONArray routeArray = jsonObject.getJSONArray("routes");
                            // Each route overwrites the same fields using only its first leg, so
                            // with several routes the last one determines the price.
                            for (int a = 0; a < routeArray.length(); a++) {
                                JSONArray legsArray = routeArray.getJSONObject(a).getJSONArray("legs");
                                JSONObject distance = legsArray.getJSONObject(0).getJSONObject("distance");
                                JSONObject duration = legsArray.getJSONObject(0).getJSONObject("duration");
                                // The duration text is relabelled so both "min" and "menit" read
                                // as "Menit"; this text is sent as the estimate.
                                durationText = duration.get("text").toString()
                                        .replace("min", "Menit")
                                        .replace("menit", "Menit");
                                // The distance value is in metres and is divided into km, then
                                // rounded to a whole number: 4600 m gives 4.6, formatted as "5"
                                // and parsed back to 5.0.
                                double rawKm = Double.parseDouble(distance.get("value").toString()) / 1000;
                                // "%.0f" prints no decimal separator or grouping, so the
                                // Indonesian locale still yields a string Double.parseDouble
                                // accepts.
                                String distanceStr = String.format(new Locale("in", "ID"), "%.0f", rawKm);
                                distanceKm = Double.parseDouble(distanceStr);
                                shippingFee = 0;
                                // With freeDistance 3, min fee 5000 and per-km fee 2000, a 2 km
                                // trip costs 5000 and a 5 km trip costs 5000 + 2000 * 5 = 15000.
                                if (distanceKm < freeDistance) {
                                    shippingFee = fiturConfig.getMinFee();
                                } else {
                                    shippingFee = fiturConfig.getMinFee() + fiturConfig.getFee() * distanceKm;
                                }

                                JSONObject legsObject = legsArray.getJSONObject(0);
                                startAddress = legsObject.getString("start_address");
                                endAddress = legsObject.getString("end_address");
                                // Drivers are reloaded with the current total, then prices are
                                // redrawn using the new shippingFee.
                                loadNearbyDrivers(pickupLatLng, String.valueOf(fiturConfig.getFeatureId()));
                                updatePriceDisplay();

                                // Promo and payment controls only become active after a successful
                                // route, since both depend on shippingFee and totalPrice.
                                cardpromo.setOnClickListener(view -> {
                                    Intent intent = new Intent(DetailOrder.this, PromoActivity.class);
                                    intent.putExtra("fitur", String.valueOf(fiturConfig.getFeatureId()));
                                    intent.putExtra("type", "'fitur'");
                                    intent.putExtra("FormToFill", 200);
                                    startActivityForResult(intent, 200);
                                });

                                // Opens the payment chooser; the argument is the shipping fee at
                                // the time the listener was set.
                                GantiPembayaran.setOnClickListener(view -> showPaymentSheet(shippingFee));

                                btnOrder.setVisibility(View.VISIBLE);

                                // The saldo option is offered only when the total is strictly
                                // below the balance; otherwise payment is forced back to cash and
                                // the option hidden.
                                if (totalPrice < customer.getBalance()) {
                                    GantiPembayaran.setVisibility(View.VISIBLE);
                                } else {
                                    useSaldo = false;
                                    GantiPembayaran.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            Toast.makeText(DetailOrder.this, "Gagal Mendapatkan Informasi Pemesanan.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppLog.error("MitraApi", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageDataResponse> call, Throwable t) {
                AppLog.error("MitraApi", t.getMessage());
            }
        });
    }


    /**
     * Formats a whole amount as Indonesian rupiah currency text; callers strip the trailing ",00".
     */
    private static String formatRupiah(Long amount) {
        NumberFormat numberFormat = DecimalFormat.getCurrencyInstance(new Locale("in", "ID"));
        return numberFormat.format(amount);
    }


    /**
     * Deletes every CartItem row inside one Realm transaction, then returns to MainActivity on a
     * fresh task so the back stack does not reopen this screen.
     */
    private void cancelOrder() {
        RealmResults<CartItem> results = realm.where(CartItem.class).findAll();
        realm.beginTransaction();
        results.deleteAllFromRealm();
        realm.commitTransaction();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK discards the existing task's activities before MainActivity
        // starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shared handler for pushed and polled status updates. Null, non-numeric or codes outside 2 to
     * 4 are ignored. A non-empty transaction id replaces orderId. When allowRefresh is false, a
     * code equal to lastStatus is skipped. Only an update carrying a driver id ends the wait and
     * moves to ProgressActivity; others just record lastStatus.
     */
    private void handleOrderStatus(String response, String orderId, String driverId, boolean allowRefresh) {
        if (response == null) {
            return;
        }

        int code;
        try {
            code = Integer.parseInt(response);
        } catch (NumberFormatException ignore) {
            return;
        }

        if (code != 2 && code != 3 && code != 4) {
            return;
        }

        // orderId is updated before the duplicate check, so even a skipped repeat still records
        // the latest transaction id.
        if (orderId != null && !orderId.isEmpty()) {
            this.orderId = orderId;
        }

        // Polled updates pass false, so the same status seen on consecutive polls is handled once;
        // broadcasts pass true and are always handled.
        if (!allowRefresh && code == lastStatus) {
            return;
        }
        lastStatus = code;

        // A status without a driver id, such as 2 with an empty id_driver, changes lastStatus but
        // keeps the screen waiting.
        boolean hasDriver = driverId != null && !driverId.isEmpty();
        if (hasDriver) {
            isWaitingOrder = false;
            stopPolling();
            lrproses.setVisibility(View.GONE);
            if (orderTimer != null) {
                orderTimer.cancel();
            }
            // The extras carry the current orderId, the driver and the raw status code; NewOrder
            // false is passed alongside them.
            Intent progressIntent = new Intent(getApplicationContext(), ProgressActivity.class);
            progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            progressIntent.putExtra("id_transaksi", this.orderId);
            progressIntent.putExtra("id_driver", driverId);
            progressIntent.putExtra("response", response);
            progressIntent.putExtra("NewOrder", false);
            startActivity(progressIntent);
            // Finishing here also runs onStop and onDestroy, which unregister the receiver and
            // stop polling again harmlessly.
            finish();
        }
    }

    /**
     * Recomputes totalPrice and discountAmount from the current fees, promo and payment method,
     * and writes every price label. Callers must have set shippingFee and menuTotal first;
     * parkingFee must be numeric text.
     */
    private void updatePriceDisplay() {
        NumberFormat df = new DecimalFormat("#.#");
        double parkingCost = Double.parseDouble(parkingFee);
        // The sum is rounded to at most one decimal through "#.#" and parsed back; 15000 + 40000 +
        // 2000 gives 57000.0.
        totalPrice = Double.parseDouble(df.format(shippingFee + menuTotal + parkingCost));


        AppHelper.setFormattedPrice(txtongkir, String.valueOf(shippingFee), this);
        AppHelper.setFormattedPrice(txtbiayalayanan, String.valueOf(serviceFee), this);
        AppHelper.setFormattedPrice(txttotal, String.valueOf(totalPrice), this);
        AppHelper.setFormattedPrice(txtbiayaparkir, String.valueOf(parkingFee), this);
        // The payment method label, icon and cash notice all follow useSaldo, so they stay
        // consistent with the discount computed here.
        if (useSaldo) {
            txtmetode.setText("Pakai Saldo");
            notiftunai.setVisibility(View.GONE);
            ikonmethod.setImageDrawable(getResources().getDrawable(R.drawable.ic_saldo));
            // Paying with saldo adds a share of the shipping fee to the promo: with shippingFee
            // 15000 and serviceRate 0.1 the discount is promoValue + 1500.
            discountAmount = promoValue + (shippingFee * serviceRate);
        } else {
            txtmetode.setText("Pakai Tunai");
            notiftunai.setVisibility(View.VISIBLE);
            ikonmethod.setImageDrawable(getResources().getDrawable(R.drawable.ic_tunai));
            discountAmount = promoValue;

        }

        AppHelper.setFormattedPrice(txtdiskon, String.valueOf(discountAmount), this);
        // Final total is totalPrice minus discountAmount; for 57000 with a 1500 discount it shows
        // 55500.
        AppHelper.setFormattedPrice(txtfinaltotal, String.valueOf(totalPrice-discountAmount), this);
        // The discount row is hidden only when the discount is exactly zero.
        if (discountAmount==0){
            layoutdiskon.setVisibility(View.GONE);
        }else{
            layoutdiskon.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Joins each stored CartItem with its MenuItemView by item id into CartLine rows, which then
     * back the cart RecyclerView. Cart items with no matching menu entry are skipped. Runs once
     * from onCreate, so orderItems is not rebuilt after later changes.
     */
    private void loadMerchantItems() {
        List<MenuItemView> menuItems = realm.copyFromRealm(realm.where(MenuItemView.class).findAll());
        for (CartItem cartItem : realm.copyFromRealm(realm.where(CartItem.class).findAll())) {
            for (MenuItemView menuItem : menuItems) {
                // Only the first menu entry with a matching id is used, due to the break after
                // adding the line.
                if (menuItem.getItemId() != cartItem.getItemId()) {
                    continue;
                }
                currentItem = new CartLine();
                currentItem.quantity = cartItem.getQuantity();
                currentItem.itemId = menuItem.getItemId();
                currentItem.itemName = menuItem.getItemName();
                currentItem.photo = menuItem.getPhoto();
                // Menu prices are stored as text and must parse as whole numbers, otherwise
                // Long.parseLong throws here.
                currentItem.price = Long.parseLong(menuItem.getPrice());
                currentItem.promoStatus = menuItem.getPromoStatus();
                // An empty promo price is treated as 0 rather than parsed.
                if (menuItem.getPromoPrice().isEmpty()) {
                    currentItem.promoPrice = 0L;
                } else {
                    currentItem.promoPrice = Long.parseLong(menuItem.getPromoPrice());
                }
                currentItem.note = cartItem.getNote();
                // orderSummary is rebuilt for each item, so after the loop it describes only the
                // last matched item.
                String price = formatRupiah(Long.parseLong(menuItem.getPrice())).replaceAll(",00", "");
                orderSummary = "demo.app Order\n---------------------------------------\nMenu : " + menuItem.getItemName()
                        + "\nJmlh : " + cartItem.getQuantity() + "\nHarga : " + price;
                orderItems.add(currentItem);
                break;
            }
        }

        // With no matched items the list is hidden and no adapter is attached.
        if (orderItems.isEmpty()) {
            rvmerchantnear.setVisibility(View.GONE);
        } else {
            rvmerchantnear.setVisibility(View.VISIBLE);
            // The adapter's quantity callback recomputes the menu total, which in turn refetches
            // the route and updates all prices.
            cartAdapter = new CartAdapter(this, orderItems, R.layout.item_transaksi_detail, new CartAdapter.QuantityListener() {
                @Override
                public void onQuantityChanged() {
                    recalculateCart();
                }
            });
            cartAdapter.setHasStableIds(true);
            rvmerchantnear.setAdapter(cartAdapter);
            cartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the saldo/cash chooser as a bottom sheet. Each choice sets useSaldo, redraws prices
     * and dismisses the dialog. Choosing saldo without enough balance shows a toast and closes the
     * whole screen instead.
     */
    private void showPaymentSheet(double amount) {
        View view = getLayoutInflater().inflate(R.layout.bottom_paymethod, null);
        ImageView selectSaldo = view.findViewById(R.id.SelectSaldo);
        ImageView selectTunai = view.findViewById(R.id.SelectTunai);
        LinearLayout setSaldo = view.findViewById(R.id.setSaldo);
        LinearLayout setTunai = view.findViewById(R.id.setTunai);
        // An expanded page bottom sheet is collapsed so it does not sit over the payment dialog.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        Customer customer = BaseApp.from(this).getUser();

        // Saldo is accepted only when totalPrice is strictly below the balance, matching the check
        // in fetchRoute.
        setSaldo.setOnClickListener(v -> {
            if (totalPrice < customer.getBalance()) {
                useSaldo = true;
                updatePriceDisplay();
                paymentDialog.dismiss();
            } else {
                useSaldo = false;
                Toast.makeText(DetailOrder.this, "Saldo Kamu Tidak Mencukupi.", Toast.LENGTH_SHORT).show();
                // This closes the activity itself, not just the dialog, abandoning the checkout.
                finish();
            }
        });
        setTunai.setOnClickListener(v -> {
            useSaldo = false;
            updatePriceDisplay();
            paymentDialog.dismiss();
        });
        // The icon and the row share the same behaviour, so tapping either selects saldo.
        selectSaldo.setOnClickListener(v -> {
            if (totalPrice < customer.getBalance()) {
                useSaldo = true;
                updatePriceDisplay();
                paymentDialog.dismiss();
            } else {
                useSaldo = false;
                Toast.makeText(DetailOrder.this, "Saldo Kamu Tidak Mencukupi.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        selectTunai.setOnClickListener(v -> {
            useSaldo = false;
            updatePriceDisplay();
            paymentDialog.dismiss();
        });

        // paymentDialog is assigned before show, and the listeners above reference the field at
        // click time, so they dismiss this instance.
        paymentDialog = new BottomSheetDialog(this);
        paymentDialog.setContentView(view);
        paymentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        paymentDialog.show();
        // Clearing the field on dismiss marks that no payment dialog is currently open.
        paymentDialog.setOnDismissListener(dialog -> paymentDialog = null);
    }

    /**
     * Order-time driver lookup: fetches drivers near the point, keeps only those with a non-empty
     * id, and passes them to sendOrderRequest. When none qualify it only logs, so the screen stays
     * waiting until the countdown expires.
     */
    private void orderNearbyDrivers(LatLng location, String feature) {
        if (nearbyDrivers != null) {
            nearbyDrivers.clear();
        }

        DecimalFormat df = new DecimalFormat("#.#");
        Customer customer = BaseApp.from(this).getUser();
        DriverApi service = ApiClient.createService(DriverApi.class, customer.getEmail(), customer.getPassword());
        FareEstimateRequest request = new FareEstimateRequest();
        request.setLatitude(location.latitude);
        request.setLongitude(location.longitude);
        request.setFeature(feature);
        // totalPrice here is the value from the last updatePriceDisplay, so it reflects the
        // current payment and promo choices.
        request.setTotalCost(df.format(totalPrice));
        service.getNearbyDrivers(request).enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.info("CekPesanan", response.body().getMessage());
                    nearbyDrivers = Objects.requireNonNull(response.body()).getItems();
                    List<Driver> validDrivers = new ArrayList<>();
                    for (Driver driver : nearbyDrivers) {
                        // Null drivers and drivers with a null or empty id are dropped, since the
                        // id is required for notifications.
                        if (driver != null && driver.getId() != null && !driver.getId().isEmpty()) {
                            validDrivers.add(driver);
                            AppLog.debug("Terdekat", driver.getName() + " " + df.format(totalPrice - discountAmount));
                        }
                    }
                    // No transaction is created when no valid driver is found; the countdown will
                    // remove orderId and close the screen.
                    if (validDrivers.isEmpty()) {
                        AppLog.error("OrderDriver", "Tidak ada driver valid untuk dikirim order.");
                        return;
                    }
                    sendOrderRequest(validDrivers);
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                Log.e("OrderTerdekat", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Builds a merchant transaction from the cart and current prices, posts it, and on success
     * notifies each given driver. The route runs from the merchant to the pickup point. A failed
     * request closes the screen after 3 seconds.
     */
    private void sendOrderRequest(List<Driver> drivers) {
        NumberFormat df = new DecimalFormat("#.#");
        // copyFromRealm returns unmanaged copies, so the note normalisation below changes only the
        // request payload, not the stored cart.
        List<CartItem> cartItems = realm.copyFromRealm(realm.where(CartItem.class).findAll());
        for (CartItem item : cartItems) {
            String itemNote = "";
            // Null or blank notes become empty strings so every item sends a non-null note.
            if (item.getNote() != null && !item.getNote().trim().equals("")) {
                itemNote = item.getNote();
            }
            item.setNote(itemNote);
        }
        String note = "";

        app.model.RideOrder request = new app.model.RideOrder();
        Customer customer = BaseApp.from(this).getUser();
        request.setOrderId(orderId);
        request.setCustomerId(customer.getId());
        request.setOrderFeature(String.valueOf(fiturConfig.getFeatureId()));
        // Start is the merchant location and end is the customer pickup, the reverse of the route
        // fetch direction.
        request.setStartLatitude(merchantLatLng.latitude);
        request.setStartLongitude(merchantLatLng.longitude);
        request.setEndLatitude(pickupLatLng.latitude);
        request.setEndLongitude(pickupLatLng.longitude);
        request.setOriginAddress(startAddress);
        request.setDestinationAddress(endAddress);
        request.setDistance(distanceKm);
        request.setEstimate(durationText);
        request.setPrice(shippingFee);
        request.setUseWallet(useSaldo);
        // Payment method is "1" for saldo and "0" for cash.
        request.setPaymentMethod(useSaldo ? "1" : "0");
        // The promo credit sent is the full discount, including the saldo share when useSaldo is
        // true.
        request.setPromoCredit(df.format(discountAmount));
        request.setRestaurantId(restoId);
        request.setTotalShoppingCost(menuTotal);
        // The order note is the first non-empty note in the cart
        for (CartItem item : cartItems) {
            if (item.getNote() != null && !item.getNote().trim().isEmpty()) {
                note = item.getNote();
                break;
            }
        }
        request.setNote(note);
        request.setOrderedItems(cartItems);
        request.setKind("Semua");

        // All network calls here are created per request with the customer's stored credentials.
        ApiClient.createService(DriverApi.class, customer.getEmail(), customer.getPassword())
                .requestMerchantTransaction(request).enqueue(new Callback<OrderResultResponse>() {
            @Override
            public void onResponse(Call<OrderResultResponse> call, Response<OrderResultResponse> response) {
                if (response.isSuccessful()) {
                    OrderResultResponse result = response.body();
                    if (result == null) {
                        AppLog.error("OrderDriver", "request_transaksi_merchant body kosong");
                        return;
                    }
                    AppLog.debug("RequestOrder", result.getMessage());
                    // transactionRequest must be filled before the loop, because every
                    // notification and broadcast below sends it.
                    buildTransactions(result);
                    for (Driver driver : drivers) {
                        if (driver != null && driver.getId() != null && !driver.getId().isEmpty()) {
                            // Index 24 of the settings array selects whether the OneSignal
                            // notification is sent; the broadcast below is decided separately per
                            // driver.
                            if (prefManager.getSettings()[24].equalsIgnoreCase("Onesignal")) {
                                AppLog.debug("CekMitraid", restoId);
                                AppHelper.sendOrderNotification(DetailOrder.this, driver.getId(), 1, transactionRequest,
                                        "https://media.example/images/vector/merchant_vector.jpg");
                            }
                            // Drivers with no registration id get no broadcast but may still get
                            // the notification above.
                            if (driver.getRegId() != null && !driver.getRegId().isEmpty()) {
                                sendBroadcastOrder(driver.getRegId(), driver.getId());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderResultResponse> call, Throwable t) {
                t.printStackTrace();
                AppLog.debug("RequestOrder", t.getMessage());
                // Delays finishing by 3 seconds after a failed transaction request.
                new Handler().postDelayed(() -> finish(), 3000);
            }
        });
    }

    /**
     * One status poll: fetches the customer's history and looks for the entry whose transaction id
     * matches orderId. If found with status 2, 3 or 4, it forwards to handleOrderStatus without
     * refresh. Skipped while not waiting or when customer or orderId is missing.
     */
    private void pollOrderStatus() {
        if (!isWaitingOrder) {
            return;
        }
        Customer customer = BaseApp.from(this).getUser();
        if (customer != null && orderId != null && !orderId.isEmpty()) {
            ApiService service = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());
            OrderIdRequest request = new OrderIdRequest();
            request.setOrderId(customer.getId());
            service.getHistory(request).enqueue(new Callback<HistoryListResponse>() {
                @Override
                public void onResponse(Call<HistoryListResponse> call, Response<HistoryListResponse> response) {
                    // The flags are checked again on response, because the wait may have ended
                    // while the call was in flight.
                    if (isPolling && isWaitingOrder && response.isSuccessful() && response.body() != null
                            && response.body().getHistoryItems() != null) {
                        for (RideOrder item : response.body().getHistoryItems()) {
                            if (item != null && item.getTransactionId() != null && orderId.equalsIgnoreCase(item.getTransactionId())) {
                                int status = item.getStatus();
                                // A matching entry with another status is skipped and the search
                                // continues, so only a later duplicate entry could still match.
                                if (status != 2 && status != 3 && status != 4) {
                                    continue;
                                }
                                // The first matching entry with a handled status ends the scan.
                                handleOrderStatus(String.valueOf(status), item.getTransactionId(), item.getDriverId(), false);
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
    }

    /**
     * Registers orderReceiver for the local "Order" action at most once.
     */
    private void registerOrderReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(orderReceiver, new IntentFilter("Order"));
        isReceiverRegistered = true;
    }

    /**
     * Posts the first poll immediately; pollRunnable then reschedules itself every 4 seconds.
     */
    private void startPolling() {
        if (!isPolling && isWaitingOrder) {
            isPolling = true;
            mainHandler.post(pollRunnable);
        }
    }

    /**
     * Clearing the flag also stops any in-flight poll response from acting, since its callback
     * checks isPolling.
     */
    private void stopPolling() {
        isPolling = false;
        mainHandler.removeCallbacks(pollRunnable);
    }

    /**
     * Safe to call when nothing is registered, thanks to isReceiverRegistered.
     */
    private void unregisterOrderReceiver() {
        if (!isReceiverRegistered) {
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderReceiver);
        isReceiverRegistered = false;
    }

    /**
     * Sums the cart's item totals into menuTotal, updates the subtotal label and refetches the
     * route, which recomputes shipping and all other prices. Runs at start, after quantity changes
     * and after an address change.
     */
    private void recalculateCart() {
        List<CartItem> cartItems = realm.copyFromRealm(realm.where(CartItem.class).findAll());
        double total = 0.0;
        for (int i = 0; i < cartItems.size(); i++) {
            total += cartItems.get(i).getTotalPrice();
        }
        // An empty cart offers to cancel via cancelOrder; the calculation still continues below
        // whether or not the user accepts.
        if (total == 0.0) {
            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle("Tidak Ada Pesanan")
                    .setMessage("Apakah Kamu Ingin Membatalkan Pesanan ?")
                    .setPositiveButton("Ya!", (dialog, which) -> cancelOrder())
                    .setNegativeButton("Tidak", null)
                    .show();
        }
        // Rounded to at most one decimal through "#.#", so 40000.25 becomes 40000.2 with the
        // default half-even rounding.
        menuTotal = Double.parseDouble(new DecimalFormat("#.#").format(total));
        AppLog.debug("CekTotal", String.valueOf(menuTotal));
        AppHelper.setFormattedPrice(txtbiaya, String.valueOf(menuTotal), this);
        // Always triggers a new route request, so every cart or address change costs one network
        // call.
        fetchRoute(pickupLatLng, merchantLatLng);
    }

    /**
     * Quantity changes recompute the cart total and, through fetchRoute, every displayed price.
     */
    @Override
    public void onQuantityChanged() {
        recalculateCart();
    }

    /**
     * Handles two results: request code 200 returns a promo, and request code 1 returns a new
     * pickup location. Other codes and cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The promo result carries Tipe and Nilai extras; Nilai must be numeric text.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String type = data.getStringExtra("Tipe");
            String value = data.getStringExtra("Nilai");
            boolean isPercent = type.equals("persen");
            double amount = Double.parseDouble(value);
            // A "persen" promo is a percentage of the shipping fee: 10 with shippingFee 15000
            // gives 1500. Any other type is a fixed amount.
            promoValue = isPercent ? amount * shippingFee / 100.0 : amount;
            updatePriceDisplay();
            AppLog.debug("CekPromo", String.valueOf(promoValue));
        }
        // The picked location replaces the pickup point and address labels, and is also set as
        // this activity's own result for whoever launched it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String locationName = data.getStringExtra("LocationName");
            String locationTitle = data.getStringExtra("LocationTitle");
            // pickupLatLng now differs from the pickupLat and pickupLng fields, which keep the
            // launch values; later code uses pickupLatLng.
            pickupLatLng = data.getParcelableExtra("LocationLatLng");
            NamaJalanuser.setText(locationTitle);
            Alamatuser.setText(locationName);
            Intent result = new Intent();
            result.putExtra("FormToFill", requestCode);
            result.putExtra("Lat", pickupLatLng.latitude);
            result.putExtra("Lng", pickupLatLng.longitude);
            result.putExtra("LocationName", locationName);
            result.putExtra("LocationTitle", locationTitle);
            result.putExtra("LocationLatLng", pickupLatLng);
            setResult(RESULT_OK, result);
            // Recalculating refetches the route from the new pickup point, so distance, shipping
            // fee and total all update.
            recalculateCart();
        }
    }

    /**
     * Polling and the receiver are stopped here as well as in onStop, and both calls do nothing if
     * already stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPolling();
        unregisterOrderReceiver();
    }

    /**
     * Whenever the activity pauses, it asks the system to move this app's task back to the front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(getTaskId(), 0);
    }

    /**
     * Resuming restores the receiver and restarts polling, but polling only resumes while an order
     * is waiting for a driver.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerOrderReceiver();
        startPolling();
    }

    /**
     * Leaving the screen stops status tracking; onResume restarts both if the order is still
     * waiting.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPolling();
        unregisterOrderReceiver();
    }

}
