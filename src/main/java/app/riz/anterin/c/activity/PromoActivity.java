/*
 * Lists promos from the server in a one-column grid and returns the one the user taps to the
 * caller. The type extra picks the source: home loads the user's promos by user id, and any other
 * value loads vouchers for the feature and service type given in the extras. A tap puts the form
 * name, code, type and nominal value into the result and finishes the activity. The shimmer
 * placeholder stays until a non-empty list arrives with a Sukses message.
 */
package app.riz.anterin.c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.api.TypeData;
import app.api.VoucherResponse;
import app.model2.Customer;
import app.model2.Promo;
import app.ui.misc.AppLog;

import java.util.ArrayList;
import java.util.List;

import adapter.PromoListAdapter;
import service.ApiService;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoActivity extends AppCompatActivity {

    private RecyclerView promoList;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Starts empty and is replaced by the server's list on each successful response.
     */
    private List<Promo> promos = new ArrayList<>();
    private PromoListAdapter promoAdapter;
    /**
     * These four come from the launching intent. featureName, serviceType and formToFill are read
     * only on the non-home path, so on the home path they stay null.
     */
    private String featureName;
    private String serviceType;
    private String type;
    private String formToFill;

    /**
     * Sends the feature id and serviceType, which onCreate must set before this runs, and signs in
     * with the phone number and password.
     */
    private void loadFeaturePromos(final String feature){
        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TypeData request = new TypeData();
        request.setId(feature);
        request.setType(serviceType);
        apiService.getVouchers(request).enqueue(new Callback<VoucherResponse>() {
            @Override
            public void onResponse(Call<VoucherResponse> call, Response<VoucherResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.info("ListPromo", "Fitur " + feature + " , " + response.body().getMessage());
                    // Any other message leaves the shimmer running, with no list and no notice to
                    // the user.
                    if (response.body().getMessage().equalsIgnoreCase("Sukses")){
                        promos = response.body().getData();
                        // With no promos, the user sees a toast and the screen closes without
                        // setResult, so the caller receives RESULT_CANCELED.
                        if (promos.isEmpty()){
                            promoList.setVisibility(View.GONE);
                            Toast.makeText(PromoActivity.this, "Tidak Ada Promo Yang Tersedia.",
                                    Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            shimmerLayout.setVisibility(View.GONE);
                            promoList.setVisibility(View.VISIBLE);
                            promoAdapter = new PromoListAdapter(PromoActivity.this, promos, R.layout.list_promo, new PromoListAdapter.OnPromoClickListener() {
                                @Override
                                public void onPromoClick(Promo item) {
                                    AppLog.info("KlikPromo", item.getCode());
                                    Intent intent = new Intent();
                                    // FormToFill is passed back unchanged from the launching
                                    // intent, together with the promo's code, type and nominal
                                    // value.
                                    intent.putExtra("FormToFill", formToFill);
                                    intent.putExtra("Kode", item.getCode());
                                    intent.putExtra("Tipe", item.getType());
                                    intent.putExtra("Nilai", item.getNominal());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                            // Stable ids must be switched on before the adapter is attached,
                            // because RecyclerView refuses the change once the adapter has
                            // observers.
                            promoAdapter.setHasStableIds(true);
                            promoList.setAdapter(promoAdapter);
                            promoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<VoucherResponse> call, Throwable t) {
                AppLog.error("ListPromo", t.getMessage());
            }
        });
    }

    /**
     * Asks for promos by user id only, with no type set, and uses the same credentials as the
     * feature path.
     */
    private void loadHomePromos(){
        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TypeData request = new TypeData();
        request.setId(user.getId());
        apiService.getPromos(request).enqueue(new Callback<VoucherResponse>() {
            @Override
            public void onResponse(Call<VoucherResponse> call, Response<VoucherResponse> response) {
                if (response.isSuccessful() && response.body().getMessage().equalsIgnoreCase("Sukses")) {
                    promos = response.body().getData();
                    // Here an empty list only hides the list. Unlike the feature path, the screen
                    // stays open and the shimmer is not hidden.
                    if (promos.isEmpty()){
                                promoList.setVisibility(View.GONE);
                    } else {
                        shimmerLayout.setVisibility(View.GONE);
                        promoList.setVisibility(View.VISIBLE);
                        promoAdapter = new PromoListAdapter(PromoActivity.this, promos, R.layout.list_promo, new PromoListAdapter.OnPromoClickListener() {
                            @Override
                            public void onPromoClick(Promo item) {
                                AppLog.info("KlikPromo", item.getCode());
                                Intent intent = new Intent();
                                // formToFill is null on this path, since onCreate sets it only for
                                // non-home types.
                                intent.putExtra("FormToFill", formToFill);
                                intent.putExtra("Kode", item.getCode());
                                intent.putExtra("Tipe", item.getType());
                                intent.putExtra("Nilai", item.getNominal());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        promoAdapter.setHasStableIds(true);
                        promoList.setAdapter(promoAdapter);
                        promoAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(Call<VoucherResponse> call, Throwable t) {
                AppLog.error("ListPromo", t.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);

        promoList = findViewById(R.id.promolist);
        shimmerLayout = findViewById(R.id.shimmer);
        promoList.setHasFixedSize(true);
        promoList.setNestedScrollingEnabled(false);
        // A span count of 1 lays the items out in a single column, like a plain vertical list.
        promoList.setLayoutManager(new GridLayoutManager(PromoActivity.this, 1));

        Intent intent = getIntent();
        type = intent.getStringExtra("type");

        // The match ignores case, so Home or HOME also take the home path. Every other value reads
        // fitur, FormToFill and Jenis first.
        if (type.equalsIgnoreCase("home")) {
            loadHomePromos();
        } else {
            featureName = intent.getStringExtra("fitur");
            formToFill = intent.getStringExtra("FormToFill");
            // serviceType must be set before loadFeaturePromos runs, because that method reads the
            // field when it builds the request.
            serviceType = intent.getStringExtra("Jenis");
            loadFeaturePromos(featureName);
        }

    }
}
