/*
 * Runs a user sign-up screen that collects a photo, name, email, password, gender, birth date,
 * province and regency, and a phone number with a dial code. The signup button validates the form
 * and calls register, which posts the profile to the backend. When the stored OTP setting is "1",
 * a successful response opens an SMS code step: verifyPhone starts Firebase verification, btnVerif
 * calls verifyOtp, and signInAndSaveUser stores registUser in Realm. Otherwise the returned
 * customer is saved at once. Both paths open MainActivity. Nextbtn, startPhoneVerification and
 * resendCode run a separate verification through mCallBacks, and signInForVerification then calls
 * register("false"). The methods share state through fields such as fullPhone, fcmToken,
 * oneSignalId, birthDate, photoBitmap, registUser and the verification ids.
 */
package app.riz.anterin.c.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import app.api.MessageStringsResponse;
import app.api.PromoCodeRequest;
import app.api.ServiceListResponse;
import app.api.UserProfileRequest;

import config.AppConfig;

import app.model2.Customer;
import app.model2.TaskResult;

import network.ApiClient;

import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;
import app.ui.misc.RegionSpinnerLoader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OSDeviceState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import io.realm.Realm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import service.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to the gender spinner through onItemSelected, and to OneSignal subscription changes
 * through onOSSubscriptionChanged.
 */
