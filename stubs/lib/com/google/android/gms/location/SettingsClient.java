// Stand-in for Google Play services location (a device service Robolectric lacks), backed by LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Play services' com.google.android.gms.location.SettingsClient (the member the app calls).
 * Implemented in LocationServices over android.location.LocationManager.
 */
public interface SettingsClient {

    Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest locationSettingsRequest);
}
