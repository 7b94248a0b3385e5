/*
 * Shows the signed-in customer's order history in a single-column list, reloading it from the
 * server each time the fragment resumes. onCreateView tints the status bar and binds the views,
 * then onResume calls getInbox. getInbox shows a shimmer placeholder and sends an authenticated
 * request; on reply it swaps in an OrderAdapter and picks between the list and a no-data layout.
 * Failed or unsuccessful requests end the shimmer and show a toast.
 */
package app.ui.inbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.OrderAdapter;

import app.api.RideResponse;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import network.ApiClient;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.ui.misc.ThemeHelper;

import app.model2.Customer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.DriverAssignRequest;

import service.ApiService;

public class HistoryFragment extends Fragment {
    private Context context;
    private RelativeLayout rlNodata;
    private RecyclerView rvInbox;
    private ShimmerFrameLayout shimmerwallet;
    private OrderAdapter taskAdapter;
    private Window window;

    /**
     * Builds the API service with the stored customer's phone number and password as credentials,
     * and sends the customer's id as the request's order id. The view fields must already be bound
     * by onCreateView, because showLoading touches them before the call.
     */
    private void getInbox() {
        showLoading();
        BaseApp.Session app = BaseApp.from(this.context);
        Customer customer = app.getUser();
        ApiService service = ApiClient.createService(ApiService.class, customer.getPhoneNumber(), customer.getPassword());
        DriverAssignRequest request = new DriverAssignRequest();
        request.setOrderId(customer.getId());
        Call<RideResponse> call = service.getOrderHistory(request);
        call.enqueue(new Callback<RideResponse>() {
            @Override
            public void onResponse(Call<RideResponse> call, Response<RideResponse> response) {
                // hideLoading runs first and makes the list visible, so the empty-data branch
                // below has to hide it again.
                if (response.isSuccessful()) {
                    HistoryFragment.this.hideLoading();
                    // A new adapter is built for every response, replacing the one from the
                    // previous resume.
                    HistoryFragment.this.taskAdapter = new OrderAdapter(HistoryFragment.this.context, response.body().getData(), R.layout.item_histori_order);
                    HistoryFragment.this.rvInbox.setAdapter(HistoryFragment.this.taskAdapter);
                    if (response.body().getData().isEmpty()) {
                        // The list hides and the no-data layout shows.
                        HistoryFragment.this.rvInbox.setVisibility(View.GONE);
                        HistoryFragment.this.rlNodata.setVisibility(View.VISIBLE);
                        return;
                    }
                    HistoryFragment.this.rvInbox.setVisibility(View.VISIBLE);
                    HistoryFragment.this.rlNodata.setVisibility(View.GONE);
                } else {
                    // A non-2xx reply reuses the failure path with a null throwable, which
                    // onFailure does not read.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<RideResponse> call, Throwable t) {
                // The shimmer stops and the user is told, so the screen does not stay loading.
                HistoryFragment.this.hideLoading();
                Toast.makeText(HistoryFragment.this.context, "Gagal memuat pesanan", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the list while the shimmer placeholder animates; hideLoading reverses all three steps.
     */
    private void showLoading() {
        this.rvInbox.setVisibility(View.GONE);
        this.shimmerwallet.setVisibility(View.VISIBLE);
        this.shimmerwallet.startShimmer();
    }

    private void hideLoading() {
        this.rvInbox.setVisibility(View.VISIBLE);
        this.shimmerwallet.setVisibility(View.GONE);
        this.shimmerwallet.stopShimmer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.window = getActivity().getWindow();
        this.window.setStatusBarColor(ThemeHelper.getStatusBarColor(requireContext()));
        View rootView = inflater.inflate(R.layout.fragment_histori, container, false);
        this.context = getContext();
        this.shimmerwallet = rootView.findViewById(R.id.shimmerwallet);
        this.rvInbox = rootView.findViewById(R.id.inboxlist);
        this.rlNodata = rootView.findViewById(R.id.rlnodata);
        // A one-column grid layout, so items stack like a vertical list.
        this.rvInbox.setHasFixedSize(true);
        this.rvInbox.setLayoutManager(new GridLayoutManager(this.context, 1));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getInbox();
    }
}
