/*
 * Runs a screen for buying digital products from the customer's balance, with special handling for
 * PULSA/DATA and PLN categories, plus a horizontal strip of promoted merchants. On every start it
 * refreshes the shown balance, fetches the active categories into a grid and fetches merchant
 * promos. Tapping a category either opens a separate phone-product screen or loads a filtered
 * price list into a second grid. Tapping a price row fills the order card, and the process button
 * checks the destination and balance before posting the purchase and reacting to its Pending,
 * Gagal or Sukses status. Order state lives in shared fields that resetOrderForm clears, and the
 * back handler closes one panel at a time.
 */
package app.riz.anterin.c.fitur;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.Customer;
import app.model2.Merchant2;
import app.riz.anterin.c.activity.MainActivity;
import app.riz.anterin.c.activity.TopupSaldoActivity;
import app.riz.anterin.c.activity.WithdrawActivity;
import app.riz.anterin.c.constants.BaseApp;
import app.riz.anterin.c.fitur.merchant.InfoMerchant;
import app.riz.anterin.c.fitur.ppob.Riwayat;

import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;
import app.ui.misc.ThemeHelper;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import payload.DigiProductsResponse;
import payload.DigiRequest;
import digi.DigiStatusResponse;
import payload.StatusResponse;

import catalog.Brand;
import catalog.PriceList;
import catalog.Product;

import network.ApiClient;


import service.ApiService;
import digital.BrandAdapter;
import digital.PriceAdapter;

