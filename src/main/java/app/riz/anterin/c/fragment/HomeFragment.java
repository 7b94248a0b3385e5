/*
 * Builds the customer home screen from the device location. Once a fix arrives, it sends the
 * coordinates to get an address for the city label, and it loads the home configuration, which
 * fills the slider, web banners, feature grid, promoted merchants, news, balance and theme
 * colours. That configuration is stored in PreferenceStore and the customer is stored in Realm.
 * Location comes from a GoogleApiClient built in onCreateView, rebuilt with a settings check once
 * fine location is granted, and connected in onResume, after which fixes arrive in
 * onLocationChanged. A successful home load schedules polling of the order history, which redraws
 * the in-progress strip every 4 s on a Timer until onDestroy ends the polling and the location
 * updates.
 */
package app.riz.anterin.c.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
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
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.onesignal.OSDeviceState;

import app.model2.Customer;
import app.model2.Feature;
import app.model2.Feature2;
import app.model2.Merchant2;
import app.model2.News;
import app.model2.WebLink;
import app.model2.ServiceFeature;

import app.order.RideOrder;

import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;
import misc.NetworkUtils;
import app.ui.misc.PreferenceStore;
import app.ui.misc.ThemeHelper;

import adapter.BeritaAdapter;
import adapter.FiturListAdapter;
import adapter.MerchantAdapter2;
import adapter.ProgressAdapter;
import adapter.PromoPagerAdapter;
import adapter.WebviewAdapter;

import app.api.AppConfig;
import app.api.DeleteRequest;
import app.api.LocationUpdateRequest;
import app.api.MessageDataResponse;
import app.api.NearbyDriverRequest;
import app.api.NewsResponse;
import app.api.PaymentResponse;
import app.api.ResultResponse;
import app.api.TokenRequest;
import app.api.TypeData;

import io.realm.Realm;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import service.ApiService;

import network.ApiClient;

import config.CurrentLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment is its own listener for Google API connection events, the location settings check,
 * fused location fixes and OneSignal subscription changes, so all of those results arrive on its
 * methods and share its fields.
 */
