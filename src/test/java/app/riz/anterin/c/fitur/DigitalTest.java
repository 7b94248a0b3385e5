package app.riz.anterin.c.fitur;

import app.riz.anterin.c.JobTest;
import org.junit.Test;

public class DigitalTest extends JobTest {
    void login() {
        phone.launch();
        phone.waitFor(3);
        phone.type("phonenumber", "81234567890");
        phone.type("password", "rahasia1");
        phone.tap("buttonlogin");
        phone.waitFor(2);
    }

    void p(String s) { System.out.println("@@ " + s.replace("\n", "\n@@ ")); }

    @Test
    public void explore() {
        login();
        p("" + phone.events());
        phone.tap("cardppob");
        phone.waitFor(1);
        p("" + phone.events());
        p(phone.show());
        phone.item("listkategori", 3);
        phone.waitFor(1);
        p("" + phone.events());
        p(phone.show());
        phone.item("recharga", 0);
        phone.type("nopelanggan", "123456");
        phone.tap("btnproses");
        phone.waitFor(1);
        p("" + phone.events());
        p(phone.show());
        p("" + server.store().table("digital"));
    }
}
