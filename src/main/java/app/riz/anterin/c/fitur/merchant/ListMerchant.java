/*
 * Shows a list of merchants near a coordinate, fetched from the backend, and opens InfoMerchant
 * for a tapped merchant. onCreate reads the screen's settings from intent extras, asks for any
 * missing location permission and starts connecting a GoogleApiClient. onConnected then picks the
 * coordinate, chooses a loader from the filter extra and starts location updates. Each loader
 * sends a LocationRequest2 through Retrofit. On a "success" reply it swaps in the returned list
 * with a new MerchantAdapter, whose click handler builds the detail intent. latlng, featureKey,
 * merchants and adapter are shared by all loaders, and in "pencarian" mode searchWatcher drives
 * searchMerchants from the text box.
 */
package app.riz.anterin.c.fitur.merchant;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;
import adapter.MerchantAdapter;

import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.api.LocationRequest2;
import app.api.NearbyMerchantResponse;
import app.model2.Customer;
import app.model2.Merchant2;
import network.ApiClient;
import service.ApiService;
import app.ui.misc.AppLog;

/**
 * Acts as its own GoogleApiClient connection and failure listener and as the fused-location
 * listener, so onConnected and onLocationChanged run on this activity. The list is only requested
 * from onConnected or from the watcher that onConnected attaches, so nothing is loaded until the
 * client connects with a location permission granted.
 */
