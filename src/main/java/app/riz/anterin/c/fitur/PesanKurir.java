/*
 * Runs the courier order screen: it prices a delivery between a pickup and a drop-off point,
 * offers the order to nearby drivers and waits for one to accept. onCreate loads the service
 * feature's rates from Realm, takes the pickup point from stored settings and opens the drop-off
 * picker, while loadPaketTypes fetches the package choices in parallel. Picked locations come back
 * through onActivityResult to fetchRouteInfo, which turns the route distance into distanceFee and
 * hands off to updatePriceSummary, the one place that sets totalPrice and discount and arms the
 * order button. Pressing it runs startOrderCountdown, which calls findNearbyDrivers;
 * sendOrderToDrivers then sends the order to the server, buildOrderDetail fills the shared
 * notificationTarget and each driver is notified. A local "Order" broadcast, listened for between
 * onResume and onStop, moves the user to ProgressActivity when a driver status arrives, while the
 * 100-second countdown ends the search and removes the order if none does.
 */
package app.riz.anterin.c.fitur;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.activity.ProgressActivity;
import app.riz.anterin.c.activity.ride.PickLokasi;
import app.riz.anterin.c.activity.send.PickAntar;
import app.riz.anterin.c.constants.BaseApp;

import broadcast.BroadcastRequest;
import broadcast.BroadcastResult;
import notification.NotificationTarget;

import app.api.FareEstimateRequest;
import app.api.MessageDataResponse;
import app.api.NotificationListResponse;
import app.api.NotificationResponse;
import app.api.RouteRequest;
import app.api.TypeData;

import network.ApiClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.CourierOrderResponse;
import app.model.DeliveryOrder;

import app.model2.Customer;
import app.model2.Driver;
import app.model2.PackageType;
import app.model2.ServiceFeature;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.order.CourierOrder;

import service.ApiService;
import service.DriverApi;

import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;
import app.ui.misc.TransactionRemover;

import adapter.PackageListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

import java.text.DecimalFormat;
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

import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * Each instance handles one order attempt: orderCode is fixed in onCreate and reused by the server
 * order, the driver notifications and the removal on timeout or destroy.
 */
