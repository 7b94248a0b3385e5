/*
 * Shows a one-column list of news items fetched from the server. onCreate binds the views, wires
 * the back button to finish, and calls loadBerita. loadBerita hides the list, builds an ApiService
 * from the logged-in customer's credentials, and enqueues getNews. The callback shows the list
 * again, then either sets a BeritaAdapter over the returned items or shows the empty-state layout.
 * The empty state covers empty data, an unsuccessful response and a network failure alike.
 */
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

import service.ApiService;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import app.model2.Customer;

import network.ApiClient;

import app.api.DeleteRequest;
import app.api.NewsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadBerita();
    }

    private void loadBerita() {
        // The list stays hidden while the request runs; both callbacks call showList first, so it
        // is visible again after any outcome.
        hideList();
        Customer customer = BaseApp.from(this).getUser();
        String userLogin = "";
        // The phone number takes precedence; the email is used only when the phone is null or empty.
        if (!TextUtils.isEmpty(customer.getPhoneNumber())) {
            userLogin = customer.getPhoneNumber();
        } else {
            userLogin = customer.getEmail();
        }
        // The chosen login and the customer's password are passed to createService for this
        // request.
        ApiService service = ApiClient.createService(ApiService.class, userLogin, customer.getPassword());
        // The request is sent with no id set, unlike the detail screen, which sets the news id on
        // the same request type.
        DeleteRequest deleteRequest = new DeleteRequest();
        service.getNews(deleteRequest).enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                showList();
                if (response.isSuccessful() && response.body() != null) {
                    // Null or empty data takes the empty-state path, and the adapter is detached
                    // so earlier items are not left on screen.
                    if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                        noDataLayout.setVisibility(View.GONE);
                        // A new adapter is built on every successful load, using the
                        // berita_full_item row layout.
                        adapter = new BeritaAdapter(AllBeritaActivity.this, response.body().getData(), R.layout.berita_full_item);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(null);
                    }
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(null);
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                // A network failure ends in the same empty state as an unsuccessful response.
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
