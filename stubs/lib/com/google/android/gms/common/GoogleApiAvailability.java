// Stand-in for Google Play services' client and availability check (device services Robolectric lacks).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability. The real one asks the
 * device for the Google Play services app, which is not on this machine; the one service the app uses here, location,
 * is the LocationServices stand-in, so the services count as available (SUCCESS) and there is never an error to show.
 * The members the app and the served libraries call; the rest come from the served GoogleApiAvailabilityLight.
 */
public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return getErrorDialog(activity, errorCode, requestCode, null);
    }

    /** No dialog: there is no error to resolve. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return null;
    }

    /**
     * Shows nothing and returns false for any code; the real one shows a dialog for resolvable
     * codes.
     */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return false;
    }

    public void showErrorNotification(Context context, int errorCode) {
    }
}