public class DaftarActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, OSSubscriptionObserver {
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. Results go to handlePickResult, while the photo buttons
     * below use startActivityForResult with request code 2.
     */
    private final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> handlePickResult(result)
    );
    ViewFlipper flipper;
    ImageView foto;
    ImageView editfoto;
    ImageView backbtn;
    EditText phonenumber;
    EditText nama;
    EditText email;
    private EditText refferal;
    EditText password;
    Spinner provinsi;
    private Spinner spinner;
    Spinner kabupaten;
    TextView tanggal;
    TextView countrycode;
    TextView textnotifAlt;
    TextView textsent;
    TextView textnotif;
    TextView textprivacy;
    Button signup;
    RelativeLayout rlnotif;
    RelativeLayout rlprogress;
    RelativeLayout rlnotifAlt;
    /**
     * Dial code text followed by the local number, for example "+62" and "812345" give
     * "+62812345". Nextbtn and register set it, and the code-sent label and resendCode read it.
     */
    String fullPhone;
    FirebaseAuth mAuth;
    FirebaseUser currentUser;
    /**
     * JPEG bytes of the chosen photo at quality 20. The signup button rejects the form while this
     * is null.
     */
    byte[] photoBytes;
    /**
     * Decoded from the compressed bytes, so register Base64-encodes the reduced-quality image
     * rather than the original.
     */
    Bitmap photoBitmap;
    /**
     * Holds the string "true" or "false", set by showLoading and hideLoading. onBackPressed
     * ignores back presses while it is "true".
     */
    String loading;
    /**
     * Five characters built in onCreate from upper-case letters and digits.
     */
    String randomCode;
    /**
     * Birth date in yyyy-MM-dd form, sent to the API. It stays null until a date is picked.
     */
    String birthDate;
    /**
     * Rebuilt by createVerificationCallbacks on every startPhoneVerification and resendCode call.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBacks;
    private PreferenceStore preferenceStore;
    private RegionSpinnerLoader regionPicker;
    /**
     * Saved in the code-sent callback so resendCode can ask Firebase to resend to the same number.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Read from settings index 16 in onCreate. Only the value "1" (compared case-insensitively)
     * selects the post-registration SMS step in register.
     */
    private String otp = "0";
    /**
     * Set by phoneCallbacks.onCodeSent. verifyOtp refuses to build a credential while it is null.
     */
    private String mVerificationId;
    private String mResendVerificationId;
    private LinearLayout layreg, layotp;
    private EditText otpkode;
    private Button btnVerif;
    private FirebaseAuth auth;
    /**
     * First customer returned by register. signInAndSaveUser persists this object after the SMS
     * sign-in succeeds.
     */
    private Customer registUser;
    /**
     * Stays "1234" until FirebaseMessaging delivers a token. onTokenReceived falls back to "1234"
     * when the token is empty.
     */
    private String fcmToken = "1234";
    /**
     * Replaced by the OneSignal user id five seconds after onCreate, if one exists by then. A
     * registration sent earlier carries "1234".
     */
    private String oneSignalId = "1234";
    /**
     * Default matches the first spinner entry, so it is correct before any selection event
     * arrives.
     */
    private String gender = "Laki-Laki";
    /**
     * Display format, for example "05 Mar 1990". Locale.US keeps month names independent of the
     * device locale.
     */
    private SimpleDateFormat dateFormat;
    /**
     * API format, for example "1990-03-05".
     */
    private SimpleDateFormat apiDateFormat;

    // Callbacks for the OTP verification started after registration
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(verificationId, forceResendingToken);
            // Kept so verifyOtp can pair it with the code the user types.
            mVerificationId = verificationId;
        }

        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
            // getSmsCode is null when verification completes without an SMS. The field is filled
            // only when a code exists, and sign-in proceeds either way.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                otpkode.setText(code);
            }
            signInAndSaveUser(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            Toast.makeText(DaftarActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Legacy storage pair, returned by getStoragePermissions below API 33.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Granular media permissions, returned for API 33 and above.
     */
    public static String[] STORAGE_PERMISSIONS_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    /**
     * On API 30 and above only all-files access counts. Below that, both the read and write grants
     * are required. onCreate opens requestAllFilesAccess when this returns false.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int readExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return readExternalStoragePermission == PackageManager.PERMISSION_GRANTED
                    && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns true at once when READ_EXTERNAL_STORAGE is granted. Otherwise it requests the
     * permission with AppConfig.REQUEST_CODE and returns false right away, because the user's
     * answer arrives later. Any exception from the request is printed and rethrown.
     */
    private boolean ensureReadPermission() {
        if (ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            try {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, AppConfig.REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            return false;
        }

    }

    /**
     * Each of the length positions picks a uniformly random character from chars. A 36-character
     * seed and length 5 give 36^5 possible codes. Length 0 returns "", and an empty chars throws,
     * because Random.nextInt(0) rejects a zero bound.
     */
    public static String randomString(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Up to API 32 it checks the WRITE_EXTERNAL_STORAGE grant, and from API 33 it checks all-files
     * access. It logs the outcome and returns it. onCreate ignores the return value.
     */
    public static boolean logStoragePermission(Activity activity) {
        boolean isGranted;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            isGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            Log.i("general_em", "isGrantedPermissionWRITE_EXTERNAL_STORAGE() - isAllowPermissionApi28: " + isGranted);
        } else {
            isGranted = Environment.isExternalStorageManager();
            Log.i("general_em", "isGrantedPermissionWRITE_EXTERNAL_STORAGE() - isAllowPermissionApi33: " + isGranted);
        }
        return isGranted;
    }

    /**
     * Acts only on RESULT_OK, and reads the returned content URI into a local variable.
     */
    private static void handlePickResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            Uri uri = data.getData();
        }
    }

    /**
     * An empty token falls back to "1234", so register always has a non-empty value to send.
     */
    private void onTokenReceived(String token) {
        if (!token.isEmpty()) {
            AppLog.info("DaftarActivity", "retrieve token successful : " + token);
            fcmToken = token;
        } else {
            fcmToken = "1234";
            AppLog.error("DaftarActivity", "token should not be null...");
        }
    }

    /**
     * Does nothing, so fcmToken keeps its current value.
     */
    private static void onTokenFailure(Exception e) {
    }

    private static void onTokenCanceled() {
    }

    /**
     * Called for every completion, but logs only when the task succeeded.
     */
    private static void logToken(Task task) {
        if (task.isSuccessful()) AppLog.debug("DaftarActivity", "This is the token : " + task.getResult());
    }

    /**
     * Selects the permission set by SDK level: media permissions from API 33, the legacy storage
     * pair before that.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return STORAGE_PERMISSIONS_33;
        } else {
            return PERMISSIONS_STORAGE;
        }
    }

    /**
     * Sends the new user's id, the user's own generated referral code, and the code the user typed
     * as the destination. The response message or failure is only logged, and nothing waits on it.
     */
    private void sendReferral(String myid, String code, String referralCode) {
        ApiService service = ApiClient.create(ApiService.class, "YOUR_API_USER", "YOUR_API_PASSWORD");
        PromoCodeRequest request = new PromoCodeRequest();
        request.setId(myid);
        request.setCode(code);
        request.setDestination(referralCode);
        service.sendPromoCode(request).enqueue(new Callback<MessageStringsResponse>() {
            @Override
            public void onResponse(Call<MessageStringsResponse> call, Response<MessageStringsResponse> response) {
                if (response.isSuccessful()){
                    AppLog.info("Refferalkode", response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<MessageStringsResponse> call, Throwable t) {
                AppLog.error("Refferalkode", t.getMessage());
            }
        });
    }
    /**
     * On API 30 and above it opens this app's all-files access settings page. If that intent
     * throws, it falls back to the general all-files settings list. Both use request code 2296,
     * which onActivityResult checks. Below API 30 it asks for WRITE_EXTERNAL_STORAGE with the same
     * code, and onRequestPermissionsResult handles the answer.
     */
    private void requestAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else {
            ActivityCompat.requestPermissions(DaftarActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2296);
        }
    }

    /**
     * Deletes every stored Customer and copies in the new one within one transaction, so Realm
     * ends with exactly this user. It also sets the user on BaseApp for in-memory access.
     */
    private void saveUser(Customer user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Customer.class);
        realm.copyToRealm(user);
        realm.commitTransaction();
        BaseApp.from(this).setUser(user);
    }

    private void pickImage() {
        boolean permission = ensureReadPermission();
        Intent intent;

        if (permission) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent = Intent.createChooser(intent, "Select a photo");
        }

        startActivityForResult(intent, 2);
    }

    /**
     * Starts the post-registration SMS verification with a 60-second timeout. Results go to
     * phoneCallbacks, not mCallBacks.
     */
    private void verifyPhone(String phone) {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phone)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(DaftarActivity.this)
                        .setCallbacks(phoneCallbacks)
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Creates a fresh callback object each time, so startPhoneVerification and resendCode never
     * share a stale one.
     */
    private void createVerificationCallbacks() {
        mCallBacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                signInForVerification(phoneAuthCredential);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Stored so resendCode can reuse the token.
                mResendVerificationId = verificationId;
                mResendToken = forceResendingToken;

                textsent.setText("Send to ( " + fullPhone + " )");
                hideLoading();
                flipper.setInAnimation(DaftarActivity.this, R.anim.from_right);
                flipper.setOutAnimation(DaftarActivity.this, R.anim.to_left);
                // Slides the flipper from right to left to show its second child once the code is
                // on its way.
                flipper.setDisplayedChild(1);
            }

            @Override
            public void onVerificationFailed(@NonNull FirebaseException e) {
                hideLoading();
                Log.d("respon", e.toString());
                // A generic message is shown first. For the two known exception types it is
                // overwritten by a specific one, and the too-many-requests case also fills the
                // main banner.
                showErrorAlt("Verifikasi Gagal!");
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    showErrorAlt("wrong code!");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    showErrorAlt("Too Many Requests, please try with other phone number!");
                    showError("Too Many Requests, please try with other phone number!");
                }
            }
        };
    }

    private void showDatePicker() {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {

                // Calendar.getInstance keeps the current time of day, and only the date fields
                // change. The month from the picker is 0-based, like Calendar.MONTH. For example,
                // (1990, 2, 5) gives "05 Mar 1990" and "1990-03-05".
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                long date = cal.getTimeInMillis();
                tanggal.setText(dateFormat.format(date));
                birthDate = apiDateFormat.format(date);

            }
        });
        datePickerDialog.setThemeDark(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimaryDark));
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");

    }

    /**
     * On success it saves registUser and replaces the task with MainActivity. On failure it toasts
     * the exception message.
     */
    private void signInAndSaveUser(PhoneAuthCredential phoneAuthCredential) {
        mAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    saveUser(registUser);
                    Log.d("SaveUser","Id : " + registUser.getId() +
                            " Token : " + registUser.getToken() +
                            " Nohp : " + registUser.getPhoneNumber());
                    Intent intent = new Intent(DaftarActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK makes MainActivity the task root, so back does not
                    // return to registration.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(DaftarActivity.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Handles the verification started by Nextbtn. Success submits the form with checked "false".
     * Among failures, only invalid credentials clear the loading view and show a message.
     */
    private void signInForVerification(@NonNull PhoneAuthCredential phoneAuthCredential) {
        auth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(DaftarActivity.this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    register("false");

                } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    hideLoading();
                    showErrorAlt("wrong code!");
                }
            }
        });
    }

    /**
     * checked comes from the caller: "true" from the signup button, "false" after pre-form phone
     * verification. The request also carries a fresh five-character referral code and a generated
     * user id.
     */
    private void register(String checked) {
        showLoading();
        UserProfileRequest objregister = new UserProfileRequest();
        String seed = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        int len = 5;
        String referralCode = randomString(seed, len);
        // The sum ranges from 1,000,000,000 to 2,999,999,999, which can pass Integer.MAX_VALUE and
        // wrap to a negative value. A negative value gives a negative remainder, for example
        // -1234567890 % 100000 = -67890 and "P-67890". The replace below removes the "-", giving
        // "P67890". A positive 1234567890 gives "P67890" directly.
        int ranGen = new Random(System.currentTimeMillis()).nextInt(2000000000) + 1000000000;
        String originId = "P" + ranGen % 100000;
        String userId = originId.replace("-", "");
        objregister.setId(userId);
        objregister.setFullName(nama.getText().toString());
        objregister.setEmail(email.getText().toString());
        objregister.setPassword(password.getText().toString());
        objregister.setType(gender);
        // The dial code loses its "+" and is joined to the local number, so "+62" and "812" give
        // "62812". The phone field below holds only the local part.
        objregister.setTelephone(countrycode.getText().toString().replace("+", "") + phonenumber.getText().toString());
        objregister.setPhone(phonenumber.getText().toString());
        objregister.setBirthDate(birthDate);
        // Sends null when no photo was chosen. The signup button already refuses that case.
        objregister.setPhoto(photoBitmap != null ? encodeBitmap(photoBitmap) : null);
        objregister.setProvince(regionPicker.getSelectedProvinceName());
        objregister.setCity(regionPicker.getSelectedRegencyName());
        objregister.setCountryCode(countrycode.getText().toString());
        objregister.setChecked(checked);
        objregister.setToken(fcmToken.isEmpty() ? "1234" : fcmToken);
        objregister.setOsToken(oneSignalId);
        objregister.setReferralCode(referralCode);
        // Recomputed here, keeping the "+", because verifyPhone needs the full international
        // number.
        fullPhone = countrycode.getText().toString() + phonenumber.getText().toString();

        // The API client is built with the new user's email and password as credentials.
        ApiService service = ApiClient.create(ApiService.class, objregister.getEmail(), objregister.getPassword());
        Call<ServiceListResponse> call = service.register(objregister);
        call.enqueue(new Callback<ServiceListResponse>() {
            @Override
            public void onResponse(Call<ServiceListResponse> call, Response<ServiceListResponse> response) {
                hideLoading();
                ServiceListResponse result = response.body();
                // Success needs an HTTP 2xx, a body, the message "success" in any case, and at
                // least one item. Anything else shows the server message, or "error" when there is
                // none.
                if (response.isSuccessful() && result != null && "success".equalsIgnoreCase(result.getMessage()) && result.getItems() != null && !result.getItems().isEmpty()) {
                    Log.d("CekDaftar", result.getMessage());
                    String countryCode = countrycode.getText().toString().replace("+", "");
                    String phoneNumber = phonenumber.getText().toString();
                    // The OTP branch shows the code layout, keeps the first customer and starts
                    // SMS verification. The verify button handler is attached only here, so it has
                    // no action before registration succeeds.
                    if (otp.equalsIgnoreCase("1")) {
                        layotp.setVisibility(View.VISIBLE);
                        layreg.setVisibility(View.GONE);
                        registUser = result.getItems().get(0);
                        verifyPhone(fullPhone);
                        btnVerif.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String code = otpkode.getText().toString();
                                if (TextUtils.isEmpty(code)) {
                                    Toast.makeText(DaftarActivity.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                                } else {
                                    verifyOtp(otpkode.getText().toString());
                                }
                            }
                        });
                    } else {
                        Intent intent;
                        // Both SDK branches save the first returned customer and target
                        // MainActivity. Only the older branch also stores it in registUser.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            Customer responseloginData = result.getItems().get(0);
                            saveUser(responseloginData);
                            intent = new Intent(DaftarActivity.this, MainActivity.class);

                        } else {
                            registUser = result.getItems().get(0);
                            saveUser(registUser);
                            intent = new Intent(DaftarActivity.this, MainActivity.class);

                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                    // Runs in both branches, after navigation has been started, whenever the
                    // referral field is non-empty.
                    if (TextUtils.isEmpty(refferal.getText().toString())) {
                        Log.d("RefferalSystem", "Kosong");
                    } else {
                        sendReferral(userId, referralCode, refferal.getText().toString());
                    }
                } else {
                    if (result != null) {
                        String message = result.getMessage() != null ? result.getMessage() : "error";
                        showError(message);
                    } else {
                        showError("error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceListResponse> call, Throwable t) {
                Log.e("CekDaftar", String.valueOf(t.getMessage()));
                // A network failure restores the registration layout in case the OTP layout was
                // shown.
                layreg.setVisibility(View.VISIBLE);
                layotp.setVisibility(View.GONE);
                hideLoading();
                t.printStackTrace();
                showError("error!");
            }
        });
    }

    /**
     * Needs the id from phoneCallbacks.onCodeSent. Until it arrives, the user is told to wait and
     * nothing is sent.
     */
    private void verifyOtp(String otp) {
        if (mVerificationId == null) {
            Toast.makeText(DaftarActivity.this, "Please wait for the OTP code", Toast.LENGTH_SHORT).show();
            return;
        }
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, otp);
        signInAndSaveUser(credential);
    }

    /**
     * Reads the MediaStore DATA column for the URI. It returns "Not found" when the cursor is null
     * or empty, or when the value is null. The caller passes the result to ExifInterface, and when
     * that read throws IOException the rotation matrix stays unchanged.
     */
    public String getFilePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(uri, projection,
                null, null, null);
        String data = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                data = cursor.getString(index);
            }
            cursor.close();
        }

        return data == null ? "Not found" : data;
    }

    /**
     * Compresses to JPEG at quality 20 and overwrites photoBytes as a side effect. Base64.DEFAULT
     * inserts line breaks into the encoded text.
     */
    public String encodeBitmap(Bitmap bitmapPicture) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        bitmapPicture.compress(Bitmap.CompressFormat.JPEG, 20, byteOutputStream);
        photoBytes = byteOutputStream.toByteArray();
        return android.util.Base64.encodeToString(photoBytes, android.util.Base64.DEFAULT);
    }

    /**
     * Rejects empty values and any full number of five characters or fewer. For example, "+62" and
     * "81" give "+6281", which has length 5 and is rejected. It then starts verification with the
     * loading view shown.
     */
    public void Nextbtn(View v) {
        fullPhone = countrycode.getText().toString() + phonenumber.getText().toString();
        String textcountryCode = countrycode.getText().toString();
        if (TextUtils.isEmpty(fullPhone) || TextUtils.isEmpty(textcountryCode) || fullPhone.length() <= 5) {
            showError("Please enter phone correctly");
        } else {
            showLoading();
            startPhoneVerification(fullPhone);
        }

    }

    /**
     * Shows the banner and posts a task that hides it after 3 seconds. Handler() binds to the
     * calling thread's looper, so this expects the main thread.
     */
    public void showError(String bodyTxt) {
        rlnotif.setVisibility(View.VISIBLE);
        textnotif.setText(bodyTxt);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlnotif.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Same timing as showError, but on the alternate banner used by the verification steps.
     */
    public void showErrorAlt(String bodyTxt) {
        rlnotifAlt.setVisibility(View.VISIBLE);
        textnotifAlt.setText(bodyTxt);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlnotifAlt.setVisibility(View.GONE);
            }
        }, 3000);
    }

    public void hideLoading() {
        rlprogress.setVisibility(View.GONE);
        loading = "false";
    }

    public void showLoading() {
        rlprogress.setVisibility(View.VISIBLE);
        loading = "true";
    }

    /**
     * Uses a 120-second timeout, with callbacks rebuilt just before the call.
     */
    public void startPhoneVerification(String phoneNumber) {
        createVerificationCallbacks();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                120,
                TimeUnit.SECONDS,
                this,
                mCallBacks
        );
    }

    /**
     * Request code 2296 only warns when all-files access is still missing on API 30 and above.
     * Request code 2 with RESULT_OK decodes the picked image, reads its Exif orientation through
     * the file path, rotates it, shows it and stores the compressed copy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                if (!Environment.isExternalStorageManager()) {

                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();

                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                Uri selectedImageUri = imageReturnedIntent.getData();
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(Objects.requireNonNull(selectedImageUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                String imagePath = getFilePath(selectedImageUri);

                Matrix matrix = new Matrix();

                try {
                    ExifInterface ei = new ExifInterface(imagePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // Only 90, 180 and 270 are handled. Any other orientation, including flips,
                    // keeps the identity matrix.
                    switch (orientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Filtering is enabled, so rotated pixels are interpolated.
                Bitmap rotatedBitmap = Bitmap.createBitmap(selectedImage, 0, 0, selectedImage.getWidth(), selectedImage.getHeight(), matrix, true);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                foto.setImageBitmap(rotatedBitmap);
                photoBytes = stream.toByteArray();
                // Re-decoded from the compressed bytes, so the stored bitmap matches what register
                // will upload.
                photoBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));

            }
        }
    }

    /**
     * Binds the views and starts background work: the FCM token fetch, the OneSignal setup, the
     * region spinner loading and the permission requests. It also wires every click handler and
     * reads the OTP setting.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        setContentView(R.layout.activity_daftar);

        Bundle extra = getIntent().getExtras();
        int buttonColor = Color.parseColor("#4c84ff");

        auth = FirebaseAuth.getInstance();
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

        preferenceStore = new PreferenceStore(this);
        foto = findViewById(R.id.foto);
        editfoto = findViewById(R.id.editfoto);
        backbtn = findViewById(R.id.back_btn);
        phonenumber = findViewById(R.id.phonenumber);
        nama = findViewById(R.id.nama);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        provinsi = findViewById(R.id.provinsi);
        kabupaten = findViewById(R.id.kabupaten_kota);
        tanggal = findViewById(R.id.tanggal);
        signup = findViewById(R.id.submit);
        rlnotif = findViewById(R.id.rlnotif);
        textnotif = findViewById(R.id.textnotif);
        countrycode = findViewById(R.id.countrycode);
        refferal = findViewById(R.id.refferal);
        flipper = findViewById(R.id.flipper);
        textsent = findViewById(R.id.textsent);
        textnotifAlt = findViewById(R.id.textnotifAlt);
        rlnotifAlt = findViewById(R.id.rlnotifAlt);
        // nextFloat() is in [0,1). Multiplied by the 36-character length and truncated, it gives
        // an index from 0 to 35.
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        while (sb.length() < 5) {
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".charAt((int) (random.nextFloat() * "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".length())));
        }
        randomCode = sb.toString();

        logStoragePermission(this);
        // Asks for the SDK-appropriate storage permissions at launch with request code 1.
        // onRequestPermissionsResult only reacts to 2296.
        ActivityCompat.requestPermissions(this, getStoragePermissions(), 1);
        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<String>();
        categories.add("Laki-Laki");
        categories.add("Perempuan");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Registers this activity as a subscription observer after initialisation, so
        // onOSSubscriptionChanged receives changes.
        OneSignal.initWithContext(this);
        OneSignal.unsubscribeWhenNotificationsAreDisabled(false);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.addSubscriptionObserver(this);
        OneSignal.setLanguage("en");
        OneSignal.provideUserConsent(true);

        // Reads the OneSignal device user id after 5 seconds on the main thread. If it is not
        // ready then, oneSignalId keeps "1234".
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                OSDeviceState device = OneSignal.getDeviceState();
                if (device != null && device.getUserId() != null) {
                    oneSignalId = device.getUserId();
                }
            }
        }, 5000);
        spinner.setAdapter(dataAdapter);

        // Fills the province and regency spinners. The signup button checks its selections.
        regionPicker = new RegionSpinnerLoader(this,
                provinsi,
                kabupaten);
        regionPicker.start();
        rlprogress = findViewById(R.id.rlprogress);
        password =findViewById(R.id.password);
        layreg = findViewById(R.id.layoutreg);
        layotp = findViewById(R.id.layoutotp);
        otpkode = findViewById(R.id.otpkode);
        btnVerif = findViewById(R.id.btnVerif);
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            onTokenReceived(token);

        }).addOnFailureListener(e -> {
            onTokenFailure(e);
        }).addOnCanceledListener(()->{
            onTokenCanceled();
        }).addOnCompleteListener(task -> {
            logToken(task);
        });
        // Index 16 of the stored settings array drives the OTP branch in register.
        otp = preferenceStore.getSettings()[16];
        Log.d("CekOTPLogin", otp);
        textprivacy = findViewById(R.id.privacypolice);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Also requests READ and MANAGE_EXTERNAL_STORAGE with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 1);


            editfoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Below API 33, pickImage chooses the intent. From API 33, READ_MEDIA_IMAGES
                    // is requested when missing, and the user must tap again after granting it to
                    // open the picker.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        pickImage();
                    } else {
                        if (ContextCompat.checkSelfPermission(DaftarActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(DaftarActivity.this,
                                    new String[]{Manifest.permission.READ_MEDIA_IMAGES}, AppConfig.STORAGE_PERMISSION_CODE);
                        } else {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, 2);
                        }
                    }
                }
            });
        String privacytext = getResources().getString(R.string.privacy);
        textprivacy.setText(Html.fromHtml(privacytext));
        countrycode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                final CountryPicker picker = CountryPicker.newInstance("Select Country");
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                        // The dial code shown here feeds fullPhone and the telephone field in
                        // register.
                        countrycode.setText(dialCode);
                        picker.dismiss();
                    }
                });
                picker.setStyle(R.style.countrypicker_style, R.style.countrypicker_style);
                picker.show(getSupportFragmentManager(), "Select Country");
            }
        });
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips a leading "0" or "62". Each setText re-enters this watcher with the
                // shorter text, so stripping repeats until neither prefix remains. For example,
                // "0812" becomes "812" and "62812" becomes "812". Empty text skips the loop, so
                // charAt(0) is never reached on an empty string.
                for (int i = 0; i < s.length(); i++) {
                    String number = s.toString();
                    if (number.charAt(0) == '0') {
                        phonenumber.setText(number.substring(1));
                    } else if (number.trim().startsWith("62")) {
                        phonenumber.setText(number.substring(2, s.length()));
                    }
                }
            }
        });
        textprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaftarActivity.this, PrivacyActivity.class);
                // CLEAR_TASK only acts together with NEW_TASK, which is absent here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
        signup.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailText = email.getText().toString();


                if (photoBytes == null) {
                    showError("please add photo!");
                } else if (TextUtils.isEmpty(phonenumber.getText().toString())) {
                    showError(getString(R.string.phoneempty));
                } else if (TextUtils.isEmpty(nama.getText().toString())) {
                    showError("Name cant be empty");
                } else if (TextUtils.isEmpty(email.getText().toString())) {
                    showError(getString(R.string.emailempty));
                } else if (TextUtils.isEmpty(tanggal.getText().toString())) {
                    showError("birthday cant be empty!");

                } else if (!emailText.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    showError("wrong email format!");

                } else if (TextUtils.isEmpty(password.getText().toString())) {
                    showError(getString(R.string.passempty));
                } else if (!regionPicker.hasProvinceSelected()) {
                    showError("Provinsi cant be empty");
                } else if (!regionPicker.hasRegencySelected()) {
                    showError("Kabupaten / Kota cant be empty");
                } else {
                    // "true" marks a submission from the form button, unlike the "false" sent
                    // after phone verification.
                    String status = "true";
                    register(status);
                }
            }
        });


        tanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Initialised here so onBackPressed does not call equals on null before any loading has
        // happened.
        loading = "false";
        if (!hasStoragePermission()) {
            requestAllFilesAccess();
        }

    }

    /**
     * Stores the selected label, "Laki-Laki" or "Perempuan", as sent to the API.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        gender = item;
    }

    /**
     * Replaces every stored TaskResult with the given object in one transaction.
     */
    public void onMessageEvent(TaskResult object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(TaskResult.class);
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Logs a success line only on a transition from not subscribed to subscribed, and logs every
     * change. oneSignalId is not updated here.
     */
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        if (!stateChanges.getFrom().isSubscribed() &&
                stateChanges.getTo().isSubscribed()) {
            stateChanges.getTo().getUserId();
            AppLog.info("Cekuserid", "You've successfully subscribed to push notifications!");
        }
        AppLog.debug("Debug", "onOSSubscriptionChanged: " + stateChanges);
    }

    /**
     * Handles only request code 2296. The first result decides the write grant. When there is no
     * second entry, the read grant counts as given, so the one-permission request from
     * requestAllFilesAccess can pass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2296) {
            if (grantResults.length > 0) {

                boolean writePermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                boolean readPermission = grantResults.length < 2 || (grantResults[1] == PackageManager.PERMISSION_GRANTED);

                if (writePermission && readPermission) {
                } else {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Back is ignored while a request is in progress.
     */
    @Override
    public void onBackPressed() {
        if (!loading.equals("true")) {
            finish();

        }
    }

    /**
     * Resends to fullPhone with the token saved in onCodeSent, on a fresh callback object and a
     * 120-second timeout.
     */
    public void resendCode(View view) {
        createVerificationCallbacks();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(fullPhone, 120, TimeUnit.SECONDS, this, mCallBacks, mResendToken);
    }
}
