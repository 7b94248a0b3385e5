/*
 * Sends a wallet withdrawal. The form supplies the amount, bank name, account number and holder
 * name. The stored user supplies the id, phone and email. The "type" extra read in onCreate is
 * forwarded unchanged, so the caller decides it. The reply goes through
 * TopupSaldoActivity.sentCallback, which closes this screen on success.
 */
package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.anterin.c.R;
import app.api.PaymentRequest;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;

import network.ApiClient;
import service.ApiService;

/**
 * Wallet withdrawal to a bank account; the "type" extra ("withdraw") is sent with the request.
 */
public class WithdrawActivity extends AppCompatActivity {

    private EditText amountInput, bankInput, accountInput, ownerInput;
    /**
     * Null when the caller gave no "type" extra; it is then sent as null.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        type = getIntent().getStringExtra("type");
        ImageView backButton = findViewById(R.id.back_btn);
        amountInput = findViewById(R.id.nominal);
        bankInput = findViewById(R.id.bank);
        accountInput = findViewById(R.id.norek);
        ownerInput = findViewById(R.id.nama);
        Button submitButton = findViewById(R.id.btnsubmit);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWithdraw();
            }
        });
    }

    /**
     * Only the amount is required. Bank, account and owner are sent even when empty, e.g. amount
     * "100000" with an empty bank field posts bank "".
     */
    private void sendWithdraw() {
        String amount = amountInput.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            amountInput.setError(getString(R.string.amount_empty));
            return;
        }
        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        PaymentRequest request = new PaymentRequest();
        request.setId(user.getId());
        request.setAmount(amount);
        request.setBank(bankInput.getText().toString());
        request.setCard(accountInput.getText().toString());
        request.setName(ownerInput.getText().toString());
        // Phone and email come from the stored user, not from the form.
        request.setPhone(user.getPhoneNumber());
        request.setEmail(user.getEmail());
        request.setType(type);
        // The withdraw_sent text and the "Withdraw" log tag are what set this reply's handling
        // apart from a top-up.
        apiService.withdraw(request).enqueue(TopupSaldoActivity.sentCallback(this, R.string.withdraw_sent, "Withdraw"));
    }
}
