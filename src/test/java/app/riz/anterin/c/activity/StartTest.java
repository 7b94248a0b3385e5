package app.riz.anterin.c.activity;

import static org.junit.Assert.assertEquals;

import host.DeviceGeocoder;
import host.Phone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class StartTest {
    StubServer server;
    Phone phone;

    @Before
    public void setUp() {
        server = StubServer.start();
        phone = new Phone(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherOpensLoginWhenNobodyIsSignedIn() {
        phone.launch();
        phone.waitFor(3);
        System.out.println(phone.events());
        System.out.println(phone.show());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
