/*
 * Lets the user pick a delivery point in one of three ways: by panning a Leaflet map in a WebView,
 * by typing a search whose suggestions come from PlaceSearchAdapter, or by tapping one of the
 * user's saved addresses fetched from the API. It then returns the point with its name and address
 * to the caller. Map centre changes arrive through the AndroidMap bridge, update selectedLatLng
 * and trigger a debounced reverse geocode; the geocode fills the two text views and records the
 * point in shownLatLng. Tapping a listed place sets the point and texts directly and returns at
 * once. Confirming after a move that has not been geocoded yet runs the geocode on a worker thread
 * first, then returns.
 */
package app.riz.anterin.c.activity.send;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import app.places.ui.PlaceAdapter;
import app.places.ui.PlaceSearchAdapter;

import app.api.BannerResponse;
import app.api.LimitRequest;

import app.model2.Customer;
import app.model2.CustomerAddress;

import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;
import app.ui.misc.ThemeHelper;

import com.google.android.gms.maps.model.LatLng;

import network.ApiClient;

import service.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PickAntar extends AppCompatActivity implements PlaceSearchAdapter.SuggestionListener, PlaceAdapter.PlaceClickListener {

    private WebView mapView;

    private TextView nameView;

    private TextView addressView;

    private Button confirmButton;
    private EditText searchField;
    private RecyclerView resultsView;
    private RecyclerView placesView;
    private PlaceAdapter resultsAdapter;
    private PlaceSearchAdapter placesAdapter;
    /**
     * Saved addresses from the latest successful non-empty API response, replaced on each such
     * response.
     */
    private List<CustomerAddress> searchResults;
    private double searchRadius = 1.0;
    private LatLng initialLatLng;
    private LatLng selectedLatLng;
    // The point whose address the two text views show
    private LatLng shownLatLng;

    private String initialLat;
    private String initialLng;
    /**
     * Echoed unchanged in the result; defaults to 1 when the intent has no FormToFill extra.
     */
    private int formToFill = 1;
    private PreferenceStore mapDefaults;
    /**
     * Becomes true in onPageFinished; initMap and moveMap send no script before that.
     */
    private boolean mapReady = false;
    private Runnable pendingCenterUpdate;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_antar);
        mapDefaults = new PreferenceStore(this);

        resultsView = findViewById(R.id.RecAlamat);
        placesView = findViewById(R.id.RecPlaceAlamat);
        nameView = findViewById(R.id.picknama);
        addressView = findViewById(R.id.pickalamat);
        confirmButton = findViewById(R.id.btnKonfirm);
        searchField = findViewById(R.id.carilokasi);
        mapView = findViewById(R.id.mapWebView);
        // Also called from onResume, so the gradient follows the current ThemeHelper colours each
        // time the screen returns.
        setupConfirmButton();

        Intent intent = getIntent();
        initialLat = intent.getStringExtra("Lat");
        initialLng = intent.getStringExtra("Lng");
        searchRadius = intent.getDoubleExtra("radius", 1.0);
        formToFill = intent.getIntExtra("FormToFill", 1);

        // Index 8 of the stored settings is the initial address text, replaced once a geocode
        // result or a picked place arrives.
        addressView.setText(mapDefaults.getSettings()[8]);

        placesView.setLayoutManager(new LinearLayoutManager(this));
        resultsView.setLayoutManager(new LinearLayoutManager(this));
        // The suggestion list is wired once here; the saved-address adapter is instead created
        // anew for each API response in searchLocations.
        placesAdapter = new PlaceSearchAdapter(this, this);
        placesView.setAdapter(placesAdapter);

        // Sets selectedLatLng before the page load begins, so initMap in onPageFinished has a
        // point to centre on.
        loadInitialLocation();
        setupWebView();

        searchField.setOnClickListener(this::onSearchClick);
        searchField.addTextChangedListener(searchWatcher);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests saved addresses with a limit of 3 each time the activity starts, including when
        // it comes back from another screen.
        searchLocations(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupConfirmButton();
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        mapView.onPause();
        super.onStop();
    }

    private void setupConfirmButton() {
        if (confirmButton == null) {
            return;
        }

        int leftColor = ThemeHelper.getGradientStartColor(this);
        int rightColor = ThemeHelper.getGradientEndColor(this);
        GradientDrawable background = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{leftColor, rightColor}
        );
        background.setCornerRadius(getResources().getDimension(R.dimen.dimen_5dp));
        confirmButton.setBackground(background);
    }

    private void setupWebView() {
        WebSettings settings = mapView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        mapView.setVerticalScrollBarEnabled(false);
        mapView.setHorizontalScrollBarEnabled(false);
        mapView.addJavascriptInterface(new AntarMapBridge(), "AndroidMap");
        mapView.setWebChromeClient(new WebChromeClient());
        mapView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mapReady = true;
                initMap(selectedLatLng, 15);
            }
        });
        mapView.loadUrl("file:///android_asset/leaflet_picker.html");
    }

    private void loadInitialLocation() {
        // Stored default coordinates, overridden by the intent's values when they parse
        double latitude = Double.parseDouble(mapDefaults.getSettings()[6]);
        double longitude = Double.parseDouble(mapDefaults.getSettings()[7]);

        // If either string is missing or the latitude fails to parse, the stored defaults stand;
        // if only the longitude fails, the new latitude is kept with the stored longitude.
        if (initialLat != null && initialLng != null) {
            try {
                latitude = Double.parseDouble(initialLat);
                longitude = Double.parseDouble(initialLng);
            } catch (NumberFormatException ignored) {
            }
        }

        // All three fields start as one object, so selectedLatLng != shownLatLng is false and an
        // immediate confirm returns without geocoding, using the stored address text.
        selectedLatLng = shownLatLng = initialLatLng = new LatLng(latitude, longitude);
    }

    @Override
    public void onPlaceSelected(CustomerAddress address) {
        // The saved address holds its coordinates as strings; a value that does not parse throws
        // NumberFormatException, which this method does not catch.
        double lat = Double.parseDouble(address.getLatitude());
        double lng = Double.parseDouble(address.getLongitude());
        LatLng latLng = new LatLng(lat, lng);
        selectedLatLng = latLng;
        nameView.setText(address.getName());
        addressView.setText(address.getAddress());
        // moveMap does nothing if the page has not loaded; either way the result is returned at
        // once, carrying the texts just set rather than a geocoded address.
        moveMap(selectedLatLng, 16);
        returnResult();
    }

    @Override
    public void onPlaceSelected(PlaceSearchAdapter.PlaceItem place) {
        // Same flow as the saved-address overload, but the suggestion's coordinates are already
        // numeric.
        LatLng latLng = new LatLng(place.latitude, place.longitude);
        selectedLatLng = latLng;
        nameView.setText(place.name);
        addressView.setText(place.address);
        moveMap(selectedLatLng, 16);
        returnResult();
    }

    private void onSearchClick(View view) {
        // Tapping an empty search field shows the saved addresses again, with a larger limit of
        // 10.
        if (searchField.getText().toString().trim().isEmpty()) {
            searchLocations(10);
        }
    }

    private void onConfirmClick(View view) {
        // A centre whose address is not shown yet is looked up first, so the result names it.
        if (selectedLatLng != shownLatLng) {
            // The comparison is by reference: each bridge callback creates a new LatLng, so a move
            // not yet geocoded differs from shownLatLng even when the coordinates are equal.
            final LatLng latLng = selectedLatLng;
            new Thread(() -> {
                // The geocode runs synchronously on this worker thread, and its UI update is
                // posted before returnResult, so the views are filled before the result reads
                // them; if the lookup throws IOException, the older texts are returned.
                reverseGeocode(latLng, nameView, addressView);
                runOnUiThread(this::returnResult);
            }).start();
            return;
        }
        returnResult();
    }

    private void searchLocations(int limit) {
        try {
            Customer sender = BaseApp.from(this).getUser();
            // Each call builds a service authenticated with the stored user's phone number and
            // password.
            ApiService api = ApiClient.createService(ApiService.class, sender.getPhoneNumber(), sender.getPassword());
            LimitRequest request = new LimitRequest();
            request.setId(sender.getId());
            request.setLimit(limit);
            api.getAddresses(request).enqueue(new Callback<BannerResponse>() {
                @Override
                public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                    // An unsuccessful response or a null body changes nothing; only a successful
                    // one switches between the two lists.
                    if (response.isSuccessful() && response.body() != null) {
                        searchResults = response.body().getData();
                        // A non-empty list shows the saved addresses and hides the suggestions; a
                        // null or empty list shows the suggestion list instead.
                        if (searchResults != null && !searchResults.isEmpty()) {
                            placesView.setVisibility(View.GONE);
                            resultsView.setVisibility(View.VISIBLE);
                            // A fresh adapter per response; it gets both the constructor listener
                            // and setListener.
                            resultsAdapter = new PlaceAdapter(searchResults, PickAntar.this);
                            resultsView.setAdapter(resultsAdapter);
                            resultsAdapter.setListener(PickAntar.this);
                            resultsAdapter.notifyDataSetChanged();
                        } else {
                            resultsView.setVisibility(View.GONE);
                            placesView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BannerResponse> call, Throwable e) {
                    AppLog.error("mLokasiError", e.getMessage());
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueuing the request is logged, and both lists stay
            // as they were.
            AppLog.error("mLokasiError", e.getMessage());
        }
    }

    private void geocodeCenter(LatLng latLng) {
        reverseGeocodeAsync(nameView, addressView, latLng);
    }

    /**
     * Used when a listed place is chosen; the first centring after page load goes through initMap
     * with zoom 15 instead.
     */
    private void moveMap(LatLng latLng, int zoom) {
        if (!mapReady || latLng == null) {
            return;
        }

        // Locale.US keeps a dot as the decimal separator and %f gives six decimals, so -6.2, 106.8
        // at zoom 16 prints as javascript:moveToLocation(-6.200000,106.800000,16).
        String script = String.format(Locale.US, "javascript:moveToLocation(%f,%f,%d)",
                latLng.latitude, latLng.longitude, zoom);
        mapView.evaluateJavascript(script, null);
    }

    private void initMap(LatLng latLng, int zoom) {
        if (!mapReady || latLng == null) {
            return;
        }

        String script = String.format(Locale.US, "javascript:initLeafletMap(%f,%f,%d)",
                latLng.latitude, latLng.longitude, zoom);
        mapView.evaluateJavascript(script, null);
    }

    // Debounces reverse geocoding while the map center keeps moving
    private void scheduleCenterUpdate(LatLng latLng) {
        // Each call cancels the previous runnable, so moves at 0, 100 and 200 ms produce one
        // lookup at 450 ms, for the last centre only.
        if (pendingCenterUpdate != null) {
            mainHandler.removeCallbacks(pendingCenterUpdate);
        }

        pendingCenterUpdate = () -> geocodeCenter(latLng);
        mainHandler.postDelayed(pendingCenterUpdate, 250);
    }

    private void reverseGeocodeAsync(final TextView name, final TextView address, final LatLng latLng) {
        new Thread(() -> reverseGeocode(latLng, name, address)).start();
    }

    private void reverseGeocode(LatLng latLng, TextView name, TextView address) {
        try {
            // Results are requested in Indonesian, and at most one address is asked for.
            Locale id = new Locale("id", "ID");
            Geocoder geocoder = new Geocoder(this, id);
            List addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            runOnUiThread(() -> {
                showAddress(addresses, name, address);
                // Set after the texts are written, so shownLatLng only names a point whose address
                // is on screen; onConfirmClick compares against it.
                shownLatLng = latLng;
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void showAddress(List addresses, TextView name, TextView address) {
        if (addresses != null && !addresses.isEmpty()) {
            // The short title prefers the street name and falls back to the sub-locality when the
            // street is null or empty.
            String title = ((Address) addresses.get(0)).getThoroughfare();
            String fullAddress = ((Address) addresses.get(0)).getAddressLine(0);
            try {
                if (title == null || title.equals("")) {
                    title = ((Address) addresses.get(0)).getSubLocality();
                }
            } catch (Exception e) {
                title = ((Address) addresses.get(0)).getSubLocality();
            }
            name.setText(title);
            address.setText(fullAddress);
        } else {
            // A null or empty result shows the same placeholder text in both views.
            name.setText("Tidak Tersedia");
            address.setText("Tidak Tersedia");
        }
    }

    private void returnResult() {
        if (selectedLatLng == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("FormToFill", formToFill);
        intent.putExtra("Lat", selectedLatLng.latitude);
        intent.putExtra("Lng", selectedLatLng.longitude);
        // LocationName carries the full address line from addressView and LocationTitle the short
        // name from nameView, as currently displayed.
        intent.putExtra("LocationName", addressView.getText().toString());
        intent.putExtra("LocationTitle", nameView.getText().toString());
        intent.putExtra("LocationLatLng", selectedLatLng);
        setResult(Activity.RESULT_OK, intent);
        placesView.setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending debounce runnable so no geocode is started for a destroyed screen.
        mainHandler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.removeJavascriptInterface("AndroidMap");
            mapView.destroy();
        }
        super.onDestroy();
    }

    private final class AntarMapBridge {
        @JavascriptInterface
        public void onCenterChanged(final double latitude, final double longitude) {
            runOnUiThread(() -> {
                selectedLatLng = new LatLng(latitude, longitude);
                AppLog.debug("LokasiSaya", latitude + "," + longitude);
                scheduleCenterUpdate(selectedLatLng);
            });
        }
    }

    /**
     * Field initializers run when the activity object is constructed, so this watcher already
     * exists when onCreate attaches it to searchField.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field brings back the saved addresses with limit 10 instead of
            // searching.
            if (s == null || s.toString().trim().isEmpty()) {
                searchLocations(10);
                return;
            }

            resultsView.setVisibility(View.GONE);
            placesView.setVisibility(View.VISIBLE);
            // The current centre's coordinates are passed along with the query text, falling back
            // to initialLatLng when no centre is set.
            LatLng center = selectedLatLng != null ? selectedLatLng : initialLatLng;
            placesAdapter.searchPlaces(s.toString(), center.latitude, center.longitude);
        }
    };
}
