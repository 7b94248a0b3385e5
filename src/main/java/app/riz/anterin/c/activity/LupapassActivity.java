package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.anterin.c.R;

import app.api.ChangePasswordRequest;
import app.api.MessageStringsResponse;
import app.ui.misc.AppLog;

import misc.NetworkUtils;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ApiService;

/**
 * Forgot password: sets a new password for the account of the entered phone number, then returns
 * to the login screen.
 */
public class LupapassActivity extends AppCompatActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button submitButton;
    private RelativeLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupapass);

        ImageView backButton = findViewById(R.id.back_btn);
        phoneEdit = findViewById(R.id.phonenumber);
        passwordEdit = findViewById(R.id.password);
        submitButton = findViewById(R.id.submit);
        progressLayout = findViewById(R.id.rlprogress);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToLogin();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is sent as digits only, as the login screen sends it.
                String phone = phoneEdit.getText().toString().trim().replaceAll("\\D+", "");
                String newPassword = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(LupapassActivity.this, R.string.phonepass, Toast.LENGTH_SHORT).show();
                } else if (NetworkUtils.isConnected(LupapassActivity.this)) {
                    resetPassword(phone, newPassword);
                } else {
                    Toast.makeText(LupapassActivity.this, R.string.text_noInternet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void resetPassword(String phone, String newPassword) {
        progressLayout.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setPhone(phone);
        request.setNewPassword(newPassword);
        ApiService service = ApiClient.createService(ApiService.class, phone, newPassword);
        service.resetPassword(request).enqueue(new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                progressLayout.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                if (response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getMessage())) {
                    Toast.makeText(LupapassActivity.this, R.string.lupapass_success, Toast.LENGTH_SHORT).show();
                    backToLogin();
                } else {
                    Toast.makeText(LupapassActivity.this, R.string.lupapass_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                AppLog.error("Lupapass", t.getMessage());
                progressLayout.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                Toast.makeText(LupapassActivity.this, R.string.lupapass_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * LoginActivity stays under this screen (it starts it without finishing), so closing this one
     * returns to the login form.
     */
    private void backToLogin() {
        finish();
    }
}
