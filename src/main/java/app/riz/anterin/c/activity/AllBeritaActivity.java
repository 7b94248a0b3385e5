package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BeritaAdapter;

import api.ApiService;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import app.model2.Customer;

import network.ApiClient;

import app.api.DeleteRequest;
import app.api.NewsResponse;

import y8.b_2;
import y8.d_2;
import y8.t_2;

/**
 * Shows every news item in a single-column list, or the no-data layout when the request fails or
 * returns nothing.
 */
public class AllBeritaActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RelativeLayout noDataLayout;
    ImageView backButton;
    BeritaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_berita);
        recyclerView = findViewById(R.id.inboxlist);
        noDataLayout = findViewById(R.id.rlnodata);
        backButton = findViewById(R.id.back_btn);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadBerita();
    }

    /**
     * The list stays hidden while the request runs and is shown again in both callbacks, so the
     * no-data layout is the only thing visible on an empty result.
     */
    private void loadBerita() {
        hideList();
        Customer customer = BaseApp.getInstance(this).getLoginUser();
        String userLogin = "";
        // Username takes precedence; the login name is used only when username is null or empty.
        if (!TextUtils.isEmpty(customer.getUsername())) {
            userLogin = customer.getUsername();
        } else {
            userLogin = customer.getLoginName();
        }
        ApiService service = ApiClient.createService(ApiService.class, userLogin, customer.getCredential());
        DeleteRequest deleteRequest = new DeleteRequest();
        // The request carries an empty DeleteRequest with no id set, so the server is asked for
        // all items.
        service.getAllBerita(deleteRequest).k(new d_2<NewsResponse>() {
            @Override
            public void a(b_2<NewsResponse> call, t_2<NewsResponse> response) {
                showList();
                if (response.e() && response.a() != null) {
                    // A successful response with a null or empty data list is treated the same as
                    // a failed one.
                    if (response.a().getData() != null && !response.a().getData().isEmpty()) {
                        noDataLayout.setVisibility(View.GONE);
                        adapter = new BeritaAdapter(AllBeritaActivity.this, response.a().getData(), R.layout.berita_full_item);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        // Clearing the adapter ensures no rows from an earlier load stay on screen
                        // under the no-data layout.
                        recyclerView.setAdapter(null);
                    }
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(null);
                }
            }

            @Override
            public void b(b_2<NewsResponse> call, Throwable t) {
                showList();
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(null);
            }
        });
    }

    private void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
    }
}
