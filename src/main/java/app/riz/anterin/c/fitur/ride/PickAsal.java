/*
 * Lets the user choose a location by panning a Leaflet map in a WebView, then returns it to the
 * calling activity. onCreate builds the views and WebView. initLocation then takes a starting
 * point from the intent's Lat and Lng strings or from stored settings, and updateMapCenter centres
 * the map there once the page has loaded. The page reports each new centre through the AndroidMap
 * bridge, which stores it and schedules a reverse geocode, debounced by 250 ms, that fills the
 * name and address texts. Confirming returns the point and both texts with FormToFill 1.
 */
package app.riz.anterin.c.fitur.ride;

import android.annotation.SuppressLint;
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

public class PickAsal extends AppCompatActivity {

    /**
     * Bound to the main looper, so the debounced geocode requests start on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Button confirmButton;
    private TextView nameText, addressText;
    /**
     * The geocode request waiting to run, kept so that a newer map move can cancel it.
     */
    private Runnable pendingRunnable;
    /**
     * Set in onPageFinished. Until then the page's initLeafletMap function cannot be called.
     */
    private boolean pageLoaded = false;

    private WebView webView;

    private LatLng initialLatLng;
    /**
     * Current map centre. initLocation sets it first, each bridge callback replaces it, and
     * confirmSelection reads it.
     */
    private LatLng selectedLatLng;

    /**
     * Raw Lat and Lng extras from the starting intent, null when absent.
     */
    private String latString;
    private String lngString;

    private PreferenceStore preferenceStore;

    // ======================== tema ========================

