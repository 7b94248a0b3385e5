/*
 * Runs the ride-booking screen: the customer sets an origin and a destination, sees distance and
 * fare, can apply a promo or wallet payment, and places an order that is pushed to nearby drivers.
 * onCreate loads the chosen service feature from Realm and sets up the map page and the location
 * client. onConnected seeds the origin from the last known location, and typed searches
 * (onPlaceSelected) or the map pickers (onActivityResult) fill in either point, each ending in
 * drawRoute, which prices the trip and reloads the feature list. The order button chains
 * loadNearbyDrivers, sendOrder, saveDriverRequest and one sendBroadcastOrder per driver while a
 * 100-second countdown runs. The status poller, the local "Order" receiver and the countdown can
 * each end the wait, and orderDone lets goToProgress act only once. Fare values live in shared
 * fields (distanceKm, shippingCost, discount, totalCost) that each recalculation overwrites.
 */
package app.riz.anterin.c.fitur.ride;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FeatureAdapter2;
import adapter.FeatureAdapter2.FeatureClickListener;
import app.api.FareEstimateRequest;
import app.api.HomeAddressRequest;
import app.api.LocationUpdateRequest;
import app.api.MessageDataResponse;
import app.api.NotificationListResponse;
import app.api.OrderListResponse;
import app.api.RouteRequest;
import app.anterin.c.R;
import app.riz.anterin.c.activity.ProgressActivity;
import app.riz.anterin.c.activity.PromoActivity;
import app.riz.anterin.c.activity.ride.PickLokasi;
import app.riz.anterin.c.constants.BaseApp;
import broadcast.BroadcastRequest;
import broadcast.BroadcastResult;
import notification.NotificationTarget;
import app.model2.Customer;
import app.model2.Driver;
import app.model2.Feature;
import app.model2.ServiceFeature;
import app.model.FullRideOrder;
import app.model.HistoryListResponse;
import app.model.OrderIdRequest;
import app.model.OrderResultResponse;
import network.ApiClient;
import app.order.DeliveryOrder;
import app.order.RideOrder;
import app.places.ui.PlaceSearchAdapter;
import app.places.ui.PlaceSearchAdapter.PlaceItem;
import app.places.ui.PlaceSearchAdapter.SuggestionListener;
import service.ApiService;
import service.DriverApi;
import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;
import app.ui.misc.ThemeHelper;
import app.ui.misc.TransactionRemover;
import app.ui.misc.UpdateRequester;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.switchmaterial.SwitchMaterial;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own Play services connection callback, location listener and
 * place-suggestion listener, so the location client, fused location updates and PlaceSearchAdapter
 * all call back into this instance.
 */
public class MainRide extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        SuggestionListener {

    private Button orderButton;
    /**
     * 0 until the customer picks an origin by search or by the map picker, then 1; onConnected
     * replaces the origin with the device location only while it is still 0, so a chosen origin
     * survives a reconnect.
     */
    private int originSelected;
    private CardView mapCard;
    private CardView paymentCard;
    private TextView toggleText;
    /**
     * Fine and coarse location, filled in onCreate and then filtered against what is already
     * granted.
     */
    private ArrayList<String> requiredPermissions;
    private TextView discountText;
    private TextView originText;
    /**
     * Transaction id for the current attempt, made by generateTransactionId in onCreate and made
     * anew when createOrder returns no order summaries. The same value goes into the order
     * request, the driver payload, the status polling match and the cancel calls, so it must not
     * change while an order is waiting.
     */
    private String orderId;
    private TextView destinationText;
    /**
     * Set by the wallet switch; selects payment method "1" over "0" in sendOrder, the matching
     * flag in the driver payload, and the "Saldo" or "Tunai" type sent to the promo screen.
     */
    private boolean isCashless;
    /**
     * Raw data string from the last route call, kept as received before it is parsed.
     */
    private String routeResponse;
    /**
     * Raw data string from the last address lookup, kept as received before it is parsed.
     */
    private String addressResponse;
    private EditText originInput;
    private EditText destinationInput;
    private RelativeLayout progressLayout;
    /**
     * Permissions that were missing when onCreate ran; onRequestPermissionsResult checks this list
     * again rather than the grant array it is handed.
     */
    private ArrayList<String> ungrantedPermissions;
    private LinearLayout orderLayout;
    private LinearLayout originMapLayout;
    private LinearLayout destinationMapLayout;
    private TextView shippingText;
    private TextView distanceText;
    /**
     * Travel time text from the first leg of the route with "min" replaced, so "15 min" becomes
     * "15 Menit"; stays "0" until a route arrives.
     */
    private String estimate = "0";
    /**
     * Promo amount as text, parsed with Double.parseDouble in every fare calculation, so it must
     * hold a dot-decimal number; onActivityResult writes it through priceFormat, which gives that
     * form.
     */
    private String discount = "0";
    /**
     * Amount the customer pays: shippingCost minus discount, and also minus the wallet deduction
     * while the wallet switch is on. drawRoute and a feature tap recompute it without the wallet
     * deduction.
     */
    private double totalCost;
    /**
     * Distance in km below which the feature's minimum fee replaces the per-km fare.
     */
    private double minDistance;
    /**
     * Per-km fee copied from the selected feature; the fare sums themselves read
     * selectedFeature.getFee() directly.
     */
    private double perKmRate;
    /**
     * Created only by the order button, so it is null until the first order is placed;
     * goToProgress, the cancel dialogs and onDestroy stop it.
     */
    private CountDownTimer orderCountdown;
    /**
     * Order summary from the last createOrder response that saveDriverRequest walked.
     */
    private DeliveryOrder createdOrder;
    /**
     * Payload pushed to each driver; sendOrder clears it before saveDriverRequest rebuilds it, and
     * sendBroadcastOrder stamps it before every send.
     */
    private NotificationTarget broadcastRequest;
    /**
     * Activity window, kept so applyThemeColors can recolour the status bar.
     */
    private Window window;

    /**
     * Paints the status bar with the theme's end colour and both map-picker buttons with a
     * start-to-end gradient. It runs from onCreate and again from onResume, so a theme change
     * shows on return; a layout that is still null is skipped.
     */
    private void applyThemeColors() {
        int startColor = ThemeHelper.getStartColor(this);
        int endColor = ThemeHelper.getEndColor(this);
        window.setStatusBarColor(endColor);
        if (originMapLayout != null) {
            originMapLayout.setBackground(createRoundedGradient(startColor, endColor));
        }
        if (destinationMapLayout != null) {
            destinationMapLayout.setBackground(createRoundedGradient(startColor, endColor));
        }
    }

