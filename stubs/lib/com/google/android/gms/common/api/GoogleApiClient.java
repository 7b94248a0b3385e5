// Stand-in for Google Play services' client and availability check (device services Robolectric lacks).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (with its Builder,
 * ConnectionCallbacks and OnConnectionFailedListener). The device service behind the real client is not on this
 * machine; here the only API is the location stand-in (LocationServices), which needs no service, so connect()
 * always reports connected (on the client's looper, the main one unless a handler is set, as with the real client). The members the app and OneSignal call.
 */
public class GoogleApiClient {
    private final Context context;
    private final Looper looper;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connected;

    GoogleApiClient(Context context, Looper looper, List<ConnectionCallbacks> connectionCallbacks) {
        this.context = context;
        this.looper = looper;
        this.connectionCallbacks = connectionCallbacks;
    }

    public Context getContext() {
        return context;
    }

    public Looper getLooper() {
        return looper;
    }

    public void connect() {
        if (connected) {
            return;
        }
        // Connected at once, before onConnected is posted; the real client reports isConnecting
        // until then.
        connected = true;
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    return;
                }
                for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private Looper looper = Looper.getMainLooper();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setHandler(@NonNull Handler handler) {
            this.looper = handler.getLooper();
            return this;
        }

        /**
         * The API is ignored, so build() works with none added, unlike the real Builder, which
         * throws.
         */
        public Builder addApi(@NonNull Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, looper, new ArrayList<>(connectionCallbacks));
        }
    }
}