    private void applyGradient() {
        if (confirmButton == null) return;

        // Running again from onResume redraws the button with the current theme colours.
        int startColor = ThemeHelper.getGradientStartColor(this);
        int endColor = ThemeHelper.getGradientEndColor(this);

        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor}
        );
        gradient.setCornerRadius(getResources().getDimension(R.dimen.dimen_5dp));
        confirmButton.setBackground(gradient);
    }

    // ======================== map bridge ========================

    private final class AsalMapJsBridge {
        /**
         * WebView calls JavascriptInterface methods on a background thread, so the update is
         * posted to the UI thread, where the fields and handler are used.
         */
        @JavascriptInterface
        public void onCenterChanged(final double lat, final double lng) {
            runOnUiThread(() -> updateCenter(lat, lng));
        }

        private void updateCenter(final double lat, final double lng) {
            selectedLatLng = new LatLng(lat, lng);
            AppLog.debug("LokasiSaya", lat + "," + lng);

            scheduleAddressUpdate(selectedLatLng);
        }
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The page script reaches onCenterChanged under the global name AndroidMap. onDestroy
        // removes it again.
        webView.addJavascriptInterface(new AsalMapJsBridge(), "AndroidMap");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on the UI thread after onCreate has returned, so initLocation has already
                // set selectedLatLng and the first centring is not skipped.
                pageLoaded = true;
                updateMapCenter();
            }
        });

        // Loads the map page bundled in the app's assets folder.
        webView.loadUrl("file:///android_asset/leaflet_picker.html");
    }

    // ======================== konfirmasi ========================

    private void confirmSelection() {
        // Nothing is returned until a centre exists.
        if (selectedLatLng == null) return;

        Intent result = new Intent();
        // FormToFill tells the caller which form this result fills. PickTujuan sends 2 with
        // otherwise the same extras.
        result.putExtra("FormToFill", 1);
        result.putExtra("Lat", selectedLatLng.latitude);
        result.putExtra("Lng", selectedLatLng.longitude);
        // LocationName carries the address text and LocationTitle the name text, exactly as shown.
        // That may still be the stored address from onCreate or "Tidak Tersedia".
        result.putExtra("LocationName", addressText.getText().toString());
        result.putExtra("LocationTitle", nameText.getText().toString());
        // The point is sent both as two doubles and as the LatLng itself.
        result.putExtra("LocationLatLng", selectedLatLng);
        setResult(RESULT_OK, result);
        finish();
    }


    // ======================== alamat ========================

    private void reverseGeocode(final TextView name, final TextView address, final LatLng latLng) {
        //Melakukan proses reverse geocoding di dalam sebuah thread baru
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //Membuat objek Geocoder
                    Locale locale = new Locale("id", "ID");
                    // Geocoder lookups block on I/O, which is why they run on this separate
                    // thread. At most one address is requested.
                    Geocoder geocoder = new Geocoder(PickAsal.this, locale);
                    //Mendapatkan hasil reverse geocoding menggunakan latitude dan longitude
                    final List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    //Memperbarui UI dalam main thread menggunakan runOnUiThread
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        public void run() {
                            // A null or empty result sets both texts to "Tidak Tersedia".
                            if (addressList != null && !addressList.isEmpty()) {
                                //Mendapatkan alamat dan nama lokasi
                                String loc_address = addressList.get(0).getAddressLine(0);
                                String loc_name;
                                try{
                                    // The street name is preferred, and an empty one falls back to
                                    // the sub-locality. A null street name throws
                                    // NullPointerException, which the catch turns into the same
                                    // fallback.
                                    if(addressList.get(0).getThoroughfare().equals("")){
                                        loc_name = addressList.get(0).getSubLocality();
                                    } else {
                                        loc_name = addressList.get(0).getThoroughfare();
                                    }
                                } catch (Exception e){
                                    loc_name = addressList.get(0).getSubLocality();
                                    e.printStackTrace();
                                }
                                //Memperbarui TextView dengan alamat dan nama lokasi
                                name.setText(loc_name);
                                address.setText(loc_address);
                            } else {
                                name.setText("Tidak Tersedia");
                                address.setText("Tidak Tersedia");
                            }
                        }
                    });
                } catch (IOException e) {
                    // On IOException nothing is posted, so both texts keep their previous values.
                    e.printStackTrace();
                }
            }
        });
        //Memulai thread untuk proses reverse geocoding
        thread.start();
    }

    private void onConfirmClick(View v) {
        confirmSelection();
    }

    private void updateAddress(final LatLng selectedLatLng) {
        reverseGeocode(nameText, addressText, selectedLatLng);
    }


    // ======================== map logic ========================

    private void updateMapCenter() {
        // Returns early until both the page and a centre are ready. onPageFinished calls it again
        // once loading ends.
        if (!pageLoaded || selectedLatLng == null) return;
        // Locale.US keeps a period as the decimal mark. %f prints six decimals, so 1.5 becomes
        // 1.500000, and the zoom is fixed at 16.
        String js = String.format(
                Locale.US,
                "javascript:initLeafletMap(%f,%f,%d)",
                selectedLatLng.latitude,
                selectedLatLng.longitude,
                16
        );
        webView.evaluateJavascript(js, null);
    }

    private void scheduleAddressUpdate(final LatLng latLng) {
        // Debounces geocoding. Each map move cancels the waiting request and schedules a new one
        // 250 ms ahead, so moves at 0, 100 and 200 ms give one lookup, at 450 ms, for the last
        // centre.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = () -> updateAddress(latLng);
        handler.postDelayed(pendingRunnable, 250);
    }

    private void initLocation() {
        //ambil lokasi pertama kali
        double defaultLat = Double.parseDouble(preferenceStore.getSettings()[6]);
        double defaultLng = Double.parseDouble(preferenceStore.getSettings()[7]);

        // Intent coordinates replace the fallback only when both extras exist. A
        // NumberFormatException while parsing them is swallowed.
        if (latString != null && lngString != null) {
            try {
                defaultLat = Double.parseDouble(latString);
                defaultLng = Double.parseDouble(lngString);
            } catch (NumberFormatException ignored) {
            }
        }
        selectedLatLng = new LatLng(defaultLat, defaultLng);
        initialLatLng = selectedLatLng;
    }

    // ======================== lifecycle ========================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_lokasi_leaflet);

        preferenceStore = new PreferenceStore(this);
        nameText = findViewById(R.id.picknama);
        addressText = findViewById(R.id.pickalamat);
        confirmButton = findViewById(R.id.btnKonfirm);
        webView = findViewById(R.id.mapWebView);
        applyGradient();

        Intent in = getIntent();
        latString = in.getStringExtra("Lat");
        lngString = in.getStringExtra("Lng");
        // Stored entry 8 fills the address text until the first reverse geocode replaces it.
        addressText.setText(preferenceStore.getSettings()[8]);

        setupWebView();

        initLocation();
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void onDestroy() {
        // Drops any waiting debounced geocode so it does not start after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The bridge is removed before destroy, so the page can no longer call into this
            // activity.
            webView.removeJavascriptInterface("AndroidMap");
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyGradient();
        // Resumes the WebView that onStop paused.
        webView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pauses the WebView while the screen is hidden.
        webView.onPause();
        super.onStop();
    }

}
