/*
 * Hosts the app's main screen, where a chip navigation bar swaps one fragment at a time into the
 * container view, starting from the dashboard. Creation also checks the device location settings
 * and starts push registration. Five seconds later it sends the push user id to the server and
 * stores it in preferences. Every resume refreshes the stored service feature list in Realm and
 * sends the current Firebase messaging token to the server. The delayed send runs on the
 * main-thread handler field, and onDestroy clears that handler's queue so the send cannot fire
 * after the activity is gone.
 */
package app.riz.anterin.c.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;
import app.riz.anterin.c.fragment.DashboardFragment;

import app.api.ListDataResponse;
import app.api.ResultResponse;
import app.api.TokenRequest;
import app.model2.Customer;
import app.model2.ServiceFeature;
import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.onesignal.OSDeviceState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import io.realm.Realm;

import java.util.Objects;

import service.ApiService;
import app.ui.inbox.InboxFragment;
import app.ui.inbox.HistoryFragment;
import fragment.PaymentFragment;
import fragment.ProfileFragment;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements OSSubscriptionObserver {
    /**
     * Complete listener for the token task; it logs the token again at debug level, but only when
     * the task succeeded.
     */
    private static void logTokenResult(Task task) {
        if (task.isSuccessful()) {
            AppLog.debug(TAG, "This is the token : " + task.getResult());
        }
    }

    /**
     * A non-empty token goes to the server as the home token. An empty string is only logged as an
     * error, and no request is sent.
     */
    private void handleFcmToken(String token) {
        if (!token.isEmpty()) {
            AppLog.info(TAG, "retrieve token successful : " + token);
            updateTokenHome(token);
            return;
        }
        AppLog.error(TAG, "token should not be null...");
    }

    ChipNavigationBar bottomNavigationBar;
    private PreferenceStore pushHelper;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Compared in onBackPressed against a 2000 ms window. It starts at 0, so on the first press
     * the window has long passed.
     */
    long lastBackPressTime;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches the started state.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> onPermissionResult(granted));
    private FragmentManager fragmentManager;
    /**
     * Bound to the main looper so the delayed push-id upload runs on the UI thread.
     */
    private final Handler startHandler = new Handler(Looper.getMainLooper());

    /**
     * Logs an info line only on the change from unsubscribed to subscribed, and logs every change
     * at debug level.
     */
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed()) {
            stateChanges.getTo().getUserId();
            AppLog.info("Cekuserid", "You've successfully subscribed to push notifications!");
        }
        AppLog.debug("OnesignalDebug", "onOSSubscriptionChanged: " + stateChanges);
    }

    /**
     * Sends the push user id to the server, signing in with the stored user's email and password.
     * The result is only logged, and a failed call is not retried.
     */
    private void updateOsToken(final String token) {
        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getEmail(), user.getPassword());
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setId(user.getId());
        tokenRequest.setToken(token);
        apiService.updateOsToken(tokenRequest).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> apiCall, Response<ResultResponse> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    AppLog.info("UpdateOSToken", apiResponse.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> apiCall, Throwable th) {
                AppLog.error("UpdateOSToken", th.getMessage());
            }
        });
    }

    /**
     * Builds the same request as updateOsToken but posts it to the home-token endpoint with the
     * Firebase token. handleFcmToken calls it on each resume.
     */
    private void updateTokenHome(String token) {
        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getEmail(), user.getPassword());
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setId(user.getId());
        tokenRequest.setToken(token);
        apiService.updateHomeToken(tokenRequest).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> apiCall, Response<ResultResponse> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    AppLog.info("UpdateTokenHome", apiResponse.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> apiCall, Throwable th) {
                AppLog.error("UpdateTokenHome", th.getMessage());
            }
        });
    }

    private static void onPermissionResult(Boolean bool) {
        bool.booleanValue();
    }

    /**
     * Sets or clears the given bits in the window's flags while leaving the other bits alone. With
     * flags 0b0110 and bits 0b0100, clearing gives 0b0010.
     */
    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (on) {
            attributes.flags = bits | attributes.flags;
        } else {
            attributes.flags = ~bits & attributes.flags;
        }
        window.setAttributes(attributes);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // The exit dialog appears only at the root, with no back-stack entries, and only when at
        // least 2000 ms have passed since lastBackPressTime. With lastBackPressTime 10000 and the
        // clock at 11500, the sum 12000 is later than 11500, so default back handling runs
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && this.lastBackPressTime + 2000 <= System.currentTimeMillis()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The translucent flag must be cleared for setStatusBarColor to take effect. Color 0 is
        // fully transparent in ARGB.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(0);
        setContentView(R.layout.activity_main);
        this.pushHelper = new PreferenceStore(this);
        this.fragmentManager = getSupportFragmentManager();
        this.bottomNavigationBar = findViewById(R.id.bawahmenu);
        // The dashboard is added only on first creation. After a configuration change the fragment
        // manager restores the fragment that was showing, and replacing it would throw that state
        // away.
        if (bundle == null) {
            replaceFragment(new DashboardFragment(), getString(R.string.menu_home), this.fragmentManager);
        }
        // If location is off and the problem can be resolved, the user is shown the system dialog
        // to turn it on.
        requestLocationSettings();

        //OneSignal Init
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // The SDK is initialized with the context before the app id and observer are set. The
        // observer is this activity, so subscription changes reach onOSSubscriptionChanged.
        OneSignal.initWithContext(this);
        // Passing false keeps the device subscribed even when the user turns notifications off for
        // the app.
        OneSignal.unsubscribeWhenNotificationsAreDisabled(false);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.addSubscriptionObserver(this);
        OneSignal.setLanguage("en");
        OneSignal.provideUserConsent(true);

        // Add a little delay before making the API call
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Make the API call here
                OSDeviceState deviceState = OneSignal.getDeviceState();
                // Without a device state or a user id, nothing is sent or stored, and the upload
                // is not tried again while this activity lives.
                if (deviceState == null || deviceState.getUserId() == null) {
                    return;
                }
                deviceState.isSubscribed();
                String userId = deviceState.getUserId();
                deviceState.areNotificationsEnabled();
                AppLog.info("CekDeviceSignal", "" + userId);
                // The id is stored locally right after the request is queued, without waiting for
                // the response, so it is saved even if the server call fails.
                updateOsToken(userId);
                pushHelper.setDeviceToken(userId);
            }
        }, 5000);

        // Home is marked as selected before the listener is attached, so this call triggers no
        // fragment change and the dashboard from the first-creation branch stays in place.
        bottomNavigationBar.setItemSelected(R.id.home, true);
        this.bottomNavigationBar.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int id) {
                // Stays null when the id matches none of the five menu items.
                Fragment fragment = null;

                if (id == R.id.home) {
                    fragment = new DashboardFragment();
                } else if (id == R.id.order) {
                    fragment = new HistoryFragment();
                } else if (id == R.id.payment) {
                    fragment = new PaymentFragment();
                } else if (id == R.id.chat) {
                    fragment = new InboxFragment();
                } else if (id == R.id.profile) {
                    fragment = new ProfileFragment();
                }

                // Unlike replaceFragment, this neither clears the back stack nor tags the
                // fragment. An exception thrown while committing, for example after the state is
                // saved, is printed instead of crashing the app.
                try {
                    MainActivity.this.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.Container, fragment)
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed token call reads the stored user, which a sign-out removes.
        startHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the features and the home token are
        // refreshed each time the user comes back to this screen.
        syncUserData();
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener((token) -> {
            handleFcmToken(token);
        }).addOnFailureListener((exception) -> {
            handleTokenError(exception);
        }).addOnCanceledListener(() -> {
            onTokenCanceled();
        }).addOnCompleteListener((task) -> {
            logTokenResult(task);
        });
    }


    private static void handleTokenError(Exception exception) {
    }

    private static void onTokenCanceled() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pops every back-stack entry, then replaces the container's fragment with the given one under
     * tag str, without adding it to the back stack. popBackStack only queues a pop, so the count
     * read in the loop does not shrink while the loop runs. With 3 entries, 3 pops are queued, and
     * they run in order ahead of the replacement.
     */
    public void replaceFragment(Fragment fragment, String str, FragmentManager fragmentManager) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.Container, fragment, str);
        transaction.commit();
    }

    /**
     * Signs in with the phone number, not the email used by the token uploads. On success the
     * ServiceFeature table is emptied and refilled inside one Realm transaction, so other readers
     * never see a half-replaced list. On failure the old rows stay as they were.
     */
    private void syncUserData() {
        Customer user = BaseApp.from(this).getUser();
        ApiService apiService = ApiClient.create(ApiService.class, user.getPhoneNumber(), user.getPassword());
        apiService.getFeatures().enqueue(new Callback<ListDataResponse>() {
            @Override
            public void onFailure(Call<ListDataResponse> apiCall, Throwable th) {
            }

            @Override
            public void onResponse(Call<ListDataResponse> apiCall, Response<ListDataResponse> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    Realm realmInstance = BaseApp.from(MainActivity.this).getRealm();
                    realmInstance.beginTransaction();
                    realmInstance.delete(ServiceFeature.class);
                    ListDataResponse body = apiResponse.body();
                    // A null body makes requireNonNull throw before any items are copied.
                    Objects.requireNonNull(body);
                    realmInstance.copyToRealm(body.getItems());
                    realmInstance.commitTransaction();
                }
            }
        });
    }

    /**
     * The request uses the LocationRequest.create defaults. Both listeners are bound to this
     * activity, so the Tasks API removes them when the activity stops.
     */
    void requestLocationSettings() {
        LocationRequest locationRequest = LocationRequest.create();
        final LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        final Task<LocationSettingsResponse> settingsTask = LocationServices.getSettingsClient(this).checkLocationSettings(settingsBuilder.build());
        settingsTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                AppLog.info("GPS_main", "OnSuccess");
            }
        });
        settingsTask.addOnFailureListener(this, new OnFailureListener() {
            public void onFailure(Exception exc) {
                AppLog.info("GPS_main", "GPS off");
                // Only a resolvable failure can show the system dialog. Its result comes back to
                // onActivityResult with request code 500, which just passes it on to the
                // superclass.
                if (exc instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) exc).startResolutionForResult(MainActivity.this, 500);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Yes finishes this activity. No only dismisses the dialog and leaves the user on the current
     * screen.
     */
    public void showExitDialog() {
        new AlertDialog.Builder(this, R.style.AlertDialogTheme).setIcon(R.drawable.logo).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.exit)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                MainActivity.this.finish();
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }
}