    /**
     * Builds broadcastRequest, the payload pushed to drivers. The loop walks every item in the
     * response, so createdOrder ends up holding the last item. The payload itself is built only
     * on the first pass, because broadcastRequest is null only then. Its order time therefore
     * comes from the first item. It also reads orderRequest, which must already be filled;
     * sendOrder does that before calling createOrder. The caller sets broadcastRequest to null
     * first, so each successful order builds a fresh payload. An empty data list leaves
     * broadcastRequest null.
     */
    private void saveDriverRequest(OrderResultResponse orderResult) {
        for (int i = 0; i < orderResult.getOrderSummaries().size(); i++) {
            this.createdOrder = orderResult.getOrderSummaries().get(i);
            Customer customer = BaseApp.from(this).getUser();
            if (this.broadcastRequest == null) {
                this.broadcastRequest = new NotificationTarget();
                this.broadcastRequest.setOrderId(this.orderId);
                this.broadcastRequest.setCustomerId(customer.getId());
                this.broadcastRequest.setToken(customer.getToken());
                this.broadcastRequest.setFeatureId(String.valueOf(this.featureId));
                this.broadcastRequest.setStartLatitude(this.originLatLng.latitude);
                this.broadcastRequest.setStartLongitude(this.originLatLng.longitude);
                this.broadcastRequest.setEndLatitude(this.destinationLatLng.latitude);
                this.broadcastRequest.setEndLongitude(this.destinationLatLng.longitude);
                this.broadcastRequest.setDistance(this.orderRequest.getDistance());
                this.broadcastRequest.setPrice(this.orderRequest.getPrice());
                this.broadcastRequest.setOrderTime(this.createdOrder.getOrderTime());
                this.broadcastRequest.setOriginAddress(this.orderRequest.getOriginAddress());
                this.broadcastRequest.setDestinationAddress(this.orderRequest.getDestinationAddress());
                this.broadcastRequest.setDiscount(this.discount);
                this.broadcastRequest.setPromoCredit(this.orderRequest.getPromoCredit());
                this.broadcastRequest.setCashless(this.isCashless);
                // Same encoding as the payment method in sendOrder: "1" for wallet, "0" otherwise.
                if (this.isCashless) {
                    this.broadcastRequest.setCashlessFlag("1");
                } else {
                    this.broadcastRequest.setCashlessFlag("0");
                }
                this.broadcastRequest.setEstimate(this.orderRequest.getEstimate());
                this.broadcastRequest.setFeatureName(this.selectedFeature.getFeature());
                this.broadcastRequest.setDescription(this.selectedFeature.getDescription());
                this.broadcastRequest.setIcon(this.selectedFeature.getIcon());
                // String.valueOf keeps Java's double form, so a total of 27675.0 goes out as
                // "27675.0", not as the priceFormat text "27675" shown on screen.
                this.broadcastRequest.setTotal(String.valueOf(this.orderRequest.getTotal()));
                // The distance goes out twice, as a number above and as text here, so 12.3 and
                // "12.3".
                this.broadcastRequest.setDistanceText(String.valueOf(this.orderRequest.getDistance()));
                // %s renders a null full name as the text "null".
                this.broadcastRequest.setCustomerName(String.format("%s", customer.getFullName()));
                this.broadcastRequest.setPhone(customer.getPhoneNumber());
                this.broadcastRequest.setType(1);
                this.broadcastRequest.setKind(this.orderRequest.getKind());
                this.broadcastRequest.setCount(1L);
                this.broadcastRequest.setHome(this.selectedFeature.getHome());
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable error shows the
     * platform's fix-it dialog under PLAY_SERVICES_RESOLUTION_REQUEST; any other error finishes
     * the activity. Both failures return false, and onResume then adds a toast.
     */
    private boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Shows the local Leaflet page; it takes no touches and is driven only through
     * updateMapMarker.
     */
    private WebView mapWebView;

    /**
     * Becomes true in onPageFinished; until then updateMapMarker ignores calls, and an origin
     * already known is drawn once the page has loaded.
     */
    private boolean isMapReady = false;

    /**
     * Asks the backend for a driving route between the two points, then fills in distance, fare
     * and total. The body's data field is itself a JSON string, so it is parsed a second time. Any
     * status other than "OK", a JSON error or a network failure shows a toast and closes the
     * screen. A non-2xx response does nothing, and the progress layout stays visible. Nothing is
     * asked while either point is still unknown (no location fix and none picked yet).
     */
    private void drawRoute(final LatLng originPoint, final LatLng destinationPoint) {
        if (originPoint == null || destinationPoint == null) return;
        progressLayout.setVisibility(View.VISIBLE);
        Customer activeUser = BaseApp.from(this).getUser();
        // Route, address, feature and history calls log in with the phone number and password,
        // while the driver lookup, order and broadcast calls use the email.
        ApiService apiService = ApiClient.create(
                ApiService.class,
                activeUser.getPhoneNumber(),
                activeUser.getPassword()
        );
        RouteRequest routeRequest = new RouteRequest();
        routeRequest.setId(activeUser.getId());
        // Points go out as "lat,lng" text built from Java's double form, so a point at 1.5, 2.25
        // becomes "1.5,2.25".
        routeRequest.setOrigin(originPoint.latitude + "," + originPoint.longitude);
        routeRequest.setDestination(destinationPoint.latitude + "," + destinationPoint.longitude);
        routeRequest.setMode("driving");
        apiService.getRoute(routeRequest)
                .enqueue(new Callback<MessageDataResponse>() {
                    @Override
                    public void onResponse(Call<MessageDataResponse> call, Response<MessageDataResponse> response) {
                        if (response.isSuccessful()) {
                            routeResponse = response.body().getData();
                            StringBuffer responseBuffer = new StringBuffer();
                            responseBuffer.append(routeResponse);

                            try {
                                JSONObject responseJson = new JSONObject(responseBuffer.toString());
                                String status = responseJson.getString("status");
                                AppLog.d("CekRute", status);
                                if (status.equals("OK")) {
                                    // Only an OK status hides the spinner and shows the promo
                                    // link.
                                    progressLayout.setVisibility(View.GONE);
                                    promoText.setVisibility(View.VISIBLE);
                                    JSONArray jRoutes = responseJson.getJSONArray("routes");

                                    // Only the first route and its first leg are read; an OK reply
                                    // with no routes leaves the fare fields as they were.
                                    if (jRoutes.length() >= 1) {
                                        JSONObject jLegs = jRoutes.getJSONObject(0);
                                        JSONArray jLegsArray = jLegs.getJSONArray("legs");
                                        String tmpDuration = jLegsArray.getJSONObject(0).getJSONObject("duration").get("text").toString();
                                        estimate = tmpDuration.replace("min", "Menit");
                                        JSONObject jDistance = jLegsArray.getJSONObject(0).getJSONObject("distance");
                                        // The leg's distance value is in metres; it is divided by
                                        // 1000 and printed with one decimal in the Indonesian
                                        // locale, which uses a comma, then the comma is swapped
                                        // for a dot so parseDouble can read it. Example: 12345 m
                                        // gives 12.345, printed "12,3", stored as 12.3.
                                        String tmpDistance = String.format(new Locale("id", "ID"), "%.1f", Double.parseDouble(jDistance.get("value").toString()) / 1000)
                                                .replace(",", ".");
                                        distanceText.setVisibility(View.VISIBLE);
                                        distanceText.setText(tmpDistance + "Km");
                                        distanceOrderText.setText(tmpDistance + "Km");
                                        distanceKm = Double.parseDouble(tmpDistance);

                                        // Fare rule, repeated for feature taps: under minDistance
                                        // the flat minimum fee, otherwise fee times km. With
                                        // minDistance 2, fee 2500 and minimum 8000, a 1.5 km trip
                                        // costs 8000 and a 12.3 km trip costs 30750.
                                        if (distanceKm < minDistance) {
                                            shippingCost = selectedFeature.getMinFee();
                                        } else {
                                            shippingCost = selectedFeature.getFee() * distanceKm;
                                        }

                                        // The discount comes off the shipping cost, so a discount
                                        // of 3075 turns 30750 into a total of 27675. The wallet
                                        // deduction is added only by the wallet switch listener.
                                        totalCost = shippingCost - Double.parseDouble(discount);

                                        AppHelper.setFormattedPrice(discountText, priceFormat.format(Double.parseDouble(discount)), MainRide.this);
                                        AppHelper.setFormattedPrice(shippingText, priceFormat.format(totalCost), MainRide.this);
                                        // A zero fare hides the payment card; any other fare shows
                                        // it.
                                        if (shippingCost == 0) {
                                            paymentCard.setVisibility(View.GONE);
                                        } else {
                                            paymentCard.setVisibility(View.VISIBLE);
                                        }
                                        // The feature list is fetched after every priced route, so
                                        // each item is built with the new distanceKm.
                                        loadFeatures();
                                    }
                                } else {
                                    Toast.makeText(MainRide.this, "Gagal Mendapatkan Informasi Map.", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MainRide.this, "Gagal Mendapatkan Informasi Map.", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageDataResponse> call, Throwable t) {
                        AppLog.e("MitraApi", t.getMessage());
                        Toast.makeText(MainRide.this, "Gagal Mendapatkan Informasi Map.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Configures the map WebView and loads the bundled Leaflet page. onPageFinished marks the map
     * ready and draws the origin if one is already known, covering a location fix that arrived
     * before the page finished loading.
     */
    private void setupWebView() {
        WebSettings webSettings = mapWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);              // Wajib untuk Leaflet
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        mapWebView.setVerticalScrollBarEnabled(false);       // Hilangin scrollbar
        mapWebView.setHorizontalScrollBarEnabled(false);
        mapWebView.setOnTouchListener((v, event) -> onWebViewTouch(v, event));
        mapWebView.setWebChromeClient(new WebChromeClient()); // Untuk alert JS
        mapWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isMapReady = true;
                if (originLatLng != null) updateMapMarker(originLatLng);
            }
        });
        // The page must define initLeafletMap(lat, lng, zoom), which updateMapMarker calls.
        mapWebView.loadUrl("file:///android_asset/leaflet_picker.html");

    }

    /**
     * Locks the form once an order is placed: the promo link, order panel and payment row
     * disappear, the origin text and destination input are disabled, and both map buttons are
     * hidden. The waiting price is passed as String.valueOf(totalCost), such as "27675.0", not
     * through priceFormat.
     */
    private void resetOrderUi() {
        promoText.setVisibility(View.GONE);
        orderLayout.setVisibility(View.GONE);
        paymentLayout.setVisibility(View.GONE);
        originText.setEnabled(false);
        destinationInput.setEnabled(false);
        originMapLayout.setVisibility(View.GONE);
        destinationMapLayout.setVisibility(View.GONE);
        AppHelper.setFormattedPrice(waitPriceText, String.valueOf(totalCost), MainRide.this);
    }

    /**
     * Builds a fresh left-to-right two-colour drawable on each call, so the two map buttons never
     * share one background object; the corner radius comes from the 20dp dimension.
     */
    private GradientDrawable createRoundedGradient(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor}
        );
        drawable.setCornerRadius(getResources().getDimension(R.dimen.dimen_20dp));
        return drawable;
    }

    /**
     * Fetches the home feature list (home "1") and rebuilds the adapter with the current
     * distanceKm. Tapping an item switches selectedFeature and recomputes fare and total the way
     * drawRoute does, but leaves the payment card and wallet state as they are. On failure the old
     * list stays and only a log line is written.
     */
    private void loadFeatures() {
        Customer activeUser = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(
                ApiService.class,
                activeUser.getPhoneNumber(),
                activeUser.getPassword()
        );
        HomeAddressRequest featureRequest = new HomeAddressRequest();
        featureRequest.setHome("1");
        apiService.getHomeFeatures(featureRequest)
                .enqueue(new Callback<OrderListResponse>() {
                    @Override
                    public void onResponse(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                        if (response.isSuccessful()) {
                            Log.d("FiturByHome", response.body().getMessage());
                            featureList = response.body().getItems();
                            featureRecycler.setVisibility(View.VISIBLE);
                            // A new adapter each time, since distanceKm is handed over when it is
                            // built.
                            featureAdapter = new FeatureAdapter2(MainRide.this, featureList, distanceKm, R.layout.item_listride, new FeatureClickListener() {
                                @Override
                                public void onFeatureClick(Feature feature) {
                                    int id = feature.getFeatureId();
                                    featureId = id;
                                    // The tapped id is looked up in the local Realm copy by the
                                    // field "featureId", the same lookup onCreate uses for the
                                    // intent extra.
                                    selectedFeature = realm.copyFromRealm(
                                            realm.where(ServiceFeature.class)
                                                    .equalTo("featureId", id)
                                                    .findFirst()
                                    );

                                    // These mirror the setup in onCreate, so later fare, wallet
                                    // and order code uses the tapped feature's rates.
                                    perKmRate = selectedFeature.getFee();
                                    baseRate = selectedFeature.getMinFee();
                                    commissionRate = String.valueOf(selectedFeature.getFinalFee());
                                    priceFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                                    minDistance = selectedFeature.getMinDistance();
                                    featureNameText.setText(selectedFeature.getFeature());
                                    if (distanceKm < minDistance) {
                                        shippingCost = selectedFeature.getMinFee();
                                    } else {
                                        shippingCost = selectedFeature.getFee() * distanceKm;
                                    }
                                    // The same discount amount is taken off the new fare; a promo
                                    // chosen under another feature keeps its amount.
                                    totalCost = shippingCost - Double.parseDouble(discount);
                                    AppHelper.setFormattedPrice(discountText, priceFormat.format(Double.parseDouble(discount)), MainRide.this);
                                    AppHelper.setFormattedPrice(shippingText, priceFormat.format(totalCost), MainRide.this);
                                    Log.d("KlikFitur", String.valueOf(feature.getFeatureId()) + " , " + feature.getFeature() + " , " + perKmRate);

                                }
                            });
                            featureRecycler.setAdapter(featureAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderListResponse> call, Throwable t) {
                        Log.e("FiturByHome", t.getMessage());
                    }
                });
    }

    /**
     * Drivers from the last nearby lookup; cleared before each new lookup and then replaced by the
     * response list.
     */
    private List<Driver> driverList;

    /**
     * Looks up drivers near the origin for the feature and price, then hands those with a
     * non-empty id to sendOrder. With no valid driver nothing is sent, and the order waits until
     * the countdown ends. If the reply comes after the countdown has set noDriverFound, the
     * notification is cancelled instead of placing an order. Failures are only logged.
     */
    private void loadNearbyDrivers(LatLng currentOrigin, String featureId) {
        if (driverList != null) {
            driverList.clear();
        }

        DecimalFormat priceDecimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        Customer activeUser = BaseApp.from(this).getUser();
        DriverApi driverApi = ApiClient.create(
                DriverApi.class,
                activeUser.getEmail(),
                activeUser.getPassword()
        );

        FareEstimateRequest request = new FareEstimateRequest();
        request.setLatitude(currentOrigin.latitude);
        request.setLongitude(currentOrigin.longitude);
        request.setFeature(featureId);
        // The total is sent as text in "#.#" form with a dot, whatever the device's locale. Example:
        // 27675.0 becomes "27675", and 27675.25 becomes "27675.2".
        request.setTotalCost(priceDecimalFormat.format(totalCost));

        driverApi.getNearbyDrivers(request).enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                if (response.isSuccessful()) {
                    // Objects.requireNonNull throws if a successful reply has no body.
                    driverList = Objects.requireNonNull(response.body()).getItems();
                    Log.d("TotalDriver", String.valueOf(driverList.size()));
                    paymentCard.setVisibility(View.GONE);

                    Log.d("ParamOrder", "Jarak : " + distanceKm + " Estimasi : " + estimate + " Ongkir : " + shippingCost + " Totalbiaya : " + totalCost + " Diskon : " + discount + " Metode : " + isCashless);

                    // Null entries and drivers with a null or empty id are dropped here; sendOrder
                    // filters the same way again before broadcasting.
                    List<Driver> validDrivers = new ArrayList<>();
                    for (Driver driver : driverList) {
                        if (driver != null
                                && driver.getId() != null
                                && !driver.getId().isEmpty()) {
                            validDrivers.add(driver);
                            Log.d("Terdekat", driver.getName() + " " + priceDecimalFormat.format(totalCost));
                        }
                    }
                    if (validDrivers.isEmpty()) {
                        Log.e("OrderDriver", "Tidak ada driver valid untuk dikirim order.");
                        return;
                    }

                    if (noDriverFound) {
                        cancelNotification();
                    } else {
                        sendOrder(validDrivers);
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                Log.e("Terdekat", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Turns a point into address text in targetTextView. The backend reply's data is a JSON string
     * parsed a second time, and an OK status uses the first result's formatted_address. A non-OK
     * status, a JSON error or a network failure each fall back to the platform Geocoder in the
     * Indonesian locale, taking the first address line. A non-2xx reply changes nothing. Every
     * successful path shows the destination map button.
     */
    private void reverseGeocode(final LatLng initialLatLng, final TextView targetTextView) {
        Customer activeUser = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(
                ApiService.class,
                activeUser.getPhoneNumber(),
                activeUser.getPassword()
        );
        LocationUpdateRequest locationUpdateRequest = new LocationUpdateRequest();
        locationUpdateRequest.setId(activeUser.getId());
        locationUpdateRequest.setLatitude(String.valueOf(initialLatLng.latitude));
        locationUpdateRequest.setLongitude(String.valueOf(initialLatLng.longitude));
        apiService.getAddress(locationUpdateRequest)
                .enqueue(new Callback<MessageDataResponse>() {
                    @Override
                    public void onResponse(Call<MessageDataResponse> call, Response<MessageDataResponse> response) {
                        if (response.isSuccessful()) {
                            addressResponse = response.body().getData();
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(addressResponse);
                            try {
                                JSONObject jsonObject = new JSONObject(stringBuffer.toString());
                                String status = jsonObject.getString("status");
                                Log.d("ApiAlamat", status);
                                if (status.equals("OK")) {
                                    JSONArray results = jsonObject.getJSONArray("results");
                                    targetTextView.setText(results.getJSONObject(0).getString("formatted_address"));
                                    JSONArray addressComponents = results.getJSONObject(0).getJSONArray("address_components");
                                    destinationMapLayout.setVisibility(View.VISIBLE);
                                } else {
                                    Locale systemLocale = new Locale("in", "ID");
                                    try {
                                        Geocoder geocoder = new Geocoder(MainRide.this, systemLocale);
                                        List<Address> addresses = geocoder.getFromLocation(initialLatLng.latitude, initialLatLng.longitude, 1);
                                        // When the Geocoder finds nothing, get(0) throws and the
                                        // catch leaves the text as it was.
                                        targetTextView.setText(addresses.get(0).getAddressLine(0));
                                        destinationMapLayout.setVisibility(View.VISIBLE);
                                    } catch (Exception error) {
                                        error.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppLog.e("ApiAlamat", e.getMessage());
                                Locale systemLocale = new Locale("in", "ID");
                                try {
                                    Geocoder geocoder = new Geocoder(MainRide.this, systemLocale);
                                    List<Address> addresses = geocoder.getFromLocation(initialLatLng.latitude, initialLatLng.longitude, 1);
                                    targetTextView.setText(addresses.get(0).getAddressLine(0));
                                    destinationMapLayout.setVisibility(View.VISIBLE);
                                } catch (Exception error) {
                                    error.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageDataResponse> call, Throwable t) {
                        Locale systemLocale = new Locale("in", "ID");
                        try {
                            Geocoder geocoder = new Geocoder(MainRide.this, systemLocale);
                            List<Address> addresses = geocoder.getFromLocation(initialLatLng.latitude, initialLatLng.longitude, 1);
                            targetTextView.setText(addresses.get(0).getAddressLine(0));
                            destinationMapLayout.setVisibility(View.VISIBLE);
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        Log.e("ApiAlamat", t.getMessage());
                    }
                });
    }

    /**
     * Sends one push to one driver. The shared broadcastRequest gets a fresh millisecond timestamp
     * on each call, so sends in one loop differ in driver id, registration id and that stamp. Type
     * and priority are both "1"; the result is only logged, and a failed push is not retried.
     */
    private void sendBroadcastOrder(final String registrationId, final String userId) {
        Customer activeUser = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(
                ApiService.class,
                activeUser.getEmail(),
                activeUser.getPassword()
        );
        broadcastRequest.setTimestamp(""+ new Date().getTime());
        BroadcastRequest broadcastPayload = new BroadcastRequest();
        broadcastPayload.setType("1");
        broadcastPayload.setDriverId(userId);
        broadcastPayload.setRegId(registrationId);
        broadcastPayload.setTarget(broadcastRequest);
        broadcastPayload.setPriority(String.valueOf(1));
        apiService.sendBroadcast(broadcastPayload)
                .enqueue(new Callback<BroadcastResult>() {
                    @Override
                    public void onResponse(Call<BroadcastResult> call, Response<BroadcastResult> response) {
                        if (response.isSuccessful()) {
                            Log.d("ResultBroadcast", response.body().getResult() +","+ registrationId);
                        }
                    }

                    @Override
                    public void onFailure(Call<BroadcastResult> call, Throwable t) {
                        Log.e("ResultBroadcast", t.getMessage());
                    }
                });
    }

    /**
     * Fills the shared orderRequest from the current screen state and posts it. A reply with no
     * order summaries gets a new orderId, so the next attempt does not reuse the rejected id, and
     * shows a toast. Otherwise the driver payload is rebuilt and pushed to each driver that has
     * both an id and a registration id. A network failure waits 3 seconds, cancels notification 0
     * and closes the screen.
     */
    private void sendOrder(final List<Driver> driverList) {
        Customer activeUser = BaseApp.from(this).getUser();
        DriverApi driverApi = ApiClient.create(
                DriverApi.class,
                activeUser.getEmail(),
                activeUser.getPassword()
        );
        Log.d("ParamOrder", "Jarak : " + distanceKm + " Estimasi : " + estimate + " Ongkir : " + shippingCost + " Totalbiaya : " + totalCost + " Diskon : " + discount + " Metode : " + isCashless);

        // orderRequest must be complete before the createOrder callback runs, since
        // saveDriverRequest reads distance, price, addresses, promo, estimate, total and kind from
        // it.
        orderRequest.setOrderId(this.orderId);
        orderRequest.setCustomerId(activeUser.getId());
        orderRequest.setOrderFeature(String.valueOf(this.featureId));
        orderRequest.setStartLatitude(this.originLatLng.latitude);
        orderRequest.setStartLongitude(this.originLatLng.longitude);
        orderRequest.setEndLatitude(this.destinationLatLng.latitude);
        orderRequest.setEndLongitude(this.destinationLatLng.longitude);
        orderRequest.setDistance(distanceKm);
        orderRequest.setEstimate(estimate);
        orderRequest.setPrice(shippingCost);
        orderRequest.setTotal(totalCost);
        orderRequest.setPromoCredit(discount);
        // The addresses are whatever the two text views show, so they are the geocoded or picked
        // names, not coordinates.
        orderRequest.setOriginAddress(originText.getText().toString());
        orderRequest.setDestinationAddress(destinationText.getText().toString());
        orderRequest.setUseWallet(isCashless);
        orderRequest.setHomeAddress(selectedFeature.getHome());
        if (isCashless) {
            orderRequest.setPaymentMethod("1");
        } else {
            orderRequest.setPaymentMethod("0");
        }
        // Kind and passenger count are fixed for this screen.
        orderRequest.setKind("Semua");
        orderRequest.setPassengerCount(1.0);
        driverApi.createOrder(orderRequest).enqueue(new Callback<OrderResultResponse>() {
            @Override
            public void onResponse(Call<OrderResultResponse> call, Response<OrderResultResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    OrderResultResponse orderResult = response.body();
                    if (!hasDrivers(orderResult)) {
                        Log.e("OrderDriver", "request_transaksi gagal: " + orderResult.getMessage());
                        orderId = generateTransactionId();
                        Toast.makeText(MainRide.this, "Order belum berhasil dibuat. Silakan coba lagi.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Log.e("OrderDriver", orderResult.getMessage());
                    MainRide.this.broadcastRequest = null;
                    saveDriverRequest(orderResult);
                    if (MainRide.this.broadcastRequest == null) {
                        Log.e("OrderDriver", "driverRequest kosong, broadcast dibatalkan");
                        return;
                    }

                    boolean hasBroadcastTarget = false;
                    for (Driver driver : driverList) {
                        if (driver == null || driver.getId() == null || driver.getId().isEmpty()) {
                            continue;
                        }

                        // A driver with an id but no registration id still counts as a target, so
                        // the all-invalid log appears only when every id is missing.
                        hasBroadcastTarget = true;
                        if (driver.getRegId() != null && !driver.getRegId().isEmpty()) {
                            MainRide.this.sendBroadcastOrder(driver.getRegId(), driver.getId());
                        }
                    }

                    if (!hasBroadcastTarget) {
                        Log.e("OrderDriver", "Semua target driver tidak valid, broadcast dibatalkan");
                    }
                } else {
                    Log.e("OrderDriver", "request_transaksi http gagal");
                }
            }

            @Override
            public void onFailure(Call<OrderResultResponse> call, Throwable t) {
                t.printStackTrace();
                Log.e("OrderDriver", t.getMessage());
                // A Handler made here binds to the thread running the callback, which Retrofit on
                // Android makes the main thread, so the cancel and finish run on the UI thread.
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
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
     * Joins "TRX", the current epoch milliseconds and a random number from 0 to 999 padded to
     * three digits, so a random 7 ends in "007" and 42 in "042". Two ids made in the same
     * millisecond differ only if their random parts differ.
     */
    private String generateTransactionId() {
        return "TRX" + System.currentTimeMillis()
                + String.format(Locale.US, "%03d", new Random().nextInt(1000));
    }

    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private TextView featureNameText;

    /**
     * The feature's final fee as text; the wallet switch parses it and multiplies it by
     * shippingCost.
     */
    private String commissionRate;
    /**
     * "#.#" with US symbols: dot decimal, no grouping, at most one fraction digit, so 25750.0
     * prints "25750" and 1234.56 prints "1234.6".
     */
    private DecimalFormat priceFormat;
    /**
     * Built in startLocationUpdates.
     */
    private LocationRequest locationRequest;

    /**
     * Drives the place search for whichever input is active. Non-empty text builds a new
     * PlaceSearchAdapter, searches near the current origin and hides the map. Cleared text hides
     * the results, drops focus and the keyboard from the origin or destination input chosen by
     * isOriginPicking, and shows the map again. Picked results come back through onPlaceSelected.
     */
    private TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (!editable.toString().equals("")) {
                // The search is centred on originLatLng, so nothing runs before a location fix or
                // a picked origin.
                if (originLatLng == null) {
                    return;
                }
                placeRecycler.setVisibility(View.VISIBLE);
                placeAdapter = new PlaceSearchAdapter(MainRide.this, MainRide.this);
                placeRecycler.setAdapter(placeAdapter);
                placeAdapter.searchPlaces(editable.toString(), originLatLng.latitude, originLatLng.longitude);
                mapCard.setVisibility(View.GONE);
            } else {
                placeRecycler.setVisibility(View.GONE);
                InputMethodManager imm;
                View focusedInput;
                if (isOriginPicking) {
                    originInput.clearFocus();
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    focusedInput = originInput;
                } else {
                    destinationInput.clearFocus();
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    focusedInput = destinationInput;
                }
                imm.hideSoftInputFromWindow(focusedInput.getWindowToken(), 0);
                mapCard.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }
    };

    private RecyclerView featureRecycler;
    private RecyclerView placeRecycler;
    private ImageView progressImage;

    /**
     * Replaced on every non-empty edit; the recycler shows only the newest one.
     */
    private PlaceSearchAdapter placeAdapter;
    /**
     * Default Realm opened in onCreate; selectedFeature is taken from it with copyFromRealm in
     * both places, so it is a detached copy.
     */
    private Realm realm;
    private SwitchMaterial walletSwitch;
    private TextView orderDistanceText;
    private TextView waitPriceText;

    private LinearLayout paymentLayout;
    private LinearLayout processLayout;
    private PreferenceStore preferenceStore;

    /**
     * Fare before discount and wallet deduction, from the route distance and the selected feature.
     */
    private double shippingCost;

    private FeatureAdapter2 featureAdapter;

    private ServiceFeature selectedFeature;
    /**
     * Intent extra "FiturKey" at start, -1 when absent; a feature tap replaces it, and sendOrder
     * and the driver payload send it as text.
     */
    private int featureId;

    private double baseRate;
    /**
     * Route distance in km with one decimal; 0 until a route arrives.
     */
    private double distanceKm;
    private Animation rotateAnimation;

    private RelativeLayout mainLayout;
    /**
     * Start point: the last known device location or a picked place; null until one exists, and
     * drawRoute waits for it.
     */
    private LatLng originLatLng;
    /**
     * Destination; null until picked, and the origin text refuses taps until it is set.
     */
    private LatLng destinationLatLng;

    /**
     * True while the origin input is being searched, false for the destination; onPlaceSelected
     * and addressWatcher use it to choose which field to fill.
     */
    private boolean isOriginPicking = false;
    private boolean isOriginTurn = true;

    private TextView distanceOrderText;
    private TextView promoText;
    private List<Feature> featureList = new ArrayList<>();

    /**
     * One request object reused for every order; sendOrder writes it and saveDriverRequest reads
     * it, so values from an earlier attempt are overwritten before use.
     */
    private FullRideOrder orderRequest = new FullRideOrder();
    /**
     * Set by the order button and cleared only when the countdown ends; while it is true, taps on
     * either address text or either map button show a toast instead of editing.
     */
    private boolean orderPending = false;
    /**
     * Main-thread handler that schedules orderStatusPoller.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while orderStatusPoller is scheduled; stopPolling clears it, so a run or a reply
     * already in flight stops there.
     */
    private boolean polling = false;
    /**
     * Once true, goToProgress and the poller do nothing; set by goToProgress and by the
     * countdown's end, cleared by the order button.
     */
    private boolean orderDone = false;

    /**
     * Polls every 4 seconds, the first run at once through startPolling. Each run checks polling,
     * orderDone and orderActive before asking, and reschedules itself only while polling is still
     * set.
     */
    private final Runnable orderStatusPoller = new Runnable() {
        @Override
        public void run() {
            if (!polling || orderDone || !orderActive) return;
            pollOrderStatus();
            if (polling) {
                handler.postDelayed(this, 4000);
            }
        }
    };
    /**
     * True from the order button onward; makes back ask for confirmation, lets startPolling run,
     * and makes onResume and onDestroy treat the order as open.
     */
    private boolean orderActive = false;
    /**
     * Set only when the countdown ends; a nearby-driver reply arriving after that cancels the
     * notification instead of placing an order.
     */
    private boolean noDriverFound = false;

    // Order via ApiService - polling order status
    private void pollOrderStatus() {
        Customer activeUser = BaseApp.from(this).getUser();
        if (activeUser == null || orderId == null || orderId.isEmpty()) return;

        ApiService apiService = ApiClient.create(
                ApiService.class,
                activeUser.getPhoneNumber(),
                activeUser.getPassword()
        );
        OrderIdRequest orderIdRequest = new OrderIdRequest();
        // The request carries the customer's id, and the reply is that customer's history, which
        // the loop below searches for orderId.
        orderIdRequest.setOrderId(activeUser.getId());
        apiService.getHistory(orderIdRequest)
                .enqueue(new Callback<HistoryListResponse>() {
                    @Override
                    public void onResponse(Call<HistoryListResponse> call,
                                           Response<HistoryListResponse> response) {
                        // polling and orderDone are checked again because polling may have
                        // stopped, or the screen moved on, while the call was in flight.
                        if (!polling || orderDone || !response.isSuccessful() || response.body() == null || response.body().getHistoryItems() == null) {
                            return;
                        }
                        // Only the entry whose transaction id equals orderId, ignoring case, and
                        // whose status is 2, 3 or 4 moves to the progress screen; any other status
                        // leaves the poller running.
                        for (RideOrder historyOrder : response.body().getHistoryItems()) {
                            if (historyOrder == null || historyOrder.getTransactionId() == null
                                    || !orderId.equalsIgnoreCase(historyOrder.getTransactionId())) {
                                continue;
                            }
                            int status = historyOrder.getStatus();
                            if (status != 2 && status != 3 && status != 4) {
                                continue;
                            }
                            goToProgress(historyOrder.getTransactionId(), historyOrder.getDriverId(), String.valueOf(status));
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Call<HistoryListResponse> call, Throwable t) {
                        Log.e("OrderStatusPolling", String.valueOf(t.getMessage()));
                    }
                });
    }

    /**
     * Lets register and unregister be called from several lifecycle methods without registering
     * twice or unregistering a receiver that is not registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Last fix read in onConnected.
     */
    private Location lastLocation;

    /**
     * Listens for local "Order" broadcasts. A "response" extra of 2, 3 or 4 opens the progress
     * screen with the broadcast's transaction and driver ids; other values are ignored.
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("response");
            Log.d("CekStatus", message);
            if (message != null) {
                if (message.equalsIgnoreCase("2") || message.equalsIgnoreCase("3") || message.equalsIgnoreCase("4")) {
                    goToProgress(intent.getStringExtra("id_transaksi"),intent.getStringExtra("id_driver"), message);
                }
            }
        }
    };

    /**
     * Counts a reply as a created order only when it is non-null and has a non-empty order summary
     * list; on false, sendOrder makes a new orderId.
     */
    private boolean hasDrivers(OrderResultResponse orderResult) {
        return orderResult != null
                && orderResult.getOrderSummaries() != null
                && !orderResult.getOrderSummaries().isEmpty();
    }

    // Consumes every touch so the map preview cannot be dragged or zoomed.
    private static boolean onWebViewTouch(View v, MotionEvent e) {

        return true;
    }
    /**
     * Leaves for the progress screen once, whichever of the poller or the receiver gets there
     * first, because orderDone blocks a second call. Polling and the countdown stop before the new
     * screen starts, and the extras use the same keys the receiver reads. NEW_TASK is set because
     * the start goes through the application context.
     */
    private void goToProgress(String transactionId,String driverId, String status) {
        if (orderDone) return;
        orderDone = true;
        stopPolling();
        if (orderCountdown != null) {
            orderCountdown.cancel();
        }
        Intent intent = new Intent(getApplicationContext(), ProgressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id_transaksi", transactionId);
        intent.putExtra("id_driver", driverId);
        intent.putExtra("response", status);
        intent.putExtra("NewOrder", false);
        startActivity(intent);
        finish();
    }

    /**
     * Listens through LocalBroadcastManager for action "Order"; called from onStart and onResume.
     */
    private void registerOrderReceiver() {
        if (receiverRegistered) return;
        LocalBroadcastManager.getInstance(this).registerReceiver(orderReceiver, new IntentFilter("Order"));
        receiverRegistered = true;
    }

    /**
     * Called from onPause, onStop, onDestroy and the cancel dialogs.
     */
    private void unregisterOrderReceiver() {
        if (!receiverRegistered) return;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderReceiver);
        receiverRegistered = false;
    }

    /**
     * Rebuilt on each permission result; the rationale dialog's OK button asks for exactly these
     * again.
     */
    private ArrayList<String> deniedPermissions = new ArrayList<>();
    /**
     * Request code for the location permission prompt.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1011;

    /**
     * Keeps the given order and returns only the permissions not yet granted; an empty list means
     * all are held.
     */
    private ArrayList<String> filterUngrantedPermissions(ArrayList<String> permissions) {
        ArrayList<String> ungrantedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                ungrantedPermissions.add(permission);
            }
        }
        return ungrantedPermissions;
    }

    private boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Rechecks the permissions that were missing at start. If any is still denied and the system
     * says a rationale should be shown for the first one, a dialog offers to ask again under the
     * same request code, so this method can run repeatedly. If no rationale is to be shown,
     * nothing more happens. With all granted, the location client connects so onConnected can read
     * a fix.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                deniedPermissions.clear();
                for (String permission : ungrantedPermissions) {
                    if (!hasPermission(permission)) {
                        deniedPermissions.add(permission);
                    }
                }

                if (deniedPermissions.size() > 0) {
                    String message = "These permissions are mandatory to get your location. You need to allow them.";
                    if (shouldShowRequestPermissionRationale(deniedPermissions.get(0))) {
                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), PERMISSIONS_REQUEST_CODE);
                                    }
                                })
                                .setNegativeButton("Cancel", null)
                                .create()
                                .show();
                    }
                } else {
                    if (apiClient != null) {
                        apiClient.connect();
                    }
                }
        }
    }

    /**
     * Cancels the app notification with id 0.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Objects.requireNonNull(notificationManager).cancel(0);
    }

    /**
     * Requests high-accuracy fixes every 5 seconds; they reach only onLocationChanged, which logs
     * them. A toast is shown when neither location permission is held.
     */
    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show();
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    /**
     * Does nothing while already polling, after the order is done, or before an order is active;
     * otherwise runs the poller at once.
     */
    private void startPolling() {
        if (polling || orderDone || !orderActive) return;
        polling = true;
        handler.post(orderStatusPoller);
    }

    /**
     * Can be called any number of times: it clears the flag and drops any pending run.
     */
    private void stopPolling() {
        polling = false;
        handler.removeCallbacks(orderStatusPoller);
    }

    /**
     * Centres the Leaflet page on a point at zoom 16 by calling initLeafletMap. Locale.US keeps
     * the decimal point in %f, so 1.5 becomes "1.500000"; a comma locale would give "1,500000" and
     * split one argument into two. Calls made before the page has loaded are dropped.
     */
    private void updateMapMarker(LatLng point) {
        if (!isMapReady || point == null) return;
        String js = String.format(Locale.US, "javascript:initLeafletMap(%f,%f,%d)",
                point.latitude, point.longitude, 16);
        mapWebView.evaluateJavascript(js, null);
    }

    /**
     * Fills the field chosen by isOriginPicking with the picked place. For the origin it marks
     * originSelected, moves the marker and prices the route. For the destination, drawRoute gets
     * the new point passed in directly, so calling it before destinationLatLng is set still uses
     * that point, and the marker stays put. Both branches hide the keyboard and show the map
     * again.
     */
    @Override
    public void onPlaceSelected(final PlaceItem placeItem) {
        placeRecycler.setVisibility(View.GONE);
        LatLng selectedLatLng = new LatLng(placeItem.latitude, placeItem.longitude);

        if (isOriginPicking) {
            originSelected = 1;
            originLatLng = selectedLatLng;
            originText.setVisibility(View.GONE);
            originInput.setVisibility(View.VISIBLE);
            originText.setText(placeItem.name);
            originInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(originInput.getWindowToken(), 0);
            originInput.setVisibility(View.GONE);
            originText.setVisibility(View.VISIBLE);
            originMapLayout.setVisibility(View.GONE);
            mapCard.setVisibility(View.VISIBLE);
            updateMapMarker(originLatLng);
            drawRoute(selectedLatLng, destinationLatLng);
        } else {
            drawRoute(originLatLng, selectedLatLng);
            destinationLatLng = selectedLatLng;
            destinationText.setVisibility(View.GONE);
            destinationInput.setVisibility(View.VISIBLE);
            destinationText.setText(placeItem.name);
            destinationInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(destinationInput.getWindowToken(), 0);
            destinationInput.setVisibility(View.GONE);
            destinationText.setVisibility(View.VISIBLE);
            destinationMapLayout.setVisibility(View.GONE);
            mapCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles three returns: 10 from the promo screen, 1 from the origin picker and 2 from the
     * destination picker. Results other than OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10 && resultCode == RESULT_OK) {
            String type = data.getStringExtra("Tipe");
            String value = data.getStringExtra("Nilai");

            double discountValue = 0;
            // A "persen" promo is a percentage of shippingCost and anything else a fixed amount;
            // 10 percent of 30750 is 3075, stored as "3075" through priceFormat, after which
            // drawRoute reprices.
            if (type.equals("persen")) {
                discountValue = Double.parseDouble(value) * shippingCost / 100;
            } else {
                discountValue = Double.parseDouble(value);
            }
            discount = priceFormat.format(discountValue);
            drawRoute(originLatLng, destinationLatLng);
            Log.d("KodePromo", type);
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Marking the origin as chosen stops onConnected from replacing it with the device
            // location.
            originSelected = 1;
            Log.d("CekAlamatResult", data.getStringExtra("LocationName"));
            originText.setText(data.getStringExtra("LocationName"));
            originLatLng = data.getParcelableExtra("LocationLatLng");
            originInput.setVisibility(View.GONE);
            originText.setVisibility(View.VISIBLE);
            originMapLayout.setVisibility(View.GONE);
            updateMapMarker(originLatLng);
            mapCard.setVisibility(View.VISIBLE);
            drawRoute(originLatLng, destinationLatLng);
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            destinationLatLng = data.getParcelableExtra("LocationLatLng");
            destinationText.setText(data.getStringExtra("LocationName"));
            destinationInput.setVisibility(View.GONE);
            destinationText.setVisibility(View.VISIBLE);
            destinationMapLayout.setVisibility(View.GONE);
            // The map follows the origin when there is one, otherwise the new destination.
            updateMapMarker(originLatLng != null ? originLatLng : destinationLatLng);
            drawRoute(originLatLng, destinationLatLng);
            mapCard.setVisibility(View.VISIBLE);
        }
    }

    private GoogleApiClient apiClient;

    /**
     * With an open order, asks before leaving; confirming stops the receiver, polling and
     * countdown, and calls UpdateRequester with orderId before closing. Without an open order, the
     * screen just closes.
     */
    @Override
    public void onBackPressed() {
        if (orderActive) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Konfirmasi");
            builder.setMessage("Apakah Ingin Membatalkan Pesanan ?");
            builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    unregisterOrderReceiver();
                    stopPolling();
                    orderCountdown.cancel();
                    UpdateRequester.sendUpdate(orderId, MainRide.this);
                    dialog.dismiss();
                    finish();
                }
            });

            builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Runs after the location client connects. Holding neither location permission stops it here,
     * and no updates start. With a last fix, the origin's map button is hidden, the fix becomes
     * the origin unless one was already chosen and gets its address, the map moves to the fix, and
     * search is attached to the destination input, which takes focus. Without a fix the origin
     * stays null, so search and routing wait.
     */
    @Override
    public void onConnected(Bundle arg0) {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                apiClient);

        if (lastLocation != null) {
            originMapLayout.setVisibility(View.GONE);
            if (originSelected == 0) {
                originLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                reverseGeocode(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), originText);
            }
            updateMapMarker(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
            destinationInput.addTextChangedListener(addressWatcher);
            destinationInput.requestFocus();
            Log.d("LokasiKonek", "Latitude : " + lastLocation.getLatitude() + "\n" + "Longitude : " + lastLocation.getLongitude());

        }
        startLocationUpdates();
    }

    /**
     * Left empty: a suspended or failed connection changes nothing on screen.
     */
    @Override
    public void onConnectionSuspended(int arg0) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {

    }

    /**
     * Sets up views, the selected feature and its rates, the map, permissions, the location client
     * and every click handler. Apart from the map page nothing is fetched here; the first route
     * waits for both points.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        window = getWindow();
        window.setStatusBarColor(ThemeHelper.getEndColor(this));
        // This policy permits every operation on the main thread, including the Geocoder lookups
        // that run inside Retrofit callbacks.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fitur_pesanride);

        realm = Realm.getDefaultInstance();
        preferenceStore = new PreferenceStore(this);
        // An id exists before any order, so the first attempt and any cancel call have one.
        orderId = generateTransactionId();

        mainLayout = findViewById(R.id.mainLayout);
        originText = findViewById(R.id.AlamatAsal);
        originInput = findViewById(R.id.LokasiAsal);
        destinationText = findViewById(R.id.AlamatTujuan);
        destinationInput = findViewById(R.id.LokasiTujuan);
        waitPriceText = findViewById(R.id.waitprice);
        originMapLayout = findViewById(R.id.PetaAsal);
        destinationMapLayout = findViewById(R.id.PetaTujuan);
        // Runs after both map layouts are found, so both get their gradient.
        applyThemeColors();
        mapCard = findViewById(R.id.cardmap);
        paymentCard = findViewById(R.id.cardpayment);
        shippingText = findViewById(R.id.txtOngkir);
        distanceText = findViewById(R.id.txtJarak);
        processLayout = findViewById(R.id.llproses);
        orderLayout = findViewById(R.id.llorder);
        distanceOrderText = findViewById(R.id.jarakpesanan);
        discountText = findViewById(R.id.diskonpesanan);
        toggleText = findViewById(R.id.showhide);
        progressLayout = findViewById(R.id.rlprogress);
        orderButton = findViewById(R.id.btnOrder);
        promoText = findViewById(R.id.klikPromo);
        placeRecycler = findViewById(R.id.RecPlaceAlamat);
        progressImage = findViewById(R.id.imgprogress);
        walletSwitch = findViewById(R.id.paymetode);
        paymentLayout = findViewById(R.id.llusepay);
        featureRecycler = findViewById(R.id.recfitur);
        featureNameText = findViewById(R.id.fiturlayanan);
        mapWebView = findViewById(R.id.mapWebView);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // The feature id comes from the launching intent; every fare rule and the promo screen
        // read the matching Realm row, so the screen relies on that row existing.
        featureId = getIntent().getIntExtra("FiturKey", -1);
        selectedFeature = realm.copyFromRealm(
                realm.where(ServiceFeature.class)
                        .equalTo("featureId", featureId)
                        .findFirst()
        );
        perKmRate = selectedFeature.getFee();
        baseRate = selectedFeature.getMinFee();
        commissionRate = String.valueOf(selectedFeature.getFinalFee());
        priceFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        minDistance = selectedFeature.getMinDistance();
        discount = "0";
        featureNameText.setText(selectedFeature.getFeature());
        driverList = new ArrayList<>();
        placeRecycler.setLayoutManager(new LinearLayoutManager(this));
        setupWebView();
        requiredPermissions = new ArrayList<>();
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only missing permissions are requested; when both are held, the connect in onStart leads
        // straight to onConnected.
        ungrantedPermissions = filterUngrantedPermissions(requiredPermissions);
        if (ungrantedPermissions.size() > 0) {
            requestPermissions(ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]), PERMISSIONS_REQUEST_CODE);
        }
        featureRecycler.setHasFixedSize(true);
        featureRecycler.setNestedScrollingEnabled(false);
        featureRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        featureRecycler.setVisibility(View.GONE);

        // Built here but connected in onStart and after permissions are granted.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // The origin can be edited only after a destination is set and while no order is waiting.
        // Each tap clears the input and attaches the search watcher.
        originText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (destinationLatLng == null) {
                    Toast.makeText(MainRide.this, "Pilih Tujuan Terlebih Dahulu.", Toast.LENGTH_SHORT).show();
                } else {
                    if (!orderPending) {
                        isOriginTurn = false;
                        isOriginPicking = true;
                        originText.setVisibility(View.GONE);
                        originInput.setVisibility(View.VISIBLE);
                        originInput.setText("");

                        originInput.addTextChangedListener(addressWatcher);
                        originInput.requestFocus();
                        originMapLayout.setVisibility(View.VISIBLE);
                        mapCard.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(MainRide.this, "Dalam Antrian Pemesanan.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Destination edits are blocked only while an order waits; its input got the watcher in
        // onConnected.
        destinationText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (orderPending) {
                    Toast.makeText(MainRide.this, "Dalam Antrian Pemesanan.", Toast.LENGTH_LONG).show();
                } else {
                    isOriginTurn = true;
                    isOriginPicking = false;
                    destinationText.setVisibility(View.GONE);
                    destinationInput.setVisibility(View.VISIBLE);
                    destinationInput.setText("");

                    destinationInput.requestFocus();
                    destinationMapLayout.setVisibility(View.VISIBLE);
                    mapCard.setVisibility(View.GONE);
                }
            }
        });

        // Shows or hides the feature list and swaps the label to match.
        toggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (featureRecycler.getVisibility() == View.VISIBLE) {
                    featureRecycler.setVisibility(View.GONE);
                    toggleText.setText("Lihat Layanan");
                } else {
                    featureRecycler.setVisibility(View.VISIBLE);
                    toggleText.setText("Sembunyikan");
                }
            }
        });

        originMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderPending) {
                    Toast.makeText(MainRide.this, "Dalam Antrian Pemesanan.", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(MainRide.this, PickLokasi.class);
                    // Both map pickers open centred on the current origin when there is one (else
                    // on the picker's default point), limited to the feature's maximum distance.
                    // FormToFill and the request code are the same value, 1 or 2, which
                    // onActivityResult uses to tell the two pickers apart.
                    if (originLatLng != null) {
                        intent.putExtra("Lat", String.valueOf(originLatLng.latitude));
                        intent.putExtra("Lng", String.valueOf(originLatLng.longitude));
                    }
                    intent.putExtra("radius", selectedFeature.getMaxDistance());
                    intent.putExtra("FormToFill", 1);
                    startActivityForResult(intent, 1);
                }
            }
        });

        // Hidden at start; reverseGeocode shows it once an address arrives.
        destinationMapLayout.setVisibility(View.GONE);

        destinationMapLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (orderPending) {
                    Toast.makeText(MainRide.this, "Dalam Antrian Pemesanan.", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(MainRide.this, PickLokasi.class);
                    if (originLatLng != null) {
                        intent.putExtra("Lat", String.valueOf(originLatLng.latitude));
                        intent.putExtra("Lng", String.valueOf(originLatLng.longitude));
                    }
                    intent.putExtra("radius", selectedFeature.getMaxDistance());
                    intent.putExtra("FormToFill", 2);
                    startActivityForResult(intent, 2);
                }
            }
        });

        // Whenever the total is above the balance, the switch is forced off with a toast and the
        // total is left alone. When switched on, the total also loses commissionRate times
        // shippingCost, cut to a whole number: with commission "0.1", fare 30750 and no discount,
        // the deduction is 3075 and the total 27675. Switching off gives back 30750 minus the
        // discount.
        walletSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Customer activeUser = BaseApp.from(MainRide.this).getUser();
                if (totalCost > activeUser.getBalance()) {
                    isCashless = false;
                    walletSwitch.setChecked(false);
                    Toast.makeText(MainRide.this, "Saldo Kamu Tidak Mencukupi.", Toast.LENGTH_LONG).show();

                } else {
                    if (isChecked) {
                        isCashless = true;
                        long walletDeduction = (long) (Double.parseDouble(commissionRate) * shippingCost);
                        totalCost = shippingCost - (walletDeduction + Double.parseDouble(discount));
                    } else {
                        isCashless = false;
                        totalCost = shippingCost - Double.parseDouble(discount);
                    }
                    AppHelper.setFormattedPrice(discountText, priceFormat.format(Double.parseDouble(discount)), MainRide.this);
                    AppHelper.setFormattedPrice(shippingText, priceFormat.format(totalCost), MainRide.this);
                }
            }
        });

        // Opens the promo screen under request code 10; its result lands in onActivityResult,
        // which turns it into discount.
        promoText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainRide.this, PromoActivity.class);
                intent.putExtra("fitur", String.valueOf(selectedFeature.getFeatureId()));
                intent.putExtra("FormToFill", 10);
                intent.putExtra("type", "fitur");
                intent.putExtra("Jenis", isCashless ? "Saldo" : "Tunai");
                startActivityForResult(intent, 10);
            }
        });

        // Places the order: locks the form, asks for nearby drivers, then marks the order active
        // and starts polling. orderActive must be set before startPolling, which returns early
        // otherwise; the driver lookup runs asynchronously, so its reply arrives after both.
        orderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                orderPending = true;
                orderDone = false;
                processLayout.setVisibility(View.VISIBLE);
                resetOrderUi();
                loadNearbyDrivers(originLatLng, String.valueOf(selectedFeature.getFeatureId()));
                orderActive = true;
                startPolling();

                // 100 seconds with one-second ticks; if goToProgress has not cancelled it by then,
                // the end of the countdown gives up on the order.
                orderCountdown = new CountDownTimer(100000, 1000) {
                    @Override
                    public void onFinish() {
                        // noDriverFound and orderDone stop a late driver reply and any late poll
                        // from acting; UpdateRequester and TransactionRemover get orderId before
                        // the screen closes two seconds later from a Timer thread.
                        noDriverFound = true;
                        orderPending = false;
                        orderDone = true;
                        stopPolling();
                        rotateAnimation.cancel();
                        processLayout.setVisibility(View.GONE);
                        Toast.makeText(MainRide.this, "Tidak Ada Driver Disekitar Kamu.", Toast.LENGTH_LONG).show();
                        UpdateRequester.sendUpdate(orderId, MainRide.this);
                        if (orderId != null && !orderId.isEmpty()) {
                            TransactionRemover.removeTransaction(orderId, MainRide.this);
                        }
                        Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                finish();
                            }
                        };
                        timer.schedule(timerTask, 2000);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        String hms = String.format(Locale.getDefault(), "%02d",
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));

                        hms = String.format(Locale.getDefault(), "%02d",
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        // Each tick restarts the spinner animation on progressImage.
                        progressImage.startAnimation(rotateAnimation);
                    }
                }.start();
            }
        });
    }

    /**
     * Tears down the map, polling and receiver; an order still open when the screen is destroyed
     * gets the same UpdateRequester call as a confirmed cancel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapWebView != null) mapWebView.destroy();
        stopPolling();
        unregisterOrderReceiver();
        if (orderActive && !orderDone) {
            orderCountdown.cancel();
            UpdateRequester.sendUpdate(orderId, MainRide.this);
        }
        finish();
    }

    /**
     * Handles the back key itself and always consumes it: an open order gets the same confirmation
     * dialog as onBackPressed, otherwise the screen closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orderActive) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainRide.this);
                builder.setTitle("Konfirmasi");
                builder.setMessage("Apakah Ingin Membatalkan Pesanan ?");
                builder.setPositiveButton("Iya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        unregisterOrderReceiver();
                        stopPolling();
                        orderCountdown.cancel();
                        UpdateRequester.sendUpdate(orderId, MainRide.this);
                        dialog.dismiss();
                        finish();
                    }
                });

                builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs; the origin does not follow later fixes.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.d("Lokasi", "Latitude : " + location.getLatitude() + "\n" +
                    "Longitude : " + location.getLongitude());
        }
    }

    /**
     * Pauses the map page, stops location updates and disconnects the client when connected, and
     * stops polling and the receiver; onStart and onResume bring them back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapWebView.onPause();
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
        stopPolling();
        unregisterOrderReceiver();
    }

    /**
     * Reapplies theme colours, resumes the map, rechecks Play services, re-registers the receiver
     * and restarts polling if an order is still waiting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyThemeColors();
        mapWebView.onResume();
        if (!checkPlayServices()) {
            Toast.makeText(this, "You need to install Google Play Services to use the App properly", Toast.LENGTH_LONG).show();
        }
        registerOrderReceiver();
        if (orderActive && !orderDone) {
            startPolling();
        }
    }

    /**
     * Connecting the client leads to onConnected, which seeds the origin and starts location
     * updates.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (apiClient != null) {
            apiClient.connect();
        }
        registerOrderReceiver();
    }

    /**
     * Stops polling and the receiver; onStart and onResume start them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPolling();
        unregisterOrderReceiver();
    }
}
