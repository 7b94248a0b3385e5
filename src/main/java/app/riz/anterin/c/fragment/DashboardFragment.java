/*
 * Builds a customer home screen from the device location and a home request to the server.
 * onCreateView wires the views and asks for location permission; the permission path builds a Play
 * services client and checks the location settings, and onResume connects the client. onConnected
 * reads the last location, stores it and calls fetchHomeData both at once and again 10 s later. A
 * successful reply fills the session config, banners, the feature grid, merchant promos, news, web
 * links and the balance, saves the returned customer in Realm, and starts polling for orders in
 * progress through startHandler and the shared Timer. The location field is shared by the fetch,
 * the click handlers and onLocationChanged, and OneSignal and Firebase tokens are sent to the
 * server alongside this.
 */
package app.riz.anterin.c.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.activity.AllBeritaActivity;
import app.riz.anterin.c.activity.LoginActivity;
import app.riz.anterin.c.activity.RefferalActivity;
import app.riz.anterin.c.activity.TopupSaldoActivity;
import app.riz.anterin.c.activity.WebviewActivity;
import app.riz.anterin.c.activity.WithdrawActivity;
import app.riz.anterin.c.constants.BaseApp;
import app.riz.anterin.c.fitur.Merchant;
import app.riz.anterin.c.fitur.PesanDigital;
import app.riz.anterin.c.fitur.merchant.InfoMerchant;
import app.riz.anterin.c.fitur.ride.MainRide;
import app.riz.anterin.c.utils.AutoScrollViewPager;

import app.model.HistoryListResponse;
import app.model.OrderIdRequest;

import app.model2.Customer;
import app.model2.Feature;
import app.model2.Feature2;
import app.model2.Merchant2;
import app.model2.News;
import app.model2.WebLink;
import app.model2.PromoSlide;
import app.model2.ServiceFeature;

import app.order.RideOrder;

import app.api.AppConfig;
import app.api.DeleteRequest;
import app.api.NearbyDriverRequest;
import app.api.NewsResponse;
import app.api.PaymentResponse;
import app.api.ResultResponse;
import app.api.TokenRequest;
import app.api.TypeData;

import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;
import misc.LocationHelper;
import app.ui.misc.PreferenceStore;
import app.ui.misc.ThemeHelper;

import adapter.BeritaAdapter;
import adapter.FeatureAdapter;
import adapter.FiturAdapter;
import adapter.MerchantAdapter2;
import adapter.ProgressAdapter;
import adapter.PromoPagerAdapter;
import adapter.WebviewAdapter;

import config.CurrentLocation;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OSDeviceState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import io.realm.Realm;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import network.ApiClient;
import service.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own Play services connection listener, settings-result callback and location
 * listener, and its own OneSignal observer. Play services and OneSignal call these methods through
 * the registrations made below; no code in the fragment calls them directly.
 */
