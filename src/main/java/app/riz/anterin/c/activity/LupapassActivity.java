/*
 * Resets a forgotten password in three steps. Submit first reads the phone and new password and
 * asks Firebase to text a verification code to that number. When the code is sent, the OTP field
 * appears, and the verify button builds a credential from the stored verification id and the typed
 * code. Only if Firebase signs in with that credential is the reset request sent, and a "success"
 * reply closes the screen. The phone, new password and verification id are shared fields that move
 * across these steps.
 */
package app.riz.anterin.c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.anterin.c.R;

import app.api.ChangePasswordRequest;
import app.api.MessageStringsResponse;
import app.ui.misc.AppLog;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import misc.NetworkUtils;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import service.ApiService;

/**
 * Forgot password: proves the entered phone number with the SMS code sent to it, then sets a new
 * password for that number's account and returns to the login screen.
 */
public class LupapassActivity extends AppCompatActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button submitButton;
    private RelativeLayout progressLayout;
    private LinearLayout otpLayout;
    private EditText otpEdit;
    /**
     * Set only by onCodeSent and cleared on every submit, so it always belongs to the most
     * recently submitted number.
     */
    private String verificationId;
    /**
     * phone and newPassword are captured at submit time. Editing the fields after the code is sent
     * does not change what is reset.
     */
    private String phone;
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupapass);

        ImageView backButton = findViewById(R.id.back_btn);
        phoneEdit = findViewById(R.id.phonenumber);
        passwordEdit = findViewById(R.id.password);
        submitButton = findViewById(R.id.submit);
        progressLayout = findViewById(R.id.rlprogress);
        otpLayout = findViewById(R.id.layoutotp);
        otpEdit = findViewById(R.id.otpkode);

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
                phone = phoneEdit.getText().toString().trim().replaceAll("\\D+", "");
                newPassword = passwordEdit.getText().toString();
                verificationId = null;   // a code sent for an earlier number no longer counts
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(LupapassActivity.this, R.string.phonepass, Toast.LENGTH_SHORT).show();
                } else if (NetworkUtils.isConnected(LupapassActivity.this)) {
                    // The digits get a leading "+", so "62 812-3456" becomes "628123456" and is
                    // sent as "+628123456". The number must therefore already start with its
                    // country code. The code request times out after 60 seconds and its callbacks
                    // are tied to this activity.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+" + phone, 60, TimeUnit.SECONDS,
                            LupapassActivity.this, phoneCallbacks);
                } else {
                    Toast.makeText(LupapassActivity.this, R.string.text_noInternet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btnVerif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code is rejected before any credential is built.
                if (TextUtils.isEmpty(otpEdit.getText().toString())) {
                    Toast.makeText(LupapassActivity.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    verifyOtp(PhoneAuthProvider.getCredential(verificationId, otpEdit.getText().toString()));
                }
            }
        });
    }

    /**
     * Built when the activity is created and passed to every verifyPhoneNumber call. onCodeSent
     * stores the verification id and shows the OTP field.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        }

        @Override
        public void onCodeSent(String verification, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            verificationId = verification;
            otpLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Any verification failure is shown as an invalid phone number, whatever the actual
            // cause.
            Toast.makeText(LupapassActivity.this, "Nomor telepon tidak valid", Toast.LENGTH_LONG).show();
        }
    };

    /** The new password is sent only for the number that the code proved. */
    private void verifyOtp(PhoneAuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                resetPassword(phone, newPassword);
            } else {
                String message = "Verification failed , Please try again later.";
                // A wrong code produces its own message. Every other sign-in failure uses the
                // generic one.
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    message = "Invalid code entered...";
                }
                Toast.makeText(LupapassActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resetPassword(String phone, String newPassword) {
        // The progress view stays up and submit stays disabled while the request runs. Both
        // callbacks undo this, so the form is usable again after any outcome.
        progressLayout.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setPhone(phone);
        request.setNewPassword(newPassword);
        // The service client is built with the phone and the new password, and the same pair also
        // goes in the request body.
        ApiService service = ApiClient.createService(ApiService.class, phone, newPassword);
        service.resetPassword(request).enqueue(new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                progressLayout.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                // Success requires an HTTP success, a body, and a message of "success" in any
                // letter case. Anything else shows the failure text and keeps the screen open.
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
