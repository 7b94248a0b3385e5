/*
 * Builds the wallet view once in onCreateView and wires the top-up and withdraw buttons. On each
 * resume it shows the stored user's balance and asks the server for the wallet history,
 * authenticating with that user's phone number and password. A successful reply replaces the list
 * adapter and toggles the empty-state text. A failed call is only logged, so the previous list
 * stays on screen.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TransactionListAdapter;

import app.anterin.c.R;
import app.api.IdRequest;
import app.api.PromoResponse;
import app.model2.Customer;
import app.model2.Withdrawal;
import app.riz.anterin.c.activity.TopupSaldoActivity;
import app.riz.anterin.c.activity.WithdrawActivity;
import app.riz.anterin.c.constants.BaseApp;
import app.ui.misc.AppHelper;
import app.ui.misc.AppLog;

import java.util.List;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ApiService;

/**
 * Wallet tab: the signed-in user's balance, the wallet history, and the top-up and withdraw
 * buttons. Balance and history are reloaded on every resume.
 */
public class PaymentFragment extends Fragment {
    private Context context;
    private TextView balanceText;
    private TextView emptyView;
    private RecyclerView historyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Kept in a field because the callbacks and click handlers use it after onCreateView
        // returns.
        context = getContext();
        balanceText = view.findViewById(R.id.saldo);
        emptyView = view.findViewById(R.id.nodata);
        historyList = view.findViewById(R.id.rvhistory);
        historyList.setHasFixedSize(true);
        // A one-column grid lays the rows out like a vertical list.
        historyList.setLayoutManager(new GridLayoutManager(context, 1));

        view.findViewById(R.id.btntopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, TopupSaldoActivity.class));
            }
        });
        view.findViewById(R.id.btnwithdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WithdrawActivity.class);
                // WithdrawActivity is started with type set to withdraw; the top-up button passes
                // no extra.
                intent.putExtra("type", "withdraw");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance comes from the user held by BaseApp, not from the server, so it shows
        // whatever value was last stored there.
        Customer user = BaseApp.from(context).getUser();
        AppHelper.setFormattedPrice(balanceText, String.valueOf(user.getBalance()), context);
        loadHistory(user);
    }

    private void loadHistory(Customer user) {
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        IdRequest request = new IdRequest();
        request.setId(user.getId());
        apiService.getWalletHistory(request).enqueue(new Callback<PromoResponse>() {
            @Override
            public void onResponse(Call<PromoResponse> call, Response<PromoResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // getData gives the Withdrawal items shown by TransactionListAdapter; the
                    // isEmpty call below needs this list to be non-null.
                    List<Withdrawal> items = response.body().getData();
                    // A fresh adapter is set on each successful load instead of updating the old
                    // one.
                    historyList.setAdapter(new TransactionListAdapter(context, items, R.layout.item_transaction_list));
                    // The empty-state text shows only when the server returns zero entries.
                    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PromoResponse> call, Throwable t) {
                AppLog.error("WalletHistory", t.getMessage());
            }
        });
    }
}
