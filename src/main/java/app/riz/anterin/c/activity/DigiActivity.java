package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import com.google.gson.Gson;

import digiadapters.BrandAdapter;

import digiapi.DigiProductsResponse;
import digiapi.DigiRequest;
import digiapi.DigiStatusResponse;

import digimodels.Brand;
import digimodels.PriceList;
import digimodels.Product;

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

import y8.b_2;
import y8.d_2;
import y8.t_2;

/**
 * Shows the brand grid and separately collects matching price-list entries into products.
 */
public class DigiActivity extends AppCompatActivity implements ChartPalette {
    private PreferenceStore preferenceStore;
    private androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager;
    private Toolbar toolbar;
    private RecyclerView categoryList;
    /**
     * Not read by any method in this class.
     */
    private long delayMs = 200;
    private BrandAdapter brandAdapter;
    private List<Product> products = new ArrayList<>();

    private void loadBrands() {
        Customer customer = BaseApp.getInstance(this).getLoginUser();
        // Unlike the news screens, only the login name is used here, never the username.
        final ApiService userService = ApiClient.createService(ApiService.class, customer.getLoginName(), customer.getCredential());
        DigiRequest req = new DigiRequest();
        req.setType("1");
        userService.getBrands(req)
                .k(new d_2<DigiStatusResponse>() {
                    @Override
                    public void a(b_2<DigiStatusResponse> call, t_2<DigiStatusResponse> response) {
                        if (response.e()) {
                            // The status comparison ignores case, so "sukses" and "SUKSES" also
                            // count as success.
                            if (response.a().getStatus().equalsIgnoreCase("Sukses")) {
                                brandAdapter = new BrandAdapter(DigiActivity.this, response.a().getData(), R.layout.digi_brand, new BrandAdapter.BrandClickListener() {
                                    @Override
                                    public void onBrandClick(Brand brand) {
                                        // Clicking a brand only refreshes the grid and logs its
                                        // name; no navigation takes place.
                                        brandAdapter.notifyDataSetChanged();
                                        AppLog.debug("DigiKlik", "Produk : " + brand.getName());
                                    }
                                });
                                // Stable ids must be set before the adapter is attached to the
                                // RecyclerView, which rejects later changes.
                                brandAdapter.setHasStableIds(true);
                                categoryList.setAdapter(brandAdapter);
                                brandAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void b(b_2<DigiStatusResponse> call, Throwable t) {
                        AppLog.error("Digiflazz", t.getMessage());
                    }
                });
    }

    /**
     * Clearing first prevents entries from an earlier call being kept alongside new ones.
     */
    private void loadProducts() {
        if (products != null) {
            products.clear();
        }
        Customer customer = BaseApp.getInstance(this).getLoginUser();
        final ApiService userService = ApiClient.createService(ApiService.class, customer.getLoginName(), customer.getCredential());
        DigiRequest req = new DigiRequest();
        req.setType("1");
        userService.getPriceList(req)
                .k(new d_2<DigiProductsResponse>() {
                    @Override
                    public void a(b_2<DigiProductsResponse> call, t_2<DigiProductsResponse> response) {
                        if (response.e()) {
                            AppLog.debug("Digiflazz", response.a().getStatus());
                            if (response.a().getStatus().equalsIgnoreCase("Sukses")) {
                                try {
                                    // The data field is a JSON string that is parsed,
                                    // re-serialised and then mapped to PriceList by Gson.
                                    JSONObject response1 = new JSONObject(response.a().getData());
                                    Gson gson = new Gson();
                                    final PriceList priceList = gson.fromJson(response1.toString(), PriceList.class);
                                    for (int i = 0; i < priceList.getData().size(); i++) {
                                        // Keeps only items whose category is "Pulsa" in any case
                                        // and whose brand is exactly "TELKOMSEL"; matches is a
                                        // full, case-sensitive regex match.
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
                                    // The collected products are only logged and are not shown in
                                    // any view.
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
                    public void b(b_2<DigiProductsResponse> call, Throwable t) {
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
        // Four columns per row in the brand grid.
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.k1();
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(layoutManager);
        toolbar.setBackgroundColor(warna);
        // The brand and price-list requests run concurrently, and their callbacks may arrive in
        // either order.
        loadBrands();
        loadProducts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
