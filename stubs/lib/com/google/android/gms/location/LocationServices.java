// Stand-in for Google Play services location (a device service Robolectric lacks), backed by LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices (API, FusedLocationApi,
 * SettingsApi, getSettingsClient). The fused location provider is a device service that is not on this machine;
 * this one is backed by android.location.LocationManager, so the app gets the device's location (what the host or a
 * test sets there): the last known location of the fused, GPS or network provider, and updates from the GPS and
 * network providers. A settings check succeeds while a location provider is on; otherwise it answers
 * RESOLUTION_REQUIRED with a PendingIntent to the location settings.
 */
public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

    public static final FusedLocationProviderApi FusedLocationApi = new FusedApi();

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest locationSettingsRequest) {
            // The request is not read: the answer depends only on whether the GPS or network
            // provider is on, so a request that asks for more, such as BLE, still succeeds when
            // either is on.
            return new DonePendingResult<>(settingsResult(client.getContext()));
        }
    };

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return getSettingsClient((Context) activity);
    }

    public static SettingsClient getSettingsClient(final Context context) {
        return new SettingsClient() {
            @Override
            public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
                LocationSettingsResult result = settingsResult(context);
                if (result.getStatus().isSuccess()) {
                    return Tasks.forResult(new LocationSettingsResponse(result));
                }
                return Tasks.forException(new ResolvableApiException(result.getStatus()));
            }
        };
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean enabled(LocationManager manager, String provider) {
        try {
            return manager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    static LocationSettingsResult settingsResult(Context context) {
        LocationManager manager = manager(context);
        boolean gps = enabled(manager, LocationManager.GPS_PROVIDER);
        boolean network = enabled(manager, LocationManager.NETWORK_PROVIDER);
        // GPS and network are reported as present whatever the device has, and BLE as absent and
        // unusable.
        LocationSettingsStates states = new LocationSettingsStates(gps, network, false, true, true, false);
        if (gps || network) {
            return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS), states);
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        PendingIntent resolution = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                "Location is off", resolution), states);
    }

    /** The fused provider over LocationManager. */
    private static final class FusedApi implements FusedLocationProviderApi {
        private static final String[] LAST_PROVIDERS = {"fused", LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        private static final String[] UPDATE_PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client.getContext());
            Location best = null;
            for (String provider : LAST_PROVIDERS) {
                Location location;
                // A provider that throws here, for example without location permission, counts as
                // having no location, so the call gives null rather than an exception.
                try {
                    location = manager.getLastKnownLocation(provider);
                } catch (RuntimeException e) {
                    location = null;
                }
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            LocationManager manager = manager(client.getContext());
            removeLocationUpdates(client, listener);
            android.location.LocationListener forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            List<String> providers = manager.getAllProviders();
            for (String provider : UPDATE_PROVIDERS) {
                if (providers.contains(provider)) {
                    // Only the request's interval is used: its priority and other settings are
                    // ignored, no minimum distance is set, and updates come on the main looper
                    // whatever the calling thread.
                    manager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, forward, Looper.getMainLooper());
                }
            }
            registered.put(listener, forward);
            // Success comes back even when neither provider exists, in which case no updates ever
            // arrive.
            return new DonePendingResult<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = registered.remove(listener);
            if (forward != null) {
                manager(client.getContext()).removeUpdates(forward);
            }
            return new DonePendingResult<>(Status.RESULT_SUCCESS);
        }
    }

    /** A result that is already there; its callback runs on the main looper, as the real one's does. */
    private static final class DonePendingResult<R extends Result> extends PendingResult<R> {
        private final R result;
        private boolean canceled;

        DonePendingResult(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        @Override
        public R await(long time, TimeUnit units) {
            return result;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        callback.onResult(result);
                    }
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit units) {
            setResultCallback(callback);
        }
    }
}
