package app.riz.anterin.c.activity;

import app.riz.anterin.c.JobTest;
import org.junit.Test;

public class TabsExploreTest extends JobTest {
    @Test
    public void explore() {
        signIn();
        phone.events();
        phone.tap("showallfitur");
        System.out.println("SHEET " + phone.events() + "\n" + phone.show());
        try { phone.item("list_allfitur", 0); } catch (Exception e) { System.out.println("ERR " + e); }
        System.out.println("SHEETTAP " + phone.events() + " top " + phone.top());
        while (!(phone.top() instanceof MainActivity)) { phone.top().finish(); phone.settle(); }
        phone.item("merchantpromo", 0);
        System.out.println("MERCH " + phone.events() + " top " + phone.top());
        while (!(phone.top() instanceof MainActivity)) { phone.top().finish(); phone.settle(); }
        phone.tap("reload");
        phone.waitFor(2);
        System.out.println("RELOAD " + phone.events());
        phone.tap("cardppob");
        System.out.println("PPOB " + phone.events() + " top " + phone.top());
        while (!(phone.top() instanceof MainActivity)) { phone.top().finish(); phone.settle(); }
        phone.tap("refferal");
        System.out.println("REF " + phone.events() + " top " + phone.top());
        while (!(phone.top() instanceof MainActivity)) { phone.top().finish(); phone.settle(); }
        phone.tap("payment");
        phone.tap("btnwithdraw");
        System.out.println("WD " + phone.events() + " top " + phone.top() + phone.top().getIntent().getExtras());
        phone.back();
        phone.tap("home");
        phone.tap("profile");
        phone.type("phone", "81299990000");
        phone.tap("btnsave");
        System.out.println("PROF " + phone.events() + server.store().user("P1001"));
        phone.tap("chat");
        phone.tap("home");
        phone.waitFor(2);
        System.out.println("HOME2 " + phone.events() + phone.show());
    }
}
