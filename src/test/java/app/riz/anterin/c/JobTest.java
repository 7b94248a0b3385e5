package app.riz.anterin.c;

import static org.junit.Assert.assertEquals;

import app.riz.anterin.c.activity.MainActivity;
import host.DeviceGeocoder;
import host.DevicePush;
import host.Phone;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

/** The phone and the server stand-in, as the README's start joins them, for the job tests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoder.class, DevicePush.Fcm.class, DevicePush.PlayerId.class})
public abstract class JobTest {
    protected StubServer server;
    protected Phone phone;

    @Before
    public void startPhone() {
        server = StubServer.start();
        phone = new Phone(server);
    }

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
        phone.waitFor(2);
        assertEquals(MainActivity.class, phone.top().getClass());
        return (MainActivity) phone.top();
    }
}
