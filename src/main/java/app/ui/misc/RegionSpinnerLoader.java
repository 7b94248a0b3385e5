/*
 * Fills a province spinner and a dependent regency spinner from JSON lists fetched over HTTP.
 * start() shows placeholder rows and starts a background thread for the province list. Results
 * return to the main thread through mainHandler, which rebuilds the adapters and refills the
 * stored Region lists. Choosing a province starts another thread for that province's regencies. In
 * a loaded spinner row 0 is a prompt, so spinner position p maps to list index p - 1.
 */
package app.ui.misc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionSpinnerLoader {

    private final Activity activity;
    private final Spinner provinceSpinner;
    private final Spinner regencySpinner;
    /**
     * Background threads post their results here, so the spinners and both lists are changed only
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Ordered as the spinner rows after the prompt, so index i matches row i + 1. It is replaced
     * as a whole only when a new province adapter is set.
     */
    private final List<Region> provinces = new ArrayList<>();
    private final List<Region> regencies = new ArrayList<>();


    public RegionSpinnerLoader(Activity activity, Spinner provinceSpinner, Spinner regencySpinner) {
        this.activity = activity;
        this.provinceSpinner = provinceSpinner;
        this.regencySpinner = regencySpinner;
    }

    /**
     * A single disabled row, so nothing can be chosen while provinces load.
     */
    private void showProvinceLoading() {
        List<String> items = new ArrayList<>();
        items.add("Memuat provinsi...");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity,
                android.R.layout.simple_spinner_item,
                items
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        provinceSpinner.setEnabled(false);
        provinceSpinner.setAdapter(adapter);
    }

    /**
     * Leaves the province spinner disabled on one error row, so nothing can be chosen after a
     * failed load.
     */
    private void showProvinceError() {
        List<String> items = new ArrayList<>();
        items.add("Gagal memuat provinsi");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity,
                android.R.layout.simple_spinner_item,
                items
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        provinceSpinner.setEnabled(false);
        provinceSpinner.setAdapter(adapter);
    }

    /**
     * Shows a one-row message in the regency spinner; disabled=true disables it.
     */
    private void showSpinnerMessage(String message, boolean disabled) {
        List<String> items = new ArrayList<>();
        items.add(message);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                activity,
                android.R.layout.simple_spinner_item,
                items
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Every caller passes true, so the message is never selectable.
        regencySpinner.setEnabled(!disabled);
        regencySpinner.setAdapter(adapter);
    }

    private void loadProvinces() {
        // The fetch blocks, and Android forbids network I/O on the main thread, so it runs on a
        // new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray provinceJson = fetchJson(
                            config.AppConfig.REGIONS_URL + "provinces.json"
                    );

                    // Parsing happens off the UI thread. A response that is not an array, or an
                    // element that is not an object, throws and goes to the catch. optString
                    // returns "" for a missing id or name, so such entries still get a row.
                    final List<Region> loadedProvinces = new ArrayList<>();

                    for (int i = 0; i < provinceJson.length(); i++) {
                        JSONObject provinceObject = provinceJson.getJSONObject(i);
                        loadedProvinces.add(new Region(
                                provinceObject.optString("id"),
                                provinceObject.optString("name")
                        ));
                    }

                    // Only the finished list is handed to the main thread, so provinces is never
                    // seen half filled.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            provinces.clear();
                            provinces.addAll(loadedProvinces);

                            List<String> items = new ArrayList<>();
                            // The prompt at position 0 shifts every province down one row.
                            items.add("Pilih Provinsi");

                            for (Region province : loadedProvinces) {
                                items.add(province.regionName);
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                    activity,
                                    android.R.layout.simple_spinner_item,
                                    items
                            );

                            adapter.setDropDownViewResource(
                                    android.R.layout.simple_spinner_dropdown_item
                            );

                            provinceSpinner.setEnabled(true);
                            provinceSpinner.setAdapter(adapter);

                            provinceSpinner.setOnItemSelectedListener(
                                    new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent,
                                                                   View view,
                                                                   int position,
                                                                   long id) {
                                            // Position 0 is the prompt and -1 means no selection.
                                            // Both reset the regency spinner instead of indexing
                                            // provinces.
                                            if (position <= 0) {
                                                showSpinnerMessage("Pilih provinsi dulu", true);
                                                return;
                                            }

                                            // Example: choosing row 3 picks provinces.get(2).
                                            Region selectedProvince =
                                                    provinces.get(position - 1);

                                            loadRegencies(selectedProvince.regionId);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                            showSpinnerMessage("Pilih provinsi dulu", true);
                                        }
                                    }
                            );
                        }
                    });

                } catch (Exception e) {
                    // Any failure (network, timeout, HTTP status or JSON) disables both spinners
                    // with error rows. No retry is scheduled here.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProvinceError();
                            showSpinnerMessage("Gagal memuat kabupaten / kota", true);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Fast repeated selections start parallel fetches; only the one for the province still
     * selected fills the spinner.
     */
    private void loadRegencies(String provinceId) {
        // Disables the regency spinner while the fetch runs, so the previous province's list
        // cannot be chosen in the meantime.
        showSpinnerMessage("Memuat kabupaten / kota...", true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: province id 11 requests the base URL followed by regencies/11.json.
                    JSONArray regencyJson = fetchJson(
                            config.AppConfig.REGIONS_URL + "regencies/"
                                    + provinceId
                                    + ".json"
                    );

                    final List<Region> loadedRegencies = new ArrayList<>();

                    for (int i = 0; i < regencyJson.length(); i++) {
                        JSONObject regencyObject = regencyJson.getJSONObject(i);
                        loadedRegencies.add(new Region(
                                regencyObject.optString("id"),
                                regencyObject.optString("name")
                        ));
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: choose province A and then B quickly. If A's reply arrives
                            // last, the selected row's id is B's, so A's list is dropped here.
                            if (!isProvinceSelected(provinceId)) return;
                            // regencies is replaced only when its adapter is set, which keeps its
                            // indexes aligned with the spinner rows.
                            regencies.clear();
                            regencies.addAll(loadedRegencies);

                            List<String> items = new ArrayList<>();
                            items.add("Pilih Kabupaten / Kota");

                            for (Region regency : loadedRegencies) {
                                items.add(regency.regionName);
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                    activity,
                                    android.R.layout.simple_spinner_item,
                                    items
                            );

                            adapter.setDropDownViewResource(
                                    android.R.layout.simple_spinner_dropdown_item
                            );

                            regencySpinner.setEnabled(true);
                            regencySpinner.setAdapter(adapter);
                        }
                    });

                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The same guard keeps a late failure for an earlier province from
                            // overwriting a list that is already shown.
                            if (!isProvinceSelected(provinceId)) return;
                            showSpinnerMessage("Gagal memuat kabupaten / kota", true);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Matches only a real row (1 to provinces.size()) whose id equals provinceId. Placeholder rows
     * at 0 and the no-selection value -1 never match.
     */
    private boolean isProvinceSelected(String provinceId) {
        int position = provinceSpinner.getSelectedItemPosition();
        return position > 0 && position <= provinces.size()
                && provinces.get(position - 1).regionId.equals(provinceId);
    }

    /**
     * Blocking GET that returns the response body parsed as a JSON array. Callers run it off the
     * main thread.
     */
    private JSONArray fetchJson(String urlString) throws Exception {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Connecting and each read may take up to 15000 ms; exceeding either throws
            // SocketTimeoutException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();

            int statusCode = connection.getResponseCode();

            // Any status outside 200 to 299, such as 404 or 500, throws, so the caller shows its
            // error row.
            if (statusCode < 200 || statusCode >= 300) {
                throw new IllegalStateException("HTTP " + statusCode);
            }

            // The body is decoded with the platform default charset, which is UTF-8 on Android.
            reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream())
            );

            StringBuilder buffer = new StringBuilder();
            String line;

            // readLine drops line breaks. JSON strings cannot contain raw newlines, so joining the
            // lines changes only whitespace.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            return new JSONArray(buffer.toString());

        } finally {
            // Closed in finally, so the stream and the connection are released on both success and
            // exception.
            if (reader != null) {
                reader.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Touches the spinners directly, so it must be called on the main thread. The placeholders are
     * shown first, and the posted results replace them later.
     */
    public void start() {
        showProvinceLoading();
        showSpinnerMessage("Pilih provinsi dulu", true);
        loadProvinces();
    }


    /**
     * Returns "" when the prompt, a one-row placeholder or no row is selected.
     */
    public String getSelectedRegencyName() {
        int position = regencySpinner.getSelectedItemPosition();
        if (position > 0 && position <= regencies.size()) {
            return regencies.get(position - 1).regionName;
        }

        return "";
    }

    public String getSelectedProvinceName() {
        int position = provinceSpinner.getSelectedItemPosition();
        if (position > 0 && position <= provinces.size()) {
            return provinces.get(position - 1).regionName;
        }

        return "";
    }

    /**
     * Placeholder adapters have only row 0, so any position above 0 is a real entry.
     */
    public boolean hasRegencySelected() {
        return regencySpinner != null && regencySpinner.getSelectedItemPosition() > 0;
    }

    public boolean hasProvinceSelected() {
        return provinceSpinner != null && provinceSpinner.getSelectedItemPosition() > 0;
    }

    /**
     * Immutable pair: the id goes into the regency URL and the selection checks, and the name
     * fills the spinner rows and the getters.
     */
    private static final class Region {
        final String regionId;
        final String regionName;

        Region(String regionId, String regionName) {
            this.regionId = regionId;
            this.regionName = regionName;
        }
    }



}
