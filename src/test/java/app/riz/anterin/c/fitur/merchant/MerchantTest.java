package app.riz.anterin.c.fitur.merchant;

import android.content.Intent;
import app.riz.anterin.c.JobTest;
import app.riz.anterin.c.fitur.Merchant;
import org.junit.Test;

public class MerchantTest extends JobTest {
    void dump(String stage) {
        System.out.println("===== " + stage + " " + phone.events());
        System.out.println(phone.show());
    }

    @Test
    public void explore() {
        signIn();
        phone.waitFor(3);
        dump("home");
        try {
            phone.start(new Intent(phone.app, Merchant.class).putExtra("FiturKey", 4));
            phone.waitFor(3);
            dump("merchant");
            phone.item("listmerchant", 0);
            phone.waitFor(2);
            dump("info");
            phone.tap("ordermenu");
            dump("info added");
            phone.tap("add_quantity");
            dump("info added 2");
            phone.tap("price_container");
            phone.waitFor(2);
            dump("detail");
            phone.tap("btnOrder");
            phone.waitFor(2);
            dump("ordered");
            System.out.println(server.store().table("orders"));
            System.out.println(phone.driver("accept", null));
            System.out.println(phone.push());
            phone.waitFor(2);
            dump("accepted");
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            dump("fail");
        }
    }
}