public class HomeFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>,
        LocationListener, OSSubscriptionObserver {
    /**
     * Activity window whose status bar is coloured on creation and again when a home response
     * carries a background colour.
     */
    private Window window;
    /**
     * Raw data string from the last address reply; loadAddress parses it as JSON.
     */
    private String addressResponse;
    private FiturListAdapter fiturAdapter;
    /**
     * Feature entries from the last home response; each one is copied into a Feature2 tile in
     * fiturList.
     */
    private List<ServiceFeature> menuList;
    private LinearLayout referralLayout, sliderLayout,beritaLayout,merchantPromoLayout;
    private PromoPagerAdapter sliderAdapter;
    private AutoScrollViewPager sliderPager;
    private BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout bottomSheetLayout;
    private CoordinatorLayout mainLayout;
    private BeritaAdapter beritaAdapter;
    private MerchantAdapter2 merchantAdapter;
    private final int type = 1;
    private Context context;
    private PreferenceStore session;
    private Customer user;
    private NestedScrollView contentScroll;
    private ShimmerFrameLayout shimmerLayout;
    private RecyclerView.LayoutManager layoutManager;
    private LinearLayout headerLayout;
    private ProgressAdapter progressAdapter;
    /**
     * Tiles shown in the feature grid. loadHome clears and refills this list on each successful
     * response, and the grid adapter is built on this same list.
     */
    private ArrayList<Feature2> fiturList;
    private RecyclerView progressRecycler, fiturRecycler, beritaRecycler, merchantRecycler;
    private LinearLayout progressLayout, fiturLayout;
    /**
     * Order history from the latest successful poll; loadProgress replaces it with the response
     * list each time.
     */
    private List<RideOrder> progressList;
    private TextView titleText, balanceText, cityText, showAllText;
    private ImageView reloadButton, klikDuitImage;
    private Button digitalButton;
    private Toolbar toolbar;
    /**
     * Realm reference reused by onCreateView, loadHome and saveUser; each assignment replaces the
     * previous one.
     */
    private Realm realm;
    private String tag = "Homefragment";


    RecyclerView webviewRecycler;
    List<WebLink> webviewList = new ArrayList<>();
    WebviewAdapter webviewAdapter;
    List<Feature> allFeatures = null;
    List<Merchant2> merchantList = null;

    /**
     * Location client; onResume connects it and onDestroy disconnects it, and
     * requestLocationPermission may replace it with a new instance.
     */
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    LocationSettingsRequest locationSettingsRequest;
    /**
     * Latest fix, set in onConnected and onLocationChanged. The reload button does nothing while
     * it is null, and merchant clicks read it for the user's position.
     */
    Location lastLocation;
    String lastUpdateTime;
    private int requestCode = 888;
    /**
     * True until a home load succeeds. While true, every new fix also calls loadHome; afterwards
     * fixes only refresh the address. The reload button sets it back to true.
     */
    private boolean firstLoad = true;

    /**
     * Sends the user id and coordinates and reads the reply's data as a JSON string. With status
     * "OK" it takes results[0]: its formatted_address goes to the session, and the short_name of
     * address_components[3] goes to the session and, without the literal "Kabupaten", to the city
     * label that loadHome later sends as the city.
     */
    private void loadAddress(Location loc) {
        Customer user = BaseApp.from(context).getUser();
        ApiService api = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        LocationUpdateRequest locUp = new LocationUpdateRequest();
        locUp.setId(user.getId());
        locUp.setLatitude(String.valueOf(loc.getLatitude()));
        locUp.setLongitude(String.valueOf(loc.getLongitude()));

        api.getAddress(locUp).enqueue(new Callback<MessageDataResponse>() {
            @Override
            public void onResponse(Call<MessageDataResponse> call, Response<MessageDataResponse> response) {
                // An unsuccessful HTTP status is ignored, so the label and the session keep their
                // old values.
                if (response.isSuccessful()) {
                    addressResponse = response.body().getData();
                    StringBuilder mAddress = new StringBuilder();
                    mAddress.append(addressResponse);
                    String cityAddress;
                    try {
                        JSONObject jsonObj = new JSONObject(mAddress.toString());
                        if (jsonObj.getString("status").equals("OK")) {
                            JSONArray resultJsonArray = jsonObj.getJSONArray("results");
                            // Memperoleh alamat lengkap
                            String mDetailAddress = resultJsonArray.getJSONObject(0).getString("formatted_address");
                            session.setAddress(mDetailAddress);
                            JSONArray utama = resultJsonArray.getJSONObject(0).getJSONArray("address_components");
                            // Needs at least four address components. With fewer, getJSONObject(3)
                            // throws JSONException, the catch below logs it, and the city label
                            // keeps its old text.
                            session.setAll(utama.getJSONObject(3).getString("short_name"));
                            cityAddress = utama.getJSONObject(3).getString("short_name");
                            // The prefix with its space goes first, so "Kabupaten Abc" becomes
                            // "Abc"; the second call then removes any bare occurrence left, for
                            // example one not followed by a space.
                            cityAddress = cityAddress.replaceAll("Kabupaten ", "");
                            cityAddress = cityAddress.replaceAll("Kabupaten", "");
                            cityText.setText(cityAddress);
                        } else {
                            // This text is only logged below; the city label is not changed when
                            // the status is not "OK".
                            cityAddress = "Gagal Mendapatkan Informasi Alamat.";
                        }
                        AppLog.info("CekAlamat", cityAddress);
                    } catch (JSONException eq) {
                        eq.printStackTrace();
                        AppLog.error("ApiAlamat", eq.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageDataResponse> call, Throwable t) {
                Log.e("ApiAlamat", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Fetches the web banner list with type id "1" and puts a new WebviewAdapter over it into the
     * banner grid. Tapping a banner opens WebviewActivity with that banner's url as the "url"
     * extra. A failed call only logs, and any adapter already set stays in place.
     */
    private void loadWebviewBanners() {
        Customer user = BaseApp.from(context).getUser();
        ApiService api = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TypeData banner = new TypeData();
        banner.setId("1");
        api.getWebviews(banner).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.info("Webview", response.body().getMessage());
                    webviewList = response.body().getData();
                    webviewAdapter = new WebviewAdapter(context, webviewList, R.layout.item_webview, to -> {
                        webviewAdapter.notifyDataSetChanged();
                        AppLog.info("Webview", "URL : " + to.getUrl());
                        Intent i = new Intent(context, WebviewActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("url", to.getUrl());
                        context.startActivity(i);
                    });
                    // Set before setAdapter below, because RecyclerView.Adapter rejects this
                    // change once it has registered observers.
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

    /**
     * Polls the user's order history, sending the user id in the order-id field, and shows the
     * returned orders in a horizontal strip. It is called from a worker thread and from the Timer
     * thread; Retrofit's enqueue delivers the callback on the Android main thread, where the views
     * are changed. The outer try/catch only logs failures while building the request, such as a
     * missing stored user.
     */
    private void loadProgress() {
        try {
            Customer user = BaseApp.from(context).getUser();
            ApiService api = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
            OrderIdRequest idRequest = new OrderIdRequest();
            idRequest.setOrderId(user.getId());
            api.getHistory(idRequest).enqueue(new Callback<HistoryListResponse>() {
                @Override
                public void onResponse(Call<HistoryListResponse> call, Response<HistoryListResponse> response) {
                    if (response.isSuccessful()) {
                        // Empties the list the current ProgressAdapter holds before the field is
                        // pointed at the new response list.
                        if (progressList != null)
                            progressList.clear();

                        progressList = response.body().getHistoryItems();
                        // An empty history hides the strip.
                        for (int i = 0; i < progressList.size(); i++) {
                            AppLog.info("mProgress", String.valueOf(progressList.get(i).getStatus()));
                        }

                        if (progressList.isEmpty()) {
                            progressLayout.setVisibility(View.GONE);
                        } else {
                            progressLayout.setVisibility(View.VISIBLE);
                            progressAdapter = new ProgressAdapter(context, progressList, R.layout.list_progress);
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
     * Sends the OneSignal user id as this customer's token; the reply is only logged.
     */
    private void updateOsToken(String osToken) {
        Customer user = BaseApp.from(context).getUser();
        ApiService api = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setId(user.getId());
        tokenRequest.setToken(osToken);
        api.updateOsToken(tokenRequest).enqueue(new Callback<ResultResponse>() {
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
     * Same request shape as updateOsToken, but it carries the Firebase Messaging token to the
     * home-token endpoint. loadHome calls it once the token arrives.
     */
    private void updateTokenHome(String osToken) {
        Customer user = BaseApp.from(context).getUser();
        ApiService api = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setId(user.getId());
        tokenRequest.setToken(osToken);
        api.updateHomeToken(tokenRequest).enqueue(new Callback<ResultResponse>() {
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
     * Google Api for location services and configuration
     */
    private void setupGoogleApi() {
        // The client is built with this fragment as connection and failure listener but is not
        // connected here; onResume calls connect.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // High-accuracy request at a 10 s interval with a 1 s fastest interval. When the
        // permission path runs, createLocationRequest replaces it.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(1 * 1000);
    }

    /**
     * Creating the Location Settings Request
     */
    private void buildSettingsRequest() {
        // Wraps the current locationRequest, so it must run after setupGoogleApi or
        // createLocationRequest has set that field.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    /**
     * Checking the location settings
     */
    private void checkLocationSettings() {
        // The result arrives in onResult(LocationSettingsResult). That method starts updates, asks
        // the user to change settings, or shows a toast.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);
        result.setResultCallback(this);
    }

    /**
     * Replaces locationRequest with a high-accuracy request at a 10 s interval and a 5 s fastest
     * interval. In requestLocationPermission it runs right after setupGoogleApi, so on that path
     * the 5 s fastest interval is the one that updates use.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Loads the home configuration for the user at the given location and renders it, with the
     * feature grid hidden behind a running shimmer while it waits. A reply whose message is
     * "success" fills the screen and stores the settings; any other message signs the user out. An
     * unsuccessful HTTP status or a network failure leaves the screen as it is, so the shimmer
     * keeps running until a later load succeeds.
     */
    private void loadHome(Location loc) {
        fiturLayout.setVisibility(View.GONE);
        fiturRecycler.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        Customer user = BaseApp.from(context).getUser();
        // The city is read from the label that loadAddress fills. handleLocation starts that
        // asynchronous request just before this call, so on a first load the label may not hold
        // the new city yet.
        String city = cityText.getText().toString().replaceAll("Kabupaten ", "");
        city = city.replaceAll("Kabupaten", "");
        ApiService api = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        NearbyDriverRequest home = new NearbyDriverRequest();
        home.setId(user.getId());
        home.setLatitude(String.valueOf(loc.getLatitude()));
        home.setLongitude(String.valueOf(loc.getLongitude()));
        home.setTelephone(user.getPhoneNumber());
        home.setCity(city);
        api.getHome(home).enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                if (response.isSuccessful()) {
                    AppLog.info("CekHome", response.body().getMessage());

                    // Jika Respons Sukses dari API
                    if (Objects.requireNonNull(response.body()).getMessage().equalsIgnoreCase("success")) {
                        reloadButton.setVisibility(View.VISIBLE);
                        // Stores the server settings in PreferenceStore. The saldo string goes in
                        // through setCountCode, and further down it is also parsed as the Realm
                        // balance.
                        session.setCurrency(response.body().getCurrency());
                        session.setAboutUs(response.body().getAboutUs());
                        session.setEmail(response.body().getAppEmail());
                        session.setPhone(response.body().getAppContact());
                        session.setWebsite(response.body().getAppWebsite());
                        session.setCountCode(response.body().getSaldo());
                        session.setColor(response.body().getBackground());
                        session.setApiKey(response.body().getApikey());
                        session.setGeoKey(response.body().getGeokey());
                        session.setCodeValue(response.body().getDuitkuStatus());
                        session.setIsOtp(response.body().getIsotp());
                        session.setDigiMode(response.body().getDigimode());
                        session.setMode(response.body().getMode());

                        AppLog.info("CekDigimode",response.body().getDigimode());

                        titleText.setText(response.body().getAppname());
                        // Colours are applied only when the response names a background. They come
                        // from ThemeHelper, not directly from the response value.
                        if (response.body().getBackground() != null) {
                            int primColor = ThemeHelper.getPrimaryColor(context);
                            int statusColor = ThemeHelper.getStatusBarColor(context);
                            window.setStatusBarColor(statusColor);
                            toolbar.setBackgroundColor(primColor);
                            headerLayout.setBackgroundColor(primColor);
                        }
                        // Fetches the Firebase Messaging token asynchronously. A non-empty token
                        // is sent with updateTokenHome and an empty one is logged; failure and
                        // cancellation are ignored.
                        FirebaseMessaging.getInstance().getToken()
                                .addOnSuccessListener(token -> {
                                    if (!token.isEmpty()) {
                                        AppLog.info(tag, "retrieve token successful : " + token);
                                        updateTokenHome(token);
                                    } else {
                                        AppLog.error(tag, "token should not be null...");
                                    }
                                })
                                .addOnFailureListener(e -> {
                                })
                                .addOnCanceledListener(() -> {
                                })
                                .addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        AppLog.debug(tag, "This is the token : " + (task.isSuccessful() ? task.getResult() : task.getException()));
                                    }
                                });

                        // Web banners are a separate request, made again on each successful home
                        // load.
                        loadWebviewBanners();

                        // The slider shows only for a non-empty list. An absent or empty list
                        // hides it, stops auto-scroll and detaches the adapter.
                        if (response.body().getSlider() != null && !response.body().getSlider().isEmpty()) {
                            sliderLayout.setVisibility(View.VISIBLE);
                            sliderPager.startAutoScroll();
                            sliderPager.setInterval(3000);
                            sliderPager.setCycle(true);
                            sliderPager.setStopScrollWhenTouch(true);
                            // On a slide tap, a type of "link" (any case) opens the slide's url in
                            // WebviewActivity. Otherwise feature type "1" opens MainRide and "4"
                            // opens Merchant, each with the slide id as "FiturKey" and this load's
                            // location as "lokasi". Any other feature type only logs and returns.
                            sliderAdapter = new PromoPagerAdapter(response.body().getSlider(), getActivity(), pr -> {
                                AppLog.info("KlikSlider", String.valueOf(pr.getId()));
                                LatLng yourLocation = new LatLng(loc.getLatitude(), loc.getLongitude());
                                Intent featureIntent = null;
                                //Jika Type Banner Adalah Link, Tidak Melakukan Cek ID Fitur dan Fitur
                                if (pr.getType().equalsIgnoreCase("link")) {
                                    AppLog.info("Webview", "URL : " + pr.getUrl());
                                    Intent i = new Intent(context, WebviewActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.putExtra("url", pr.getUrl());
                                    context.startActivity(i);
                                } else {
                                    if (pr.getFeatureType().equalsIgnoreCase("1"))
                                        featureIntent = new Intent(context, MainRide.class);
                                    else if (pr.getFeatureType().equalsIgnoreCase("4"))
                                        featureIntent = new Intent(context, Merchant.class);
                                    else {
                                        AppLog.info("Klik banner", "Non ID Klik");
                                        return;
                                    }

                                    featureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    featureIntent.putExtra("FiturKey", pr.getId());
                                    featureIntent.putExtra("lokasi", yourLocation);
                                    context.startActivity(featureIntent);
                                }
                            });
                            sliderPager.setAdapter(sliderAdapter);
                        } else {
                            sliderLayout.setVisibility(View.GONE);
                            sliderPager.stopAutoScroll();
                            sliderPager.setAdapter(null);
                        }

                        // Every successful load queues another refresh task, and each task adds
                        // one more 4 s schedule to the shared timer. Repeated reloads therefore
                        // stack polling loops, until onDestroy cancels the timer.
                        scheduleRefresh();
                        // Expects a non-null merchant promo list; an empty one hides the section.
                        if (response.body().getMerchantpromo().isEmpty()) {
                            merchantPromoLayout.setVisibility(View.GONE);
                        } else {
                            merchantPromoLayout.setVisibility(View.VISIBLE);
                            merchantList = response.body().getMerchantpromo();
                            // A tap opens InfoMerchant with the user's position from lastLocation
                            // rather than this load's loc, plus the merchant's coordinates parsed
                            // from strings as doubles, its name and id, and its feature id parsed
                            // as an int. A non-numeric coordinate or feature id throws
                            // NumberFormatException inside the click.
                            merchantAdapter = new MerchantAdapter2(getActivity(), merchantList, R.layout.mitra_item, loc, mt -> {

                                Intent merchant = new Intent(context, InfoMerchant.class);
                                merchant.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                merchant.putExtra("lat", lastLocation.getLatitude());
                                merchant.putExtra("lon", lastLocation.getLongitude());
                                merchant.putExtra("merlat", Double.parseDouble(mt.getLatitude()));
                                merchant.putExtra("merlng", Double.parseDouble(mt.getLongitude()));
                                merchant.putExtra("mitra", mt.getName());
                                merchant.putExtra("id", mt.getMerchantId());
                                merchant.putExtra("FiturKey", Integer.parseInt(mt.getFeatureId()));
                                AppLog.info("CekFiturMerchant_home", mt.getFeatureId());
                                context.startActivity(merchant);
                            });
                            merchantRecycler.setAdapter(merchantAdapter);
                        }
                        // Uses the news that came with the home response. When that list is absent
                        // or empty, loadBeritaFallback requests the general news list instead.
                        List<News> homeNews = response.body().getBeritahome();
                        if (homeNews != null && !homeNews.isEmpty()) {
                            AppLog.info("CekBeritaHome", "home count=" + homeNews.size());
                            renderBerita(homeNews);
                        } else {
                            AppLog.info("CekBeritaHome", "home empty, use fallback");
                            loadBeritaFallback();
                        }
                        // The shimmer stops and the feature section shows before the tiles are
                        // built; the grid itself becomes visible after the loop.
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        fiturLayout.setVisibility(View.VISIBLE);
                        // Cleared first so that a reload does not append a second copy of each
                        // feature.
                        fiturList.clear();
                        menuList = response.body().getFitur();
                        allFeatures = response.body().getAllfitur();

                        // Copies each ServiceFeature into a Feature2 tile; numeric distances and
                        // fees become strings through String.valueOf.
                        for (int i = 0; i < menuList.size(); i++) {
                            AppLog.info("CekColor", menuList.get(i).getStartColor() + "," + menuList.get(i).getEndColor());
                            Feature2 item = new Feature2();
                            item.setId(menuList.get(i).getFeatureId());
                            item.setName(menuList.get(i).getFeature());
                            item.setBackground(menuList.get(i).getBackground());
                            item.setStartColor(menuList.get(i).getStartColor());
                            item.setEndColor(menuList.get(i).getEndColor());
                            item.setAngle(menuList.get(i).getAngle());
                            item.setTint(menuList.get(i).getTint());
                            item.setUsedTint(menuList.get(i).getUsedTint());
                            item.setIcon(menuList.get(i).getIcon());
                            item.setHome(menuList.get(i).getHome());
                            item.setMaxDistance(String.valueOf(menuList.get(i).getMaxDistance()));
                            item.setMinDistance(String.valueOf(menuList.get(i).getMinDistance()));
                            item.setCost(String.valueOf(menuList.get(i).getFee()));
                            item.setCostDescription(menuList.get(i).getFeeDescription());
                            item.setMinimumCost(String.valueOf(menuList.get(i).getMinFee()));
                            item.setCity(menuList.get(i).getCity());
                            item.setDriverJob(menuList.get(i).getDriverJob());
                            item.setParking(menuList.get(i).getParkingFee());
                            fiturList.add(item);
                        }

                        // With more than six features an extra "Lainnya" tile with id 100 is
                        // appended: eight features give nine tiles, while six give six.
                        if (menuList.size() > 6) {
                            Feature2 b = new Feature2();
                            b.setId(100);
                            b.setName("Lainnya");
                            b.setStartColor("#FFFFFF");
                            b.setEndColor("#FFFFFF");
                            b.setAngle("10");
                            b.setHome("0");
                            b.setMaxDistance("3");
                            fiturList.add(b);
                        }

                        fiturRecycler.setVisibility(View.VISIBLE);
                        LatLng yourLocation = new LatLng(loc.getLatitude(), loc.getLongitude());

                        // Memeriksa List Yang Klik Pada BottomSheet dan Intent Activity Terpilih
                        fiturAdapter = new FiturListAdapter(getActivity(), fiturList, R.layout.list_fitur, yourLocation, (fi, linearLayout) -> {
                            if (fi == null) {

                                // Menampilkan bottom Sheet Fitur
                                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                            } else {
                                Intent next = null;

                                //Ambil ROW id Nya
                                switch (fi.getId()) {
                                    case 1:
                                        next = new Intent(context, MainRide.class);
                                        break;
                                    case 4:
                                        next = new Intent(context, Merchant.class);
                                        break;

                                    default:
                                        next = new Intent(context, MainRide.class);
                                        break;
                                }

                                next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                next.putExtra("FiturKey", fi.getId());
                                next.putExtra("lokasi", yourLocation);
                                if (next != null)
                                    context.startActivity(next);
                            }
                        });
                        fiturRecycler.setAdapter(fiturAdapter);
                        // From here on, fixes refresh only the address. loadHome runs again only
                        // from the reload button or from the delayed call in onConnected.
                        firstLoad = false;
                        // Takes the first customer of the response data. An empty list makes
                        // get(0) throw IndexOutOfBoundsException inside this callback, before
                        // saveUser runs.
                        Customer cs = response.body().getData().get(0);
                        saveUser(cs);
                        // The balance label is filled 5 s later from this response's customer.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                // Menampilkan Saldo
                                AppHelper.setFormattedPrice(balanceText, String.valueOf(cs.getBalance()), context);
                            }
                        }, 5000);

                        // Writes the saldo string, parsed as a long, to the stored customer's
                        // balance; a non-numeric value throws NumberFormatException. getActivity
                        // returns null once the fragment is detached, and then this step is
                        // skipped.
                        if (getActivity() != null) {
                            realm = BaseApp.from(getActivity()).getRealm();
                            Customer customer = BaseApp.from(getActivity()).getUser();
                            realm.beginTransaction();
                            customer.setBalance(Long.parseLong(response.body().getSaldo()));
                            realm.commitTransaction();
                            realm.close();

                        }

                    } else {
                        // Ketika Respons Dari API Tidak Sukses, Menghapus Data User Dan Membuka Halaman Login
                        realm = BaseApp.from(context).getRealm();
                        realm.beginTransaction();
                        realm.delete(Customer.class);
                        realm.commitTransaction();
                        realm.close();

                        BaseApp.from(context).setUser(null);
                        startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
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
     * Loads the general news list when the home response carried none. The credential is the phone
     * number, or the email when the phone is empty. A missing user, an unsuccessful or bodiless
     * reply, or a network failure each call renderBerita(null), which hides the section.
     */
    private void loadBeritaFallback() {
        Customer customer = BaseApp.from(context).getUser();
        if (customer == null) {
            renderBerita(null);
            return;
        }

        String phone = !TextUtils.isEmpty(customer.getPhoneNumber())
                ? customer.getPhoneNumber()
                : customer.getEmail();

        ApiService api = ApiClient.create(ApiService.class, phone, customer.getPassword());
        // The request body is a fresh DeleteRequest with no fields set.
        api.getNews(new DeleteRequest()).enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    AppLog.info("BeritaFallback", "response count=" + response.body().getData().size());
                    renderBerita(response.body().getData());
                } else {
                    AppLog.info("BeritaFallback", "response invalid");
                    renderBerita(null);
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                AppLog.error("BeritaFallback", t.getMessage());
                renderBerita(null);
            }
        });
    }

    /**
     * A non-empty list shows the section with a new BeritaAdapter. Null or empty hides it and sets
     * a null adapter, which removes the old items. beritaAdapter keeps the last non-empty adapter.
     */
    private void renderBerita(List<News> newsList) {
        BeritaAdapter adapter = null;
        if (newsList != null && !newsList.isEmpty()) {
            AppLog.info("CekBeritaHome", "render count=" + newsList.size());
            beritaLayout.setVisibility(View.VISIBLE);
            adapter = new BeritaAdapter(getActivity(), newsList, R.layout.list_berita);
            beritaAdapter = adapter;
        } else {
            AppLog.info("CekBeritaHome", "render empty");
            beritaLayout.setVisibility(View.GONE);
        }
        beritaRecycler.setAdapter(adapter);
    }

    /**
     * In one transaction, replaces all stored Customer rows with the given one, then makes it the
     * in-memory user.
     */
    private void saveUser(Customer user) {
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Customer.class);
        realm.copyToRealm(user);
        realm.commitTransaction();
        BaseApp.from(context).setUser(user);
    }

    /**
     * Handler that holds the pending refreshTask posts; scheduleRefresh creates it lazily on the
     * thread that first calls it.
     */
    Handler handler;
    private Runnable refreshTask;

    /**
     * One Timer thread runs every polling task. onDestroy cancels it, which drops each scheduled
     * task.
     */
    Timer timer = new Timer();

    {
        // refreshTask runs on the handler 10 s after a home load. It starts a new thread that
        // polls the history once and then adds a Timer task. That task polls at once and every 4 s
        // after, but only while NetworkUtils reports a connection. Because the Timer's first run
        // has no delay, two polls start almost together.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                new Thread(() -> {
                    try {
                        loadProgress();
                    } catch (Exception e) {
                        AppLog.error("LokasiDriver", e.getMessage());
                        e.printStackTrace();
                    }
                    // schedule the task to run starting now and then every 4 seconds
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (NetworkUtils.isConnected(context)) {
                                try {
                                    loadProgress();
                                } catch (Exception e) {
                                    AppLog.error("LokasiDriver", e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 0, 4000);//4s
                }).start();
            }
        };
    }

    private void scheduleRefresh() {
        // The Handler binds to the calling thread's looper. This is the main thread here, because
        // the caller is a response callback. One handler holds every pending refresh, so that
        // onDestroy can drop them.
        if (handler == null) {
            handler = new Handler();
        }
        // refreshTask runs 10 000 ms after this call.
        handler.postDelayed(refreshTask, 10000);
    }

    /**
     * Starts fused updates with the current locationRequest, and they arrive in onLocationChanged.
     * Without fine or coarse permission it returns and no updates start. The status of the request
     * is only logged.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                AppLog.info("HI", status.toString());
            }
        });
    }

    /**
     * Handles a new fix. It stores the coordinates in the session and in the static
     * CurrentLocation fields, requests the address, and loads home only while firstLoad is true. A
     * null lastLocation does nothing.
     */
    private void handleLocation() {
        if (lastLocation != null) {
            session.setLatitude(String.valueOf(lastLocation.getLatitude()));
            session.setLongitude(String.valueOf(lastLocation.getLongitude()));
            CurrentLocation.latitude = lastLocation.getLatitude();
            CurrentLocation.longitude = lastLocation.getLongitude();
            Log.d("LokasiKonek", "Latitude : " + lastLocation.getLatitude() + "\n" +
                    "Longitude : " + lastLocation.getLongitude());

            loadAddress(lastLocation);
            if (firstLoad)
                loadHome(lastLocation);
        }
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // Only these three codes are handled; any other status leaves location updates off.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Request code 1 is matched in this fragment's onActivityResult. When the
                    // user accepts, updates start there.
                    startIntentSenderForResult(status.getResolution().getIntentSender(), 1, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // The settings cannot be changed through a dialog, so the user sees a short toast
                // and no updates start.
                Toast.makeText(context, "Sorry", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a dismissed dialog, leaves updates off.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Acts only before the first fix is held. Later reconnects from onResume do nothing here.
        // getLastLocation may return null, and then only onLocationChanged can start the home
        // load.
        if (lastLocation == null) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            // This call does not check firstLoad. With a location in hand, loadHome runs now
            // through handleLocation and again 5 s later here.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (lastLocation != null) {
                        loadHome(lastLocation);
                    }
                }
            }, 5000);
            handleLocation();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppLog.info(tag, "Failed to connect");
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLog.info(tag, "Connection suspended");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status bar starts white here and is recoloured from ThemeHelper at the end of this
        // method.
        window = getActivity().getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.white));
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Permits all operations on the current thread, the main thread here, so StrictMode does
        // not flag disk or network calls made on it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        realm = Realm.getDefaultInstance();
        context = getContext();
        session = new PreferenceStore(context);
        user = BaseApp.from(context).getUser();
        fiturList = new ArrayList<>();

        mainLayout = view.findViewById(R.id.mainLayout);

        // Setup Slider Dan Progress
        sliderLayout = view.findViewById(R.id.llslider);
        beritaLayout = view.findViewById(R.id.llberita);
        progressLayout = view.findViewById(R.id.llprogress);
        sliderPager = view.findViewById(R.id.viewPager);
        referralLayout = view.findViewById(R.id.refferal);
        reloadButton = view.findViewById(R.id.reload);
        webviewRecycler = view.findViewById(R.id.recwbview);
        cityText = view.findViewById(R.id.namakota);
        klikDuitImage = view.findViewById(R.id.klikduit);

        contentScroll = view.findViewById(R.id.Content);
        toolbar = view.findViewById(R.id.mtoolbar);
        titleText = view.findViewById(R.id.title);
        balanceText = view.findViewById(R.id.Usersaldo);
        CardView topupCard = view.findViewById(R.id.topup);
        CardView withdrawCard = view.findViewById(R.id.withdraw);
        progressRecycler = view.findViewById(R.id.viewProgress);
        digitalButton = view.findViewById(R.id.digital);
        fiturLayout = view.findViewById(R.id.llfitur);
        shimmerLayout = view.findViewById(R.id.shimmerfitur);
        headerLayout = view.findViewById(R.id.header);

        //One Signal Remote
        OneSignal.initWithContext(context);
        // Keeps the OneSignal subscription even when system notifications are disabled, registers
        // this fragment as subscription observer, and gives user consent here.
        OneSignal.unsubscribeWhenNotificationsAreDisabled(false);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.addSubscriptionObserver(this);
        OneSignal.setLanguage("en");
        OneSignal.provideUserConsent(true);

        // After 5 s, reads the OneSignal device state. When it holds a user id, that id is sent
        // with updateOsToken and saved as the session's device token. Nothing retries if the state
        // is not ready by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                // Get device state from OneSignal
                OSDeviceState status = OneSignal.getDeviceState();
                if (status != null) {
                    if (status.getUserId() != null) {
                        status.isSubscribed();
                        String userId = status.getUserId();
                        status.getPushToken();
                        AppLog.info("CekDeviceSignal", "" + userId);
                        updateOsToken(userId);
                        session.setDeviceToken(userId);
                    }
                }
            }
        }, 5000);

        // When permission is granted, this builds the client and checks settings, and that client
        // is kept: its settings check waits for it to connect in onResume.
        requestLocationPermission();
        // Builds the client when the permission path did not, so onResume has a client to connect.
        if (googleApiClient == null) {
            setupGoogleApi();
        }
        // Setup Bottom Sheet
        bottomSheetLayout = view.findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from needs the sheet's parent to be a CoordinatorLayout. The feature
        // grid expands this sheet.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

        // Menampilkan Recycler Layer
        progressRecycler.setHasFixedSize(true);
        progressRecycler.setNestedScrollingEnabled(false);
        progressRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        fiturRecycler = view.findViewById(R.id.rvfitur);
        layoutManager = new GridLayoutManager(context, 4);
        fiturRecycler.setHasFixedSize(true);
        fiturRecycler.setLayoutManager(layoutManager);

        // A LayoutManager can serve only one RecyclerView, so the banner grid gets its own
        // four-column manager, and the field keeps this second one.
        layoutManager = new GridLayoutManager(context,4);
        webviewRecycler.setHasFixedSize(true);
        webviewRecycler.setLayoutManager(layoutManager);

        // Menampilkan Layout Merchat
        merchantPromoLayout = view.findViewById(R.id.llmerchantpromo);
        merchantRecycler = view.findViewById(R.id.merchantpromo);
        merchantRecycler.setHasFixedSize(true);
        merchantRecycler.setNestedScrollingEnabled(false);
        merchantRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        beritaRecycler = view.findViewById(R.id.berita);
        showAllText = view.findViewById(R.id.showall);
        beritaRecycler.setHasFixedSize(true);
        beritaRecycler.setNestedScrollingEnabled(false);
        beritaRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Opens the full news list.
        showAllText.setOnClickListener(view1 -> {
            Intent allnews = new Intent(context, AllBeritaActivity.class);
            allnews.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(allnews);
        });

        // Opens the referral screen with "home" as the type extra.
        referralLayout.setOnClickListener(referral -> {
            Intent i = new Intent(context, RefferalActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("type", "home");
            startActivity(i);
        });
        withdrawCard.setOnClickListener(withdraw -> {

                Intent i = new Intent(context, WithdrawActivity.class);
                i.putExtra("type", "withdraw");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
        });
        // PesanDigital receives "withdraw" as its type extra, the same value the withdraw card
        // sends.
        digitalButton.setOnClickListener(digitalActivity -> {

            Intent i = new Intent(context, PesanDigital.class);
            i.putExtra("type", "withdraw");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        });
        topupCard.setOnClickListener(topup -> {

                Intent i = new Intent(context, TopupSaldoActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
        });

        // The reload button acts only once a fix is held. It sets firstLoad back to true, so until
        // the load succeeds, new fixes also call loadHome.
        reloadButton.setVisibility(View.VISIBLE);
        reloadButton.setOnClickListener(reload -> {
            if (lastLocation != null) {
                firstLoad = true;
                loadHome(lastLocation);
            }
        });

        // Theme colours are applied at creation, before any home response arrives.
        int primColor = ThemeHelper.getPrimaryColor(context);
        int statusColor = ThemeHelper.getStatusBarColor(context);
        window.setStatusBarColor(statusColor);
        toolbar.setBackgroundColor(primColor);
        titleText.setTextColor(context.getResources().getColor(R.color.white));
        headerLayout.setBackgroundColor(primColor);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        klikDuitImage.setOnClickListener(e -> {
        });
        return view;
    }



    @Override
    public void onLocationChanged(Location location) {
        // Each fused update replaces lastLocation. The address refreshes on every fix; home loads
        // only while firstLoad is true.
        lastLocation = location;
        handleLocation();
    }

    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Logs only the change from unsubscribed to subscribed; every change is logged at debug
        // level below.
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed()) {
            stateChanges.getTo().getUserId();
            AppLog.info("Cekuserid", "You've successfully subscribed to push notifications!");
        }
        AppLog.debug("Debug", "onOSSubscriptionChanged: " + stateChanges);
    }

    /**
     * Permission Callbacks
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to EasyPermissions. A grant re-invokes the method
        // annotated with @AfterPermissionGranted(1).
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        // Connects on each resume, before the superclass call; onConnected then fetches a location
        // only while none is held.
        googleApiClient.connect();
        super.onResume();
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
    public void onDestroy() {
        super.onDestroy();
        // The progress polling and the location updates end with the fragment.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        timer.cancel();
        // Location updates are removed only from a connected client.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @AfterPermissionGranted(1)
    public void requestLocationPermission() {
        String[] permissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(context, permissions)) {

            setupGoogleApi();
            createLocationRequest();
            buildSettingsRequest();
            checkLocationSettings();
        } else {
            // Display UI and wait for user interaction
            EasyPermissions.requestPermissions(HomeFragment.this, "Please grant the location permission",
                    1, permissions);
        }
    }

}
