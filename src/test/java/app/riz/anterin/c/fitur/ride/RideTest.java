package app.riz.anterin.c.fitur.ride;

import android.content.Intent;
import app.riz.anterin.c.JobTest;
import org.junit.Test;

public class RideTest extends JobTest {
    @Test
    public void explore() {
        signIn();
        System.out.println(phone.show());
        System.out.println(phone.events());
        phone.start(new Intent(phone.app, MainRide.class).putExtra("FiturKey", 1));
        phone.waitFor(2);
        System.out.println(phone.show());
        System.out.println(phone.events());
    }
}