public class ListMerchant extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Log tag used only by the permission-result messages.
     */
    private String tag = "ListMerchant";
    private ShimmerFrameLayout shimmer;
    private TextView categoryText;
    private RecyclerView rv;
    private MerchantAdapter adapter;
    private GoogleApiClient googleApiClient;
    /**
     * Holds the fused provider's last location from onConnected and then each fix from
     * onLocationChanged. The loaders read latlng, not this field, so later fixes do not move the
     * list.
     */
    private Location location;
    /**
     * The coordinate sent in every request and forwarded to InfoMerchant. It starts as the
     * intent's latlokasi/lonlokasi pair and is replaced in onConnected whenever a last location
     * exists.
     */
    private LatLng latlng;
    /**
     * Rebuilt by startLocationUpdates each time the client connects with a permission granted.
     */
    private LocationRequest locationRequest;
    /**
     * Request code for the fine-location re-request made from the snackbar action;
     * onRequestPermissionsResult treats it the same as the 1011 code used in onCreate.
     */
    private int permissionRequestCode = 888;
    private ArrayList<String> permissionList = new ArrayList();
    /**
     * Filled in onCreate with the fine and coarse location permissions; notGranted filters it into
     * missingPermissions.
     */
    private ArrayList<String> requiredPermissions = new ArrayList();
    /**
     * The entries of requiredPermissions not yet granted at onCreate, in the same order; when it
     * is empty no permission dialog is shown.
     */
    private ArrayList<String> missingPermissions;
    /**
     * The "terdekat" value is overwritten in onCreate by the "filter" extra; onConnected switches
     * on this value to choose the loader and whether the search box is shown.
     */
    private String filter = "terdekat";
    /**
     * Feature id from the "FiturKey" extra, -1 when absent. It is sent as a decimal string in
     * every request (3 becomes "3") and forwarded to InfoMerchant under the same key.
     */
    private int featureKey;
    private RelativeLayout mainLayout;
    private LinearLayout llNodata;
    /**
     * Label from the "kategori" extra, shown in categoryText.
     */
    private String category;
    /**
     * Sent in the category field only by loadByCategory; null when the "idkategori" extra is
     * missing.
     */
    private String categoryId;
    /**
     * Intent coordinates, 0.0 when absent. With both at 0.0, onConnected loads only when the fused
     * provider has a last location.
     */
    private double userLatitude = 0.0;
    private double userLongitude = 0.0;
    /**
     * Search box, shown and watched only in "pencarian" mode.
     */
    private EditText search;
    /**
     * Replaced, not refilled, by each successful response, and the new list is handed to the new
     * adapter.
     */
    private List<Merchant2> merchants = new ArrayList<>();
    /**
     * Fees from the "biaya" and "biayaminimum" extras, 0 when absent. The nearby, 24-hour, partner
     * and promo handlers forward them as "biaya" and "minbiaya". The category and search handlers
     * send the tapped merchant's own fees instead.
     */
    private double fee;
    private double minFee;

    /**
     * Sets up the window and views, reads the extras, requests missing permissions and starts
     * connecting; the list itself is filled later from onConnected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the translucent flag and enabling system bar backgrounds is what lets
        // setStatusBarColor paint the status bar white.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        // A window feature has to be requested before setContentView, so this call must stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mitra_listmitra);
        ButterKnife.bind(this);
        categoryText = findViewById(R.id.kategori);
        shimmer = findViewById(R.id.shimmer_mitra);
        rv = findViewById(R.id.listmerchant);
        llNodata = findViewById(R.id.llnodata);
        mainLayout = findViewById(R.id.mainlayout);
        search = findViewById(R.id.pencarian);

        // Missing extras fall back to -1 for FiturKey, 0 for the fees and coordinates, and null
        // for the strings.
        Intent data = getIntent();
        this.featureKey = data.getIntExtra("FiturKey", -1);
        this.fee = data.getDoubleExtra("biaya", 0);
        this.minFee = data.getDoubleExtra("biayaminimum", 0);
        this.category = data.getStringExtra("kategori");
        this.filter = data.getStringExtra("filter");
        this.categoryId = data.getStringExtra("idkategori");
        this.userLatitude = data.getDoubleExtra("latlokasi", 0.0);
        this.userLongitude = data.getDoubleExtra("lonlokasi", 0.0);

        // A fallback coordinate taken from the intent, used when the fused provider has no last
        // location once the client connects.
        latlng = new LatLng(userLatitude, userLongitude);

        categoryText.setText(category);

        // Both location permissions are checked here, though onConnected needs only one of them to
        // load.
        this.requiredPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        this.requiredPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        this.missingPermissions = notGranted(this.requiredPermissions);
        // Copies the missing names into an array in the same order; for example, with fine granted
        // and coarse not, the array is just [coarse].
        if (this.missingPermissions.size() > 0) {
            String[] permissionRequest = new String[this.missingPermissions.size()];
            for (int i = 0; i < this.missingPermissions.size(); i++) {
                permissionRequest[i] = this.missingPermissions.get(i);
            }
            // These requests use code 1011. onRequestPermissionsResult handles it as it does
            // this.permissionRequestCode (888): a grant connects the client again, a denial shows the
            // snackbar.
            requestPermissions(permissionRequest, 1011);
        }
        // The client is built on every onCreate with the location API and this activity as both
        // connection listeners.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // onStart, which runs right after onCreate, calls connect as well.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        merchants.clear();
        // Vertical list; setHasFixedSize tells RecyclerView that adapter content changes do not
        // alter the RecyclerView's own size.
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        AppLog.debug("CekId", categoryId + "," + userLatitude + "," + userLongitude);
    }

    /**
     * Location updates are removed and the client disconnected only while it is still connected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
        finish();
    }

    /**
     * Asks the fused provider for high-accuracy fixes every 5000 ms, with 5000 ms also the fastest
     * rate accepted, delivered to onLocationChanged.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);

        // The toast fires only when both permissions are missing. onConnected calls this method
        // only after at least one is granted, so this branch is not taken from there.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show();
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    /**
     * Only stores the fix; latlng and the shown list stay as they were.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    /**
     * Runs after each completed connect: from onCreate, from onStart, or from the reconnect after
     * a permission grant. Each run can start a fresh load for the current filter. Without either
     * location permission it does nothing, so no list is requested.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // When the fused provider already has a last location, it replaces the coordinates
            // passed in the intent. When it has none, the list is loaded for the intent's
            // coordinates; only with neither is nothing requested and the shimmer stays up.
            if (location != null || userLatitude != 0.0 || userLongitude != 0.0) {
                if (location != null) latlng = new LatLng(location.getLatitude(), location.getLongitude());
                // Every named mode other than "pencarian" shows the category label and hides the
                // search box; "terdekat" and any unlisted value load nearby merchants.
                switch (filter) {
                    case "terdekat":
                        categoryText.setVisibility(View.VISIBLE);
                        search.setVisibility(View.GONE);

                        loadNearby();
                        break;
                    case "promo":
                        categoryText.setVisibility(View.VISIBLE);
                        search.setVisibility(View.GONE);

                        loadPromos();
                        break;
                    case "24jam":
                        categoryText.setVisibility(View.VISIBLE);
                        search.setVisibility(View.GONE);

                        load24Hours();
                        break;
                    case "partner":
                        categoryText.setVisibility(View.VISIBLE);
                        search.setVisibility(View.GONE);

                        loadPartners();
                        break;
                    case "kategori":
                        categoryText.setVisibility(View.VISIBLE);
                        search.setVisibility(View.GONE);

                        loadByCategory();
                        break;
                    // Search mode first loads nearby merchants as the starting list. It then
                    // focuses the box, opens the soft keyboard and attaches searchWatcher, so
                    // later typing replaces that list.
                    case "pencarian":
                        categoryText.setVisibility(View.GONE);
                        search.setVisibility(View.VISIBLE);

                        loadNearby();

                        search.requestFocus();
                        // SHOW_FORCED keeps the keyboard open until it is closed explicitly.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                        search.addTextChangedListener(searchWatcher);
                        break;
                    default:
                        categoryText.setVisibility(View.VISIBLE);
                        search.setVisibility(View.GONE);

                        loadNearby();
                }
                // Logs the coordinate the chosen loader was given.
                Log.d("LokasiKonek", "Latitude : " + latlng.latitude + "\nLongitude : " + latlng.longitude);

            }
            // Updates are registered whenever a permission is granted, even when no coordinate was
            // available and no list was loaded.
            startLocationUpdates();
        }
    }

    /**
     * A suspended connection is ignored; nothing reloads until onConnected runs again.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is ignored, so this attempt requests no list.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Loads merchants near latlng for the current feature. The other loaders and searchMerchants
     * share this request-building and reply pattern; their differences are noted on each.
     */
    private void loadNearby() {
        // Starts the loading animation. The reply handler hides it only on a "success" message, so
        // a failed call leaves it in place.
        shimmer.startShimmer();
        Customer customer = BaseApp.from(this).getUser();
        // The API client is created per call with the stored customer's phone number and password
        // as its credentials.
        ApiService api = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());

        // Coordinates go as strings from String.valueOf, so -6.2 becomes "-6.2", and the feature
        // key goes in its decimal form.
        LocationRequest2 request = new LocationRequest2();
        request.setId(customer.getId());
        request.setLatitude(String.valueOf(latlng.latitude));
        request.setLongitude(String.valueOf(latlng.longitude));
        request.setPhone(customer.getPhoneNumber());
        request.setFeature(String.valueOf(featureKey));
        api.getNearbyMerchants(request).enqueue(new Callback<NearbyMerchantResponse>() {
                    @Override
                    public void onResponse(Call<NearbyMerchantResponse> call, Response<NearbyMerchantResponse> response) {
                        // The screen changes only for an HTTP success whose message equals
                        // "success" ignoring case; any other reply leaves the screen as it was.
                        if (response.isSuccessful()) {
                            AppLog.debug("Allmitra", response.body().getMessage());
                            if (response.body().getMessage().equalsIgnoreCase("success")) {
                                shimmer.startShimmer();
                                shimmer.setVisibility(View.GONE);
                                merchants.clear();
                                merchants = response.body().getAllmerchantnearby();
                                // An empty result swaps the list for the no-data layout, and a
                                // non-empty one does the reverse.
                                if (merchants.isEmpty()) {
                                    rv.setVisibility(View.GONE);
                                    llNodata.setVisibility(View.VISIBLE);
                                } else {
                                    rv.setVisibility(View.VISIBLE);
                                    llNodata.setVisibility(View.GONE);
                                    // A new adapter is built for each reply, bound to the new list
                                    // and to a click handler that checks opening hours before
                                    // opening InfoMerchant.
                                    adapter = new MerchantAdapter(ListMerchant.this, merchants, R.layout.list_merchant, new MerchantAdapter.OnMerchantClickListener() {
                                        @Override
                                        public void onMerchantClick(Merchant2 obj) {
                                            // Each time must contain a colon with numeric hour and
                                            // minute parts, since both pieces are parsed; "08:30"
                                            // gives hour 8 and minute 30.
                                            String open = obj.getOpeningTime();
                                            String closed = obj.getClosingTime();

                                            String[] openTime = open.split(":");
                                            String[] closeTime = closed.split(":");

                                            int openHour = Integer.parseInt(openTime[0]);
                                            int openMinute = Integer.parseInt(openTime[1]);
                                            int closeHour = Integer.parseInt(closeTime[0]);
                                            int closeMinute = Integer.parseInt(closeTime[1]);

                                            // Uses the device's current local hour (0 to 23) and
                                            // minute, so minute-of-day values run from 0 to 1439.
                                            Calendar rightNow = Calendar.getInstance();
                                            int hour = rightNow.get(Calendar.HOUR_OF_DAY);
                                            int minute = rightNow.get(Calendar.MINUTE);
                                            int currentTime = hour * 60 + minute;
                                            int closes = closeHour * 60 + closeMinute;
                                            int opens = openHour * 60 + openMinute;

                                            // Opening hours are compared as minutes since
                                            // midnight, and both ends count as open. Example: open
                                            // "08:30" gives 510, close "21:00" gives 1260, and a
                                            // tap at 13:15 gives 795, so the detail screen opens.
                                            // A closing time earlier than the opening time runs
                                            // past midnight. Outside the hours the tap does nothing.
                                            if (closes >= opens ? currentTime <= closes && currentTime >= opens
                                                    : currentTime <= closes || currentTime >= opens) {
                                                // Sends the user's and merchant's coordinates, the
                                                // merchant name and id, latlng again under "lokasi",
                                                // the feature key and this screen's fees. The
                                                // merchant coordinates arrive as strings and are
                                                // parsed to doubles here.
                                                Intent intent = new Intent(ListMerchant.this, InfoMerchant.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                                intent.putExtra("lat", latlng.latitude);
                                                intent.putExtra("lon", latlng.longitude);
                                                intent.putExtra("merlat", Double.parseDouble(obj.getLatitude()));
                                                intent.putExtra("merlng", Double.parseDouble(obj.getLongitude()));
                                                intent.putExtra("mitra", obj.getName());
                                                intent.putExtra("id", obj.getMerchantId());
                                                intent.putExtra("lokasi", latlng);
                                                intent.putExtra("FiturKey", featureKey);
                                                intent.putExtra("biaya", fee);
                                                intent.putExtra("minbiaya", minFee);
                                                AppLog.debug("CekFiturMerchant_getallmitra", featureKey + "");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    // Stable ids must be set before the adapter is attached to the
                                    // RecyclerView, which is why this call precedes setAdapter.
                                    adapter.setHasStableIds(true);
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NearbyMerchantResponse> call, Throwable t) {
                        // Network failures are only logged; the animation and any earlier list
                        // stay on screen.
                        AppLog.debug("Allmitra", t.getMessage());
                    }
                }
        );
    }

    /**
     * Same request and reply handling as loadNearby, sent to get24HourMerchants.
     */
    private void load24Hours() {
        shimmer.startShimmer();
        Customer customer = BaseApp.from(this).getUser();
        ApiService api = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());

        LocationRequest2 request = new LocationRequest2();
        request.setId(customer.getId());
        request.setLatitude(String.valueOf(latlng.latitude));
        request.setLongitude(String.valueOf(latlng.longitude));
        request.setPhone(customer.getPhoneNumber());
        request.setFeature(String.valueOf(featureKey));
        api.get24HourMerchants(request).enqueue(new Callback<NearbyMerchantResponse>() {
                    @Override
                    public void onResponse(Call<NearbyMerchantResponse> call, Response<NearbyMerchantResponse> response) {
                        if (response.isSuccessful()) {
                            AppLog.debug("Allmitra", response.body().getMessage());
                            if (response.body().getMessage().equalsIgnoreCase("success")) {
                                shimmer.startShimmer();
                                shimmer.setVisibility(View.GONE);
                                merchants.clear();
                                merchants = response.body().getAllmerchantnearby();
                                if (merchants.isEmpty()) {
                                    rv.setVisibility(View.GONE);
                                    llNodata.setVisibility(View.VISIBLE);
                                } else {
                                    rv.setVisibility(View.VISIBLE);
                                    llNodata.setVisibility(View.GONE);
                                    adapter = new MerchantAdapter(ListMerchant.this, merchants, R.layout.list_merchant, new MerchantAdapter.OnMerchantClickListener() {
                                        @Override
                                        public void onMerchantClick(Merchant2 obj) {
                                            String open = obj.getOpeningTime();
                                            String closed = obj.getClosingTime();

                                            String[] openTime = open.split(":");
                                            String[] closeTime = closed.split(":");

                                            int openHour = Integer.parseInt(openTime[0]);
                                            int openMinute = Integer.parseInt(openTime[1]);
                                            int closeHour = Integer.parseInt(closeTime[0]);
                                            int closeMinute = Integer.parseInt(closeTime[1]);

                                            Calendar rightNow = Calendar.getInstance();
                                            int hour = rightNow.get(Calendar.HOUR_OF_DAY);
                                            int minute = rightNow.get(Calendar.MINUTE);
                                            int currentTime = hour * 60 + minute;
                                            int closes = closeHour * 60 + closeMinute;
                                            // Worked overnight case for the check below. Open
                                            // "22:00" gives 1320 and close "02:00" gives 120, so
                                            // closes < opens and the OR branch applies. A tap at
                                            // 01:00 (60) opens the detail screen; one at 12:00
                                            // (720) does nothing.
                                            int opens = openHour * 60 + openMinute;

                                            if (closes >= opens ? currentTime <= closes && currentTime >= opens
                                                    : currentTime <= closes || currentTime >= opens) {
                                                Intent intent = new Intent(ListMerchant.this, InfoMerchant.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("lat", latlng.latitude);
                                                intent.putExtra("lon", latlng.longitude);
                                                intent.putExtra("merlat", Double.parseDouble(obj.getLatitude()));
                                                intent.putExtra("merlng", Double.parseDouble(obj.getLongitude()));
                                                intent.putExtra("mitra", obj.getName());
                                                intent.putExtra("id", obj.getMerchantId());
                                                intent.putExtra("lokasi", latlng);
                                                intent.putExtra("FiturKey", featureKey);
                                                intent.putExtra("biaya", fee);
                                                intent.putExtra("minbiaya", minFee);
                                                AppLog.debug("CekFiturMerchant_getallmitra", featureKey + "");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    adapter.setHasStableIds(true);
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NearbyMerchantResponse> call, Throwable t) {
                        AppLog.debug("Allmitra", t.getMessage());
                    }
                }
        );
    }

    /**
     * Same request and reply handling as loadNearby, sent to getPartnerMerchants and logged under
     * "AllmitraPartner".
     */
    private void loadPartners() {
        shimmer.startShimmer();
        Customer customer = BaseApp.from(this).getUser();
        ApiService api = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());

        LocationRequest2 request = new LocationRequest2();
        request.setId(customer.getId());
        request.setLatitude(String.valueOf(latlng.latitude));
        request.setLongitude(String.valueOf(latlng.longitude));
        request.setPhone(customer.getPhoneNumber());
        request.setFeature(String.valueOf(featureKey));
        api.getPartnerMerchants(request).enqueue(new Callback<NearbyMerchantResponse>() {
                    @Override
                    public void onResponse(Call<NearbyMerchantResponse> call, Response<NearbyMerchantResponse> response) {
                        if (response.isSuccessful()) {
                            AppLog.debug("AllmitraPartner", response.body().getMessage());
                            if (response.body().getMessage().equalsIgnoreCase("success")) {
                                shimmer.startShimmer();
                                shimmer.setVisibility(View.GONE);
                                merchants.clear();
                                merchants = response.body().getAllmerchantnearby();
                                if (merchants.isEmpty()) {
                                    rv.setVisibility(View.GONE);
                                    llNodata.setVisibility(View.VISIBLE);
                                } else {
                                    rv.setVisibility(View.VISIBLE);
                                    llNodata.setVisibility(View.GONE);
                                    adapter = new MerchantAdapter(ListMerchant.this, merchants, R.layout.list_merchant, new MerchantAdapter.OnMerchantClickListener() {
                                        @Override
                                        public void onMerchantClick(Merchant2 obj) {
                                            String open = obj.getOpeningTime();
                                            String closed = obj.getClosingTime();

                                            String[] openTime = open.split(":");
                                            String[] closeTime = closed.split(":");

                                            int openHour = Integer.parseInt(openTime[0]);
                                            int openMinute = Integer.parseInt(openTime[1]);
                                            int closeHour = Integer.parseInt(closeTime[0]);
                                            int closeMinute = Integer.parseInt(closeTime[1]);

                                            Calendar rightNow = Calendar.getInstance();
                                            int hour = rightNow.get(Calendar.HOUR_OF_DAY);
                                            int minute = rightNow.get(Calendar.MINUTE);
                                            int currentTime = hour * 60 + minute;
                                            int closes = closeHour * 60 + closeMinute;
                                            int opens = openHour * 60 + openMinute;

                                            // When opening and closing times are equal, both
                                            // "09:00" (540) for example, closes >= opens holds and
                                            // only the single minute 540 counts as open.
                                            if (closes >= opens ? currentTime <= closes && currentTime >= opens
                                                    : currentTime <= closes || currentTime >= opens) {
                                                Intent intent = new Intent(ListMerchant.this, InfoMerchant.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("lat", latlng.latitude);
                                                intent.putExtra("lon", latlng.longitude);
                                                intent.putExtra("merlat", Double.parseDouble(obj.getLatitude()));
                                                intent.putExtra("merlng", Double.parseDouble(obj.getLongitude()));
                                                intent.putExtra("mitra", obj.getName());
                                                intent.putExtra("id", obj.getMerchantId());
                                                intent.putExtra("lokasi", latlng);
                                                intent.putExtra("FiturKey", featureKey);
                                                intent.putExtra("biaya", fee);
                                                intent.putExtra("minbiaya", minFee);
                                                AppLog.debug("CekFiturMerchant_getallmitra", featureKey + "");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    adapter.setHasStableIds(true);
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NearbyMerchantResponse> call, Throwable t) {
                        AppLog.debug("AllmitraPartner", t.getMessage());
                    }
                }
        );
    }

    /**
     * Same request and reply handling as loadNearby, sent to getPromoMerchants.
     */
    private void loadPromos() {
        shimmer.startShimmer();
        Customer customer = BaseApp.from(this).getUser();
        ApiService api = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());

        LocationRequest2 request = new LocationRequest2();
        request.setId(customer.getId());
        request.setLatitude(String.valueOf(latlng.latitude));
        request.setLongitude(String.valueOf(latlng.longitude));
        request.setPhone(customer.getPhoneNumber());
        request.setFeature(String.valueOf(featureKey));
        api.getPromoMerchants(request).enqueue(new Callback<NearbyMerchantResponse>() {
                    @Override
                    public void onResponse(Call<NearbyMerchantResponse> call, Response<NearbyMerchantResponse> response) {
                        if (response.isSuccessful()) {
                            AppLog.debug("Allmitra", response.body().getMessage());
                            if (response.body().getMessage().equalsIgnoreCase("success")) {
                                shimmer.startShimmer();
                                shimmer.setVisibility(View.GONE);
                                merchants.clear();
                                merchants = response.body().getAllmerchantnearby();
                                if (merchants.isEmpty()) {
                                    rv.setVisibility(View.GONE);
                                    llNodata.setVisibility(View.VISIBLE);
                                } else {
                                    rv.setVisibility(View.VISIBLE);
                                    llNodata.setVisibility(View.GONE);
                                    adapter = new MerchantAdapter(ListMerchant.this, merchants, R.layout.list_merchant, new MerchantAdapter.OnMerchantClickListener() {
                                        @Override
                                        public void onMerchantClick(Merchant2 obj) {
                                            String open = obj.getOpeningTime();
                                            String closed = obj.getClosingTime();

                                            String[] openTime = open.split(":");
                                            String[] closeTime = closed.split(":");

                                            int openHour = Integer.parseInt(openTime[0]);
                                            int openMinute = Integer.parseInt(openTime[1]);
                                            int closeHour = Integer.parseInt(closeTime[0]);
                                            int closeMinute = Integer.parseInt(closeTime[1]);

                                            Calendar rightNow = Calendar.getInstance();
                                            int hour = rightNow.get(Calendar.HOUR_OF_DAY);
                                            int minute = rightNow.get(Calendar.MINUTE);
                                            int currentTime = hour * 60 + minute;
                                            int closes = closeHour * 60 + closeMinute;
                                            int opens = openHour * 60 + openMinute;

                                            if (closes >= opens ? currentTime <= closes && currentTime >= opens
                                                    : currentTime <= closes || currentTime >= opens) {
                                                Intent intent = new Intent(ListMerchant.this, InfoMerchant.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("lat", latlng.latitude);
                                                intent.putExtra("lon", latlng.longitude);
                                                intent.putExtra("merlat", Double.parseDouble(obj.getLatitude()));
                                                intent.putExtra("merlng", Double.parseDouble(obj.getLongitude()));
                                                intent.putExtra("mitra", obj.getName());
                                                intent.putExtra("id", obj.getMerchantId());
                                                intent.putExtra("lokasi", latlng);
                                                intent.putExtra("FiturKey", featureKey);
                                                intent.putExtra("biaya", fee);
                                                intent.putExtra("minbiaya", minFee);
                                                AppLog.debug("CekFiturMerchant_getallmitra", featureKey + "");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    adapter.setHasStableIds(true);
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NearbyMerchantResponse> call, Throwable t) {
                        AppLog.debug("Allmitra", t.getMessage());
                    }
                }
        );
    }

    /**
     * Like loadNearby, but it also sends categoryId in the category field and calls
     * getMerchantsByCategory. An empty result closes the screen instead of leaving the no-data
     * layout, and taps forward the merchant's own fees.
     */
    private void loadByCategory() {
        shimmer.startShimmer();
        Customer customer = BaseApp.from(this).getUser();
        ApiService api = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());

        LocationRequest2 request = new LocationRequest2();
        request.setId(customer.getId());
        request.setLatitude(String.valueOf(latlng.latitude));
        request.setLongitude(String.valueOf(latlng.longitude));
        request.setPhone(customer.getPhoneNumber());
        request.setFeature(String.valueOf(featureKey));
        // categoryId is null when the "idkategori" extra was not passed.
        request.setCategory(this.categoryId);
        api.getMerchantsByCategory(request).enqueue(new Callback<NearbyMerchantResponse>() {
                    @Override
                    public void onResponse(Call<NearbyMerchantResponse> call, Response<NearbyMerchantResponse> response) {
                        if (response.isSuccessful()) {
                            AppLog.debug("AllmitraByKategori", response.body().getMessage());
                            if (response.body().getMessage().equalsIgnoreCase("success")) {
                                // Stops the animation before hiding it.
                                shimmer.stopShimmer();
                                shimmer.setVisibility(View.GONE);
                                merchants.clear();
                                merchants = response.body().getAllmerchantnearby();
                                if (merchants.isEmpty()) {
                                    rv.setVisibility(View.GONE);
                                    llNodata.setVisibility(View.VISIBLE);
                                    // The toast and finish close this screen, so the no-data
                                    // layout set just above is only briefly visible.
                                    Toast.makeText(ListMerchant.this, "Tidak Ada Mitra Disekitar Kamu.", Toast.LENGTH_SHORT).show();
                                    finish();

                                } else {
                                    llNodata.setVisibility(View.GONE);
                                    rv.setVisibility(View.VISIBLE);
                                    adapter = new MerchantAdapter(ListMerchant.this, merchants, R.layout.list_merchant, new MerchantAdapter.OnMerchantClickListener() {
                                        @Override
                                        public void onMerchantClick(Merchant2 obj) {
                                            String open = obj.getOpeningTime();
                                            String closed = obj.getClosingTime();

                                            String[] openTime = open.split(":");
                                            String[] closeTime = closed.split(":");

                                            int openHour = Integer.parseInt(openTime[0]);
                                            int openMinute = Integer.parseInt(openTime[1]);
                                            int closeHour = Integer.parseInt(closeTime[0]);
                                            int closeMinute = Integer.parseInt(closeTime[1]);

                                            Calendar rightNow = Calendar.getInstance();
                                            int hour = rightNow.get(Calendar.HOUR_OF_DAY);
                                            int minute = rightNow.get(Calendar.MINUTE);
                                            int currentTime = hour * 60 + minute;
                                            int closes = closeHour * 60 + closeMinute;
                                            int opens = openHour * 60 + openMinute;

                                            if (closes >= opens ? currentTime <= closes && currentTime >= opens
                                                    : currentTime <= closes || currentTime >= opens) {
                                                // Unlike the four other loaders, this intent carries
                                                // no "lokasi" extra and takes both fees from the
                                                // tapped merchant.
                                                Intent intent = new Intent(ListMerchant.this, InfoMerchant.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.putExtra("lat", latlng.latitude);
                                                intent.putExtra("lon", latlng.longitude);
                                                intent.putExtra("merlat", Double.parseDouble(obj.getLatitude()));
                                                intent.putExtra("merlng", Double.parseDouble(obj.getLongitude()));
                                                intent.putExtra("mitra", obj.getName());
                                                intent.putExtra("id", obj.getMerchantId());
                                                intent.putExtra("FiturKey", featureKey);
                                                intent.putExtra("biaya", obj.getFee());
                                                intent.putExtra("minbiaya", obj.getMinFee());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    adapter.setHasStableIds(true);
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NearbyMerchantResponse> call, Throwable t) {
                        AppLog.debug("AllmitraByKategori", t.getMessage());
                    }
                }
        );
    }

    /**
     * Sends the query to searchMerchants in the request's category field. Unlike the loaders it
     * does not start the animation, and taps open the detail screen without the opening-hours
     * check.
     */
    private void searchMerchants(String query) {
        merchants.clear();
        Customer customer = BaseApp.from(this).getUser();
        ApiService api = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());

        LocationRequest2 request = new LocationRequest2();
        request.setId(customer.getId());
        request.setLatitude(String.valueOf(latlng.latitude));
        request.setLongitude(String.valueOf(latlng.longitude));
        request.setPhone(customer.getPhoneNumber());
        request.setFeature(String.valueOf(featureKey));
        // The typed text travels in the category field; typing "nasi" sends category "nasi".
        request.setCategory(query);
        api.searchMerchants(request).enqueue(new Callback<NearbyMerchantResponse>() {
                    @Override
                    public void onResponse(Call<NearbyMerchantResponse> call, Response<NearbyMerchantResponse> response) {
                        if (response.isSuccessful()) {
                            AppLog.debug("ResultAllmitra", response.body().getMessage());
                            if (response.body().getMessage().equalsIgnoreCase("success")) {
                                shimmer.startShimmer();
                                shimmer.setVisibility(View.GONE);
                                merchants = response.body().getAllmerchantnearby();
                                if (merchants.isEmpty()) {
                                    rv.setVisibility(View.GONE);
                                    llNodata.setVisibility(View.VISIBLE);
                                } else {
                                    rv.setVisibility(View.VISIBLE);
                                    llNodata.setVisibility(View.GONE);
                                    // The search adapter is attached without stable ids. Its click
                                    // handler opens InfoMerchant for any merchant regardless of
                                    // hours, with that merchant's own fees.
                                    adapter = new MerchantAdapter(ListMerchant.this, merchants, R.layout.list_merchant, new MerchantAdapter.OnMerchantClickListener() {
                                        @Override
                                        public void onMerchantClick(Merchant2 obj) {
                                            Intent intent = new Intent(ListMerchant.this, InfoMerchant.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.putExtra("lat", latlng.latitude);
                                            intent.putExtra("lon", latlng.longitude);
                                            intent.putExtra("merlat", Double.parseDouble(obj.getLatitude()));
                                            intent.putExtra("merlng", Double.parseDouble(obj.getLongitude()));
                                            intent.putExtra("mitra", obj.getName());
                                            intent.putExtra("id", obj.getMerchantId());
                                            intent.putExtra("FiturKey", featureKey);
                                            intent.putExtra("biaya", obj.getFee());
                                            intent.putExtra("minbiaya", obj.getMinFee());
                                            startActivity(intent);
                                        }
                                    });
                                    rv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NearbyMerchantResponse> call, Throwable t) {
                        AppLog.debug("ResultAllmitra", t.getMessage());
                    }
                }
        );
    }

    /**
     * Only afterTextChanged acts. Each edit sends its own request, so typing "ab" queries "a" and
     * then "ab", and each handled reply rebuilds the adapter.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the box restores the nearby list instead of searching for an empty string.
            if (!editable.toString().equals("")) {
                searchMerchants(editable.toString());
            } else {
                merchants.clear();
                loadNearby();
            }
        }
    };

    /**
     * Uses the platform's checkSelfPermission, available from API 23.
     */
    private boolean isGranted(String str) {
        return checkSelfPermission(str) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the entries not yet granted, in input order, and an empty input gives an empty list.
     * With fine granted and coarse not, [fine, coarse] gives [coarse].
     */
    private ArrayList<String> notGranted(ArrayList<String> arrayList) {
        ArrayList<String> result = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!isGranted(str)) {
                result.add(str);
            }
        }
        return result;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first request from onCreate (1011) and the fine-location request made by
        // requestLocationPermission are handled here. Fine location comes first in both.
        if (requestCode == this.permissionRequestCode || requestCode == 1011) {
            AppLog.info(this.tag, "Received response for Location permission request.");
            // A result of 0 is PackageManager.PERMISSION_GRANTED. Anything else, including an
            // empty array from a cancelled dialog, shows the snackbar again. A grant connects the
            // client again, so onConnected now reads the location and loads the list.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLog.info(this.tag, "Location permission has now been granted. Now call initLocationUpdate");
                googleApiClient.disconnect();
                googleApiClient.connect();
                return;
            } else {
                // The snackbar stays until its action is pressed. The action asks again for fine
                // location only, under code 888, so the result comes back here.
                Snackbar.make(mainLayout, "Izinkan Akses Lokasi", Snackbar.LENGTH_INDEFINITE).setAction("OKE", new View.OnClickListener() {
                    public void onClick(View view) {
                        ListMerchant.this.requestLocationPermission();
                    }
                }).show();
                return;
            }
        }
        // Any other request code goes to the default handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Requests fine location only; the answer arrives in onRequestPermissionsResult with code 888.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, this.permissionRequestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }
}
