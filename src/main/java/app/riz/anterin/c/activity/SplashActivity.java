/*
 * Runs the launch screen: it empties the cache directory, cancels notification id 0, asks for
 * fine-location permission, connects a Google Play services location client and then routes the
 * user onward. When the client connects and a location permission is held, onConnected stores the
 * last known position in PreferenceStore and AppConfig and calls fetchSettings. fetchSettings
 * copies the server's app settings into PreferenceStore and then opens either a maintenance web
 * page, MainActivity when a session user exists, or LoginActivity. Separately, the location
 * settings check may show a system dialog whose outcome returns through onActivityResult. The
 * client is built in onCreate, connected in onResume and disconnected in onDestroy, so that order
 * must hold.
 */
package app.riz.anterin.c.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.anterin.c.R;
import app.riz.anterin.c.constants.BaseApp;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import config.AppConfig;

import app.api.AppSettings;
import app.api.TypeData;

import app.model2.Customer;

import network.ApiClient;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import service.ApiService;

import app.ui.misc.AppLog;
import app.ui.misc.PreferenceStore;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>,
        LocationListener{


    /**
     * Log tag for connection messages.
     */
    private String tag = "SplashActivity";

    private Customer session;
    private String connectTime;

    private GoogleApiClient apiClient;
    /**
     * onConnected does its work only while this is null, so once a position has been read, later
     * reconnects skip saving the location and fetching settings.
     */
    private Location lastLocation;
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;

    SharedPreferences prefs;
    private PreferenceStore prefsManager;
    /**
     * Passed to startResolutionForResult as the request code of the location-settings dialog.
     */
    private final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout flags let the content draw under the status bar; clearing the translucent
        // flag is needed for the transparent colour set next to take effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_splash);

        // Deletes everything under the cache directory, including the directory itself, before
        // anything else runs.
        clearCache(this);
        cancelNotifications();
        session = BaseApp.from(this).getUser();
        prefs = getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        prefsManager = new PreferenceStore(this);
        // With permission already held this builds the client and starts the settings check;
        // otherwise the system prompt is shown, and on grant the method annotated with request
        // code 1 runs again.
        requestLocationPermission();
        buildApiClient();
        ImageView splashImage = findViewById(R.id.splash);

        Animation out = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.fadein);

        // clearAnimation before each start drops any running animation, so the fade-in started
        // last is the one that stays on the view.
        out.reset();
        splashImage.clearAnimation();
        splashImage.startAnimation(out);

        in.reset();
        splashImage.clearAnimation();
        splashImage.startAnimation(in);
    }

    /**
     * Sets the bits with OR when on is true and clears them with AND-NOT otherwise, leaving other
     * flags untouched; the window only applies the change once the params are written back with
     * setAttributes.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 101 is handled; any other code passes through with no action.
        switch (requestCode) {
            case 101:
                switch (resultCode) {
                    // All required changes were successfully made
                    case Activity.RESULT_OK:
                        // Starting the splash screen again in a new task and finishing every
                        // activity in this task restarts the whole launch flow with the changed
                        // settings.
                        Intent splashIntent = new Intent(this, SplashActivity.class);
                        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(splashIntent);
                        finishAffinity();
                        break;
                    // The user was asked to change settings, but chose not to
                    case Activity.RESULT_CANCELED:
                        // finish followed by System.exit ends the process, so the app closes.
                        finish();
                        System.exit(0);
                        break;
                    default:
                        if(resultCode == this.requestCode && resultCode == Activity.RESULT_OK){
                            startLocationUpdates();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because connecting happens on every resume, onConnected can run again after each return
        // to this screen; its lastLocation check limits repeated work.
        apiClient.connect();
    }

    /**
     * Creates the client with this activity as connection and failure listener and sets a
     * high-accuracy request; the client is not connected here. Whichever of this method and
     * createLocationRequest runs last decides the request that startLocationUpdates uses.
     */
    private void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)        // 10 seconds, in milliseconds
                .setFastestInterval(1 * 1000); // 1 second, in milliseconds
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Returns without doing anything when neither fine nor coarse location is granted, so the
        // next screen is opened only once one of them is held.
        if (lastLocation == null) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // getLastLocation can return null when no fix is cached; saveLocation then stores
            // nothing, but the settings are still fetched.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            connectTime = DateFormat.getTimeInstance().format(new Date());
            saveLocation();
            fetchSettings();
        }
    }


    @Override
    public void onConnectionSuspended(int i) {
        AppLog.debug(tag, "Connection suspended");
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppLog.debug(tag, "Failed to connect");

    }

    /**
     * Because of this annotation, EasyPermissions calls the method again once permission request 1
     * is granted.
     */
    @AfterPermissionGranted(1)
    public void requestLocationPermission() {
        String[] perm = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perm)) {
            buildApiClient();
            createLocationRequest();
            buildSettingsRequest();
            checkLocationSettings();
        } else {
            EasyPermissions.requestPermissions(this, "Please grant the location permission",
                    1, perm);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward the result to the permission helper
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Handing the result to EasyPermissions is what triggers the annotated method on
            // grant; any exception is printed rather than ending the screen.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Uses whatever request sits in locationRequest at call time, so createLocationRequest has to
     * run first.
     */
    private void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    /**
     * The check is asynchronous; its verdict arrives in onResult on this activity.
     */
    private void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(apiClient, settingsRequest);
        result.setResultCallback(this);
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        final Status status = result.getStatus();

        // SUCCESS starts updates, RESOLUTION_REQUIRED shows the system dialog,
        // SETTINGS_CHANGE_UNAVAILABLE shows a short toast, and any other code is ignored.
        switch (status.getStatusCode()) {

            case LocationSettingsStatusCodes.SUCCESS: {
                startLocationUpdates();
                break;
            }
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(this, requestCode);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
            }
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: {
                Toast.makeText(this, "Sorry", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    /**
     * Same permission guard as onConnected. Updates are delivered to onLocationChanged, and the
     * status of the registration is only logged.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(
                apiClient, locationRequest, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                AppLog.debug("HI", status.toString());
            }
        });
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    protected void onDestroy() {
        // The location updates and the client end with the screen.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        apiClient.disconnect();
        super.onDestroy();
    }

    private void fetchSettings() {
        // Settings are fetched with the app's own account from AppConfig and id "1", not the user's
        // session.
        ApiService service = ApiClient.createService(ApiService.class, AppConfig.API_USER, AppConfig.API_PASSWORD);
        TypeData type = new TypeData();
        type.setId("1");
        // Runs asynchronously; on a failed HTTP status or a network failure nothing navigates, so
        // the splash screen stays open.
        service.getSettings(type).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                if (response.isSuccessful()) {
                    Log.d("CekSetting", response.body().getCurrency());
                    // Each settings value is copied into PreferenceStore, where other screens read
                    // it.
                    prefsManager.setEmail(response.body().getAppEmail());
                    prefsManager.setAppName(response.body().getAppname());
                    prefsManager.setIsOtp(response.body().getIsotp());
                    prefsManager.setPhone(response.body().getAppPhone());
                    prefsManager.setAppAddress(response.body().getAppAddress());
                    prefsManager.setWebsite(response.body().getAppwebsite());
                    prefsManager.setAboutUs(response.body().getAboutUs());
                    prefsManager.setCurrencyText(response.body().getCurrencyText());
                    prefsManager.setCurrency(response.body().getCurrency());
                    prefsManager.setIsOtp(response.body().getIsotp());
                    Log.d("CekOTP", response.body().getIsotp());
                    // A maintenance value of "1", in any letter case, opens the maintenance web
                    // page and ends the process; if no app can open the page, nothing happens and
                    // the splash screen stays. Any other value continues into the app.
                    if (response.body().getMaintenance().equalsIgnoreCase("1")) {
                        Uri webpage = Uri.parse("https://app-portal.example/maintenance.html");
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                            finish();
                            System.exit(0);
                        }
                    } else {
                        Intent intent;
                        // The session user read in onCreate picks the next screen: MainActivity
                        // when present, LoginActivity when null.
                        if(session != null){
                            intent = new Intent(SplashActivity.this, MainActivity.class);
                       }else {
                           intent = new Intent(SplashActivity.this, LoginActivity.class);
                       }

                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                Log.d("CekSetting", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Replaces locationRequest with a high-accuracy request using a 10-second interval and a
     * 5-second fastest interval.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Any exception during deletion is swallowed, so a failed clear never stops startup.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        }catch (Exception ignored) {}
    }

    /**
     * Deletes children depth-first, because File.delete fails on a non-empty directory; the first
     * child that fails stops the walk and returns false. For a cache directory holding a/b.txt,
     * b.txt is deleted first, then a, then the cache directory itself.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
        return fileOrDirectory.delete();
    }

    private void cancelNotifications() {
        // Cancels only the notification posted with id 0; requireNonNull throws if the service
        // cannot be obtained.
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Objects.requireNonNull(nMgr).cancel(0);
    }


    /**
     * Stores the coordinates as strings in PreferenceStore and as numbers in the static AppConfig
     * fields; with a null location nothing changes.
     */
    private void saveLocation() {
        if (lastLocation != null) {
            prefsManager.setLatitude(String.valueOf(lastLocation.getLatitude()));
            prefsManager.setLongitude(String.valueOf(lastLocation.getLongitude()));
            AppConfig.latitude = lastLocation.getLatitude();
            AppConfig.longitude = lastLocation.getLongitude();
            Log.d("LokasiKonek", "Latitude : "+lastLocation.getLatitude()+"\nLongitude : "+lastLocation.getLongitude());
        }
    }
}
