/*
 * Shows the signed-in customer's referral code and a one-column list of accounts returned by the
 * referrals endpoint. onCreate finds the views and sets up the list's layout, and onResume then
 * loads the list, so the request always runs after the views exist. Each response replaces the
 * referrals field and builds a new AccountListAdapter. An empty result hides the list and shows
 * the empty-state text instead.
 */
package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import adapter.AccountListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.api.NearbyListResponse;
import app.api.TypeData;

import app.model2.AccountItem;
import app.model2.Customer;

import network.ApiClient;

import service.ApiService;

import app.ui.misc.AppLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefferalActivity extends AppCompatActivity
{
    private RecyclerView recyclerView;
    private AccountListAdapter adapter;
    /**
     * Starts empty and is replaced wholesale by each response list, never appended to.
     */
    private List<AccountItem> referrals = new ArrayList<>();
    private TextView referralText, emptyView;
    private Window window;

    /**
     * Sends the customer's id and authenticates with the stored email and password; the views are
     * updated from the asynchronous callback. A failed HTTP status leaves the current views as
     * they were, and a network failure is only logged.
     */
    private void loadReferrals() {
        Customer session =  BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.createService(ApiService.class, session.getEmail(), session.getPassword());
        TypeData typeData = new TypeData();
        typeData.setId(session.getId());
        apiService.getReferrals(typeData).enqueue(new Callback<NearbyListResponse>() {
            @Override
            public void onResponse(Call<NearbyListResponse> call, Response<NearbyListResponse> response) {
                if (response.isSuccessful()) {
                    referrals = response.body().getItems();
                    // The item count is written to the debug log.
                    AppLog.debug("Refferaldata", referrals.size()+"");
                    if (referrals.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A fresh adapter is made on every load; clicking an item only logs its
                        // name.
                        adapter = new AccountListAdapter(RefferalActivity.this, referrals, R.layout.item_refferal, new AccountListAdapter.OnAccountClickListener() {
                            @Override
                            public void onAccountClick(AccountItem item) {
                                AppLog.debug("HistoriKlik", item.getName());
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<NearbyListResponse> call, Throwable t) {
                AppLog.error("Refferalkode", t.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refferal);

        referralText = findViewById(R.id.refferal);
        emptyView = findViewById(R.id.nodata);

        // The referral code comes from the stored session, not from the server.
        Customer session =  BaseApp.from(this).getUser();
        referralText.setText(session.getReferral());

        recyclerView = findViewById(R.id.listrefferal);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the user comes back to
        // this screen.
        loadReferrals();
    }
}
