// Device stand-in, the session: under Robolectric, starts the server stand-in, sets up the phone (Phone), launches
// the app's launcher activity and then reads commands, one a line, from a script file (system property
// "device.script") or standard input, printing what each did. Run by host.Device (the README's start).
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DeviceGeocoder.class, DevicePush.Fcm.class, DevicePush.PlayerId.class})
public class DeviceSession {
    static final PrintStream out = System.out;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        try {
            Phone phone = new Phone(server);
            // the app may end its process (System.exit) right after handing a link to another app: that is still told
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                phone.exited();
                print(phone);
            }));
            out.println("server stand-in at " + server.url());
            phone.launch();
            print(phone);
            String script = System.getProperty("device.script", "");
            BufferedReader in = new BufferedReader(script.isEmpty()
                    ? new InputStreamReader(System.in) : new FileReader(script));
            if (script.isEmpty()) out.println("commands: show, tap ID, type ID TEXT, item ID N, back, dialog ok|cancel|neutral|N,"
                    + " wait [S], location LAT LNG, map ID LAT LNG, driver ACTION [ORDER], driver chat:TEXT, push [KEY VALUE ...],"
                    + " setting KEY VALUE, answer FILE, shot FILE, launch, quit");
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                out.println("> " + line);
                if (line.equals("quit")) break;
                try {
                    run(phone, line);
                } catch (Throwable e) {
                    out.println("  failed: " + e);
                    for (StackTraceElement el : e.getStackTrace()) {
                        if (!el.getClassName().startsWith("host.")) {
                            out.println("    at " + el);
                            break;
                        }
                    }
                }
                print(phone);
            }
        } finally {
            server.stop();
        }
    }

    private static void run(Phone phone, String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "show": out.print(phone.show()); break;
            case "tap": phone.tap(w[1]); break;
            case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
            case "item": phone.item(w[1], Integer.parseInt(w[2])); break;
            case "back": phone.back(); break;
            case "dialog": phone.dialog(w[1]); break;
            case "wait": phone.waitFor(w.length > 1 ? Double.parseDouble(w[1]) : 2); break;
            case "location": {
                String[] ll = line.split("\\s+");
                phone.location(Double.parseDouble(ll[1]), Double.parseDouble(ll[2]));
                phone.settle();
                break;
            }
            case "map": {
                String[] m = line.split("\\s+");
                phone.bridge(m[1], "AndroidMap", "onCenterChanged", Double.parseDouble(m[2]), Double.parseDouble(m[3]));
                phone.waitFor(1);
                break;
            }
            case "driver":
                if (w[1].startsWith("chat:")) out.println("  " + phone.driver(line.substring(line.indexOf("chat:")), null));
                else out.println("  " + phone.driver(w[1], w.length > 2 ? w[2] : null));
                break;
            case "push": {
                java.util.Map<String, String> m = pairs(line.substring(4));
                if (!m.isEmpty()) phone.server.adminPush(phone.token("fcm"), m);
                out.println("  delivered " + phone.push() + " message(s)");
                break;
            }
            case "setting": phone.server.store().settings.addProperty(w[1], w.length > 2 ? w[2] : ""); break;
            case "answer": phone.answer(new File(w[1])); break;
            case "launch": phone.launch(); break;
            case "shot": phone.shot(new File(w[1])); out.println("  wrote " + w[1]); break;
            default: out.println("  unknown command " + w[0]);
        }
    }

    /** KEY VALUE ... as a map (the server's admin panel sends them as a message); a value with spaces goes in "". */
    private static java.util.Map<String, String> pairs(String text) {
        java.util.List<String> w = new java.util.ArrayList<>();
        java.util.regex.Matcher t = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(text);
        while (t.find()) w.add(t.group(1) != null ? t.group(1) : t.group(2));
        java.util.Map<String, String> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < w.size(); i += 2) m.put(w.get(i), w.get(i + 1));
        return m;
    }

    private static void print(Phone phone) {
        for (String e : phone.events()) out.println("  " + e);
    }
}
