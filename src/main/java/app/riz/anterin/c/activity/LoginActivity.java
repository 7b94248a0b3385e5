/*
 * Logs a customer in by phone number and password against the app's API, optionally followed by a
 * Firebase phone OTP check, then stores the account with Realm and opens MainActivity. onCreate
 * wires the views and listeners; the login button builds fullPhone and calls startLogin, which
 * fetches the FCM token and hands the request to requestLogin. When the server answers "found",
 * the first returned Customer is kept in user; with the OTP setting on, sendOtp and the verify
 * button lead to signInWithOtpCredential, otherwise the user is saved at once. loadingState is
 * shared with onBackPressed to block leaving while a request is pending.
 */
package app.riz.anterin.c.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import config.AppConfig;

import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;

import io.realm.Realm;

import app.api.ItemResponse;
import app.api.LoginRequest;

import java.util.concurrent.TimeUnit;

import app.model2.Customer;
import app.model2.TaskResult;

import network.ApiClient;

import service.ApiService;

import com.github.ybq.android.spinkit.style.FadingCircle;

import app.ui.misc.AppLog;
import app.ui.misc.ChartPalette;
import misc.NetworkUtils;
import app.ui.misc.PreferenceStore;

public class LoginActivity extends AppCompatActivity {

    private LinearLayout otpLayout;
    private Button verifyButton;
    private ImageView logoView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private CardView cardLayout;
    private RelativeLayout progressLayout;
    private Button loginButton;
    private Button registerButton;
    private EditText otpEdit;

    private LinearLayout notifLayout;
    private TextView notifText;
    /**
     * Dial code plus local number, rebuilt on each login tap; sendOtp sends the SMS to this value,
     * while the API request carries only the digits of the local field.
     */
    private  String fullPhone;

    /**
     * Holds "true" while a login request is pending and "false" otherwise; onBackPressed compares
     * it with "true". It is null until the end of onCreate sets it.
     */
    private String loadingState;
    private TextView countryCodeView;
    private TextView forgotPassView;
    private ProgressBar progressBar;
    /**
     * Last code read from otpEdit when the verify button was pressed.
     */
    String otpCode;
    /**
     * Starts as the launch intent's "verificationId" extra, which is null when the extra is
     * absent, and is replaced whenever a callback's onCodeSent reports a new id.
     */
    String verificationId;
    FirebaseAuth firebaseAuth;
    private TextView descView;
    Intent launchIntent;
    private SharedPreferences prefs;
    /**
     * Source of the settings array: entry 16 sets otpFlag, entry 17 is appended to the logo path
     * and entry 19 becomes the description text.
     */
    private  PreferenceStore configHelper;

    private  final int flowType = 1;