import adapter.MerchantAdapter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.AppConfig;
import app.api.NearbyDriverRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PesanDigital extends AppCompatActivity {
    private List<Object> pendingItems = new ArrayList<>();
    /**
     * Countdown shown after a Pending purchase; it is null until then, and checkTransactionStatus
     * cancels it when the status comes back Sukses.
     */
    private CountDownTimer pollTimer;
    private CardView plnCard;
    private RecyclerView.LayoutManager categoryLayoutManager;
    private RecyclerView categoryList;
    private TextView withdrawFooter;
    private TextView customerNameText;
    /**
     * Set true when the PLN category is tapped; resetOrderForm sets it back to false.
     */
    private boolean isPln = false;
    private boolean isRetrying = false;
    private Button cancelButton;
    private EditText customerInput;
    private TextView descriptionText;
    /**
     * Preference-backed settings array; onCreate creates it first because refreshBalance,
     * loadPromoMerchants and submitTransaction index into getSettings().
     */
    private PreferenceStore settings;
    private CardView menuCard, topupCard, withdrawCard;
    private TextView balanceText;
    private CardView promoCard;
    private RecyclerView promoList;
    private MerchantAdapter2 promoAdapter;
    /**
     * Backing list handed to MerchantAdapter2; each successful promo load clears and refills it in
     * place, since the field is final.
     */
    private final List<Merchant2> merchantPromos = new ArrayList();
    private NestedScrollView contentScroll;
    /**
     * Base price plus fee of the price row last tapped. 0 means no product is chosen, and the
     * process button rejects that.
     */
    private long totalAmount = 0L;
    /**
     * Filtered products shown by the price grid; both price loaders clear and refill this same
     * list, and PriceAdapter receives this instance.
     */
    private List<Product> priceItems = new ArrayList<>();
    private PriceAdapter priceAdapter;
    private BrandAdapter brandAdapter;
    private List<Brand> categories = new ArrayList<>();
    private RecyclerView brandList;
    /**
     * Push token sent with every purchase; saveFcmToken replaces it when the token request
     * succeeds with a non-empty value.
     */
    private String pushToken = "1234";
    /**
     * Fee of the chosen row as a numeric string, "0" when the row has none; it is added into
     * totalAmount and sent as the purchase fee.
     */
    private String feeAmount = "0";
    private TextView powerText;
    /**
     * Destination number after normalizePhone. A process tap stores it, so a later PULSA/DATA
     * price load and the order card can reuse it.
     */
    private String customerNumber = "";
    private TextView totalText;
    private TextView taxText;
    private CardView processCard;
    /**
     * Only the PLN price click and resetOrderForm write this; the process button reads the SKU
     * from skuText instead.
     */
    private String selectedSku;
    private LinearLayout processingLayout;
    private ShimmerFrameLayout loadingShimmer;
    private Button processButton;
    private TextView timerText;

    private RecyclerView priceList;
    private TextView priceText;
    private TextView productText;
    private TextView skuText;
    /**
     * Five-character reference made once in onCreate and sent as refId with both the purchase and
     * the status check.
     */
    private String requestId;
    private List<Product> plnItems = new ArrayList<>();
    /**
     * Category of the current flow. It starts as the tapped brand's name from the category grid, a
     * price row's own category replaces it, and the PLN flow pins it to "PLN". It decides whether
     * the 10-digit phone check applies.
     */
    private String selectedCategory = "";
    /**
     * Brand of the tapped price row, or ""; it is cleared before each new category flow starts.
     */
    private String selectedBrand = "";
    private TextView statusText;
    private TextView historyButton;
    private TextView homeFooter;
    private TextView topupFooter;
    private LinearLayout inputLayout;
    private TextView destinationLabel;

    /**
     * Closes the top layer of the screen and returns true when it handled the press. It checks the
     * processing overlay first, then the order card, then an open price or brand list; closing a
     * list also resets the form and shows the category menu again. Only when none of these is
     * visible does it return false, so the activity's default back runs.
     */
    private boolean consumeBackPress() {
        if (this.processingLayout != null && this.processingLayout.getVisibility() == View.VISIBLE) {
            this.processingLayout.setVisibility(View.GONE);
            return true;
        }
        if (this.processCard != null && this.processCard.getVisibility() == View.VISIBLE) {
            this.processCard.setVisibility(View.GONE);
            return true;
        }
        if (this.priceList != null && this.priceList.getVisibility() == View.VISIBLE) {
            hideLoading();
            showProductList();
            resetOrderForm();
            return true;
        }
        // The brand list is the last layer; when it is absent or hidden nothing is open, so the
        // default back behavior applies.
        if (this.brandList == null || this.brandList.getVisibility() != View.VISIBLE) {
            return false;
        }
        hideLoading();
        showProductList();
        resetOrderForm();
        return true;
    }

    /**
     * A missing or empty status counts as active, so feeds without a status keep their items.
     * Otherwise only "1", or "active" in any case, counts after trimming: " Active " passes, while
     * "0" or "inactive" is dropped.
     */
    private boolean isActiveStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return true;
        }
        String normalized = status.trim();
        return normalized.equals("1") || normalized.equalsIgnoreCase("active");
    }

    /**
     * Case-insensitive substring test on the trimmed category: "Paket Data" becomes "PAKET DATA"
     * and matches, while null returns false. The result routes category taps to the phone-product
     * screen, adds the phone number to price requests and demands at least 10 digits at checkout.
     */
    private boolean isPulsaOrData(String category) {
        if (category == null) {
            return false;
        }
        String normalized = category.trim().toUpperCase();
        return normalized.contains("PULSA") || normalized.contains("DATA");
    }

    /**
     * Success handler for the push-token request started in onCreate. An empty token is only
     * logged and leaves the earlier pushToken in place.
     */
    private void saveFcmToken(String token) {
        if (!token.isEmpty()) {
            AppLog.info("PesanDigital", "retrieve token successful");
            this.pushToken = token;
        } else {
            AppLog.error("PesanDigital", "token should not be null...");
        }
    }

    /**
     * Failure and cancel outcomes are registered but do nothing, so pushToken keeps whatever value
     * it already had.
     */
    private static void onTokenFailure(Exception e) {
    }

    private static void onTokenCanceled() {
    }

    /**
     * Completion handler that runs after either success or failure; it logs only when the task
     * succeeded.
     */
    private static void logTokenResult(Task task) {
        if (task.isSuccessful()) {
            AppLog.debug("PesanDigital", "Token received");
        }
    }

    /**
     * Restores the padding captured by applyWindowInsets and adds the system-bar bottom inset to
     * the bottom edge only. The insets are returned unchanged.
     */
    private static WindowInsetsCompat applyInsetPadding(int left, int top, int right, int bottom, View v, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(left, top, right, bottom + systemInsets.bottom);
        return insets;
    }

    /**
     * Fetches promoted merchants near the saved location and fills the promo strip, hiding the
     * section on any error or empty result. It needs a logged-in customer and both promo views.
     * Latitude and longitude come from settings entries 6 and 7 and the city from entry 15, each
     * with a fixed fallback when missing or blank. onStart calls this on every start, so the list
     * is replaced rather than appended.
     */
    private void loadPromoMerchants() {
        Customer customer = BaseApp.from(this).getUser();
        if (customer == null) {
            AppLog.info("PromoDigital", "Skip load promo mitra: login/list/section null");
            return;
        }

        if (promoList != null && promoCard != null) {
            String[] settings = this.settings.getSettings();
            // Each entry is read only when the array is long enough, so a short or null settings
            // array uses the fallback instead of indexing past its end.
            String latValue = settings != null && settings.length > 6 && !TextUtils.isEmpty(settings[6])
                    ? settings[6]
                    : "-6.4575855";
            String lngValue = settings != null && settings.length > 7 && !TextUtils.isEmpty(settings[7])
                    ? settings[7]
                    : "108.2837822";
            String cityValue = settings != null && settings.length > 15 && !TextUtils.isEmpty(settings[15])
                    ? settings[15]
                    : "all";
            // An entry that is present but not numeric still falls back to the same fixed
            // coordinates through parseDoubleOr.
            double lat = parseDoubleOr(latValue, -6.4575855);
            double lng = parseDoubleOr(lngValue, 108.2837822);
            // Credentials passed to ApiClient: the phone number when set, otherwise the email,
            // together with the stored password.
            String login = !TextUtils.isEmpty(customer.getPhoneNumber()) ? customer.getPhoneNumber() : customer.getEmail();
            // The request's telephone falls back to getPhone when getPhoneNumber is empty. This
            // fallback is separate from the login choice above.
            String phoneNumber = !TextUtils.isEmpty(customer.getPhoneNumber())
                    ? customer.getPhoneNumber()
                    : customer.getPhone();
            ApiService apiService = ApiClient.createService(
                    ApiService.class,
                    login,
                    customer.getPassword()
            );
            NearbyDriverRequest request = new NearbyDriverRequest();
            request.setId(customer.getId());
            request.setTelephone(phoneNumber);
            request.setLatitude(String.valueOf(lat));
            request.setLongitude(String.valueOf(lng));
            request.setCity(cityValue);

            apiService.getHome(request).enqueue(new Callback<AppConfig>() {
                @Override
                public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                    // A non-2xx code or a missing body hides the whole promo section rather than
                    // keeping whatever it showed before.
                    if (!response.isSuccessful() || response.body() == null) {
                        AppLog.error("PromoDigital", "home promo mitra gagal. code=" + response.code());
                        PesanDigital.this.promoCard.setVisibility(View.GONE);
                        return;
                    }

                    // count is only used for the log line; a null list counts as 0.
                    int count = response.body().getMerchantpromo() == null
                            ? 0
                            : response.body().getMerchantpromo().size();
                    AppLog.info(
                            "PromoDigital",
                            "home promo mitra sukses. message=" + response.body().getMessage()
                                    + ", count=" + count
                    );

                    // A null list and an empty list are handled the same way: the section is
                    // hidden.
                    if (response.body().getMerchantpromo() == null || response.body().getMerchantpromo().isEmpty()) {
                        AppLog.info("PromoDigital", "Promo mitra kosong, section disembunyikan");
                        PesanDigital.this.promoCard.setVisibility(View.GONE);
                        return;
                    }

                    PesanDigital.this.merchantPromos.clear();
                    PesanDigital.this.merchantPromos.addAll(response.body().getMerchantpromo());
                    PesanDigital.this.promoCard.setVisibility(View.VISIBLE);

                    // The same parsed coordinates that went into the request are given to the
                    // adapter here and to the click extras below, so the list and the merchant
                    // screen start from one position.
                    Location userLocation = new Location("digitalPromo");
                    userLocation.setLatitude(lat);
                    userLocation.setLongitude(lng);

                    promoAdapter = new MerchantAdapter2(
                            PesanDigital.this,
                            merchantPromos,
                            app.anterin.c.R.layout.mitra_item,
                            userLocation,
                            new MerchantAdapter2.MerchantClickListener() {
                                @Override
                                public void onMerchantClick(Merchant2 item) {
                                    // Opens the merchant detail with both the user and the
                                    // merchant coordinates. The merchant coordinates and the
                                    // feature id fall back to 0 when missing or not parseable.
                                    Intent intent = new Intent(PesanDigital.this, InfoMerchant.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("lat", lat);
                                    intent.putExtra("lon", lng);
                                    intent.putExtra("merlat", parseDoubleOr(item.getLatitude(), 0));
                                    intent.putExtra("merlng", parseDoubleOr(item.getLongitude(), 0));
                                    intent.putExtra("mitra", item.getName());
                                    intent.putExtra("id", item.getMerchantId());
                                    intent.putExtra("FiturKey", parseIntOr(item.getFeatureId(), 0));
                                    startActivity(intent);
                                }
                            }
                    );
                    PesanDigital.this.promoList.setAdapter(PesanDigital.this.promoAdapter);
                    PesanDigital.this.promoAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<AppConfig> call, Throwable t) {
                    AppLog.error("PromoDigital", "home promo mitra error: " + t.getClass().getSimpleName() + " - " + t.getMessage());
                    PesanDigital.this.promoCard.setVisibility(View.GONE);
                }
            });
            // Returning here keeps the skip log below for the case where the promo list or promo
            // card view is missing.
            return;
        }

        AppLog.info("PromoDigital", "Skip load promo mitra: login/list/section null");
    }

    /**
     * A null input gives "". Examples: "+62 811-000" becomes "+62811000" and then "0811000";
     * "62811000" also becomes "0811000"; "0811000" passes through unchanged.
     */
    private String normalizePhone(String rawNumber) {
        if (rawNumber == null) {
            return "";
        }
        // Turn the +62 / 62 country prefix into the local 0 prefix
        String digits = rawNumber.replaceAll("[^0-9+]", "").trim();
        if (digits.startsWith("+62")) {
            return "0" + digits.substring(3);
        }
        if (digits.startsWith("62")) {
            return "0" + digits.substring(2);
        }
        return digits;
    }

    private void openHomeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Opened for PULSA/DATA categories without clear flags, so this screen stays on the back stack
     * beneath it.
     */
    private void openPhoneProducts(String category) {
        Intent intent = new Intent(this, DigitalPhoneProductActivity.class);
        intent.putExtra("kategori", category);
        startActivity(intent);
    }

    private void openHistory() {
        Intent intent = new Intent(this, Riwayat.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void openWithdraw() {
        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra("type", "withdraw");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    private void openTopup() {
        Intent intent = new Intent(this, TopupSaldoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Returns the fallback for null, empty or unparsable text instead of throwing; for example,
     * "abc" with fallback 0 gives 0.0.
     */
    private double parseDoubleOr(String raw, double fallback) {
        if (TextUtils.isEmpty(raw)) {
            return fallback;
        }
        try {
            return Double.parseDouble(raw);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Integer counterpart used for the merchant feature id: "12" gives 12, while "12.5" or a blank
     * value gives the fallback.
     */
    private int parseIntOr(String raw, int fallback) {
        if (TextUtils.isEmpty(raw)) {
            return fallback;
        }
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Picks the most specific server message: data.message if it is non-empty, else the top-level
     * message, else the caller's fallback. For {"data":{"message":"X"},"message":"Y"} it returns
     * X. When data is an array, optJSONObject yields null, so the top-level message is used; the
     * price loaders call it in exactly that not-an-object-list case.
     */
    private String extractErrorMessage(JSONObject response, String fallback) {
        if (response == null) {
            return fallback;
        }
        JSONObject dataObject = response.optJSONObject("data");
        if (dataObject != null) {
            String dataMessage = dataObject.optString("message");
            if (!TextUtils.isEmpty(dataMessage)) {
                return dataMessage;
            }
        }
        String topMessage = response.optString("message");
        if (!TextUtils.isEmpty(topMessage)) {
            return topMessage;
        }
        return fallback;
    }

    /**
     * Shows the logged-in customer's balance, truncated to a whole number by the long cast, so
     * 1500.75 shows as 1500. Without a user it shows settings entry 5 instead. It returns early
     * when the balance view is absent.
     */
    private void refreshBalance() {
        if (balanceText == null) return;

        Customer user = BaseApp.from(this).getUser();

        if (user != null) {
            AppHelper.setFormattedPrice(balanceText,
                    String.valueOf((long) user.getBalance()), this);
        } else {
            // fallback terakhir (kalau user null banget)
            String[] settings = this.settings.getSettings();
            AppHelper.setFormattedPrice(balanceText, settings[5], this);
        }
    }


    /**
     * Puts every order field back to its starting state and restores the phone-number form. With
     * totalAmount at 0, the process button rejects until a new price row is tapped. The PLN card
     * and input views are used without null checks, so the layout must contain them.
     */
    private void resetOrderForm() {
        this.isPln = false;
        this.isRetrying = false;
        this.feeAmount = "0";
        this.totalAmount = 0L;
        this.selectedSku = "";
        this.selectedCategory = "";
        this.customerNumber = "";
        this.selectedBrand = "";
        this.plnCard.setVisibility(View.GONE);
        this.inputLayout.setVisibility(View.VISIBLE);
        this.destinationLabel.setText("Masukan Nomor Tujuan");
        this.customerInput.setText("");
        this.customerInput.setHint("0899xxxxxxx");
        this.processButton.setText("Proses");
    }

    /**
     * Returns to the category menu: main content visible, both lists and the order card hidden.
     * Each view is null-checked, so any callback can call it.
     */
    private void showProductList() {
        showMainContent();
        if (this.brandList != null) {
            this.brandList.setVisibility(View.GONE);
        }
        if (this.priceList != null) {
            this.priceList.setVisibility(View.GONE);
        }
        if (this.processCard != null) {
            this.processCard.setVisibility(View.GONE);
        }
        if (this.menuCard != null) {
            this.menuCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the shimmer animation before hiding it; every exit path of the two price loaders calls
     * this.
     */
    private void hideLoading() {
        if (this.loadingShimmer != null) {
            this.loadingShimmer.stopShimmer();
            this.loadingShimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the price list for one category, optionally narrowed to one brand, and shows it in the
     * price grid. While the request runs, the shimmer replaces the main content. Every failure
     * path hides the shimmer, returns to the category menu and shows a toast. For PULSA/DATA the
     * request also carries the destination number, taken from customerNumber or else normalized
     * from the input box.
     */
    private void loadPriceList(final String category, final String brand) {
        hideMainContent();
        this.loadingShimmer.setVisibility(View.VISIBLE);
        this.loadingShimmer.startShimmer();

        // Requires a logged-in user, because getUser() is dereferenced directly; the service uses
        // the stored phone number and password.
        ApiService getPriceListService = ApiClient.createService(ApiService.class,
                BaseApp.from(PesanDigital.this).getUser().getPhoneNumber(),
                BaseApp.from(PesanDigital.this).getUser().getPassword());

        DigiRequest request = new DigiRequest();
        request.setCustomerId(BaseApp.from(PesanDigital.this).getUser().getId());
        request.setCategory(category);
        if (isPulsaOrData(category)) {
            String selectedNumber = this.customerNumber;
            if (TextUtils.isEmpty(selectedNumber)) {
                selectedNumber = normalizePhone(this.customerInput.getText().toString());
            }
            request.setPhone(selectedNumber);
        }

        getPriceListService.getPriceList(request).enqueue(new Callback<DigiProductsResponse>() {
            @Override
            public void onResponse(Call<DigiProductsResponse> call, Response<DigiProductsResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    hideLoading();
                    showProductList();
                    Toast.makeText(PesanDigital.this, "Gagal memuat daftar harga", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The body carries the raw JSON as a string; it is parsed by hand first and then
                // mapped to PriceList with Gson.
                String rawResponse = response.body().getJson();
                AppLog.info("DaftarHarga", rawResponse);

                try {
                    // The list is cleared before the checks that follow, so those exits do not
                    // leave the previous category's rows in the shared list.
                    PesanDigital.this.priceItems.clear();

                    if (TextUtils.isEmpty(rawResponse)) {
                        hideLoading();
                        showProductList();
                        Toast.makeText(PesanDigital.this, "Daftar harga kosong", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    JSONObject rootObject = new JSONObject(rawResponse);
                    Object dataField = rootObject.opt("data");
                    // The endpoint must put an array under data. Anything else (an error object, a
                    // string or nothing) is treated as a server message, shown through
                    // extractErrorMessage in a long toast.
                    if (!(dataField instanceof JSONArray)) {
                        hideLoading();
                        showProductList();
                        String message = extractErrorMessage(rootObject, "Daftar harga belum tersedia, coba beberapa saat lagi");
                        Toast.makeText(PesanDigital.this, message, Toast.LENGTH_LONG).show();
                        AppLog.error("DaftarHarga", "Format data tidak sesuai: " + rawResponse);
                        return;
                    }

                    PriceList priceList = new Gson().fromJson(rootObject.toString(), PriceList.class);
                    if (priceList == null || priceList.getItems() == null) {
                        hideLoading();
                        showProductList();
                        Toast.makeText(PesanDigital.this, "Data harga tidak tersedia", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A row is kept only when three conditions hold: its category equals the
                    // requested one ignoring case, its brand matches when a brand was given (a
                    // null or empty brand keeps all), and its status counts as active. Example
                    // with category "Games" and brand null: {category:"GAMES", status:"1"} is
                    // kept, while {category:"Games", status:"0"} is dropped.
                    for (int i = 0; i < priceList.getItems().size(); i++) {
                        Product product = priceList.getItems().get(i);
                        boolean matchCategory = product.getCategory() != null
                                && product.getCategory().equalsIgnoreCase(category);
                        boolean matchBrand = TextUtils.isEmpty(brand)
                                || (product.getBrand() != null && product.getBrand().equalsIgnoreCase(brand));
                        boolean active = isActiveStatus(product.getStatus());
                        if (!matchCategory || !matchBrand || !active) {
                            continue;
                        }

                        // Only price, name, description, type, brand, category, sku and fee are
                        // copied. Other fields of the parsed row, including status, are not
                        // carried into the list.
                        Product targetProduct = new Product();
                        targetProduct.setPrice(product.getPrice());
                        targetProduct.setProductName(product.getProductName());
                        targetProduct.setDescription(product.getDescription());
                        targetProduct.setType(product.getType());
                        targetProduct.setBrand(product.getBrand());
                        targetProduct.setCategory(product.getCategory());
                        targetProduct.setSku(product.getSku());
                        targetProduct.setFee(product.getFee());
                        PesanDigital.this.priceItems.add(targetProduct);
                    }

                    hideLoading();
                    // The brand list is hidden whether or not any row survived; an empty result
                    // falls back to the category menu.
                    brandList.setVisibility(View.GONE);
                    if (priceItems.isEmpty()) {
                        showProductList();
                        Toast.makeText(PesanDigital.this, "Produk untuk kategori ini belum tersedia", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    PesanDigital.this.priceList.setVisibility(View.VISIBLE);
                    // A fresh adapter is built over the shared priceItems list on every load.
                    priceAdapter = new PriceAdapter(
                            PesanDigital.this,
                            PesanDigital.this.priceItems,
                            app.anterin.c.R.layout.list_digi_harga,
                            new PriceAdapter.PriceClickListener() {
                                @Override
                                public void onPriceClick(Product item) {
                                    AppLog.info("KlikHarga", item.getPrice() + "," + item.getSku());
                                    // Taps toggle the order card. When the card is hidden, the
                                    // tapped row fills it; when it is already visible, any tap
                                    // only closes it, so switching to another row takes two taps.
                                    if (processCard.getVisibility() == View.GONE) {
                                        processCard.setVisibility(View.VISIBLE);
                                        // The row's category replaces the one chosen from the
                                        // grid. A brand is taken only when present; otherwise the
                                        // previous one stays.
                                        selectedCategory = item.getCategory() == null
                                                ? PesanDigital.this.selectedCategory
                                                : item.getCategory();
                                        if (!TextUtils.isEmpty(item.getBrand())) {
                                            selectedBrand = item.getBrand();
                                        }
                                        productText.setText(item.getProductName());
                                        descriptionText.setText(item.getDescription());
                                        skuText.setText(item.getSku());
                                        menuCard.setVisibility(View.GONE);
                                        // Prefills the destination only for PULSA/DATA and only
                                        // when a number is already known from an earlier process
                                        // tap.
                                        if (isPulsaOrData(selectedCategory) && !TextUtils.isEmpty(customerNumber)) {
                                            destinationLabel.setText("Masukan Nomor HP");
                                            customerInput.setHint("08xxxxxxxxxx");
                                            customerInput.setText(customerNumber);
                                        }
                                        // Example: price "10000" and fee "500" give totalAmount
                                        // 10500, and an empty fee counts as "0". The sum is turned
                                        // into text and parsed back, which yields the same long.
                                        long basePrice = Long.parseLong(item.getPrice());
                                        feeAmount = TextUtils.isEmpty(item.getFee()) ? "0" : item.getFee();
                                        long feePrice = Long.parseLong(feeAmount);
                                        totalAmount = Long.parseLong(String.valueOf(basePrice + feePrice));
                                        AppHelper.setFormattedPrice(priceText, item.getPrice(), PesanDigital.this);
                                        AppHelper.setFormattedPrice(taxText, feeAmount, PesanDigital.this);
                                        AppHelper.setFormattedPrice(totalText, String.valueOf(totalAmount), PesanDigital.this);
                                    } else {
                                        processCard.setVisibility(View.GONE);
                                    }
                                }
                            }
                    );
                    PesanDigital.this.priceList.setAdapter(priceAdapter);

                    for (int i = 0; i < priceItems.size(); i++) {
                        AppLog.info(
                                "Digiflazz",
                                priceItems.get(i).getProductName() + "," + priceItems.get(i).getBrand()
                        );
                    }
                } catch (Exception exception) {
                    // Any parse or mapping error, including a JSON syntax error or a Gson
                    // mismatch, ends the same way as a failed request.
                    hideLoading();
                    showProductList();
                    AppLog.error("DaftarHarga", exception.getMessage());
                    Toast.makeText(PesanDigital.this, "Format data harga tidak valid", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DigiProductsResponse> call, Throwable t) {
                // Transport failures such as no network or a timeout also go back to the menu with
                // a toast.
                hideLoading();
                showProductList();
                AppLog.error("DaftarHarga", t.getMessage());
                Toast.makeText(PesanDigital.this, "Gagal memuat daftar harga", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * PLN-only variant of loadPriceList. It sends no category or phone number and keeps rows whose
     * category is exactly "PLN" and whose status counts as active. The list is cleared before the
     * request, and the same shimmer, error toasts and order-card toggle apply.
     */
    private void loadPlnPrices() {
        hideMainContent();
        this.priceItems.clear();
        this.loadingShimmer.setVisibility(View.VISIBLE);
        this.loadingShimmer.startShimmer();

        ApiService apiService = ApiClient.createService(ApiService.class,
                BaseApp.from(PesanDigital.this).getUser().getPhoneNumber(),
                BaseApp.from(PesanDigital.this).getUser().getPassword());

        DigiRequest request = new DigiRequest();
        request.setCustomerId(BaseApp.from(PesanDigital.this).getUser().getId());

        apiService.getPriceList(request).enqueue(new Callback<DigiProductsResponse>() {
            @Override
            public void onResponse(Call<DigiProductsResponse> call, Response<DigiProductsResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    hideLoading();
                    showProductList();
                    Toast.makeText(PesanDigital.this, "Gagal memuat harga PLN", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    String rawResponse = response.body().getJson();
                    if (TextUtils.isEmpty(rawResponse)) {
                        hideLoading();
                        showProductList();
                        Toast.makeText(PesanDigital.this, "Daftar harga PLN kosong", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    JSONObject rootObject = new JSONObject(rawResponse);
                    Object dataField = rootObject.opt("data");
                    if (!(dataField instanceof JSONArray)) {
                        hideLoading();
                        showProductList();
                        String message = extractErrorMessage(rootObject, "Harga PLN belum tersedia, coba beberapa saat lagi");
                        Toast.makeText(PesanDigital.this, message, Toast.LENGTH_LONG).show();
                        AppLog.error("DaftarHargaPLN", "Format data tidak sesuai: " + rawResponse);
                        return;
                    }

                    PriceList priceList = new Gson().fromJson(rootObject.toString(), PriceList.class);
                    if (priceList == null || priceList.getItems() == null) {
                        hideLoading();
                        showProductList();
                        Toast.makeText(PesanDigital.this, "Data harga PLN tidak tersedia", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    for (int i = 0; i < priceList.getItems().size(); i++) {
                        // matches is a whole-string, case-sensitive regex test, and there is no
                        // brand filter, so categories such as "pln" or "PLN 2" are skipped.
                        if (!priceList.getItems().get(i).getCategory().matches("PLN")
                                || !isActiveStatus(priceList.getItems().get(i).getStatus())) {
                            continue;
                        }

                        Product targetProduct = new Product();
                        targetProduct.setPrice(priceList.getItems().get(i).getPrice());
                        targetProduct.setProductName(priceList.getItems().get(i).getProductName());
                        targetProduct.setDescription(priceList.getItems().get(i).getDescription());
                        targetProduct.setType(priceList.getItems().get(i).getType());
                        targetProduct.setBrand(priceList.getItems().get(i).getBrand());
                        targetProduct.setCategory(priceList.getItems().get(i).getCategory());
                        targetProduct.setSku(priceList.getItems().get(i).getSku());
                        targetProduct.setFee(priceList.getItems().get(i).getFee());
                        PesanDigital.this.priceItems.add(targetProduct);
                    }

                    hideLoading();
                    brandList.setVisibility(View.GONE);
                    if (priceItems.isEmpty()) {
                        showProductList();
                        Toast.makeText(PesanDigital.this, "Produk PLN belum tersedia", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    PesanDigital.this.priceList.setVisibility(View.VISIBLE);
                    priceAdapter = new PriceAdapter(
                            PesanDigital.this,
                            PesanDigital.this.priceItems,
                            app.anterin.c.R.layout.list_digi_harga,
                            new PriceAdapter.PriceClickListener() {
                                @Override
                                public void onPriceClick(Product item) {
                                    AppLog.info("KlikHarga", item.getPrice() + "," + item.getSku());
                                    if (processCard.getVisibility() == View.GONE) {
                                        processCard.setVisibility(View.VISIBLE);
                                        // The category is fixed to "PLN" whatever the row says,
                                        // and a missing brand becomes ""; the total is computed as
                                        // in loadPriceList.
                                        selectedCategory = "PLN";
                                        selectedBrand = item.getBrand() == null ? "" : item.getBrand();
                                        productText.setText(item.getProductName());
                                        descriptionText.setText(item.getDescription());
                                        skuText.setText(item.getSku());
                                        selectedSku = item.getSku();
                                        menuCard.setVisibility(View.GONE);
                                        long basePrice = Long.parseLong(item.getPrice());
                                        feeAmount = TextUtils.isEmpty(item.getFee()) ? "0" : item.getFee();
                                        long feePrice = Long.parseLong(feeAmount);
                                        totalAmount = Long.parseLong(String.valueOf(basePrice + feePrice));
                                        AppHelper.setFormattedPrice(priceText, String.valueOf(item.getPrice()), PesanDigital.this);
                                        AppHelper.setFormattedPrice(taxText, feeAmount, PesanDigital.this);
                                        AppHelper.setFormattedPrice(totalText, String.valueOf(totalAmount), PesanDigital.this);
                                    } else {
                                        processCard.setVisibility(View.GONE);
                                    }
                                }
                            }
                    );
                    PesanDigital.this.priceList.setAdapter(priceAdapter);

                    for (int i = 0; i < priceItems.size(); i++) {
                        AppLog.info(
                                "Digiflazz",
                                priceItems.get(i).getProductName() + "," + priceItems.get(i).getBrand()
                        );
                    }
                } catch (Exception exception) {
                    hideLoading();
                    showProductList();
                    AppLog.error("DaftarHargaPLN", exception.getMessage());
                    Toast.makeText(PesanDigital.this, "Format data PLN tidak valid", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DigiProductsResponse> call, Throwable t) {
                hideLoading();
                showProductList();
                AppLog.error("DaftarHarga", t.getMessage());
                Toast.makeText(PesanDigital.this, "Gagal memuat harga PLN", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the digital categories and shows the active ones in the 4-column grid. It logs in
     * with the email rather than the phone number and sends customer id "1". An unsuccessful
     * response returns silently and a network failure is only logged, so the menu stays as it was.
     */
    private void loadCategories() {
        ApiService apiService = ApiClient.createService(ApiService.class,
                BaseApp.from(PesanDigital.this).getUser().getEmail(),
                BaseApp.from(PesanDigital.this).getUser().getPassword());

        DigiRequest request = new DigiRequest();
        request.setCustomerId("1");

        apiService.getDigiCategories(request).enqueue(new Callback<DigiStatusResponse>() {
            @Override
            public void onResponse(Call<DigiStatusResponse> call, Response<DigiStatusResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                AppLog.info("Digiflazz", response.body().getMessage());
                // Cleared on each successful load because onStart runs this again whenever the
                // screen comes back.
                PesanDigital.this.categories.clear();
                if (response.body().getBrands() != null) {
                    for (Brand item : response.body().getBrands()) {
                        if (item != null && isActiveStatus(item.getStatus())) {
                            PesanDigital.this.categories.add(item);
                        }
                    }
                }
                for (int i = 0; i < categories.size(); i++) {
                    AppLog.info("DigiflazzKategori", categories.get(i).getCategory());
                }

                // With zero active categories, the menu card keeps its current visibility and no
                // adapter is attached.
                if (PesanDigital.this.categories.size() > 0) {
                    PesanDigital.this.menuCard.setVisibility(View.VISIBLE);
                    PesanDigital.this.brandAdapter = new BrandAdapter(
                            PesanDigital.this,
                            PesanDigital.this.categories,
                            app.anterin.c.R.layout.digi_brand,
                            new BrandAdapter.BrandClickListener() {
                                @Override
                                public void onBrandClick(Brand item) {
                                    // Each tap hides any open order card and takes the tapped
                                    // brand name, trimmed, as the category. It then branches three
                                    // ways: "PLN" in any case goes to the PLN loader with the
                                    // meter-number form; PULSA/DATA opens the phone-product
                                    // screen; any other name loads its price list with no brand
                                    // filter.
                                    brandAdapter.notifyDataSetChanged();
                                    processCard.setVisibility(View.GONE);
                                    selectedCategory = item.getBrand() == null ? "" : item.getBrand().trim();
                                    if (selectedCategory.equalsIgnoreCase("PLN")) {
                                        menuCard.setVisibility(View.GONE);
                                        hideMainContent();
                                        isPln = true;
                                        destinationLabel.setText("No Pelanggan/Meter");
                                        customerInput.setHint("123456789");
                                        // Clearing customerNumber and selectedBrand keeps a
                                        // previous flow's destination and brand out of the new
                                        // request.
                                        customerNumber = "";
                                        selectedBrand = "";
                                        loadPlnPrices();
                                    } else if (isPulsaOrData(selectedCategory)) {
                                        openPhoneProducts(selectedCategory);
                                    } else {
                                        customerNumber = "";
                                        selectedBrand = "";
                                        menuCard.setVisibility(View.GONE);
                                        hideMainContent();
                                        loadPriceList(selectedCategory, null);
                                    }
                                    AppLog.info("DigiKlik", "Produk : " + selectedCategory);
                                }
                            }
                    );
                    PesanDigital.this.brandAdapter.setHasStableIds(true);
                    PesanDigital.this.categoryList.setAdapter(PesanDigital.this.brandAdapter);
                    PesanDigital.this.brandAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DigiStatusResponse> call, Throwable t) {
                AppLog.error("Digiflazz", t.getMessage());
            }
        });
    }

    /**
     * Asks the server once for the status of the purchase that requestId identifies, sending the
     * same sku, product name and destination. Only "Sukses", in any case, acts: it stops the
     * countdown, shows the success text and closes the screen. Any other status, an unsuccessful
     * code, a JSON error or a network failure leaves the screen as it is.
     */
    private void checkTransactionStatus(String sku, String customerNo) {
        ApiService apiService = ApiClient.createService(ApiService.class,
                BaseApp.from(PesanDigital.this).getUser().getPhoneNumber(),
                BaseApp.from(PesanDigital.this).getUser().getPassword());

        DigiRequest request = new DigiRequest();
        request.setSku(sku);
        request.setProductName(productText.getText().toString());
        request.setPhone(customerNo);
        request.setRefId(PesanDigital.this.requestId);

        apiService.checkStatus(request).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                AppLog.info("TestCase", response.body().getJson());
                try {
                    String statusText = new JSONObject(response.body().getJson())
                            .getJSONObject("data")
                            .getString("status");
                    AppLog.info("StatusTrx", statusText + "," + requestId);

                    if (statusText.equalsIgnoreCase("Sukses")) {
                        // pollTimer exists only when the purchase answered Pending. Both callbacks
                        // run on the main thread and the timer is created before the check can
                        // answer, so the null test covers the other statuses.
                        if (pollTimer != null) {
                            PesanDigital.this.pollTimer.cancel();
                        }
                        // The local statusText shadows the field of the same name, so the field is
                        // reached through PesanDigital.this on the next line.
                        statusText = "Transaksi Berhasil Dilakukan!";
                        PesanDigital.this.statusText.setText(statusText);
                        PesanDigital.this.processingLayout.setVisibility(View.GONE);
                        Toast.makeText(PesanDigital.this, "Transaksi Berhasil.", Toast.LENGTH_SHORT).show();
                        PesanDigital.this.finish();
                    }
                } catch (JSONException exception) {
                    AppLog.error("TestCase", exception.getMessage());
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                AppLog.error("TestCase", t.getMessage());
            }
        });
    }

    /**
     * Posts the purchase for the chosen sku and destination and reacts to the returned status.
     * Pending hides the keyboard and the form and shows a 50-second countdown that closes the
     * screen when it ends. Gagal shows the server message, or "Transaksi Gagal." when none is
     * given, and closes. Sukses shows a toast and closes. Other statuses leave the screen
     * unchanged.
     */
    private void submitTransaction(final String sku, final String customerNo) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        PesanDigital.this.processCard.setVisibility(View.GONE);

        ApiService apiService = ApiClient.createService(ApiService.class,
                BaseApp.from(PesanDigital.this).getUser().getPhoneNumber(),
                BaseApp.from(PesanDigital.this).getUser().getPassword());

        final DigiRequest request = new DigiRequest();

        // The push token was asked for when the screen opened (onCreate), so the request carries
        // this device's current token; the placeholder stays only if that request failed.
        request.setCustomerId(BaseApp.from(PesanDigital.this).getUser().getId());
        request.setSku(sku);
        request.setProductName(productText.getText().toString());
        request.setPhone(customerNo);
        // requestId is fixed for the screen's lifetime, so a repeated tap after a failed call
        // sends the same reference.
        request.setRefId(PesanDigital.this.requestId);
        request.setFee(feeAmount);
        request.setPushToken(pushToken);
        request.setCallbackUrl("https://backend.example/api/digiflazz/callback");

        apiService.purchase(request).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(PesanDigital.this, "Transaksi Gagal.", Toast.LENGTH_SHORT).show();
                    return;
                }

                AppLog.info("Transaksippob", response.body().getMessage());
                // When settings entry 22 equals "1" ignoring case, the one-off status check runs;
                // it starts before this response is parsed.
                if (settings.getSettings()[22].equalsIgnoreCase("1")) {
                    checkTransactionStatus(sku, customerNo);
                }

                try {
                    // Status and message both come from the data object. A missing data object or
                    // status throws JSONException, which the catch below treats as a failed
                    // purchase.
                    JSONObject responseJson = new JSONObject(response.body().getJson());
                    String statusText = responseJson.getJSONObject("data").getString("status");
                    String errorText = responseJson.getJSONObject("data").optString("message", "Transaksi Gagal.");
                    AppLog.info("OutputData", statusText);

                    if (statusText.equalsIgnoreCase("Pending")) {
                        // hideSoftInputFromWindow needs a window token; when nothing has focus, a
                        // new View is created so the call still has a view to read it from.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus = getCurrentFocus();
                        if (currentFocus == null) {
                            currentFocus = new View(PesanDigital.this);
                        }
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        PesanDigital.this.menuCard.setVisibility(View.GONE);
                        PesanDigital.this.processCard.setVisibility(View.GONE);
                        PesanDigital.this.processingLayout.setVisibility(View.VISIBLE);
                        // 50000 ms counted in 1000 ms steps, so timerText runs from about 50 down
                        // to 1. onFinish then marks the screen done and closes it.
                        PesanDigital.this.pollTimer = new CountDownTimer(50000L, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                PesanDigital.this.timerText.setText("" + (millisUntilFinished / 1000));
                            }

                            @Override
                            public void onFinish() {
                                cancel();
                                PesanDigital.this.statusText.setText("Selesai!");
                                PesanDigital.this.processingLayout.setVisibility(View.GONE);
                                PesanDigital.this.finish();
                            }
                        };
                        PesanDigital.this.pollTimer.start();
                    } else if (statusText.equalsIgnoreCase("Gagal")) {
                        Toast.makeText(PesanDigital.this, errorText, Toast.LENGTH_SHORT).show();
                        PesanDigital.this.finish();
                    } else if (statusText.equalsIgnoreCase("Sukses")) {
                        Toast.makeText(PesanDigital.this, "Transaksi Berhasil.", Toast.LENGTH_SHORT).show();
                        PesanDigital.this.finish();
                    }
                } catch (JSONException exception) {
                    // A body that is not the expected JSON is reported as a failure and the screen
                    // closes.
                    Toast.makeText(PesanDigital.this, "Transaksi Gagal.", Toast.LENGTH_SHORT).show();
                    PesanDigital.this.finish();
                    AppLog.error("Transaksippob", exception.getMessage());
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // A transport failure only shows a toast; the screen stays open with the order
                // card already hidden.
                Toast.makeText(PesanDigital.this, "Transaksi Gagal.", Toast.LENGTH_SHORT).show();
                AppLog.error("Transaksippob", t.getMessage());
            }
        });
    }

    /**
     * Gives targetView a white-tinted top icon sized from sourceView's top icon. The size comes
     * from the source drawable's bounds, else its intrinsic size, else 20dp; it is scaled by 1.45
     * and kept at least 26dp. Example at density 2 with a 24x24 source: 24*1.45=34.8 rounds to 35,
     * below the 52px minimum, so the icon becomes 52x52.
     */
    private void setTintedTopIcon(TextView sourceView, TextView targetView, int iconRes) {
        if (sourceView == null || targetView == null) return;

        Drawable[] sourceDrawables = sourceView.getCompoundDrawables();
        Drawable sourceTopDrawable = sourceDrawables != null ? sourceDrawables[1] : null;

        int iconW = 0;
        int iconH = 0;

        if (sourceTopDrawable != null) {
            iconW = sourceTopDrawable.getBounds().width();
            iconH = sourceTopDrawable.getBounds().height();
            if (iconW <= 0 || iconH <= 0) {
                iconW = sourceTopDrawable.getIntrinsicWidth();
                iconH = sourceTopDrawable.getIntrinsicHeight();
            }
        }

        Drawable tinted = ContextCompat.getDrawable(this, iconRes);
        if (tinted == null) return;

        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        tinted = DrawableCompat.wrap(tinted.mutate());
        DrawableCompat.setTint(tinted, ContextCompat.getColor(this, app.anterin.c.R.color.white));

        float density = getResources().getDisplayMetrics().density;
        if (iconW <= 0 || iconH <= 0) {
            iconW = Math.round(20f * density);
            iconH = Math.round(20f * density);
        }

        int minIconSize = Math.round(26f * density);
        int scaledW = Math.round(iconW * 1.45f);
        int scaledH = Math.round(iconH * 1.45f);
        tinted.setBounds(0, 0, Math.max(scaledW, minIconSize), Math.max(scaledH, minIconSize));

        // setCompoundDrawables uses the bounds set above, unlike the WithIntrinsicBounds variant,
        // which is why setBounds must run first.
        targetView.setCompoundDrawables(null, tinted, null, null);
        targetView.setCompoundDrawablePadding(Math.round(2f * density));
    }

    /**
     * Installs an inset listener that adds the system-bar bottom inset to targetView's original
     * padding. The padding is captured once here, so repeated inset passes do not stack: with 8px
     * bottom padding and a 48px bar it stays 56px instead of growing to 104px.
     */
    private void applyWindowInsets(View targetView) {
        if (targetView == null) return;

        final int initialLeft = targetView.getPaddingLeft();
        final int initialTop = targetView.getPaddingTop();
        final int initialRight = targetView.getPaddingRight();
        final int initialBottom = targetView.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(targetView, (v, insets) ->
                applyInsetPadding(
                        initialLeft,
                        initialTop,
                        initialRight,
                        initialBottom,
                        v,
                        insets
                )
        );

        // Asks for an inset pass now, so the padding is applied even if the view received its
        // insets before the listener existed.
        ViewCompat.requestApplyInsets(targetView);
    }

    /**
     * The loaders hide contentScroll to hand the screen to the shimmer; showProductList calls
     * showMainContent to undo it.
     */
    private void hideMainContent() {
        if (this.contentScroll != null) {
            this.contentScroll.setVisibility(View.GONE);
        }
    }

    private void showMainContent() {
        if (this.contentScroll != null) {
            this.contentScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toolbar navigation, the cancel button and navigate-up all end here, so each of them closes
     * only the top panel first.
     */
    @Override
    public void onBackPressed() {
        if (consumeBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Sets up the window, binds every view, applies theme colors, wires clicks, creates the
     * reference id and starts the push-token request; the data loads happen in onStart. The window
     * flags and supportRequestWindowFeature run before super.onCreate and setContentView, because
     * a window feature must be requested before content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This status-bar color is replaced by the accent color set further down.
        window.setStatusBarColor(getResources().getColor(app.anterin.c.R.color.colorPrimaryDark));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        super.onCreate(savedInstanceState);
        setContentView(app.anterin.c.R.layout.fitur_digital);

        this.settings = new PreferenceStore(this);
        Toolbar toolbar = findViewById(app.anterin.c.R.id.toolbar);
        Toolbar footer = findViewById(app.anterin.c.R.id.footerDigital);
        // Only the footer receives the bottom system-bar padding, and applyWindowInsets does
        // nothing for a null view.
        applyWindowInsets(footer);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesanDigital.this.onBackPressed();
            }
        });

        this.priceList = findViewById(app.anterin.c.R.id.recharga);
        this.brandList = findViewById(app.anterin.c.R.id.recbrand);
        this.processCard = findViewById(app.anterin.c.R.id.cardproses);
        this.loadingShimmer = findViewById(app.anterin.c.R.id.shimmerdigi);
        this.priceText = findViewById(app.anterin.c.R.id.harga);
        this.productText = findViewById(app.anterin.c.R.id.produk);
        this.descriptionText = findViewById(app.anterin.c.R.id.keterangan);
        this.categoryList = findViewById(app.anterin.c.R.id.listkategori);
        this.plnCard = findViewById(app.anterin.c.R.id.cardPLN);
        this.destinationLabel = findViewById(app.anterin.c.R.id.dectujuan);
        this.customerNameText = findViewById(app.anterin.c.R.id.namapelanggan);
        this.powerText = findViewById(app.anterin.c.R.id.daya);
        this.inputLayout = findViewById(app.anterin.c.R.id.llinput);
        this.taxText = findViewById(app.anterin.c.R.id.pajak);
        this.totalText = findViewById(app.anterin.c.R.id.totalbiaya);
        this.menuCard = findViewById(app.anterin.c.R.id.cardmenu);
        CardView balanceCard = findViewById(app.anterin.c.R.id.cardsaldo);
        this.balanceText = findViewById(app.anterin.c.R.id.UsersaldoDigital);
        this.topupCard = findViewById(app.anterin.c.R.id.topupSaldoDigital);
        this.withdrawCard = findViewById(app.anterin.c.R.id.withdrawSaldoDigital);
        this.processButton = findViewById(app.anterin.c.R.id.btnproses);
        this.cancelButton = findViewById(app.anterin.c.R.id.btncancel);
        this.skuText = findViewById(app.anterin.c.R.id.kodesku);
        this.customerInput = findViewById(app.anterin.c.R.id.nopelanggan);
        this.processingLayout = findViewById(app.anterin.c.R.id.llproses);
        this.statusText = findViewById(app.anterin.c.R.id.setatus);
        this.timerText = findViewById(app.anterin.c.R.id.timing);
        this.historyButton = findViewById(app.anterin.c.R.id.riwayat);
        this.homeFooter = findViewById(app.anterin.c.R.id.footerHome);
        this.topupFooter = findViewById(app.anterin.c.R.id.footerTopupSaldo);
        this.withdrawFooter = findViewById(app.anterin.c.R.id.footerTarikSaldo);
        promoCard = findViewById(app.anterin.c.R.id.sectionPromoDigital);
        promoList = findViewById(app.anterin.c.R.id.listPromoDigital);
        contentScroll = findViewById(app.anterin.c.R.id.mainContentScroll);

        // The promo strip scrolls horizontally; this setup is skipped when the layout has no promo
        // list.
        if (promoList != null) {
            promoList.setHasFixedSize(true);
            promoList.setNestedScrollingEnabled(false);
            promoList.setLayoutManager(
                    new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            );
        }

        // Both footer icons are sized from the home footer's top icon.
        setTintedTopIcon(homeFooter, topupFooter, app.anterin.c.R.drawable.top_up);
        setTintedTopIcon(homeFooter, withdrawFooter, app.anterin.c.R.drawable.with_draw);

        // Theme colors: status bar uses Accent, toolbar, footer and balance card use Primary.
        int primaryThemeColor = ThemeHelper.getPrimaryColor(this);
        int accentThemeColor = ThemeHelper.getAccentColor(this);
        Window themedWindow = getWindow();
        themedWindow.setStatusBarColor(accentThemeColor);
        toolbar.setBackgroundColor(primaryThemeColor);
        if (footer != null) {
            footer.setBackgroundColor(primaryThemeColor);
        }
        if (balanceCard != null) {
            balanceCard.setCardBackgroundColor(primaryThemeColor);
        }

        // Card Top Up & Tarik Saldo: warna Accent, sama dengan status bar.
        this.topupCard.setCardBackgroundColor(accentThemeColor);
        this.withdrawCard.setCardBackgroundColor(accentThemeColor);
        // Called here and again in onStart; settings must already exist for the fallback used when
        // no user is logged in.
        refreshBalance();

        this.topupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesanDigital.this.openTopup();
            }
        });

        this.withdrawCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesanDigital.this.openWithdraw();
            }
        });

        // Random 5-character reference id for this screen's transactions
        StringBuilder requestIdBuilder = new StringBuilder();
        Random random = new Random();
        // nextFloat() is in [0,1), so multiplied by 36 it lies in [0,36). The int cast gives an
        // index from 0 to 35, one of the 36 characters; 0.5, for instance, gives index 18.
        while (requestIdBuilder.length() < 5) {
            requestIdBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".charAt((int) (random.nextFloat() * 36)));
        }
        this.requestId = requestIdBuilder.toString();
        // The token request is asynchronous, so it starts here, long before a purchase is built.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(this::saveFcmToken)
                .addOnFailureListener(PesanDigital::onTokenFailure)
                .addOnCanceledListener(PesanDigital::onTokenCanceled)
                .addOnCompleteListener(PesanDigital::logTokenResult);
        // The customer is read once here, so the balance check below uses this snapshot rather
        // than the value a later refreshBalance shows.
        final Customer customer = BaseApp.from(this).getUser();
        this.processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a chosen product with a positive total, then a non-empty
                // destination, then at least 10 digits for PULSA/DATA. Example: "+62 811 12"
                // normalizes to "081112", six digits, so a data purchase is refused while a PLN
                // one goes through.
                String chosenSku = PesanDigital.this.skuText.getText().toString().trim();
                String destinationNumber = PesanDigital.this.normalizePhone(PesanDigital.this.customerInput.getText().toString());
                if (TextUtils.isEmpty(chosenSku) || PesanDigital.this.totalAmount <= 0) {
                    Toast.makeText(PesanDigital.this, "Pilih produk terlebih dahulu.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(destinationNumber)) {
                    Toast.makeText(PesanDigital.this, "Nomor tujuan wajib diisi.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (PesanDigital.this.isPulsaOrData(PesanDigital.this.selectedCategory) && destinationNumber.length() < 10) {
                    Toast.makeText(PesanDigital.this, "Nomor HP tidak valid.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The normalized number is written back to the field and kept in customerNumber,
                // so the next PULSA/DATA price load and order card reuse it.
                PesanDigital.this.customerInput.setText(destinationNumber);
                PesanDigital.this.customerNumber = destinationNumber;
                // The balance is compared with price plus fee; when it is short, the screen closes
                // after the toast instead of staying open.
                if (customer.getBalance() < PesanDigital.this.totalAmount) {
                    Toast.makeText(PesanDigital.this, "Saldo Kamu Tidak Mencukupi.", Toast.LENGTH_SHORT).show();
                    PesanDigital.this.finish();
                } else {
                    PesanDigital.this.submitTransaction(chosenSku, destinationNumber);
                }
            }
        });

        this.historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesanDigital.this.openHistory();
            }
        });

        this.homeFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesanDigital.this.openHomeActivity();
            }
        });

        this.topupFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesanDigital.this.openTopup();
            }
        });

        this.withdrawFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesanDigital.this.openWithdraw();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesanDigital.this.onBackPressed();
            }
        });

        // Categories use a 4-column grid, while the price and brand lists are single-column grids.
        this.categoryLayoutManager = new GridLayoutManager(this, 4);
        this.categoryList.setHasFixedSize(true);
        this.categoryList.setLayoutManager(this.categoryLayoutManager);
        this.priceList.setHasFixedSize(true);
        this.priceList.setNestedScrollingEnabled(false);
        this.priceList.setLayoutManager(new GridLayoutManager(this, 1));
        this.brandList.setHasFixedSize(true);
        this.brandList.setNestedScrollingEnabled(false);
        this.brandList.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Runs on first show and on every return from another screen, so the balance, categories and
     * promos are fetched again each time, for example after a top-up.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshBalance();
        loadCategories();
        loadPromoMerchants();
    }

    /**
     * Returns true after sending up-navigation through the same back handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
