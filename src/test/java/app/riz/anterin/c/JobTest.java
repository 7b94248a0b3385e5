package app.riz.anterin.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import androidx.test.platform.app.InstrumentationRegistry;
import app.riz.anterin.c.activity.MainActivity;
import host.DeviceGeocoder;
import host.DevicePush;
import host.Phone;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import server.StubServer;

/** The phone and the server stand-in, as the README's start joins them, for the job tests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoder.class, DevicePush.Fcm.class, DevicePush.PlayerId.class})
public abstract class JobTest {
    // Each test gets its own server, so rows that one test seeds or changes never reach the next.
    protected StubServer server;
    protected Phone phone;

    @Before
    public void startPhone() {
        server = StubServer.start();
        phone = new Phone(server);
    }

    // JUnit runs this even when the test fails, so the server is always released.
    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app and signs in on the login screen as the seeded customer Budi. */
    protected MainActivity signIn() {
        phone.launch();
        phone.type("phonenumber", "81234567890");
        phone.type("password", "rahasia1");
        phone.tap("buttonlogin");
        // Waits for the login round trip before checking which screen ended up on top.
        phone.waitFor(2);
        assertEquals(MainActivity.class, phone.top().getClass());
        return (MainActivity) phone.top();
    }

    /** The user answers the permission dialog the top screen asked for: Allow or Deny on all it named. */
    protected void answerPermissions(boolean allow) {
        Activity screen = phone.top();
        // Call this only after the top screen has requested permissions. Otherwise there is no
        // request here and asked is null.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);                  // the system dialog covers the screen
        // The grant or denial is recorded before the result is delivered, so the screen's own
        // permission checks agree with the result it receives.
        if (allow) shadowOf(phone.app).grantPermissions(asked.requestedPermissions);
        else shadowOf(phone.app).denyPermissions(asked.requestedPermissions);
        // Holds one result per permission that was named, matching the length
        // onRequestPermissionsResult expects.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Resumes after the result, the order the system uses when its dialog closes.
        instrumentation.callActivityOnResume(screen);
        phone.settle();
    }

    /** The device has no last known location (a fresh boot, or GPS just turned on). */
    protected void noLastLocation() {
        LocationManager lm = (LocationManager) phone.app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Clears all three providers, because a location left on any one of them would still count
        // as last known.
        for (String provider : new String[] {"fused", LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setLastKnownLocation(provider, null);
        }
    }
}
