// Device stand-in: the phone's geocoder. Answers with the server stand-in's seeded place nearest to the point asked
// (the Phone sets which server), as a phone's geocoder answers from its map data.
package host;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class DeviceGeocoder {
    static Phone phone;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> out = new ArrayList<>();
        if (phone == null || maxResults < 1) return out;
        String place = phone.placeNear(latitude, longitude);
        Address a = new Address(new Locale("id", "ID"));
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        a.setAddressLine(0, place);
        a.setFeatureName(place.split(",")[0]);
        a.setThoroughfare(place.split(",")[0]);
        a.setLocality(place.substring(place.lastIndexOf(',') + 1).trim());
        // At most one address, whatever maxResults; Android may return several.
        out.add(a);
        return out;
    }
}
