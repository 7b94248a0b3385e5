/*
 * Lets the signed-in customer buy a digital product for a phone number in the category passed by
 * the starting intent. Typing schedules a lookup that runs once the text has been still for 5
 * seconds, and the Lanjutkan button forces one at once. Each lookup normalizes the number, clears
 * any earlier pick and loads the category's price list into a three-column grid of active
 * products. Tapping a product shows its fee and total, and processing checks the number and
 * balance, gets the messaging token and posts the purchase. The activity closes only when the
 * server answers success or pending.
 */
package app.riz.anterin.c.fitur;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import payload.DigiProductsResponse;
import payload.DigiRequest;
import payload.StatusResponse;

import app.ui.misc.AppHelper;
import app.ui.misc.ThemeHelper;

import catalog.PriceList;
import catalog.Product;

import network.ApiClient;

import service.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DigitalPhoneProductActivity extends AppCompatActivity {
    /**
     * Read from the "kategori" extra in onCreate and set to empty when that extra is absent; it is
     * sent with every price-list request and picks the title.
     */
    private String category = "";
    private EditText phoneInput;
    private TextView operatorInfo;
    private RecyclerView productList;
    private CardView selectedProductCard;
    private TextView selectedProductName;
    private TextView selectedProductDesc;
    private TextView selectedProductFee;
    private TextView selectedProductTotal;
    private Button searchButton;
    private Button processButton;
    private PriceAdapter priceAdapter;

    private String phoneNumber = "";
    // Replaced by the messaging token before a transaction is sent.
    private String pushToken = "1234";
    private String refId = "";

    /**
     * The same list object is handed to PriceAdapter, so clearing or filling it here and calling
     * notifyDataSetChanged updates the grid without a new adapter.
     */
    private final List<Product> products = new ArrayList<>();
    private Product selectedProduct;
    private String fee = "0";
    /**
     * Product price plus admin fee, set in showProduct and reset to zero by each lookup; purchase
     * compares it with the user's balance.
     */
    private long total = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingLookup;
    /**
     * The normalized number of the most recent price request. It is set when the request starts,
     * so a failed request still counts, and purchase uses it to tell whether the shown products
     * belong to the typed number.
     */
    private String lastLookupPhone = "";
    /**
     * True while a price request is in flight; lookupPhone drops any new lookup, forced or not,
     * until the callback clears it.
     */
    private boolean loading = false;
    /**
     * Builds a five-character reference from 36 symbols; nextFloat is below 1, so the index runs
     * from 0 to 35, for example 0.5 * 36 gives 18, the letter S.
     */
    private String generateRefId() {
        StringBuilder sb = new StringBuilder();
        Random rnd = new Random();
        while (sb.length() < 5) {
            int i = (int)(rnd.nextFloat() * 36);
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".charAt(i));
        }
        return sb.toString();
    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = getCurrentFocus();
        if (view == null) {
            // When nothing has focus, a new View stands in so there is a window token to pass.
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Case and surrounding spaces are ignored, so " Active ", "TRUE" and "1" count as active while
     * "0", null or any other word does not.
     */
    private boolean isActiveStatus(String status) {
        if (status == null) {
            return false;
        }
        String trimmed = status.trim();
        return trimmed.equals("1") || trimmed.equalsIgnoreCase("active") || trimmed.equalsIgnoreCase("true");
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onNextClick(View v) {
        lookupPhone(true);
    }

    private void onProcessClick(View v) {
        purchase();
    }

    /**
     * An empty token keeps the earlier pushToken value; either way the purchase is sent.
     */
    private void onTokenReceived(String token) {
        if (!TextUtils.isEmpty(token)) {
            pushToken = token;
        }
        submitTransaction();
    }

    /**
     * A failed token request does not stop the purchase; it goes out with whatever pushToken
     * already holds.
     */
    private void onTokenError(Exception error) {
        submitTransaction();
    }

    private void delayedLookup() {
        lookupPhone(false);
    }

    /**
     * Clears the operator line, the selected product, fee, total and the grid before the call, so
     * nothing from an earlier number can be bought while the new list loads.
     */
    private void fetchProducts() {
        loading = true;
        lastLookupPhone = phoneNumber;
        ApiService api = ApiClient.createService(ApiService.class,
                BaseApp.from(this).getUser().getPhoneNumber(),
                BaseApp.from(this).getUser().getPassword());

        DigiRequest request = new DigiRequest();
        request.setCustomerId(BaseApp.from(this).getUser().getId());
        request.setCategory(category);
        request.setPhoneNumber(phoneNumber);
        operatorInfo.setVisibility(View.GONE);
        selectedProductCard.setVisibility(View.GONE);
        selectedProduct = null;
        fee = "0";
        total = 0;
        products.clear();
        if (priceAdapter != null) {
            priceAdapter.notifyDataSetChanged();
        }

        api.getPriceList(request).enqueue(new Callback<DigiProductsResponse>() {
            @Override
            public void onResponse(Call<DigiProductsResponse> call, Response<DigiProductsResponse> response) {
                loading = false;
                // The loading flag is already cleared, so a later lookup can retry after any of
                // these early returns.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(DigitalPhoneProductActivity.this, "Gagal memuat daftar harga.", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    String raw = response.body().getProductsJson();
                    if (TextUtils.isEmpty(raw)) {
                        Toast.makeText(DigitalPhoneProductActivity.this, "Daftar harga kosong.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject root = new JSONObject(raw);
                    Object dataObj = root.opt("data");
                    // The body must be an object whose "data" member is a JSON array before Gson
                    // maps it onto PriceList; anything else stops here with a message.
                    if (!(dataObj instanceof JSONArray)) {
                        Toast.makeText(DigitalPhoneProductActivity.this, "Format data harga tidak valid.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PriceList list = new Gson().fromJson(root.toString(), PriceList.class);
                    if (list == null || list.getProducts() == null) {
                        Toast.makeText(DigitalPhoneProductActivity.this, "Data harga tidak tersedia.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Null entries and entries whose status is not active are skipped, so an
                    // all-inactive list ends in the "not available" message.
                    for (Product p : list.getProducts()) {
                        if (p != null && isActiveStatus(p.getStatus())) {
                            products.add(p);
                        }
                    }
                    if (products.isEmpty()) {
                        Toast.makeText(DigitalPhoneProductActivity.this, "Produk untuk nomor ini belum tersedia.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The adapter is made on the first non-empty result and reused afterwards,
                    // since it reads the shared products list.
                    if (priceAdapter == null) {
                        priceAdapter = new PriceAdapter(products, product -> showProduct(product));
                        productList.setAdapter(priceAdapter);
                    } else {
                        priceAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Toast.makeText(DigitalPhoneProductActivity.this, "Gagal membaca data harga.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DigiProductsResponse> call, Throwable t) {
                loading = false;
                Toast.makeText(DigitalPhoneProductActivity.this, "Gagal memuat daftar harga.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void showProduct(Product product) {
        selectedProduct = product;
        selectedProductName.setText(product.getName());
        selectedProductDesc.setText(product.getDescription());
        // An empty fee counts as "0"; the total is price plus fee, for example price "10000" and
        // fee "500" give 10500.
        fee = TextUtils.isEmpty(product.getFee()) ? "0" : product.getFee();
        AppHelper.setFormattedPrice(selectedProductFee, fee, this);
        long base = Long.parseLong(product.getPrice());
        long admin = Long.parseLong(fee);
        total = base + admin;
        AppHelper.setFormattedPrice(selectedProductTotal, String.valueOf(total), this);
        selectedProductCard.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps digits and plus signs, then turns a 62 country prefix into a leading 0; for example
     * "+62 812-3456-7890" becomes "081234567890", and "62812..." becomes "0812...".
     */
    private String normalizePhone(String input) {
        if (input == null) {
            return "";
        }
        String cleaned = input.replaceAll("[^0-9+]", "").trim();
        if (cleaned.startsWith("+62")) {
            cleaned = "0" + cleaned.substring(3);
        } else if (cleaned.startsWith("62")) {
            cleaned = "0" + cleaned.substring(2);
        }
        return cleaned;
    }

    private void purchase() {
        if (selectedProduct == null) {
            Toast.makeText(this, "Pilih produk terlebih dahulu.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Phone rules match lookupPhone: at least 10 characters after normalizing, otherwise the
        // purchase stops.
        String phone = normalizePhone(phoneInput.getText().toString());
        if (TextUtils.isEmpty(phone) || phone.length() < 10) {
            Toast.makeText(this, "Nomor HP tidak valid.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A number changed since the last lookup gets its own lookup first, which clears the
        // product picked for the old number.
        if (!phone.equals(lastLookupPhone)) {
            lookupPhone(true);
            return;
        }
        phoneNumber = phone;
        // The balance check uses the total of the selected product and the user held in the
        // application session.
        if (BaseApp.from(this).getUser().getBalance() < total) {
            Toast.makeText(this, "Saldo tidak mencukupi.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new reference is made for each purchase attempt, before the asynchronous token
        // request. The button stays disabled until the purchase call answers, which blocks repeat
        // submits during the token and purchase requests.
        refId = generateRefId();
        processButton.setEnabled(false);
        processButton.setText("Memproses...");
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> onTokenReceived(token)).addOnFailureListener(e -> onTokenError(e));
    }

    /**
     * Debounces typing: every edit cancels the pending lookup, and a new one is queued only when
     * the number is at least 10 characters long.
     */
    private void scheduleLookup() {
        if (pendingLookup != null) {
            handler.removeCallbacks(pendingLookup);
        }
        String phone = normalizePhone(phoneInput.getText().toString());
        if (TextUtils.isEmpty(phone) || phone.length() < 10) {
            return;
        }
        pendingLookup = () -> delayedLookup();
        // After 5000 ms the non-forced lookup runs, which does nothing if the number equals the
        // last lookup or a request is still loading.
        handler.postDelayed(pendingLookup, 5000);
    }
    /**
     * Runs only after purchase has set selectedProduct, phoneNumber, refId and fee and disabled
     * the button, so every field sent here belongs to the checked number and product.
     */
    private void submitTransaction() {
        ApiService api = ApiClient.createService(ApiService.class,
                BaseApp.from(this).getUser().getPhoneNumber(),
                BaseApp.from(this).getUser().getPassword());

        DigiRequest request = new DigiRequest();
        request.setCustomerId(BaseApp.from(this).getUser().getId());
        request.setProductCode(selectedProduct.getCode());
        request.setProductName(selectedProduct.getName());
        request.setPhoneNumber(phoneNumber);
        request.setRefId(refId);
        request.setFee(fee);
        request.setPushToken(pushToken);
        request.setCallbackUrl("https://shop.example/api/digiflazz/callback");
        api.purchase(request).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // The button is re-enabled before the body is read, so a failed or rejected
                // purchase can be retried with a new reference.
                processButton.setEnabled(true);
                processButton.setText("Proses Transaksi");
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(DigitalPhoneProductActivity.this, "Transaksi gagal diproses.", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject root = new JSONObject(response.body().getStatusJson());
                    JSONObject data = root.optJSONObject("data");
                    // A missing "data" object gives an empty status and the default message, which
                    // falls through to the last branch and keeps the screen open.
                    String status = data != null ? data.optString("status", "") : "";
                    String message = data != null ? data.optString("message", "Transaksi diproses.") : "Transaksi diproses.";
                    if ("Sukses".equalsIgnoreCase(status)) {
                        Toast.makeText(DigitalPhoneProductActivity.this, "Transaksi berhasil.", Toast.LENGTH_SHORT).show();
                    } else if ("Pending".equalsIgnoreCase(status)) {
                        Toast.makeText(DigitalPhoneProductActivity.this, "Transaksi pending, cek riwayat.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DigitalPhoneProductActivity.this, message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only for success or pending status; other statuses return above with
                    // the server's message.
                    finish();
                } catch (Exception e) {
                    Toast.makeText(DigitalPhoneProductActivity.this, "Gagal membaca respon transaksi.", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                processButton.setEnabled(true);
                processButton.setText("Proses Transaksi");
                Toast.makeText(DigitalPhoneProductActivity.this, "Transaksi gagal dikirim.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * A forced lookup comes from the Lanjutkan button or a changed number at purchase time and
     * reports a bad number; an unforced one comes from the typing timer and stays silent and skips
     * a number already looked up.
     */
    private void lookupPhone(boolean force) {
        String phone = normalizePhone(phoneInput.getText().toString());
        if (TextUtils.isEmpty(phone) || phone.length() < 10) {
            if (force) {
                Toast.makeText(this, "Nomor HP tidak valid.", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (loading) {
            return;
        }
        if (!force && phone.equals(lastLookupPhone)) {
            return;
        }
        phoneNumber = phone;
        if (force) {
            hideKeyboard();
        }
        fetchProducts();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar flags are set before super.onCreate and the layout, and its colour is set
        // further down from the theme.
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_phone_product);

        Intent intent = getIntent();
        category = intent.getStringExtra("kategori");
        if (category == null) {
            category = "";
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.txtTitle);
        phoneInput = findViewById(R.id.edtPhone);
        operatorInfo = findViewById(R.id.txtOperatorInfo);
        productList = findViewById(R.id.rvProduct);
        selectedProductCard = findViewById(R.id.cardSelectedProduct);
        selectedProductName = findViewById(R.id.txtSelectedProduct);
        selectedProductDesc = findViewById(R.id.txtSelectedDesc);
        selectedProductFee = findViewById(R.id.txtSelectedFee);
        selectedProductTotal = findViewById(R.id.txtSelectedTotal);
        searchButton = findViewById(R.id.btnSearchProduct);
        processButton = findViewById(R.id.btnProcessTransaction);

        int primary = ThemeHelper.getPrimaryColor(this);
        w.setStatusBarColor(ThemeHelper.getPrimaryDarkColor(this));
        toolbar.setBackgroundColor(primary);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(v -> onBackClick(v));

        title.setText(TextUtils.isEmpty(category) ? "DIGITAL" : "BELI " + category.toUpperCase());
        productList.setHasFixedSize(true);
        productList.setLayoutManager(new GridLayoutManager(this, 3));
        searchButton.setText("Lanjutkan");
        searchButton.setOnClickListener(v -> onNextClick(v));
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                scheduleLookup();
            }
        });
        processButton.setOnClickListener(v -> onProcessClick(v));
    }

    @Override
    protected void onDestroy() {
        // Removes a delayed lookup still waiting, so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private interface OnPriceSelectedListener {
        void onPriceSelected(Product product);
    }

    private class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {
        private final List<Product> items;
        private final OnPriceSelectedListener listener;

        /**
         * Keeps the caller's list itself, not a copy, so changes to the activity's products show
         * after notifyDataSetChanged.
         */
        PriceAdapter(List<Product> items, OnPriceSelectedListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_digital_price_grid, parent, false);
            return new PriceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PriceViewHolder holder, int position) {
            Product product = items.get(position);
            holder.nameView.setText(product.getName());
            AppHelper.setFormattedPrice(holder.priceView, product.getPrice(), DigitalPhoneProductActivity.this);
            // Each bind sets a new click listener, so a recycled row always reports the product
            // now at its position.
            holder.itemView.setOnClickListener(v -> onItemClicked(product, v));
        }

        private void onItemClicked(Product product, View v) {
            listener.onPriceSelected(product);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        class PriceViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView priceView;

            PriceViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.txtGridProduct);
                priceView = itemView.findViewById(R.id.txtGridPrice);
            }
        }
    }
}