@SuppressWarnings("deprecation")
public class DashboardFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>,
        LocationListener, OSSubscriptionObserver {
    private final int mode = 1;
    /**
     * One Timer holds every polling task that locationRunnable adds. Cancelling it in onDestroy
     * stops all of them at once, and a cancelled java.util.Timer accepts no further tasks.
     */
    Timer timer = new Timer();
    private String tag = "Dashboardfragment";
    private FeatureAdapter featureAdapter;
    private WebviewAdapter webviewAdapter;
    /**
     * Built by initLocationClient. onResume connects it and onDestroy disconnects it, so it must
     * exist before the first onResume.
     */
    private GoogleApiClient apiClient;
    /**
     * Latest known device position. onConnected sets it from getLastLocation and each
     * onLocationChanged replaces it. The reload button, the delayed fetch, the merchant click and
     * the all-features sheet read it when they run.
     */
    private Location location;
    /**
     * Time-of-day text, in the device locale, of the last getLastLocation read in onConnected.
     */
    private String lastUpdateTime;
    private MerchantAdapter2 merchantAdapter;
    /**
     * Grid items rebuilt from featureData on each successful home fetch; the same list instance is
     * handed to each new FeatureAdapter.
     */
    private ArrayList<Feature2> features;
    /**
     * Reassigned in onCreateView: it first holds the feature grid's manager and ends up holding
     * the web-link grid's.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Feature rows for the home grid from the last successful reply, while allFeatures feeds the
     * full list in the bottom sheet.
     */
    private List<ServiceFeature> featureData;
    private List<Feature> allFeatures;
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout bottomSheetLayout;
    /**
     * Opened in onCreateView, then replaced by saveUser and by the BaseApp instance inside the
     * home reply handler.
     */
    private Realm realm;
    private int requestId = 888;
    /**
     * Used by both the settings check and the update subscription. createLocationRequest replaces
     * the one from initLocationClient, so the fastest interval is 5000 ms after the permission
     * path runs and 1000 ms if only onCreateView built the client.
     */
    private LocationRequest locationRequest;
    /**
     * Built by buildLocationSettings; checkLocationSettings reads it, so it must be set first.
     */
    private LocationSettingsRequest settingsRequest;
    private BeritaAdapter beritaAdapter;
    private PromoPagerAdapter bannerAdapter;
    private List<Merchant2> merchants;
    /**
     * Captured once in onCreateView and used afterwards by every callback, the polling thread and
     * initLocationClient.
     */
    private Context context;
    /**
     * Set to startHandler by scheduleLocationUpdate, so both names refer to one main-looper
     * handler.
     */
    private Handler handler;
    /**
     * Every delayed start-up call (device state, second fetch, polling start) is posted here. A
     * single removeCallbacksAndMessages(null) in onDestroyView therefore drops all of them.
     */
    private final Handler startHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the stored coordinates, the device token and the app config copied from each
     * successful home reply.
     */
    private PreferenceStore session;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout beritaLayout;
    private RecyclerView progressRecycler, beritaRecycler;
    private TextView showAllButton;
    private ProgressAdapter progressAdapter;
    /**
     * Replaced by each history reply; the current ProgressAdapter holds this same list.
     */
    private List<RideOrder> progressItems;
    private List<WebLink> webviewItems = new ArrayList<>();

    private RecyclerView webviewRecycler;
    private LinearLayout progressLayout;
    private LinearLayout featureLayout;
    private TextView balanceView;
    private CardView topupCard, ppobCard;

    private Toolbar toolbar;
    private LinearLayout saldoLayout;
    private LinearLayout topupButton;
    private LinearLayout withdrawButton;
    private LinearLayout referralButton;

    private AutoScrollViewPager bannerPager;
    private RecyclerView featureRecycler;
    private LinearLayout merchantLayout;
    private RecyclerView merchantRecycler;
    private ImageView reloadButton;
    private TextView showAllFeaturesView;
    /**
     * Runs on a plain background thread. It loads progress once, then schedules a repeating task
     * on the shared timer at a fixed 4000 ms rate. Each run of this runnable adds one more
     * repeating task to the same Timer, which is cancelled when the fragment is destroyed.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            // The first progress load and the timer setup run on a new thread, separate from the
            // main-looper handler that posted this runnable.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With the zero delay below, the timer also runs its first task at once,
                        // so two history requests go out back to back on start.
                        loadProgress();
                    } catch (Exception e) {
                        AppLog.error("LokasiDriver", e.getMessage());
                        e.printStackTrace();
                    }

                    // run scheduled task every four seconds

                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // While device location is off, a run skips the request but the task
                            // stays scheduled and checks again 4 s later.
                            if (LocationHelper.isLocationEnabled(context)) {
                                try {
                                    loadProgress();
                                } catch (Exception e) {
                                    AppLog.error("LokasiDriver", e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }

                    }, 0, 4000);
                }
            }).start();
        }
    };


    /**
     * Request code 1 matches the one passed to startIntentSenderForResult in onResult. RESULT_OK
     * means the user accepted the location-settings change, so updates can start now.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        requestLocationUpdates();
                        break;
                    // A declined dialog starts no updates. Only another settings check, which runs
                    // from requestLocationPermission, can start them afterwards.
                    case Activity.RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        // Runs on every connect but acts only while location is still null. A reconnect after a
        // position is known does nothing here.
        if (location == null) {
            // Either fine or coarse permission is enough. With neither, it returns and location
            // stays null, so no home fetch starts from this connect.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastLocation returns null when the provider has no recent fix. updateLocation
            // then skips its fetch, and only the delayed run below can still fetch, if
            // onLocationChanged has filled the field by then.
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            // The check runs 10 s later against the field, so a fix that arrived meanwhile is
            // used. When a location exists at both times, this adds a second home fetch to the one
            // from updateLocation.
            startHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (location != null) {
                        fetchHomeData(location);
                    }
                }
            }, 10000);
            updateLocation();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logged. No reconnect is tried, and the next connect comes from onResume.
        AppLog.info(tag, "Failed to connect");
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLog.info(tag, "Connection suspended");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status bar is coloured from the theme at once; updateThemeColor sets it again later,
        // including after the home reply stores its colour.
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeHelper.getStatusBarColor(requireContext()));
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        realm = Realm.getDefaultInstance();
        // Must be set before requestLocationPermission and initLocationClient below, which both
        // read this field.
        context = getContext();
        session = new PreferenceStore(context);
        bannerPager = view.findViewById(R.id.viewPager);
        toolbar = view.findViewById(R.id.toolbar);
        shimmerLayout = view.findViewById(R.id.shimmerfitur);
        featureLayout = view.findViewById(R.id.llfitur);
        showAllFeaturesView = view.findViewById(R.id.showallfitur);
        balanceView = view.findViewById(R.id.Usersaldo);
        webviewRecycler = view.findViewById(R.id.recwbview);
        reloadButton = view.findViewById(R.id.reload);
        topupCard = view.findViewById(R.id.cardtopup);
        ppobCard = view.findViewById(R.id.cardppob);

        saldoLayout = view.findViewById(R.id.layoutSaldoHome);
        topupButton = view.findViewById(R.id.topup);
        withdrawButton = view.findViewById(R.id.withdraw);
        referralButton = view.findViewById(R.id.refferal);
        // Called after toolbar, topupCard and saldoLayout are found, because it leaves any view
        // that is still null uncoloured.
        updateThemeColor();
        progressLayout = view.findViewById(R.id.llprogress);

        // Berita section views
        beritaLayout = view.findViewById(R.id.llberita);
        progressRecycler = view.findViewById(R.id.viewProgress);
        beritaRecycler = view.findViewById(R.id.berita);
        showAllButton = view.findViewById(R.id.showall);


        progressRecycler.setHasFixedSize(true);
        progressRecycler.setNestedScrollingEnabled(false);
        // Orders in progress scroll horizontally; the section stays hidden until loadProgress gets
        // a non-empty reply.
        progressRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        // The news views are optional in the layout, and showBerita likewise returns early when
        // either is missing.
        if (beritaRecycler != null) {
            beritaRecycler.setHasFixedSize(true);
            beritaRecycler.setNestedScrollingEnabled(false);
            beritaRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }
        if (showAllButton != null) {
            showAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AllBeritaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
        }
        // Permission is requested before the client is built. If permission is already granted,
        // requestLocationPermission calls initLocationClient itself, and that client is kept: its
        // settings check waits for it to connect.
        requestLocationPermission();
        // Without permission, the client is still built here so that onResume has one to connect.
        // No settings check or update subscription happens until permission is granted.
        if (apiClient == null) {
            initLocationClient();
        }
        // Init Onesignal
        OneSignal.initWithContext(context);
        OneSignal.unsubscribeWhenNotificationsAreDisabled(false);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        // Registers this fragment, so OneSignal calls onOSSubscriptionChanged below when the
        // subscription state changes.
        OneSignal.addSubscriptionObserver(this);
        OneSignal.setLanguage("en");
        OneSignal.provideUserConsent(true);

        // Reads the OneSignal device state 5 s after start. Only a non-null getUserId() is sent to
        // the server and stored as the device token.
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OSDeviceState status = OneSignal.getDeviceState();
                if (status != null && status.getUserId() != null) {
                    status.isSubscribed();
                    String userId = status.getUserId();
                    status.getPushToken();
                    AppLog.info("CekDeviceSignal", "" + userId);
                    // The server and PreferenceStore both get the OneSignal user id, not the push
                    // token.
                    updateOsToken(userId);
                    session.setDeviceToken(userId);
                }
            }
        }, 5000);

        features = new ArrayList<>();
        featureRecycler = view.findViewById(R.id.rvfitur);
        // Four columns for the home feature grid.
        layoutManager = new GridLayoutManager(context, 4);
        featureRecycler.setHasFixedSize(true);
        featureRecycler.setLayoutManager(layoutManager);
        merchantLayout = view.findViewById(R.id.llmerchantpromo);
        merchantRecycler = view.findViewById(R.id.merchantpromo);
        merchantRecycler.setHasFixedSize(true);
        merchantRecycler.setNestedScrollingEnabled(false);
        merchantRecycler.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));
        // A separate four-column manager for the web-link grid, since a RecyclerView LayoutManager
        // can be attached to only one RecyclerView at a time.
        layoutManager = new GridLayoutManager(context, 4);
        webviewRecycler.setHasFixedSize(true);
        webviewRecycler.setLayoutManager(layoutManager);
        bottomSheetLayout = view.findViewById(R.id.bottom_sheet);
        // Behaviour of the sheet inside the layout; showAllFeaturesSheet collapses it before
        // opening its dialog.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        reloadButton.setVisibility(View.VISIBLE);
        topupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TopupSaldoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawActivity.class);
                // The extra "type" is set to "withdraw" for WithdrawActivity.
                intent.putExtra("type", "withdraw");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        referralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent(context, RefferalActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("type", "home");
                    startActivity(intent);
            }
        });

        // Reload does nothing until a location is known; with one, it repeats the full home fetch,
        // which also schedules another polling task.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (location != null) {
                    fetchHomeData(location);
                }
            }
        });
        ppobCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the PesanDigital screen.
                Intent intent = new Intent(context, PesanDigital.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delayed start-up calls read the stored user, which a sign-out removes.
        startHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress polling and the location updates end with the fragment.
        timer.cancel();
        // Removing updates needs a connected client, so a client that never connected is only
        // dropped.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
    }

    /**
     * Creates the client with this fragment as connection and failure listener, plus a
     * high-accuracy request of 10 s interval and 1 s fastest. It does not connect; onResume does.
     */
    private void initLocationClient() {
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(1000);
    }

    /**
     * Shows the section with a new adapter for a non-empty list. For null or empty it hides the
     * section and detaches the adapter, so stale items are not kept. For example, empty news from
     * both the home payload and the fallback leaves it GONE.
     */
    private void showBerita(List<News> berita) {
        if (beritaLayout == null || beritaRecycler == null) {
            return;
        }
        BeritaAdapter adapter = null;
        if (berita != null && !berita.isEmpty()) {
            beritaLayout.setVisibility(View.VISIBLE);
            adapter = new BeritaAdapter(getActivity(), berita, R.layout.list_berita);
            beritaAdapter = adapter;
            beritaRecycler.setAdapter(adapter);
        } else {
            beritaLayout.setVisibility(View.GONE);
            beritaRecycler.setAdapter(null);
        }
    }

    /**
     * Sends the OneSignal id with the stored customer's id, creating the service with the
     * customer's phone number and password. The stored user must be present, because it is used
     * without a null check. Only successful replies are logged, and failures are logged as errors.
     */
    private void updateOsToken(String token) {

        Customer user = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setId(user.getId());
        tokenRequest.setToken(token);
        apiService.updateOsToken(tokenRequest).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.info("UpdateOSToken", response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                AppLog.error("UpdateOSToken", t.getMessage());
            }
        });

    }

    /**
     * Same request shape as updateOsToken, but sends the Firebase token to the home-token
     * endpoint. It is called only from handleToken after a non-empty token.
     */
    private void updateHomeToken(String token) {

        Customer user = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());

        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setId(user.getId());
        tokenRequest.setToken(token);

        apiService.updateHomeToken(tokenRequest).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.info("UpdateTokenHome", response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                AppLog.error("UpdateTokenHome", t.getMessage());
            }
        });
    }

    /**
     * Wraps the current locationRequest, so it must run after createLocationRequest for the check
     * to cover the 5 s fastest interval.
     */
    private void buildLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    /**
     * Asks Play services whether the device settings meet the request; the answer comes back in
     * onResult on this fragment. settingsRequest must already be built.
     */
    @SuppressWarnings("MissingPermission")
    private void checkLocationSettings() {
        LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest).setResultCallback(this);
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onLocationChanged(Location location) {
        // Updates only the field and the stored coordinates. Unlike updateLocation, it neither
        // sets CurrentLocation nor starts a home fetch.
        this.location = location;
        // save location updates into session
        session.setLatitude(String.valueOf(location.getLatitude()));
        session.setLongitude(String.valueOf(this.location.getLongitude()));
    }

    public void onOSSubscriptionChanged(OSSubscriptionStateChanges changes) {
        // Only the move from unsubscribed to subscribed gets the info log. Every change is logged
        // as a warning below.
        if (!changes.getFrom().isSubscribed() && changes.getTo().isSubscribed()) {
            String userId = changes.getTo().getUserId();
            AppLog.info("Cekuserid", "You've successfully subscribed to push notifications!");
        }
        AppLog.warning("OnesignalDebug", "onOSSubscriptionChanged: " + changes);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions calls the method annotated with AfterPermissionGranted(1),
        // requestLocationPermission, once request 1 is fully granted.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        // Connects before super.onResume, and onConnected follows asynchronously. Connecting a
        // client that is already connected or connecting has no effect.
        apiClient.connect();
        updateThemeColor();
        super.onResume();
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            // The settings already meet the request, so updates start at once.
            case LocationSettingsStatusCodes.SUCCESS:
                requestLocationUpdates();
                break;
            // Shows the system dialog with request code 1. The user's answer comes back to
            // this fragment's onActivityResult.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    startIntentSenderForResult(status.getResolution().getIntentSender(), 1, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // The settings cannot be changed from the app; only a toast appears and no updates
                // are requested.
                Toast.makeText(context, "Sorry", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Request code 1 in the annotation makes EasyPermissions call this again after the grant, and
     * that call takes the granted branch. There, each step reads the field the previous one set:
     * client, request, settings request, then the check.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(1)
    public void requestLocationPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(context, permissions)) {
            initLocationClient();
            createLocationRequest();
            buildLocationSettings();
            checkLocationSettings();
        } else {
            // Asks for fine location under code 1, which must match the annotation for the call to
            // repeat.
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "Please grant the location permission", 1, permissions);
        }
    }

    /**
     * Inside one Realm transaction, deletes every stored Customer and copies in the given one, so
     * at most one customer stays stored. It then passes the same object to BaseApp.setUser. It
     * also opens a new default Realm instance into the field.
     */
    private void saveUser(Customer user) {
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Customer.class);
        realm.copyToRealm(user);
        realm.commitTransaction();
        BaseApp.from(context).setUser(user);
    }

    @SuppressWarnings("MissingPermission")
    private void requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        PendingResult<Status> result = LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                AppLog.info("HI", status.toString());
            }
        });
    }

    // Stores the last known location and loads the home data for it
    private void updateLocation() {
        // Besides the session, it writes CurrentLocation's static coordinates, which
        // onLocationChanged leaves at this first value.
        if (location != null) {
            session.setLatitude(String.valueOf(location.getLatitude()));
            session.setLongitude(String.valueOf(location.getLongitude()));
            CurrentLocation.latitude = location.getLatitude();
            CurrentLocation.longitude = location.getLongitude();
            Log.d("LokasiKonek", "Latitude : " + location.getLatitude() + "\nLongitude : " + location.getLongitude());
            fetchHomeData(location);
        }
    }

    /**
     * Opens a modal sheet listing allFeatures in five columns with the current location. The
     * trigger is wired only after a successful fetch, which is what sets location and allFeatures.
     * The dialog field is cleared on dismiss, so it is non-null only while a sheet is open.
     */
    private void showAllFeaturesSheet() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.list_allfitur, null);
        RecyclerView categoryRecycler = view.findViewById(R.id.category);
        categoryRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        categoryRecycler.setHasFixedSize(true);
        LatLng lokasi = new LatLng(location.getLatitude(), location.getLongitude());
        FiturAdapter adapter = new FiturAdapter(getActivity(), allFeatures, lokasi, R.layout.list_fitur);
        categoryRecycler.setAdapter(adapter);
        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        Window window = bottomSheetDialog.getWindow();
        Objects.requireNonNull(window).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheetDialog = null;
            }
        });
    }

    // Loads news from the dedicated endpoint when the home payload has none
    private void loadBeritaFallback() {
        // Without a stored user there are no credentials, so the section is hidden and no request
        // is made.
        Customer u = BaseApp.from(context).getUser();
        if (u == null) {
            showBerita(null);
            return;
        }
        // The login falls back to email when the phone number is empty; for example, a user with
        // only an email set authenticates with that email.
        String login = !TextUtils.isEmpty(u.getPhoneNumber()) ? u.getPhoneNumber() : u.getEmail();
        ApiService apiService = ApiClient.create(ApiService.class, login, u.getPassword());
        apiService.getNews(new DeleteRequest()).enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                // A non-2xx reply, an empty body or null data all leave items null, and showBerita
                // then hides the section.
                List<News> items = null;
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    items = response.body().getData();
                }
                showBerita(items);
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                AppLog.error("BeritaFallback", t.getMessage());
                showBerita(null);
            }
        });
    }

    /**
     * Called on every successful home fetch, so each fetch posts another locationRunnable after 10
     * s and adds another 4 s polling task. It is posted on startHandler, so a pending one is
     * dropped when the view goes.
     */
    private void scheduleLocationUpdate() {
        handler = startHandler;
        handler.postDelayed(locationRunnable, 10000);
    }

    /**
     * Replaces the request from initLocationClient with a 10 s interval, a 5 s fastest interval
     * and high accuracy.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Posts the customer id, phone number, the given coordinates and city "all" to the home
     * endpoint. On a "success" message it fills the screen and session from the reply. Any other
     * message signs the user out, and transport failures are only logged. The stored user must be
     * present.
     */
    @SuppressWarnings("unchecked")
    private void fetchHomeData(Location location) {
        Customer currentUser = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, currentUser.getPhoneNumber(), currentUser.getPassword());

        NearbyDriverRequest request = new NearbyDriverRequest();
        request.setId(currentUser.getId());
        request.setLatitude(String.valueOf(location.getLatitude()));
        request.setLongitude(String.valueOf(location.getLongitude()));
        request.setTelephone(currentUser.getPhoneNumber());
        request.setCity("all");

        apiService.getHome(request).enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                if (response.isSuccessful()) {
                    AppLog.info("CekHome", response.body().getMessage());
                    // The comparison ignores case, so "SUCCESS" also counts.
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("success")) {
                        session.setCurrency(response.body().getCurrency());
                        session.setAboutUs(response.body().getAboutUs());
                        session.setEmail(response.body().getAppEmail());
                        session.setPhone(response.body().getAppContact());
                        session.setWebsite(response.body().getAppWebsite());
                        session.setCountCode(response.body().getSaldo());
                        session.setColor(response.body().getBackground());
                        updateThemeColor();
                        session.setApiKey(response.body().getApikey());
                        session.setGeoKey(response.body().getGeokey());
                        session.setCodeValue(response.body().getDuitkuStatus());
                        session.setIsOtp(response.body().getIsotp());
                        session.setDigiMode(response.body().getDigimode());
                        session.setMode(response.body().getMode());
                        // Fetch the Firebase Messaging token and send it to the server
                        FirebaseMessaging.getInstance().getToken()
                                .addOnSuccessListener(token -> {
                                    handleToken(token);
                                })
                                .addOnFailureListener(e -> {
                                })
                                .addOnCanceledListener(() -> {
                                })
                                .addOnCompleteListener(task -> {
                                    AppLog.warning(tag, "This is the token : " + (task.isSuccessful() ? task.getResult() : task.getException()));
                                });
                        // An empty slider list leaves the pager as it is, keeping banners from an
                        // earlier fetch. A non-empty list starts a cyclic 3 s auto-scroll that
                        // pauses on touch.
                        if (response.body().getSlider().isEmpty()) {
                            AppLog.info("BannerHome", "Tidak Tersedia");
                        } else {
                            bannerPager.startAutoScroll();
                            bannerPager.setInterval(3000);
                            bannerPager.setCycle(true);
                            bannerPager.setStopScrollWhenTouch(true);
                            bannerAdapter = new PromoPagerAdapter(response.body().getSlider(), getActivity(), new PromoPagerAdapter.PromoClickListener() {
                                @Override
                                public void onPromoClick(PromoSlide promoSlide) {
                                    // Here location is this method's parameter, fixed when the
                                    // fetch started. The merchant click below reads the field at
                                    // click time instead.
                                    LatLng lokasi = new LatLng(location.getLatitude(), location.getLongitude());
                                    if (promoSlide.getAction().equalsIgnoreCase("link")) {
                                        Intent intent = new Intent(context, WebviewActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("url", promoSlide.getUrl());
                                        context.startActivity(intent);
                                    } else {
                                        Intent intent = null;
                                        // Feature type "1" opens the ride screen with a LatLng,
                                        // "4" opens the merchant list with separate latitude and
                                        // longitude doubles, and any other type only logs.
                                        if (promoSlide.getFeatureType().equalsIgnoreCase("1")) {
                                            intent = new Intent(context, MainRide.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.putExtra("FiturKey", promoSlide.getFeatureKey());
                                            intent.putExtra("lokasi", lokasi);
                                        } else if (promoSlide.getFeatureType().equalsIgnoreCase("4")) {
                                            intent = new Intent(context, Merchant.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.putExtra("FiturKey", promoSlide.getFeatureKey());
                                            intent.putExtra("latitude", lokasi.latitude);
                                            intent.putExtra("longitude", lokasi.longitude);
                                        } else {
                                            AppLog.info("Klik banner", "Non ID Klik");
                                            return;
                                        }
                                        context.startActivity(intent);
                                    }
                                }
                            });
                            bannerPager.setAdapter(bannerAdapter);
                        }

                        // Polling is tied to a successful reply, so a failed or non-success reply
                        // starts none.
                        scheduleLocationUpdate();
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        featureLayout.setVisibility(View.VISIBLE);
                        // Cleared before refilling so that repeated fetches do not duplicate grid
                        // items.
                        features.clear();
                        featureData = response.body().getFitur();
                        allFeatures = response.body().getAllfitur();
                        // Copies each ServiceFeature into a Feature2 field by field. Numeric
                        // distances and fees become strings through String.valueOf.
                        for (int i = 0; i < featureData.size(); i++) {
                            AppLog.info("CekColor", featureData.get(i).getStartColor() + "," + featureData.get(i).getEndColor());
                            Feature2 item = new Feature2();
                            item.setId(featureData.get(i).getFeatureId());
                            item.setName(featureData.get(i).getFeature());
                            item.setBackground(featureData.get(i).getBackground());
                            item.setStartColor(featureData.get(i).getStartColor());
                            item.setEndColor(featureData.get(i).getEndColor());
                            item.setAngle(featureData.get(i).getAngle());
                            item.setTint(featureData.get(i).getTint());
                            item.setUsedTint(featureData.get(i).getUsedTint());
                            item.setIcon(featureData.get(i).getIcon());
                            item.setHome(featureData.get(i).getHome());
                            item.setMaxDistance(String.valueOf(featureData.get(i).getMaxDistance()));
                            item.setMinDistance(String.valueOf(featureData.get(i).getMinDistance()));
                            item.setCost(String.valueOf(featureData.get(i).getFee()));
                            item.setCostDescription(featureData.get(i).getFeeDescription());
                            item.setMinimumCost(String.valueOf(featureData.get(i).getMinFee()));
                            item.setCity(featureData.get(i).getCity());
                            item.setDriverJob(featureData.get(i).getDriverJob());
                            item.setPadding(featureData.get(i).getPadding());
                            item.setParking(featureData.get(i).getParkingFee());
                            features.add(item);
                        }
                        featureRecycler.setVisibility(View.VISIBLE);
                        // The grid adapter gets the coordinates this fetch was made with.
                        LatLng lokasi = new LatLng(location.getLatitude(), location.getLongitude());
                        featureAdapter = new FeatureAdapter(getActivity(), features, R.layout.list_fitur, lokasi, new FeatureAdapter.FeatureListener() {
                        });
                        featureRecycler.setAdapter(featureAdapter);
                        // Set again on each fetch, replacing the previous listener, so the sheet
                        // always uses the latest allFeatures.
                        showAllFeaturesView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showAllFeaturesSheet();
                            }
                        });

                        // Merchant promos

                        if (response.body().getMerchantpromo().isEmpty()) {
                            merchantLayout.setVisibility(View.GONE);
                        } else {
                            merchantLayout.setVisibility(View.VISIBLE);
                            merchants = response.body().getMerchantpromo();
                            merchantAdapter = new MerchantAdapter2(getActivity(), merchants, R.layout.mitra_item, location, new MerchantAdapter2.MerchantClickListener() {
                                @Override
                                public void onMerchantClick(Merchant2 merchant) {
                                    Intent detailIntent = new Intent(context, InfoMerchant.class);
                                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    detailIntent.putExtra("lat", DashboardFragment.this.location.getLatitude());
                                    detailIntent.putExtra("lon", DashboardFragment.this.location.getLongitude());
                                    // Merchant coordinates and feature id arrive as strings and
                                    // are parsed when clicked, so a non-numeric value throws at
                                    // that point.
                                    detailIntent.putExtra("merlat", Double.parseDouble(merchant.getLatitude()));
                                    detailIntent.putExtra("merlng", Double.parseDouble(merchant.getLongitude()));
                                    detailIntent.putExtra("mitra", merchant.getName());
                                    detailIntent.putExtra("id", merchant.getMerchantId());
                                    detailIntent.putExtra("FiturKey", Integer.parseInt(merchant.getFeatureId()));
                                    AppLog.info("CekFiturMerchant_home", merchant.getFeatureId());
                                    context.startActivity(detailIntent);
                                }
                            });
                            merchantRecycler.setAdapter(merchantAdapter);
                        }

                        // Berita (prefer home payload; fallback to dedicated endpoint)
                        List<News> homeNews = response.body().getBeritahome();
                        if (homeNews == null || homeNews.isEmpty()) {
                            AppLog.info("CekBeritaHome", "home empty, use fallback");
                            // Fallback dedicated News API
                            loadBeritaFallback();
                        } else {
                            AppLog.info("CekBeritaHome", "home count=" + homeNews.size());
                            showBerita(homeNews);
                        }
                        // Web links are requested after every successful fetch, whatever the news
                        // outcome.
                        loadWebviews();

                        // The first customer in data is taken as the signed-in user, replaces the
                        // stored one, and its balance is shown.
                        Customer user = response.body().getData()
                                .get(0);
                        saveUser(user);
                        AppHelper.setFormattedPrice(balanceView, String.valueOf(user.getBalance()), context);
                        // Then the stored user's balance is set from the reply's saldo string
                        // parsed as a long; for example "15000" becomes 15000.
                        if (getActivity() != null) {
                            realm = BaseApp.from(getActivity()).getRealm();
                            Customer update = BaseApp.from(getActivity())
                                    .getUser();
                            realm.beginTransaction();
                            // Update Balance
                            update.setBalance(Long.parseLong(response.body().getSaldo()));
                            realm.commitTransaction();
                            realm.close();
                        }
                    } else {
                        // On a non-success message, every stored Customer is removed and BaseApp's
                        // user is set to null.
                        realm = BaseApp.from(context).getRealm();
                        realm.beginTransaction();
                        realm.delete(Customer.class);
                        realm.commitTransaction();
                        realm.close();
                        BaseApp.from(context).setUser(null);
                        // NEW_TASK with CLEAR_TASK replaces the whole back stack with the login
                        // screen, and the host activity is finished as well.
                        startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        requireActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppConfig> call, Throwable t) {
                AppLog.error("CekHome", t.getMessage());
            }
        });
    }

    /**
     * Sends a non-empty Firebase token to the server.
     */
    private void handleToken(@NonNull String newToken) {
        // The token comes from the Firebase success listener. An empty one is logged and not sent.
        if (!newToken.isEmpty()) {
            AppLog.info(tag, "retrieve token successful : " + newToken);
            updateHomeToken(newToken);
        } else {
            AppLog.error(tag, "token should not be null...");
        }
    }

    // Fetch and show the user's orders in progress
    private void loadProgress() {
        // The try covers building and enqueuing the call, for example a NullPointerException when
        // no user is stored, but not the asynchronous callback.
        try {
            Customer user = BaseApp.from(context).getUser();
            ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
            OrderIdRequest idRequest = new OrderIdRequest();
            // The customer's id is sent in the order-id slot of the request.
            idRequest.setOrderId(user.getId());
            apiService.getHistory(idRequest).enqueue(new Callback<HistoryListResponse>() {
                @Override
                public void onResponse(Call<HistoryListResponse> call, Response<HistoryListResponse> response) {
                    if (response.isSuccessful()) {
                        // The old list is cleared before being replaced, so the adapter still
                        // holding it also loses its items.
                        if (progressItems != null) {
                            progressItems.clear();
                        }
                        // An empty reply hides the section.
                        progressItems = response.body().getHistoryItems();
                        for (int i = 0; i < progressItems.size(); i++) {
                            AppLog.info("mProgress", String.valueOf(progressItems.get(i).getDriverName()));
                        }
                        if (progressItems.isEmpty()) {
                            progressLayout.setVisibility(View.GONE);
                        } else {
                            progressLayout.setVisibility(View.VISIBLE);
                            // A new adapter is created on each non-empty poll, which is every 4 s
                            // while orders are in progress.
                            progressAdapter = new ProgressAdapter(context, progressItems, R.layout.list_progress);
                            progressRecycler.setAdapter(progressAdapter);
                            progressAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Call<HistoryListResponse> call, Throwable t) {
                    AppLog.error("mProgress Error", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("mTransaksi Error", e.getMessage());
        }
    }

    /**
     * Requests web links with type id "1" and shows them in the four-column grid. A failure or
     * non-2xx reply keeps the previous adapter.
     */
    private void loadWebviews() {
        Customer user = BaseApp.from(context).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TypeData data = new TypeData();
        data.setId("1");
        apiService.getWebviews(data).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.info("Webview", response.body().getMessage());
                    webviewItems = response.body().getData();
                    webviewAdapter = new WebviewAdapter(
                            context, webviewItems, R.layout.item_webview,
                            new WebviewAdapter.WebviewClickListener() {
                                @Override
                                public void onWebviewClick(WebLink vendor) {
                                    // The click refreshes the grid, then opens WebviewActivity
                                    // with the link's url.
                                    webviewAdapter.notifyDataSetChanged();
                                    AppLog.info("Webview", "URL : " + vendor.getUrl());
                                    Intent intent = new Intent(context, WebviewActivity.class);
                                    intent.setFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    );
                                    intent.putExtra("url", vendor.getUrl());
                                    context.startActivity(intent);
                                }
                            }
                    );
                    // Set before attaching, since RecyclerView does not allow this change once the
                    // adapter has observers.
                    webviewAdapter.setHasStableIds(true);
                    webviewRecycler.setAdapter(webviewAdapter);
                    webviewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                AppLog.error("Webview", t.getMessage());
            }
        });
    }

    private void updateThemeColor() {
        // Works before onCreateView by falling back to getContext(), and does nothing while the
        // fragment has no context at all.
        if (context == null && getContext() == null) {
            return;
        }
        Context ctx = (context != null) ? context : getContext();
        // ThemeHelper supplies both colours: primary for the toolbar and balance areas, and a
        // separate colour for the status bar.
        int primary = ThemeHelper.getPrimaryColor(ctx);
        int statusBar = ThemeHelper.getStatusBarColor(ctx);
        // status bar color
        if (getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(statusBar);
        }
        // apply to toolbar and balance card areas (null‑safe)
        if (toolbar != null) {
            toolbar.setBackgroundColor(primary);
        }
        if (topupCard != null) {
            topupCard.setCardBackgroundColor(primary);
        }
        if (saldoLayout != null) {
            saldoLayout.setBackgroundColor(primary);
        }
    }

}
