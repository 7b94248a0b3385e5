/*
 * Reports whether location is switched on: true when either the GPS or the network provider is
 * enabled, and false when no LocationManager is available.
 */
package misc;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location settings check.
 */
public class LocationHelper {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
