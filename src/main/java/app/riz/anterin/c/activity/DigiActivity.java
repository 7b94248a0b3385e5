/*
 * Shows digital-product brands in a four-column grid and separately fetches a filtered price list.
 * onCreate applies theme colours to the status bar and toolbar, sets up the grid, then starts
 * loadBrands and loadProducts. Both send type "1" with the customer's email and password, so their
 * callbacks can arrive in either order. loadBrands installs a BrandAdapter when the status is
 * "Sukses". loadProducts keeps the price-list entries in the Pulsa category with the TELKOMSEL
 * brand, stores them in products, and only logs them.
 */
package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import service.ApiService;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import com.google.gson.Gson;

import digital.BrandAdapter;

import payload.DigiProductsResponse;
import payload.DigiRequest;
import digi.DigiStatusResponse;

import catalog.Brand;
import catalog.PriceList;
import catalog.Product;

import java.util.ArrayList;
import java.util.List;

import app.model2.Customer;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.misc.AppLog;
import app.ui.misc.ChartPalette;
import app.ui.misc.PreferenceStore;
import app.ui.misc.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DigiActivity extends AppCompatActivity implements ChartPalette {
    private PreferenceStore preferenceStore;
    private androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager;
    private Toolbar toolbar;
    private RecyclerView categoryList;
    private long delayMs = 200;
    private BrandAdapter brandAdapter;
    /**
     * Created with the activity and reused; loadProducts clears it before each fetch, so results
     * do not pile up across calls.
     */
    private List<Product> products = new ArrayList<>();

    private void loadBrands() {
        Customer customer = BaseApp.from(this).getUser();
        // Unlike the news screens, only the email is used here, never the phone number.
        final ApiService userService = ApiClient.createService(ApiService.class, customer.getEmail(), customer.getPassword());
        DigiRequest req = new DigiRequest();
        // Both requests in this class send type "1".
        req.setType("1");
        userService.getDigiCategories(req)
                .enqueue(new Callback<DigiStatusResponse>() {
                    @Override
                    public void onResponse(Call<DigiStatusResponse> call, Response<DigiStatusResponse> response) {
                        if (response.isSuccessful()) {
                            // The status is compared with "Sukses" ignoring case. Any other status
                            // leaves the grid without an adapter and shows nothing to the user.
                            if (response.body().getStatus().equalsIgnoreCase("Sukses")) {
                                brandAdapter = new BrandAdapter(DigiActivity.this, response.body().getData(), R.layout.digi_brand, new BrandAdapter.BrandClickListener() {
                                    @Override
                                    public void onBrandClick(Brand brand) {
                                        // A brand click only refreshes the adapter and logs the
                                        // brand name; no navigation happens here.
                                        brandAdapter.notifyDataSetChanged();
                                        AppLog.debug("DigiKlik", "Produk : " + brand.getName());
                                    }
                                });
                                // RecyclerView refuses to change stable-id mode once the adapter
                                // has observers, so this call must come before setAdapter.
                                brandAdapter.setHasStableIds(true);
                                categoryList.setAdapter(brandAdapter);
                                brandAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DigiStatusResponse> call, Throwable t) {
                        // A failed request is only logged, and the grid stays empty.
                        AppLog.error("Digiflazz", t.getMessage());
                    }
                });
    }

    private void loadProducts() {
        if (products != null) {
            products.clear();
        }
        Customer customer = BaseApp.from(this).getUser();
        final ApiService userService = ApiClient.createService(ApiService.class, customer.getEmail(), customer.getPassword());
        DigiRequest req = new DigiRequest();
        req.setType("1");
        userService.getPriceList(req)
                .enqueue(new Callback<DigiProductsResponse>() {
                    @Override
                    public void onResponse(Call<DigiProductsResponse> call, Response<DigiProductsResponse> response) {
                        if (response.isSuccessful()) {
                            AppLog.debug("Digiflazz", response.body().getStatus());
                            if (response.body().getStatus().equalsIgnoreCase("Sukses")) {
                                try {
                                    // getData returns text, which is parsed as a JSONObject first.
                                    // Malformed text therefore raises JSONException, caught below,
                                    // before Gson maps the re-serialised object to PriceList.
                                    JSONObject dataJson = new JSONObject(response.body().getData());
                                    Gson gson = new Gson();
                                    final PriceList priceList = gson.fromJson(dataJson.toString(), PriceList.class);
                                    for (int i = 0; i < priceList.getData().size(); i++) {
                                        // Category matches "Pulsa" in any case. The brand must
                                        // equal "TELKOMSEL" exactly, since matches tests the whole
                                        // string case-sensitively. Because & does not
                                        // short-circuit, getBrand is read even when the category
                                        // already fails.
                                        if (priceList.getData().get(i).getCategory().equalsIgnoreCase("Pulsa") & priceList.getData().get(i).getBrand().matches("TELKOMSEL")) {
                                            Product product = new Product();
                                            product.setCode(priceList.getData().get(i).getCode());
                                            product.setName(priceList.getData().get(i).getName());
                                            product.setPrice(priceList.getData().get(i).getPrice());
                                            product.setType(priceList.getData().get(i).getType());
                                            product.setBrand(priceList.getData().get(i).getBrand());
                                            product.setCategory(priceList.getData().get(i).getCategory());
                                            product.setDesc(priceList.getData().get(i).getDesc());
                                            products.add(product);
                                        }
                                    }
                                    // Each kept product is logged as its name and brand, separated
                                    // by a comma.
                                    for (int j = 0; j < products.size(); j++) {
                                        AppLog.debug("Digiflazz", products.get(j).getName() + "," + products.get(j).getBrand());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DigiProductsResponse> call, Throwable t) {
                        AppLog.error("Digiflazz", t.getMessage());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digiflazz);
        preferenceStore = new PreferenceStore(this);
        Window window = getWindow();
        int warna = ThemeHelper.getToolbarColor(this);
        window.setStatusBarColor(ThemeHelper.getStatusBarColor(this));
        toolbar = findViewById(R.id.toolbar);
        categoryList = findViewById(R.id.listkategori);
        // A span count of 4 lays the brands out four to a row.
        layoutManager = new GridLayoutManager(this, 4);
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(layoutManager);
        toolbar.setBackgroundColor(warna);
        loadBrands();
        loadProducts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