public class PesanKurir extends AppCompatActivity {
    @BindView(app.anterin.c.R.id.NamaFitur)
    TextView NamaFitur;
    @BindView(app.anterin.c.R.id.alamatambil)
    TextView alamatambil;
    @BindView(app.anterin.c.R.id.namaalamatambil)
    TextView namaalamatambil;
    @BindView(app.anterin.c.R.id.namaalamatantar)
    TextView Namaalamatantar;
    @BindView(app.anterin.c.R.id.NamaPenerima)
    TextView NamaPenerima;
    @BindView(app.anterin.c.R.id.alamatantar)
    TextView Alamatantar;
    @BindView(app.anterin.c.R.id.countrycodereceiver)
    TextView countrycodereceiver;
    @BindView(app.anterin.c.R.id.KontakPenerima)
    TextView KontakPenerima;
    @BindView(app.anterin.c.R.id.editambil)
    ImageView editambil;
    @BindView(app.anterin.c.R.id.txtJarak)
    TextView txtJarak;
    @BindView(app.anterin.c.R.id.txtOngkir)
    TextView txtOngkir;
    @BindView(app.anterin.c.R.id.txtdiskon)
    TextView txtdiskon;
    @BindView(app.anterin.c.R.id.txtTotalharga)
    TextView txtTotalharga;
    @BindView(app.anterin.c.R.id.txtBiayaJasa)
    TextView txtBiayaJasa;
    @BindView(app.anterin.c.R.id.txtfinaltotal)
    TextView txtfinaltotal;
    @BindView(app.anterin.c.R.id.btnOrder)
    Button btnOrder;
    @BindView(app.anterin.c.R.id.imgloading)
    ImageView imgloading;
    @BindView(app.anterin.c.R.id.recPaket)
    RecyclerView recPaket;
    @BindView(app.anterin.c.R.id.layoutdiskon)
    LinearLayout layoutdiskon;
    /**
     * One-decimal pattern used to round perKmPrice and minFare before they go into distanceFee.
     */
    private DecimalFormat decimal;
    private ServiceFeature feature;
    private Realm realm;
    private ArrayList<Driver> driverList;
    private int featureId;
    /**
     * Money and distance state: totalPrice is baseFare plus distanceFee, and discount is the
     * amount taken off it for the chosen payment method, with tunaiFee added to the discount in
     * both payment branches.
     */
    private double distanceFee, distanceKm, totalPrice, discount, baseFare, saldoFeeRate, tunaiFee;
    /**
     * Feature rates copied in onCreate: perKmPrice is charged per kilometre, and minFare is the
     * flat fee for trips shorter than distanceLimit kilometres.
     */
    private double perKmPrice, minFare, distanceLimit;
    /**
     * orderCode identifies this attempt to the server, the notification and TransactionRemover;
     * orderStatus holds the last status string from the Order broadcast and stays null until one
     * arrives.
     */
    private String estimatedTime, routeResponse, featureTitle, featureCategory, paymentName, orderCode,
            orderStatus, selectedPaketCode, featureCode;
    /**
     * isSearching turns true when the countdown starts and noDriverFound when it runs out;
     * useSaldo starts false, so cash is the default payment.
     */
    private boolean isSearching, useSaldo, noDriverFound;
    /**
     * pickupLocation starts from the stored settings and may be replaced by the pickup picker;
     * dropLocation stays null until the drop-off picker returns.
     */
    private LatLng pickupLocation, dropLocation;
    private PreferenceStore appConfig;
    private NotificationTarget notificationTarget;
    private PackageListAdapter paketAdapter;
    /**
     * Package choices from the server; the first is preselected and its price becomes baseFare.
     */
    private List<PackageType> paketTypes;
    /**
     * Driver-search countdown; null until the order button starts one, and checked for null before
     * any cancel.
     */
    private CountDownTimer countDownTimer;
    private FrameLayout bottomSheet;
    private BottomSheetBehavior sheetBehavior;
    private BottomSheetDialog paymentDialog;
    @BindView(app.anterin.c.R.id.GantiMethod)
    TextView GantiPembayaran;
    @BindView(app.anterin.c.R.id.notiftunai)
    LinearLayout notiftunai;
    @BindView(app.anterin.c.R.id.ikonmethod)
    ImageView ikonmethod;
    @BindView(app.anterin.c.R.id.txtmetode)
    TextView txtmetode;
    @BindView(app.anterin.c.R.id.rlOrder)
    RelativeLayout rlOrder;
    @BindView(app.anterin.c.R.id.rlNodriver)
    RelativeLayout rlNodriver;
    @BindView(app.anterin.c.R.id.txttimer)
    TextView txttimer;
    private ImageView selectSaldo, selectTunai;
    private LinearLayout saldoOption, tunaiOption;
    /**
     * Reacts to driver status updates for the pending order by handing over to the progress
     * screen.
     */
    @SuppressLint("MissingPermission")
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            orderStatus = intent.getStringExtra("response");
            // Statuses 2, 3 and 4 all lead to the progress screen; any other value is only stored
            // in orderStatus.
            if ("2".equalsIgnoreCase(orderStatus) || "3".equalsIgnoreCase(orderStatus) || "4".equalsIgnoreCase(orderStatus)) {
                // Cancelling first keeps onFinish from running later, so an accepted order is not
                // removed as unanswered.
                if (countDownTimer != null) countDownTimer.cancel();
                Intent progress = new Intent(getApplicationContext(), ProgressActivity.class);
                progress.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                progress.putExtra("id_transaksi", intent.getStringExtra("id_transaksi"));
                progress.putExtra("id_driver", intent.getStringExtra("id_driver"));
                progress.putExtra("response", orderStatus);
                progress.putExtra("NewOrder", false);
                startActivity(progress);
                finish();
            }
        }
    };
    /**
     * First order from the server's reply to sendOrder, read by buildOrderDetail.
     */
    CourierOrder chatReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fitur_pesankurir);
        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();
        appConfig = new PreferenceStore(PesanKurir.this);
        driverList = new ArrayList<>();
        // FiturKey selects the ServiceFeature row, and copyFromRealm gives a detached copy whose
        // getters work without the live Realm object.
        featureId = getIntent().getIntExtra("FiturKey", -1);
        if (featureId != -1) {
            feature = realm.copyFromRealm(realm.where(ServiceFeature.class).equalTo("featureId", featureId).findFirst());
        }
        perKmPrice = feature.getFee();
        minFare = feature.getMinFee();
        distanceLimit = feature.getMinDistance();
        saldoFeeRate = feature.getFinalFee();
        featureTitle = feature.getFeature();
        paymentName = feature.getHome();
        featureCategory = feature.getDescription();
        featureCode = feature.getIcon();
        NamaFitur.setText(feature.getFeature());

        // Settings entries 6 and 7 are parsed as the latitude and longitude of the default pickup
        // point.
        pickupLocation = new LatLng(Double.parseDouble(appConfig.getSettings()[6]), Double.parseDouble(appConfig.getSettings()[7]));

        // When the drop-off text is still empty, the drop-off picker opens at once with request
        // code 2, limited to the feature's maximum distance.
        if (Alamatantar.getText().toString().equals("")) {
            Intent intent = new Intent(PesanKurir.this, PickAntar.class);
            intent.putExtra("Lat", String.valueOf(appConfig.getSettings()[6]));
            intent.putExtra("Lng", String.valueOf(appConfig.getSettings()[7]));
            intent.putExtra("radius", feature.getMaxDistance());
            intent.putExtra("FormToFill", 2);
            startActivityForResult(intent, 2);
        }
        // Order code is TRX, the current epoch milliseconds and a zero-padded three-digit random
        // number; for example nextInt returning 42 gives the suffix 042.
        Random ran = new Random(System.currentTimeMillis());
        orderCode = "TRX" + System.currentTimeMillis() + String.format(Locale.US, "%03d", ran.nextInt(1000));
        // The pickup picker uses request code 1; its result is handled in onActivityResult.
        editambil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PesanKurir.this, PickLokasi.class);
                intent.putExtra("Lat", String.valueOf(appConfig.getSettings()[6]));
                intent.putExtra("Lng", String.valueOf(appConfig.getSettings()[7]));
                intent.putExtra("radius", feature.getMaxDistance());
                intent.putExtra("FormToFill", 1);
                startActivityForResult(intent, 1);
            }
        });

        decimal = new DecimalFormat("#.#");
        recPaket.setHasFixedSize(true);
        recPaket.setNestedScrollingEnabled(false);
        recPaket.setLayoutManager(new GridLayoutManager(this, 1));
        // bottomsheet
        bottomSheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Package types load asynchronously, so baseFare stays 0 until the reply arrives.
        loadPaketTypes();

        // Spins the loading image half a turn over five seconds, restarting from 0 degrees on each
        // repeat without end.
        RotateAnimation rotateAnimation = new
                RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        imgloading.startAnimation(rotateAnimation);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A driver search still running when the screen goes ends with it, and its unanswered
        // order is removed then, as the countdown's end would have done.
        if (countDownTimer != null && isSearching && !noDriverFound && orderStatus == null) {
            countDownTimer.cancel();
            TransactionRemover.removeTransaction(orderCode, PesanKurir.this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens only from onResume until onStop, so a status broadcast sent while
        // the screen is stopped is not seen here.
        LocalBroadcastManager.getInstance(PesanKurir.this).registerReceiver(orderReceiver, new IntentFilter("Order"));
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(PesanKurir.this).unregisterReceiver(orderReceiver);

    }

    /**
     * Copies the server's first order plus this screen's feature, distance and customer values
     * into notificationTarget, the payload later sent to drivers. It fills the target only when it
     * is null, so sendOrderToDrivers clears it before each call to force a rebuild. An empty order
     * list makes get(0) throw.
     */
    private void buildOrderDetail(CourierOrderResponse list) {
        chatReply = list.getOrders().get(0);
        Customer customer = BaseApp.from(PesanKurir.this).getUser();
        if (notificationTarget == null) {
            notificationTarget = new NotificationTarget();
            notificationTarget.setOrderId(chatReply.getOrderId());
            notificationTarget.setCustomerId(chatReply.getCustomerId());
            notificationTarget.setToken(customer.getToken());
            notificationTarget.setFeatureId(String.valueOf(featureId));
            notificationTarget.setHome(paymentName);
            notificationTarget.setPrice(chatReply.getPrice());
            notificationTarget.setFee(chatReply.getFee());
            notificationTarget.setAmount(chatReply.getAmount());
            notificationTarget.setDiscount(chatReply.getDiscount());
            notificationTarget.setOrderFeature(chatReply.getFeature());
            notificationTarget.setPhone(chatReply.getPhone());
            notificationTarget.setTitle(chatReply.getTitle());
            notificationTarget.setLatitude(chatReply.getLatitude());
            notificationTarget.setLongitude(chatReply.getLongitude());
            notificationTarget.setPaymentCode(chatReply.getPaymentCode());
            notificationTarget.setIcon(chatReply.getIcon());
            notificationTarget.setNote(chatReply.getNote());
            notificationTarget.setAddress(chatReply.getAddress());
            notificationTarget.setFeatureTitle(featureTitle);
            notificationTarget.setDescription(featureCategory);
            // This second setIcon overrides the order's icon set above, so drivers receive
            // featureCode as the icon.
            notificationTarget.setIcon(featureCode);
            notificationTarget.setCategory("Semua");
            // Fee and distance are sent as the string form of the doubles, for example 12.3
            // becomes "12.3".
            notificationTarget.setDistanceFee(String.valueOf(distanceFee));
            notificationTarget.setDistanceKm(String.valueOf(distanceKm));
            String name = String.format("%s", customer.getFullName());
            notificationTarget.setCustomerName(name);
            notificationTarget.setCustomerPhone(customer.getPhoneNumber());
            notificationTarget.setType(1);
        }
    }

    /**
     * Asks the server for drivers near latLng for the given feature, sending the total price to
     * one decimal, and passes the drivers that have a non-empty id on to sendOrderToDrivers. It is
     * called once per countdown, when the search starts.
     */
    private void findNearbyDrivers(LatLng latLng, String featureKey) {
        if (driverList != null) {
            driverList.clear();
        }
        // Rounds to one decimal and drops a zero fraction, so a total of 12500.0 is sent as 12500.
        DecimalFormat format = new DecimalFormat("#.#");
        Customer customer = BaseApp.from(this).getUser();
        DriverApi service = ApiClient.createService(DriverApi.class, customer.getEmail(), customer.getPassword());
        FareEstimateRequest request = new FareEstimateRequest();
        request.setLatitude(latLng.latitude);
        request.setLongitude(latLng.longitude);
        request.setFeature(featureKey);
        request.setTotalCost(format.format(totalPrice));
        service.getNearbyDrivers(request).enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                if (response.isSuccessful()) {
                    // An empty body makes requireNonNull throw here; the returned list replaces
                    // the one cleared above.
                    driverList = Objects.requireNonNull(response.body()).getItems();
                    Log.d("TotalDriver", String.valueOf(driverList.size()));

                    List<Driver> validDrivers = new ArrayList<>();

                    // Null drivers and those with a null or empty id are dropped before any order
                    // is sent.
                    for (Driver driver : driverList) {
                        if (driver != null && driver.getId() != null && !driver.getId().isEmpty()) {
                            validDrivers.add(driver);
                            Log.d("Terdekat", driver.getName() + " " + format.format(totalPrice));
                        }
                    }

                    // If the countdown ran out while this request was in flight, the order was
                    // already removed, so notification 0 is cleared and no order goes out.
                    if (noDriverFound) {
                        cancelOrderNotification();
                        return;
                    }

                    if (validDrivers.isEmpty()) {
                        Log.e("OrderDriver", "Tidak ada driver valid untuk dikirim order.");
                        return;
                    }

                    sendOrderToDrivers(validDrivers);


                }

            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                Log.e("Terdekat", String.valueOf(t.getMessage()));
            }
        });


    }

    /**
     * Pushes notificationTarget to one driver, addressed by registration id and driver id, with
     * type 1 and priority 1; the result is only logged. notificationTarget must already be built
     * by buildOrderDetail.
     */
    private void sendBroadcastRequest(String regId, String driverId) {
        Customer customer = BaseApp.from(this).getUser();
        ApiService service = ApiClient.createService(ApiService.class, customer.getEmail(), customer.getPassword());
        // The shared target is stamped again on each call, so each driver's request carries the
        // time it was sent.
        notificationTarget.setTimestamp("" + new Date().getTime());
        BroadcastRequest request = new BroadcastRequest();
        request.setType("1");
        request.setDriverId(driverId);
        request.setRegId(regId);
        request.setTarget(notificationTarget);
        request.setPriority(String.valueOf(1));
        service.sendBroadcast(request).enqueue(new Callback<BroadcastResult>() {
            @Override
            public void onResponse(Call<BroadcastResult> call, Response<BroadcastResult> response) {
                if (response.isSuccessful()) {
                    Log.d("ResultBroadcast", response.body().getResult() + "," + regId);
                }
            }

            @Override
            public void onFailure(Call<BroadcastResult> call, Throwable t) {
                Log.e("ResultBroadcast", t.getMessage());
            }
        });
    }

    /**
     * Fetches the package types; an empty list, an unsuccessful reply or a failed call shows a
     * toast and closes the screen, since an order needs a package.
     */
    private void loadPaketTypes() {
        Customer customer = BaseApp.from(this).getUser();
        ApiService service = ApiClient.createService(ApiService.class, customer.getEmail(), customer.getPassword());
        service.packages(new TypeData()).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.debug("CekPaket", response.body().getMessage());
                    paketTypes = response.body().getData();
                    if (Objects.requireNonNull(paketTypes.isEmpty())) {
                        recPaket.setVisibility(View.GONE);
                        Toast.makeText(PesanKurir.this, "Tidak Ada Jenis Paket Yang Bisa Di Kirim Saat ini.", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        recPaket.setVisibility(View.VISIBLE);
                        // The first package is preselected, but totals are not recomputed here;
                        // they pick up this baseFare on the next updatePriceSummary, from the
                        // route reply or a package click.
                        baseFare = Double.parseDouble(paketTypes.get(0).getPrice());
                        selectedPaketCode = paketTypes.get(0).getCode();
                        AppHelper.setFormattedPrice(txtBiayaJasa, String.valueOf(baseFare), PesanKurir.this);
                        paketAdapter = new PackageListAdapter(PesanKurir.this, paketTypes, R.layout.item_paket, new PackageListAdapter.OnPackageClickListener() {
                            @Override
                            public void onItemClick(PackageType paket) {
                                selectedPaketCode = paket.getCode();
                                baseFare = Double.parseDouble(paket.getPrice());
                                AppHelper.setFormattedPrice(txtBiayaJasa, String.valueOf(baseFare), PesanKurir.this);
                                AppLog.debug("KlikFitur", String.valueOf(paket.getPrice()));
                                updatePriceSummary();
                            }
                        });
                        recPaket.setAdapter(paketAdapter);

                    }
                } else {
                    Toast.makeText(PesanKurir.this, "Tidak Ada Jenis Paket Yang Bisa Di Kirim Saat ini.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                Toast.makeText(PesanKurir.this, "Tidak Ada Jenis Paket Yang Bisa Di Kirim Saat ini.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    /**
     * Starts the driver search and a 100-second countdown shown as mm:ss. With wallet payment the
     * search starts only when totalPrice is below the balance; otherwise the screen closes. In
     * both branches, when time runs out, noDriverFound is set, the order is removed and the screen
     * closes two seconds later.
     */
    private void startOrderCountdown() {
        Customer customer = BaseApp.from(this).getUser();
        rlOrder.setVisibility(View.VISIBLE);
        if (useSaldo) {
            // The check uses totalPrice before the discount and is strict, so a total equal to the
            // balance is refused.
            if (totalPrice < customer.getBalance()) {
                findNearbyDrivers(pickupLocation, String.valueOf(featureId));
                isSearching = true;
                countDownTimer = new CountDownTimer(100000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Minutes within the hour and seconds within the minute: 65000 ms left
                        // gives 01 and 05, shown as 01:05, and the full 100000 ms starts at 01:40.
                        String min = String.format(Locale.getDefault(), "%02d", MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(MILLISECONDS.toHours(millisUntilFinished)));
                        String sec = String.format(Locale.getDefault(), "%02d", MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(MILLISECONDS.toMinutes(millisUntilFinished)));
                        txttimer.setText(min + ":" + sec);
                        // Status 2 from the broadcast also stops this countdown and closes the
                        // screen on the next tick.
                        if ("2".equalsIgnoreCase(orderStatus)) {
                            cancel();
                            finish();
                        }

                    }

                    public void onFinish() {
                        txttimer.setText("00:00");
                        // Set before the removal so a late driver-lookup reply in
                        // findNearbyDrivers sends nothing.
                        noDriverFound = true;
                        Toast.makeText(PesanKurir.this, "Tidak Ada Driver Disekitar Kamu.", Toast.LENGTH_LONG).show();
                        if (orderCode != null && !orderCode.isEmpty()) {
                            TransactionRemover.removeTransaction(orderCode, PesanKurir.this);
                        }
                        // The two-second delay keeps the screen open while the toast appears
                        // before it closes.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);

                    }

                }.start();
            } else {
                Toast.makeText(this, "Saldo Kamu Tidak Mencukupi.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        } else {
            findNearbyDrivers(pickupLocation, String.valueOf(featureId));
            isSearching = true;
            countDownTimer = new CountDownTimer(100000, 1000) {
                public void onTick(long millisUntilFinished) {
                    String min = String.format(Locale.getDefault(), "%02d", MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(MILLISECONDS.toHours(millisUntilFinished)));
                    String sec = String.format(Locale.getDefault(), "%02d", MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(MILLISECONDS.toMinutes(millisUntilFinished)));
                    txttimer.setText(min + ":" + sec);

                }

                public void onFinish() {
                    txttimer.setText("00:00");
                    noDriverFound = true;
                    Toast.makeText(PesanKurir.this, "Tidak Ada Driver Disekitar Kamu.", Toast.LENGTH_LONG).show();
                    if (orderCode != null && !orderCode.isEmpty()) {
                        TransactionRemover.removeTransaction(orderCode, PesanKurir.this);
                    }
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);

                }

            }.start();
        }

    }

    /**
     * Used only by findNearbyDrivers, when its reply arrives after the search has run out.
     */
    private void cancelOrderNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Objects.requireNonNull(manager).cancel(0); // Membatalkan notifikasi dengan id 0
    }

    /**
     * Sends the order built from this screen's state to the server, then notifies every listed
     * driver. It needs dropLocation to be set. An unsuccessful or empty reply stops quietly and
     * leaves the countdown to end the search; a failed call shows a toast and hides the searching
     * panel.
     */
    private void sendOrderToDrivers(List<Driver> drivers) {
        rlOrder.setVisibility(View.VISIBLE);
        Customer customer = BaseApp.from(PesanKurir.this).getUser();
        DriverApi service = ApiClient.createService(DriverApi.class, customer.getEmail(), customer.getPassword());

        DeliveryOrder order = new DeliveryOrder();
        order.setOrderId(orderCode);
        order.setCustomerId(customer.getId());
        order.setOrderFeature(String.valueOf(featureId));
        order.setStartLatitude(pickupLocation.latitude);
        order.setStartLongitude(pickupLocation.longitude);
        order.setEndLatitude(dropLocation.latitude);
        order.setEndLongitude(dropLocation.longitude);
        order.setDistance(distanceKm);
        order.setPrice(totalPrice);
        order.setEstimate(estimatedTime);
        order.setPromoCredit(String.valueOf(discount));
        order.setOriginAddress(alamatambil.getText().toString());
        order.setDestinationAddress(Alamatantar.getText().toString());
        order.setUseWallet(useSaldo);
        order.setSenderName(customer.getFullName()); // dari profil
        order.setSenderPhone(customer.getPhoneNumber()); // dari profil
        order.setRecipientName(NamaPenerima.getText().toString()); // input user
        // The recipient number is sent with 62 put before what was typed, so 8123 becomes 628123.
        order.setRecipientPhone("62" + KontakPenerima.getText().toString()); // input user
        // The selected package code travels as the item name.
        order.setItemName(selectedPaketCode);
        order.setPaymentMethod(useSaldo ? "1" : "0"); // 1 = wallet, 0 = cash

        service.sendOrder(order).enqueue(new Callback<CourierOrderResponse>() {

            @Override
            public void onResponse(Call<CourierOrderResponse> call, Response<CourierOrderResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                CourierOrderResponse list = response.body();
                if (list == null) {
                    Log.e("OrderDriver", "request_transaksisend body kosong");
                    return;
                }
                AppLog.debug("CekKurir", list.getMessage());

                // baru build orderdetail + notificationTarget
                notificationTarget = null;
                // Clearing the target first makes buildOrderDetail rebuild it from this reply
                // instead of keeping an earlier one.
                buildOrderDetail(list);

                if (notificationTarget == null) {
                    Log.e("OrderDriver", "driverRequest kosong, broadcast dibatalkan");
                    return;
                }

                // Drivers with a null or empty id are skipped again here, because this list is not
                // re-checked by the caller.
                for (Driver driver : drivers) {
                    if (driver == null || driver.getId() == null || driver.getId().isEmpty()) continue;

                    // A driver may get two notices: a push through AppHelper when setting 24 names
                    // Onesignal, ignoring case, and a broadcast request when the driver has a
                    // registration id.
                    if (appConfig.getSettings()[24].equalsIgnoreCase("Onesignal")) {
                        AppHelper.sendOrderNotification(PesanKurir.this, driver.getId(), 1, notificationTarget, "https://courier-app.example/images/vector/kurir_vector.jpg");
                    }

                    if (driver.getRegId() != null && !driver.getRegId().isEmpty()) {
                        sendBroadcastRequest(driver.getRegId(), driver.getId());
                    }
                }
            }


            @Override
            public void onFailure(Call<CourierOrderResponse> call, Throwable t) {
                // The order was not created, so the searching panel is hidden, but the countdown
                // started earlier keeps running.
                t.printStackTrace();
                AppLog.error("CekKurir", t.getMessage());
                Toast.makeText(PesanKurir.this, "Your account has a problem, please contact customer service!", Toast.LENGTH_SHORT).show();
                rlOrder.setVisibility(View.GONE);
            }
        });

    }



    /**
     * Asks the server for a route between two points and reads the reply data as route JSON with
     * status, routes and legs. From the first leg it takes the duration text, the distance and the
     * start address, turns the distance into distanceFee and recomputes the totals. A non-OK
     * status or malformed JSON closes the screen; a failed call only logs.
     */
    private void fetchRouteInfo(LatLng origin, LatLng destination) {
        Customer customer = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());
        RouteRequest routeRequest = new RouteRequest();
        routeRequest.setId(customer.getId());
        // Points are sent as "lat,lng" strings built from the doubles.
        routeRequest.setOrigin(String.valueOf(origin.latitude) + "," + String.valueOf(origin.longitude));
        routeRequest.setDestination(String.valueOf(destination.latitude) + "," + String.valueOf(destination.longitude));
        apiService.getRoute(routeRequest).enqueue(new Callback<MessageDataResponse>() {
            @Override
            public void onResponse(Call<MessageDataResponse> call, Response<MessageDataResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("ResultApi", response.body().getMessage());
                    routeResponse = response.body().getData();
                    StringBuffer st = new StringBuffer().append(routeResponse);
                    String jobject = st.toString();
                    try {
                        JSONObject jObject = new JSONObject(jobject);
                        String status = jObject.getString("status");
                        AppLog.debug("MitraApi", jObject.getString("status"));
                        if (status.equals("OK")) {
                            JSONArray jRoutes = jObject.getJSONArray("routes");
                            // Every route is processed and each one overwrites the previous, so
                            // the last route's first leg decides the values.
                            for (int i = 0; i < jRoutes.length(); i++) {
                                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                                JSONObject jDistance = jLegs.getJSONObject(0).getJSONObject("distance");
                                JSONObject jDuration = jLegs.getJSONObject(0).getJSONObject("duration");
                                estimatedTime = jDuration.get("text").toString();
                                Locale localeID = new Locale("id", "ID");
                                // Metres become kilometres at one decimal; the Indonesian locale
                                // writes a decimal comma, which is swapped for a dot before
                                // parsing, so 12345 m gives "12,3" and then 12.3.
                                String jarak = String.format(localeID, "%.1f", Double.parseDouble(jDistance.get("value").toString()) / 1000);
                                String jarakResult = jarak.replace(",", ".");
                                distanceKm = Double.parseDouble(jarakResult);
                                // The pickup label and address are replaced by the route's start
                                // address.
                                namaalamatambil.setText("Titik Pengambilan");
                                alamatambil.setText(jLegs.getJSONObject(0).getString("start_address"));
                                // Trips shorter than distanceLimit pay minFare flat; from the
                                // limit up the fee is perKmPrice times the distance, so 2500 per
                                // km over 12.3 km gives 30750.
                                if (distanceKm < distanceLimit) {
                                    distanceFee = Double.parseDouble(decimal.format(minFare));
                                } else {
                                    distanceFee = Double.parseDouble(decimal.format(perKmPrice)) * distanceKm;
                                }
                                updatePriceSummary();
                                // The payment switch shows only when the balance covers
                                // totalPrice; otherwise it is hidden and useSaldo keeps its
                                // current value.
                                if (totalPrice > customer.getBalance()) {
                                    GantiPembayaran.setVisibility(View.GONE);
                                } else {
                                    GantiPembayaran.setVisibility(View.VISIBLE);
                                    GantiPembayaran.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showPaymentMethodDialog();
                                        }
                                    });
                                }

                            }
                        } else {
                            Toast.makeText(PesanKurir.this, "Gagal Mendapatkan Informasi Pemesanan.", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed route JSON shows a snackbar and closes the screen, since no
                        // price can be computed.
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Gagal Mendapatkan Informasi Pemesanan.", Snackbar.LENGTH_LONG);
                        View sb = snackbar.getView();
                        sb.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)));
                        snackbar.show();
                        finish();
                        AppLog.debug("MitraApi", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageDataResponse> call, Throwable t) {
                Log.e("MitraApi", t.getMessage());
            }
        });
    }

    /**
     * Recomputes totalPrice from baseFare and distanceFee, then the discount for the chosen
     * payment method, and writes every price field. It also re-arms the order button on each call,
     * so the button does nothing until the first call.
     */
    private void updatePriceSummary() {
        txtJarak.setText(distanceKm + " Km");
        totalPrice = baseFare + distanceFee;
        AppHelper.setFormattedPrice(txtOngkir, String.valueOf(distanceFee), this);
        AppHelper.setFormattedPrice(txtTotalharga, String.valueOf(totalPrice), this);

        // Both recipient fields must be non-empty; an empty one gets an error and the order is not
        // started.
        btnOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final String nama = NamaPenerima.getText().toString();
                final String tlpn = KontakPenerima.getText().toString();

                if (nama.matches("")) {
                    NamaPenerima.setError("Nama Penerima Tidak Boleh Kosong");
                    return;
                }
                if (tlpn.matches("")) {
                    KontakPenerima.setError("Kontak Penerima Tidak Boleh Kosong");
                    return;
                }
                if (nama.matches("") && tlpn.matches("")) {
                    NamaPenerima.setError("Nama Penerima Tidak Boleh Kosong");
                    KontakPenerima.setError("Kontak Penerima Tidak Boleh Kosong");
                    return;
                } else {
                    startOrderCountdown();
                }

            }
        });

        // Update discount and final total
        if (useSaldo) {
            txtmetode.setText("Pakai Saldo");
            notiftunai.setVisibility(View.GONE);
            ikonmethod.setImageDrawable(getResources().getDrawable(R.drawable.ic_saldo));
            // Wallet payment discounts saldoFeeRate of the distance fee plus tunaiFee, so a 30000
            // fee at rate 0.1 gives 3000 plus tunaiFee; cash discounts tunaiFee alone.
            discount = (distanceFee * saldoFeeRate) + tunaiFee;
        } else {
            txtmetode.setText("Bayar Ditempat");
            notiftunai.setVisibility(View.VISIBLE);
            ikonmethod.setImageDrawable(getResources().getDrawable(R.drawable.ic_tunai));
            discount = tunaiFee;
        }
        AppHelper.setFormattedPrice(txtdiskon, String.valueOf(discount), this);
        // The shown final total is totalPrice minus discount, while the order sent to the server
        // carries totalPrice and the discount separately.
        AppHelper.setFormattedPrice(txtfinaltotal, String.valueOf(totalPrice - discount), this);

        // The discount row is hidden only when the discount is exactly zero.
        if (discount == 0) {
            layoutdiskon.setVisibility(View.GONE);
        } else {
            layoutdiskon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a bottom-sheet dialog to pick wallet or cash. The unselected option is greyed; picking
     * one sets useSaldo, recomputes the totals and dismisses the dialog, and dismissal nulls
     * paymentDialog, so each opening builds a new dialog.
     */
    private void showPaymentMethodDialog() {
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_paymethod, null);
        saldoOption = sheetView.findViewById(R.id.setSaldo);
        tunaiOption = sheetView.findViewById(R.id.setTunai);
        selectSaldo = sheetView.findViewById(R.id.SelectSaldo);
        selectTunai = sheetView.findViewById(R.id.SelectTunai);

        // The screen's own bottom sheet is collapsed before the dialog opens.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        if (useSaldo) {
            selectTunai.setColorFilter(getResources().getColor(R.color.darkgray));
            selectSaldo.setColorFilter(null);
        } else {
            selectTunai.setColorFilter(null);
            selectSaldo.setColorFilter(getResources().getColor(R.color.darkgray));
        }
        updatePriceSummary();

        saldoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useSaldo = true;
                selectTunai.setColorFilter(getResources().getColor(R.color.darkgray));
                selectSaldo.setColorFilter(null);
                updatePriceSummary();
                paymentDialog.dismiss();
            }
        });

        tunaiOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useSaldo = false;
                selectTunai.setColorFilter(null);
                selectSaldo.setColorFilter(getResources().getColor(R.color.darkgray));
                updatePriceSummary();
                paymentDialog.dismiss();
            }
        });

        // The option handlers above read paymentDialog, which is assigned here before the dialog
        // is shown and any click can happen.
        paymentDialog = new BottomSheetDialog(this);
        paymentDialog.setContentView(sheetView);
        paymentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        paymentDialog.show();
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                paymentDialog = null;
            }
        });
    }

    /**
     * Takes the picker results: request 2 sets the drop-off and request 1 the pickup, while
     * cancelled pickers and other codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            final String address = data.getStringExtra("LocationName");
            String name = data.getStringExtra("LocationTitle");
            dropLocation = data.getParcelableExtra("LocationLatLng");
            Namaalamatantar.setText(name);
            Alamatantar.setText(address);
            // The chosen drop-off is also set as this activity's own result, with FormToFill 2 and
            // the same location extras, for the caller that started this screen.
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("FormToFill", requestCode);
            resultIntent.putExtra("Lat", dropLocation.latitude);
            resultIntent.putExtra("Lng", dropLocation.longitude);
            resultIntent.putExtra("LocationName", address);
            resultIntent.putExtra("LocationTitle", name);
            resultIntent.putExtra("LocationLatLng", dropLocation);
            setResult(RESULT_OK, resultIntent);
            // A new drop-off triggers a route fetch from the current pickup, which updates the fee
            // and the totals.
            fetchRouteInfo(pickupLocation, dropLocation);
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final String address = data.getStringExtra("LocationName");
            String name = data.getStringExtra("LocationTitle");
            pickupLocation = data.getParcelableExtra("LocationLatLng");
            namaalamatambil.setText(name);
            alamatambil.setText(address);
            // the route needs a drop-off point, which may not be chosen yet
            if (dropLocation != null) {
                fetchRouteInfo(pickupLocation, dropLocation);
            }
        }
    }
}