    /**
     * 0 = Tidak Login Menggunakan OTP , 1 = Login Menggunakan OTP
     */
    private String otpFlag = "0";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Back is ignored while a login request is pending; otherwise the activity simply
        // finishes.
        if (!loadingState.equals("true"))
        {
            finish();
        }
    }

    private void onTokenReceived(String token) {
        // An empty token is only logged and leaves fcmToken unchanged.
        if (!token.isEmpty()) {
            AppLog.d("LoginActivity", "retrieve token successful : " + token);
            fcmToken = token;
        } else {
            AppLog.e("LoginActivity", "token should not be null...");
        }
    }

    private static void onTokenFailed(Exception e) {
    }

    private static void onTokenCanceled() {
    }

    /**
     * Runs after success or failure, but logs only a successful result.
     */
    private static void onTokenComplete(Task<String> task) {
        if (task.isSuccessful()) {
            AppLog.i("LoginActivity", "This is the token : " + task.getResult());
        }
    }

    private void loginWithToken(LoginRequest request, String token) {
        // A null token becomes an empty string, so the request gets a token value either way and
        // login goes on.
        String safeToken = token != null ? token : "";
        request.setToken(safeToken);
        requestLogin(request);
    }

    private void loginWithoutToken(LoginRequest request, Exception e) {
        // Failing to fetch the token does not stop login: the request is sent with an empty token
        // instead.
        request.setToken("");
        requestLogin(request);
    }

    private String digitsOnly(String value) {
        // Trims, then removes every non-digit, e.g. " 812-3456 " gives "8123456"; null yields an
        // empty string.
        if (value == null) return "";
        return value.trim().replaceAll("\\D+", "");
    }

    private void startLogin(String phone) {
        // Marks the request as pending so onBackPressed ignores back, and shows the progress
        // overlay; every callback in requestLogin clears both again.
        markLoading();
        progressLayout.setVisibility(View.VISIBLE);
        LoginRequest request = new LoginRequest();
        // The request phone is the local field's digits only, without the country code held in
        // fullPhone; the password is sent exactly as typed.
        request.setPhone(digitsOnly(phoneEdit.getText().toString()));
        request.setPassword(passwordEdit.getText().toString());
        // The login is sent with the FCM token when it can be fetched, otherwise with an empty one
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> loginWithToken(request, token))
                .addOnFailureListener(e -> loginWithoutToken(request, e));
    }

    private void requestLogin(LoginRequest request) {
        ApiService service = ApiClient.createService(ApiService.class, request.getPhone(), request.getPassword());
        // Retrofit delivers these callbacks on the main thread on Android, so they update views
        // directly.
        service.login(request).enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                // Every outcome below first clears the loading state, so back works again whether
                // login succeeds or not.
                markNotLoading();
                // A non-2xx status or an empty body returns to the login form with a generic
                // message.
                if (!response.isSuccessful() || response.body() == null) {
                    int code = response.code();
                    Log.e("ResultLogin", "Login response invalid. code=" + code);
                    progressLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    otpLayout.setVisibility(View.GONE);
                    showNotif("Login gagal, coba lagi");
                    return;
                }

                ItemResponse itemResponse = response.body();
                Log.d("ResultLogin", String.valueOf(itemResponse.getMessage()));
                // Only a message equal to "found", ignoring case, counts as a match; e.g. "FOUND"
                // passes, while anything else shows the R.string.phoneemailwrong text.
                if (!"found".equalsIgnoreCase(itemResponse.getMessage())) {
                    markNotLoading();
                    progressLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    otpLayout.setVisibility(View.GONE);
                    showNotif(getString(R.string.phoneemailwrong));
                    return;
                }

                // A "found" answer with no customer rows is still treated as a failure.
                if (itemResponse.getData() == null || itemResponse.getData().isEmpty()) {
                    progressLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    otpLayout.setVisibility(View.GONE);
                    showNotif("Data akun tidak ditemukan");
                    return;
                }

                // Only the first returned customer is used; it stays in user until it is saved,
                // either right away or after OTP sign-in.
                user = itemResponse.getData().get(0);
                progressLayout.setVisibility(View.GONE);
                // With otpFlag "1" (compared ignoring case) the form is swapped for the OTP panel
                // and an SMS is sent to fullPhone; user is saved only after Firebase sign-in
                // succeeds.
                if (otpFlag.equalsIgnoreCase("1")) {
                    cardLayout.setVisibility(View.GONE);
                    otpLayout.setVisibility(View.VISIBLE);
                    sendOtp(fullPhone);
                    // Set again on each successful login, replacing any earlier listener; it
                    // passes the verificationId field as it stands at click time, which onCodeSent
                    // fills once the SMS is sent.
                    verifyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(otpEdit.getText().toString())) {
                                Toast.makeText(LoginActivity.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                            } else {

                                otpCode = otpEdit.getText().toString();
                                verifyOtp(verificationId, otpCode);
                            }
                        }
                    });
                } else {
                    // Without OTP the customer is saved immediately; the intent flags clear the
                    // task, so back from MainActivity does not return here.
                    saveUser(user);
                    Log.d("SaveUser", "Id : " + user.getId() + " Nohp : " + user.getPhoneNumber());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                // Network errors and responses that cannot be read end up here and restore the
                // login form.
                markNotLoading();
                progressLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                otpLayout.setVisibility(View.GONE);
                t.printStackTrace();
                showNotif("Login gagal, coba lagi");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int curApiVersion = Build.VERSION.SDK_INT;

        // Draw behind a transparent status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The translucent-status flag must be off for the status bar colour set on the next line
        // to take effect.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        firebaseAuth = FirebaseAuth.getInstance();
        launchIntent = getIntent();
        verificationId = launchIntent.getStringExtra("verificationId");

        setContentView(R.layout.activity_login);

        // This fetch only logs its outcome and fills fcmToken; startLogin fetches a token of its
        // own for the request.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(this::onTokenReceived)
                .addOnFailureListener(e -> onTokenFailed(e))
                .addOnCanceledListener(() -> onTokenCanceled())
                .addOnCompleteListener(task -> onTokenComplete(task));

        cardLayout = findViewById(R.id.layoutLogin);

        registerButton = findViewById(R.id.clickdaftar);

        forgotPassView = findViewById(R.id.lupapass);

        logoView = findViewById(R.id.centerimg);

        descView = findViewById(R.id.appdesc);

        phoneEdit = findViewById(R.id.phonenumber);
        countryCodeView = findViewById(R.id.countrycode);
        loginButton = findViewById(R.id.buttonlogin);
        progressLayout = findViewById(R.id.rlprogress);
        passwordEdit = findViewById(R.id.password);
        notifLayout = findViewById(R.id.layoutnotif);
        notifText = findViewById(R.id.textnotif);

        otpLayout = findViewById(R.id.layoutotp);
        otpEdit = findViewById(R.id.otpkode);
        verifyButton = findViewById(R.id.btnVerif);


       prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
        configHelper = new PreferenceStore(this);
        // Overrides the default "0" with settings entry 16, so whether the OTP step runs depends
        // on the stored settings.
        otpFlag = configHelper.getSettings()[16];

        Log.d("CekOTPLogin",otpFlag);

        // READ_MEDIA_IMAGES is requested only on API 33 (TIRAMISU) and later; older versions skip
        // this block.
        if (curApiVersion >= Build.VERSION_CODES.TIRAMISU) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, AppConfig.STORAGE_PERMISSION_CODE);
            } else {
                Log.d("Permision Android 13", "Sudah Di Ijinkan");
            }
        }

        progressBar = findViewById(R.id.progress);
        // Replaces the progress bar's indeterminate animation with a 100x100 FadingCircle tinted
        // with entry 7 of ChartPalette.palette.
        FadingCircle fadingCircle = new FadingCircle();
        fadingCircle.setBounds(0, 0, 100, 100);
        fadingCircle.setColor(ChartPalette.palette[7]);
        progressBar.setIndeterminateDrawable(fadingCircle);


        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Strip a leading "0" or "62"; the country code is picked separately
                for (int i=0; i<s.length();i++)
                {
                    // setText fires this watcher again with the shortened text, so prefixes come
                    // off one step at a time; e.g. "062812" drops "0" to give "62812", then "62"
                    // to give "812".
                    String cek = s.toString();
                    if (cek.charAt(0) == '0'){
                        cek = cek.substring(1);
                        phoneEdit.setText(cek);
                    } else if (cek.trim().startsWith("62")) {
                        cek = cek.substring(2,s.length());
                        phoneEdit.setText(cek);
                    }

                }

            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Joins the dial code shown in countryCodeView with the local number, e.g. a dial
                // code of "+62" and "812345" give "+62812345"; this happens on every tap, before
                // validation.
                fullPhone =  countryCodeView.getText().toString()+phoneEdit.getText().toString();
                String cekphone = phoneEdit.getText().toString();
                String cekpassword = passwordEdit.getText().toString();
                // Either field being empty shows R.string.phonepass and sends nothing.
                if (TextUtils.isEmpty(cekphone) || TextUtils.isEmpty(cekpassword)) {
                    showNotif(getString(R.string.phonepass));
                } else if (TextUtils.isEmpty(cekphone)) {
                    showNotif(getString(R.string.phoneempty));
                } else if (TextUtils.isEmpty(cekpassword)) {
                    showNotif(getString(R.string.passempty));
                }else if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                    markLoading();
                    startLogin(fullPhone);
                } else {
                    markNotLoading();
                    showNotif(getString(R.string.text_noInternet));
                }
            }
        });

        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                final CountryPicker picker = CountryPicker.newInstance("Select Country");
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {

                        // Only the chosen country's dial code is kept; it becomes the prefix of
                        // fullPhone on the next login tap.
                        countryCodeView.setText(dialCode);
                        picker.dismiss();
                    }
                });

                picker.setStyle(R.style.countrypicker_style, R.style.countrypicker_style);
                picker.show(getSupportFragmentManager(), "Select Country");
            }
        });

        forgotPassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LupapassActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, DaftarActivity.class);
                startActivity(intent);
            }
        });


        // Marks the screen idle once setup is done, so back finishes it until a login tap sets
        // "true".
        loadingState = "false";

    }

    /**
     * Customer from the last matching login response; the sign-in callbacks save it, so they
     * depend on requestLogin having set it first.
     */
    private Customer user;
    /**
     * Filled by onTokenReceived; stays null if no non-empty token arrives.
     */
    private String fcmToken = null;

    private void saveUser(Customer user) {
        // In one Realm transaction all stored Customer rows are deleted and this one copied in, so
        // the database holds only the latest account; BaseApp then receives the same object.
        Realm realm =  Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Customer.class);
        realm.copyToRealm(user);
        realm.commitTransaction();
        BaseApp.from(this).setUser(user);
    }

    /**
     * Callbacks for sendOtp. They hide the progress bar when the code is sent or when sending
     * fails; a failed send brings back the login form. A verification that completes by itself
     * signs in with its credential, so no code has to be typed then.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            signInWithOtpCredential(phoneAuthCredential);
        }

        @Override
        public void onCodeSent(String verification, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            progressBar.setVisibility(View.GONE);
            verificationId=verification;
            Log.d("MainActivity", "Verification id : " + verificationId);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            progressBar.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
            showNotif("Gagal mengirim kode OTP");
        }
    };

    /**
     * The 60-second timeout bounds automatic SMS retrieval. phoneCallbacks stores the
     * verificationId that verifyOtp needs, so verifying before onCodeSent runs uses the id taken
     * from the launch intent; with none, verifyOtp asks the user to wait for the code.
     */
    private void sendOtp(String fullphone) {
        // Firebase expects the number in international form with its country code, such as
        // "+62812345", so fullPhone must carry the dial code.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                fullphone, 60, TimeUnit.SECONDS, this, phoneCallbacks
        );


    }

    public static void setWindowFlag(Activity activity, final int bits, boolean on) {

        Window win = activity.getWindow();

        WindowManager.LayoutParams winParams = win.getAttributes();

        // Sets or clears only the given bits and leaves other window flags as they are; e.g.
        // on=false with FLAG_TRANSLUCENT_STATUS ANDs in its complement. setAttributes is needed
        // for the edited params to reach the window.
        if (on) {

            winParams.flags |= bits;

        } else {

            winParams.flags &= ~bits;

        }

        win.setAttributes(winParams);

    }

    /**
     * Same success path as signInWithOtpCredential (save user, open MainActivity in a fresh task),
     * but it leaves the progress bar alone and reports failures as long toasts, with an
     * invalid-credential error shown as a bad code.
     */
    private void signInWithSmsCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful())
                {
                    // Relies on user having been set by requestLogin; saving happens only after
                    // Firebase accepts the credential.
                    saveUser(user);
                    Log.d("SaveUser", "Id : " + user.getId() + " Nohp : " + user.getPhoneNumber());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    finish();
                }
                else
                {
                    String message = "Verifikasi OTP gagal, coba lagi";
                    Exception exception = task.getException();
                    if (exception instanceof FirebaseAuthInvalidCredentialsException) {
                        message = "Kode OTP tidak valid";
                    }
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Reached from verifyOtp and from automatic verification in phoneCallbacks. Success hides the
     * progress bar, saves user and starts MainActivity in a fresh task; failure keeps the OTP
     * panel open for another try, with FirebaseAuthInvalidCredentialsException mapped to the
     * invalid-code text.
     */
    private void signInWithOtpCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful())
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    saveUser(user);
                    Log.d("SaveUser", "Id : " + user.getId() + " Nohp : " + user.getPhoneNumber());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    finish();
                }
                else
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    String message = "Verification failed , Please try again later.";
                    Exception exception = task.getException();
                    if (exception instanceof FirebaseAuthInvalidCredentialsException) {
                        message = "Invalid code entered...";
                    }
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Pairs the current verificationId field, set by onCodeSent, with the given code and hands the
     * credential to signInWithSmsCredential.
     */
    private void verifySmsCode(String code)
    {
        Log.d("Verifikasi", code);
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithSmsCredential(credential);
    }

    /**
     * Callbacks that write an automatically read SMS code into otpEdit and verify it through
     * verifySmsCode; a completed verification without an SMS code leaves the screen unchanged.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verifyCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            String code = phoneAuthCredential.getSmsCode();
            Log.d("Verifikasi", code);
            if (code != null)
            {
                otpEdit.setText(code);

                verifySmsCode(code);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Log.e("Verifikasi", e.getMessage());
            String message = "Gagal mengirim kode OTP";
            // An invalid-credential error while sending concerns the phone number rather than a
            // code, so it is reported as an invalid number.
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                message = "Nomor telepon tidak valid";
            }
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String verification, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(verification, forceResendingToken);

            // Stores the id for verifySmsCode, replacing any earlier one.
            verificationId=verification;
        }
    };

    /**
     * The parameters shadow the fields of the same names; the verify button passes the field
     * values.
     */
    private void verifyOtp(String verificationId,String otpCode)
    {
        if (verificationId == null) {
            Toast.makeText(LoginActivity.this, "Please wait for the OTP code", Toast.LENGTH_SHORT).show();
            return;
        }
        PhoneAuthCredential phoneAuthCredential = PhoneAuthProvider.getCredential(verificationId,otpCode);
        signInWithOtpCredential(phoneAuthCredential);
    }


    /**
     * Shows the message in the notice bar and hides the bar 3000 ms later; each call posts its own
     * hide, so a second message shown within 3 seconds disappears when the first call's timer
     * fires.
     */
    public void showNotif(String message){

            notifLayout.setVisibility(View.VISIBLE);
            notifText.setText(message);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifLayout.setVisibility(View.GONE);
                }
            }, 3000);
    }

    public void markNotLoading() {
        loadingState = "false";
    }

    /**
     * Only the strings "true" and "false" are stored; onBackPressed checks for "true".
     */
    public void markLoading() {
        loadingState = "true";
    }

    /**
     * Replaces every stored TaskResult with the given one in a single Realm transaction, leaving
     * at most one row.
     */
    public void onMessageEvent(TaskResult result) {


        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(TaskResult.class);
        realm.copyToRealm(result);
        realm.commitTransaction();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the description and logo follow the current settings entries 19
        // and 17.
        descView.setText(configHelper.getSettings()[19]);
        // A time-based signature that changes on each call, together with no memory cache and no
        // disk cache, forces a fresh download of the logo on each resume; it is sized to 1080x600,
        // with R.drawable.logo shown until it loads.
        Glide.with(this).asBitmap()
                .load("https://app-server.example/images/logo/" + configHelper.getSettings()[17])
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .override(1080,600)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false from both methods lets Glide go on with its normal
                        // handling, so the target still receives the bitmap or the failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(RequestOptions.placeholderOf(R.drawable.logo))
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(logoView);
    }
}
