/*
 * Screen listing the signed-in customer's transaction history, fetched through getDigiHistory.
 * Each onResume calls loadHistory, which starts a shimmer placeholder and requests the history by
 * the user's id. It then hides the placeholder and fills the RecyclerView with a new
 * HistoryAdapter, but only when the reply holds at least one record. Row taps only log the product
 * and price.
 */
package app.riz.anterin.c.fitur.ppob;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anterin.c.R;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;
import app.ui.misc.AppLog;

import app.model2.History;
import network.ApiClient;
import payload.DigiRequest;
import app.api.HistoryResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ApiService;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Riwayat extends AppCompatActivity {

    private Window window;

    private ShimmerFrameLayout shimmer;
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    /**
     * Replaced by the list from each successful reply. The adapter built from it shares the same
     * list object.
     */
    private List<History> historyList = new ArrayList<>();

    private void loadHistory(){
        shimmer.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
        Customer user = BaseApp.from(this).getUser();
        ApiService api = ApiClient.createService(ApiService.class, user.getPhoneNumber(), user.getPassword());
        DigiRequest request = new DigiRequest();
        // Only the customer id is set on the request, so the server selects the records by that
        // id.
        request.setCustomerId(user.getId());
        api.getDigiHistory(request).enqueue(new Callback<HistoryResponse>() {
            @Override
            public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
                // A non-successful HTTP reply falls through without touching any view.
                if(response.isSuccessful()){
                    shimmer.stopShimmer();
                    shimmer.setVisibility(View.GONE);
                    AppLog.debug("PPOBRiwayat", response.body().getMessage());
                    historyList = response.body().getData();
                    // With an empty list the RecyclerView is not made visible and no adapter is
                    // set. Any adapter from an earlier load stays attached.
                    if(!historyList.isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // A fresh adapter is built on every successful load, so every row is bound
                        // again from the new data.
                        adapter = new HistoryAdapter(Riwayat.this, historyList, R.layout.list_digihistory,  new HistoryAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(History data) {
                                AppLog.debug("HistoriKlik", data.getProduct()+","+data.getPrice());
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<HistoryResponse> call, Throwable t) {
                // A failed call is only logged.
                AppLog.error("PPOBRiwayat", t.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        // Turns off the StrictMode thread checks, so any operation is permitted on the main
        // thread. It is set before super.onCreate so all later work on this thread falls under it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_ppob);
        shimmer = findViewById(R.id.shimmerdigi);
        recyclerView = findViewById(R.id.rechistori);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A grid with one column lays the rows out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, including statuses changed meanwhile.
        loadHistory();
    }
}
