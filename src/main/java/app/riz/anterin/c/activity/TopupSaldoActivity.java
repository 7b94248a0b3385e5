/*
 * Lets the signed-in customer top up a wallet. On creation it fetches the bank accounts for the
 * user's id and shows them in a one-column grid, and the submit button posts the typed amount.
 * Both requests build an ApiService from the stored user's phone number and password, so BaseApp
 * must already hold a user when this screen opens. The static sentCallback is shared with
 * WithdrawActivity, which reuses its toast-and-close handling for its own request.
 */
package app.riz.anterin.c.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BankAdapter;

import app.anterin.c.R;
import app.api.MessageStringsResponse;
import app.api.TopUpRequest;
import app.api.TripResponse;
import app.api.TypeData;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;
import app.ui.misc.AppLog;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ApiService;

/**
 * Wallet top-up: lists the bank accounts to transfer to and sends the requested amount.
 */
public class TopupSaldoActivity extends AppCompatActivity {

    /**
     * The amount is read as raw text and sent as typed. Emptiness is the only check made before
     * sending.
     */
    private EditText amountInput;
    /**
     * Gets its adapter only after loadBanks succeeds, so it stays empty until then.
     */
    private RecyclerView bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_saldo);

        ImageView backButton = findViewById(R.id.back_btn);
        amountInput = findViewById(R.id.nominal);
        bankList = findViewById(R.id.rvbank);
        Button submitButton = findViewById(R.id.btnsubmit);
        // GridLayoutManager with a span count of 1 lays the bank rows out as a single vertical
        // column.
        bankList.setHasFixedSize(true);
        bankList.setLayoutManager(new GridLayoutManager(this, 1));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTopUp();
            }
        });
        // The bank list is fetched once per creation of the activity.
        loadBanks();
    }

    /**
     * Asks the server for the accounts tied to the user's id. A non-2xx or bodiless response
     * leaves the list empty, and a network failure only writes a log line.
     */
    private void loadBanks() {
        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TypeData data = new TypeData();
        data.setId(user.getId());
        apiService.getBanks(data).enqueue(new Callback<TripResponse>() {
            @Override
            public void onResponse(Call<TripResponse> call, Response<TripResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    bankList.setAdapter(new BankAdapter(TopupSaldoActivity.this, response.body().getData(), R.layout.item_bank));
                }
            }

            @Override
            public void onFailure(Call<TripResponse> call, Throwable t) {
                AppLog.error("Bank", t.getMessage());
            }
        });
    }

    /**
     * An empty field shows amount_empty on the input and sends nothing. Otherwise the id and the
     * text as typed are posted, e.g. "50000".
     */
    private void sendTopUp() {
        String amount = amountInput.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            amountInput.setError(getString(R.string.amount_empty));
            return;
        }
        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        TopUpRequest request = new TopUpRequest();
        request.setId(user.getId());
        request.setAmount(amount);
        apiService.topUp(request).enqueue(sentCallback(this, R.string.topup_sent, "TopUp"));
    }

    /**
     * The answer to a wallet request: on "success" toasts the sent message and closes the screen,
     * else toasts the failure.
     */
    static Callback<MessageStringsResponse> sentCallback(final Activity activity, final int sentMessage, final String tag) {
        // The returned callback keeps the given activity and uses it for its toasts and for
        // finish, so the caller passes the screen that should close.
        return new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                // All three must hold: HTTP success, a body, and a message equal to "success"
                // ignoring case. "SUCCESS" passes, but a 200 whose message is "failed" toasts
                // request_failed and keeps the screen open.
                if (response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getMessage())) {
                    Toast.makeText(activity, sentMessage, Toast.LENGTH_SHORT).show();
                    // Closing only on success leaves the form filled so the user can send again
                    // after a failure.
                    activity.finish();
                } else {
                    Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                // The tag names which request failed in the log, e.g. "TopUp" or "Withdraw".
                AppLog.error(tag, t.getMessage());
                Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
