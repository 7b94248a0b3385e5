package app.riz.anterin.c.fitur;

import app.riz.anterin.c.JobTest;
import org.junit.Test;

public class CourierTest extends JobTest {
    @Test
    public void draft() {
        signIn();
        phone.item("rvfitur", 2);
        System.out.println("A " + phone.events());
        System.out.println(phone.show());
        phone.item("RecAlamat", 1);
        System.out.println("B " + phone.events());
        System.out.println(phone.show());
        phone.type("NamaPenerima", "Sari");
        phone.type("KontakPenerima", "85712345678");
        phone.tap("btnOrder");
        System.out.println("C " + phone.events());
        System.out.println(phone.show());
        System.out.println("ORDERS " + server.store().table("orders"));
        System.out.println("DRV " + phone.driver("accept", null));
        System.out.println("PUSH " + phone.push());
        phone.waitFor(2);
        System.out.println("D " + phone.events());
        System.out.println(phone.show());
    }
}
