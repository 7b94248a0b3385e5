/*
 * Lets the user choose a point on a Leaflet map hosted in a WebView loaded from a bundled HTML
 * asset, and returns that point with its reverse-geocoded name and address to the calling
 * activity. The start coordinates come from stored settings, replaced by the intent's Lat and Lng
 * strings when both parse. Once the page finishes loading, the map is centred on the chosen point.
 * After that, the page reports each new centre through the AndroidMap bridge, which updates
 * selectedLatLng and schedules a debounced Geocoder lookup on a worker thread; the lookup writes
 * the result into the two text views on the UI thread. Confirming packs the current point and the
 * shown texts into the result intent and finishes.
 */
package app.riz.anterin.c.activity.ride;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.anterin.c.R;

import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;
import app.ui.misc.ThemeHelper;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PickLokasi extends AppCompatActivity {

    private WebView mapView;
    private TextView nameView;
    private TextView addressView;
    private Button confirmButton;
    private LatLng initialLatLng;
    private LatLng selectedLatLng;
    private String initialLat;
    private String initialLng;
    /**
     * Echoed unchanged in the result so the caller knows which of its forms to fill; defaults to 1
     * when the intent has no FormToFill extra.
     */
    private int formToFill = 1;
    private PreferenceStore mapDefaults;
    /**
     * Set only in onPageFinished; pushCenterToMap returns early until then, so no script is sent
     * before the page has loaded.
     */
    private boolean mapReady = false;
    /**
     * The last posted debounce runnable, kept so the next centre change can cancel it.
     */
    private Runnable pendingCenterUpdate;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Called in onCreate and again in each onResume, so the gradient is recomputed from
     * ThemeHelper every time the screen returns.
     */
    private void updateConfirmButtonBackground() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_lokasi_leaflet);
        mapDefaults = new PreferenceStore(this);

        nameView = findViewById(R.id.picknama);
        addressView = findViewById(R.id.pickalamat);
        confirmButton = findViewById(R.id.btnKonfirm);
        mapView = findViewById(R.id.mapWebView);
        updateConfirmButtonBackground();

        Intent intent = getIntent();
        initialLat = intent.getStringExtra("Lat");
        initialLng = intent.getStringExtra("Lng");
        formToFill = intent.getIntExtra("FormToFill", 1);

        // Index 8 of the stored settings is shown as the address until the first geocode result
        // replaces it.
        addressView.setText(mapDefaults.getSettings()[8]);

        setupWebView();
        // This runs after loadUrl, but onPageFinished is delivered later on this same main thread,
        // so selectedLatLng is already set when pushCenterToMap reads it.
        loadInitialLocation();
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateConfirmButtonBackground();
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        mapView.onPause();
        super.onStop();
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
        mapView.addJavascriptInterface(new LokasiMapBridge(), "AndroidMap");
        mapView.setWebChromeClient(new WebChromeClient());
        mapView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mapReady = true;
                pushCenterToMap();
            }
        });
        mapView.loadUrl("file:///android_asset/leaflet_picker.html");
    }

    private void loadInitialLocation() {
        // Stored default coordinates, overridden by the intent's values when they parse
        double latitude = Double.parseDouble(mapDefaults.getSettings()[6]);
        double longitude = Double.parseDouble(mapDefaults.getSettings()[7]);

        // If either string is missing or the latitude fails to parse, the stored defaults stand;
        // if the latitude parses but the longitude fails, the new latitude is kept with the stored
        // longitude.
        if (initialLat != null && initialLng != null) {
            try {
                latitude = Double.parseDouble(initialLat);
                longitude = Double.parseDouble(initialLng);
            } catch (NumberFormatException ignored) {
            }
        }

        // selectedLatLng starts at this point, so confirming before the map reports any move
        // returns the start coordinates.
        selectedLatLng = initialLatLng = new LatLng(latitude, longitude);
    }

    private void onConfirmClick(View view) {
        returnResult();
    }

    private void geocodeCenter(LatLng latLng) {
        reverseGeocodeAsync(nameView, addressView, latLng);
    }

    private void pushCenterToMap() {
        if (!mapReady || selectedLatLng == null) {
            return;
        }

        // Locale.US keeps the decimal separator a dot whatever the device locale, and %f prints
        // six decimals, so a centre of -6.2, 106.8 becomes
        // javascript:initLeafletMap(-6.200000,106.800000,16).
        String script = String.format(Locale.US, "javascript:initLeafletMap(%f,%f,%d)",
                selectedLatLng.latitude, selectedLatLng.longitude, 16);
        mapView.evaluateJavascript(script, null);
    }

    // Debounces reverse geocoding while the map center keeps moving
    private void scheduleCenterUpdate(LatLng latLng) {
        // Each call cancels the previous runnable, so only the last of a burst of moves is
        // geocoded: moves at 0, 100 and 200 ms yield a single lookup at 450 ms.
        if (pendingCenterUpdate != null) {
            mainHandler.removeCallbacks(pendingCenterUpdate);
        }

        pendingCenterUpdate = () -> geocodeCenter(latLng);
        mainHandler.postDelayed(pendingCenterUpdate, 250);
    }

    private void reverseGeocodeAsync(final TextView name, final TextView address, final LatLng latLng) {
        // Geocoder.getFromLocation blocks on I/O, so it runs on a new thread rather than the UI
        // thread.
        new Thread(() -> reverseGeocode(latLng, name, address)).start();
    }

    private void reverseGeocode(LatLng latLng, TextView name, TextView address) {
        try {
            // Results are requested in Indonesian, and at most one address is asked for.
            Locale id = new Locale("id", "ID");
            Geocoder geocoder = new Geocoder(this, id);
            List addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            // Views may only be touched on the UI thread, so the result is posted back there; an
            // IOException leaves the previous texts in place.
            runOnUiThread(() -> showAddress(addresses, name, address));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void showAddress(List addresses, TextView name, TextView address) {
        if (addresses != null && !addresses.isEmpty()) {
            String fullAddress = ((Address) addresses.get(0)).getAddressLine(0);
            // The short title prefers the street name and falls back to the sub-locality when the
            // street is null or empty.
            String title = ((Address) addresses.get(0)).getThoroughfare();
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
        // name from nameView, exactly as displayed, even if a geocode for the latest centre has
        // not finished yet.
        intent.putExtra("LocationName", addressView.getText().toString());
        intent.putExtra("LocationTitle", nameView.getText().toString());
        intent.putExtra("LocationLatLng", selectedLatLng);
        setResult(Activity.RESULT_OK, intent);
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

    private final class LokasiMapBridge {
        @JavascriptInterface
        public void onCenterChanged(final double latitude, final double longitude) {
            runOnUiThread(() -> {
                selectedLatLng = new LatLng(latitude, longitude);
                AppLog.debug("LokasiSaya", latitude + "," + longitude);
                scheduleCenterUpdate(selectedLatLng);
            });
        }
    }
}
