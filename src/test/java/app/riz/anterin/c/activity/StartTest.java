package app.riz.anterin.c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import app.riz.anterin.c.JobTest;
import app.ui.misc.PreferenceStore;
import org.junit.Test;

/** J1, J2: the Application starts, the splash gets a fix and the settings, and opens the next screen. */
public class StartTest extends JobTest {
    /**
     * The launcher writes the settings the server returns into PreferenceStore before it opens the
     * next screen, so the stored values can be checked once Login is on top.
     */
    @Test
    public void launcherStoresTheServerSettingsAndOpensLoginWhenNobodyIsSignedIn() {
        server.store().settings.addProperty("app_email", "tanya@toko.example");
        phone.launch();
        assertEquals(LoginActivity.class, phone.top().getClass());
        // Indices 2, 18 and 6 are positions in the array getSettings returns; these asserts pin
        // that layout.
        String[] settings = new PreferenceStore(phone.app).getSettings();
        assertEquals("tanya@toko.example", settings[2]);
        assertEquals("Demo", settings[18]);
        assertEquals("-6.4575855", settings[6]);
        LocationManager lm = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());   // the splash let go of its fixes
    }

    @Test
    public void launcherOpensTheMainScreenForASignedInUser() {
        // The user must already be stored before launch, or the launcher opens Login instead.
        signIn();
        phone.launch();
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
