/*
 * Drives the account screens end to end under Robolectric, one JUnit test per job. Each test types
 * into views and taps them by id name, waits, then checks the top screen, the messages shown, the
 * Customer stored in Realm and the rows in the server's store. Settings such as isotp are changed
 * on the server store before the app is launched. SMS codes are read back from PhoneAuthProvider's
 * last-sent values.
 */
package app.riz.anterin.c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;
import app.anterin.c.R;
import app.model2.Customer;
import app.riz.anterin.c.JobTest;
import app.riz.anterin.c.constants.BaseApp;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import io.realm.Realm;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J3-J10: log in, phone code, register, referral, forgot password, privacy policy, forced sign-out. */
public class AccountTest extends JobTest {
    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards; it holds the
     * registration photo.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * First Customer in the default Realm, or null when none is stored; tests assert null to show
     * that a failed or unfinished sign-in stored nothing.
     */
    private Customer stored() {
        return Realm.getDefaultInstance().where(Customer.class).findFirst();
    }

    /**
     * Unlike signIn in JobTest, this checks nothing after the tap, so tests can assert failures;
     * the number and password are typed exactly as given.
     */
    private void login(String number, String password) {
        phone.launch();
        phone.type("phonenumber", number);
        phone.type("password", password);
        phone.tap("buttonlogin");
        phone.waitFor(1);
    }

    /** From the login screen to the filled registration form (photo from the gallery, date picker, regions). */
    private void fillRegistration(String email, String number, String referral) throws Exception {
        phone.launch();
        phone.tap("clickdaftar");
        phone.events();
        phone.tap("editfoto");
        // Exactly one event must end with (for result 2), meaning the photo tap started one
        // activity for result with request code 2.
        assertEquals(1, phone.events().stream().filter(e -> e.endsWith("(for result 2)")).count());
        File png = tmp.newFile("me.png");
        // Writes a real 8 by 8 RGB PNG, so whatever decodes the chosen photo gets a valid image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        phone.answer(png);
        phone.type("nama", "Rina Wati");
        phone.type("email", email);
        phone.tap("countrycode");
        phone.dialog("Malaysia");
        phone.type("phonenumber", number);
        phone.type("password", "rahasia9");
        phone.tap("tanggal");
        ((DatePickerDialog) phone.dialogFragment("Datepickerdialog")).onDayOfMonthSelected(1999, 2, 14);
        // The day is picked first and then confirmed with the dialog's OK button; month 2 is
        // zero-based, so the server later holds 1999-03-14.
        phone.tap("mdtp_ok");
        phone.item("spinner", 1);
        phone.item("provinsi", 2);
        phone.item("kabupaten_kota", 2);
        phone.type("refferal", referral);
    }

    @Test
    public void j3LoginOpensMainAndStoresTheUser() {
        // Logs in with a leading 0 on the number, where signIn types it without one; both reach
        // account P1001.
        login("081234567890", "rahasia1");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("P1001", stored().getId());
        assertEquals("P1001", BaseApp.from(phone.app).getUser().getId());
    }

    @Test
    public void j3EmptyFieldAndWrongPasswordShowTheirMessages() {
        // An empty password shows R.string.phonepass. The same form is then reused for a wrong
        // password, which shows R.string.phoneemailwrong and keeps LoginActivity on top.
        login("81234567890", "");
        assertEquals(phone.app.getString(R.string.phonepass), text("textnotif"));
        phone.type("password", "salah");
        phone.tap("buttonlogin");
        phone.waitFor(1);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals(phone.app.getString(R.string.phoneemailwrong), text("textnotif"));
        assertNull(stored());
    }

    @Test
    public void j4LoginAsksForTheSmsCodeWhenTheSettingsSaySo() {
        // With isotp set to 1, a correct password leads to the code form instead of MainActivity,
        // and nothing is stored until the code is verified.
        server.store().settings.addProperty("isotp", "1");
        phone.launch();
        phone.tap("countrycode");
        phone.dialog("Indonesia");
        login("81234567890", "rahasia1");
        assertEquals(View.VISIBLE, phone.find("layoutotp").getVisibility());
        assertNull(stored());
        // Indonesia's +62 is put before the typed 81234567890, giving +6281234567890.
        assertEquals("+6281234567890", PhoneAuthProvider.getLastPhoneNumber());
        phone.type("otpkode", PhoneAuthProvider.getLastSmsCode());
        phone.tap("btnVerif");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("P1001", stored().getId());
    }

    @Test
    public void j4AWrongSmsCodeIsRefused() {
        server.store().settings.addProperty("isotp", "1");
        login("81234567890", "rahasia1");
        // Chooses a code that cannot match: 111111 if the real code is 000000, otherwise 000000.
        phone.type("otpkode", "000000".equals(PhoneAuthProvider.getLastSmsCode()) ? "111111" : "000000");
        phone.tap("btnVerif");
        assertTrue(phone.events().contains("toast \"Invalid code entered...\""));
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertNull(stored());
    }

    @Test
    public void j4ACodeThatCannotBeSentBringsBackTheLoginForm() {
        server.store().settings.addProperty("isotp", "1");
        login("812-3456-7890", "rahasia1");                  // the SMS service refuses the number with dashes
        assertEquals(View.GONE, phone.top().findViewById(R.id.layoutotp).getVisibility());
        assertEquals("Gagal mengirim kode OTP", text("textnotif"));
        phone.type("phonenumber", "81234567890");
        phone.tap("buttonlogin");
        phone.waitFor(1);
        assertEquals(View.VISIBLE, phone.find("layoutotp").getVisibility());
    }

    @Test
    public void j5RegisterStoresTheAccountAndOpensMain() throws Exception {
        fillRegistration("rina@mail.co.id", "0123456789", "");
        phone.tap("submit");
        phone.waitFor(1);
        assertEquals(MainActivity.class, phone.top().getClass());
        JsonObject u = server.store().userByLogin("rina@mail.co.id");
        // Worked example: country +60 and typed 0123456789 give 60123456789, with the leading 0
        // dropped and 60 prefixed.
        assertEquals("60123456789", u.get("no_telepon").getAsString());
        assertEquals("+60", u.get("countrycode").getAsString());
        assertEquals("1999-03-14", u.get("tgl_lahir").getAsString());
        assertEquals("KABUPATEN INDRAMAYU, JAWA BARAT", u.get("alamat").getAsString());
        assertEquals("Perempuan", u.get("jenis").getAsString());
        assertEquals(u.get("id").getAsString() + ".jpg", u.get("fotopelanggan").getAsString());
        assertEquals(u.get("id").getAsString(), stored().getId());
    }

    @Test
    public void j5RegenciesOfAProvinceLeftBehindDoNotReplaceThoseOfTheSelectedOne() throws Exception {
        phone.launch();
        phone.tap("clickdaftar");
        // A loopback socket on a free port with backlog 1 takes the first province's request and
        // holds it unanswered, so that reply can be made to arrive after the second province's.
        try (ServerSocket late = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // REGIONS_URL is a static field that is read when a province is picked. It points at
            // the socket only for the first pick and is switched back to the server's URL before
            // the second.
            config.AppConfig.REGIONS_URL = "http://127.0.0.1:" + late.getLocalPort() + "/";
            phone.item("provinsi", 1);                            // DKI JAKARTA: its answer comes late
            try (Socket first = late.accept()) {
                config.AppConfig.REGIONS_URL = server.regionsUrl();
                phone.item("provinsi", 2);                        // JAWA BARAT
                phone.waitFor(1);
                BufferedReader request = new BufferedReader(new InputStreamReader(first.getInputStream(), StandardCharsets.UTF_8));
                // Reads the request headers up to the blank line that ends them, so the reply is
                // written only after the full request.
                while (!request.readLine().isEmpty()) { }
                byte[] body = "[{\"id\":\"3171\",\"name\":\"KOTA ADM. JAKARTA SELATAN\"}]".getBytes(StandardCharsets.UTF_8);
                OutputStream out = first.getOutputStream();
                // Content-Length and Connection: close let the client read exactly the one-entry
                // body and end the connection.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
                phone.waitFor(1);
            }
        }
        Spinner regencies = (Spinner) phone.find("kabupaten_kota");
        // The spinner keeps the second province's list (4 entries, KABUPATEN CIREBON at position
        // 1) instead of the late single-entry reply.
        assertEquals(4, regencies.getCount());
        assertEquals("KABUPATEN CIREBON", regencies.getItemAtPosition(1));
    }

    @Test
    public void j4RegisterWithSmsCodeAndJ6ReferralRecorded() throws Exception {
        server.store().settings.addProperty("isotp", "1");
        fillRegistration("rina@example.com", "123456789", "BUDI1");
        phone.tap("submit");
        phone.waitFor(1);
        // The referral is on the server under noreff right after submit, before the SMS code is
        // entered, so the account exists on the server first.
        assertEquals("BUDI1", server.store().userByLogin("rina@example.com").get("noreff").getAsString());
        assertEquals("+60123456789", PhoneAuthProvider.getLastPhoneNumber());
        phone.type("otpkode", PhoneAuthProvider.getLastSmsCode());
        phone.tap("btnVerif");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("rina@example.com", stored().getEmail());
    }

    @Test
    public void j5FormChecksAndServerRefusal() throws Exception {
        phone.launch();
        phone.tap("clickdaftar");
        phone.tap("submit");
        assertEquals("please add photo!", text("textnotif"));
        fillRegistration("budi@example.com", "123456789", "");
        phone.tap("submit");
        phone.waitFor(1);
        // The server's refusal text is shown as-is, and DaftarActivity stays on top.
        assertEquals("email sudah terdaftar", text("textnotif"));
        assertEquals(DaftarActivity.class, phone.top().getClass());
    }

    @Test
    public void j7ForgotPasswordAsksForThePhonesCodeThenSetsTheNewOne() {
        phone.launch();
        phone.tap("lupapass");
        assertEquals(LupapassActivity.class, phone.top().getClass());
        // A first number and the new password; the code sent to this number is kept as ownCode.
        phone.type("phonenumber", "6280000000000");
        phone.type("password", "baru1234");
        phone.tap("submit");
        String ownCode = PhoneAuthProvider.getLastSmsCode();
        phone.type("phonenumber", "081234567890");            // the SMS service refuses the local form
        phone.tap("submit");
        // The code sent to the first number, entered after switching numbers, is refused.
        phone.type("otpkode", ownCode);
        phone.tap("btnVerif");
        phone.waitFor(1);
        assertTrue(phone.events().contains("toast \"Invalid code entered...\""));
        phone.type("phonenumber", "81234567890");             // proves +81234567890, another phone
        phone.tap("submit");
        // The number gets only a leading plus sign and no country code, so 81234567890 becomes
        // +81234567890.
        assertEquals("+81234567890", PhoneAuthProvider.getLastPhoneNumber());
        phone.type("otpkode", PhoneAuthProvider.getLastSmsCode());
        phone.tap("btnVerif");
        phone.waitFor(1);
        // Verifying +81234567890 does not change P1001's password: the change fails and the stored
        // password is unchanged.
        assertTrue(phone.events().contains("toast \"Gagal mengubah password\""));
        assertEquals("rahasia1", server.store().user("P1001").get("password").getAsString());
        // Typed with its country digits, 6281234567890 reaches P1001, so the change goes through
        // and the login screen returns.
        phone.type("phonenumber", "6281234567890");
        phone.tap("submit");
        phone.type("otpkode", PhoneAuthProvider.getLastSmsCode());
        phone.tap("btnVerif");
        phone.waitFor(1);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals("baru1234", server.store().user("P1001").get("password").getAsString());
    }

    @Test
    public void j8ReferralScreenShowsTheCodeAndTheReferredAccounts() {
        signIn();
        phone.tap("refferal");
        phone.waitFor(1);
        assertEquals(RefferalActivity.class, phone.top().getClass());
        assertEquals("BUDI1", text("refferal"));
        assertTrue(phone.show().contains("Sari Dewi"));
    }

    @Test
    public void j9PrivacyPolicyFromTheRegistrationForm() {
        phone.launch();
        phone.tap("clickdaftar");
        phone.tap("privacypolice");
        phone.waitFor(1);
        assertEquals(PrivacyActivity.class, phone.top().getClass());
        WebView web = (WebView) phone.find("webView");
        // The policy arrives through loadDataWithBaseURL, so the check reads that call's data
        // rather than a loaded URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Data Anda hanya dipakai untuk melayani pesanan."));
    }

    @Test
    public void j10UnknownAccountIsSignedOut() {
        signIn();
        // Removing P1001 from the server's users table makes the next reload meet an unknown
        // account.
        server.store().table("users").removeIf(u -> u.get("id").getAsString().equals("P1001"));
        phone.tap("reload");
        phone.waitFor(1);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertNull(stored());
        assertNull(BaseApp.from(phone.app).getUser());
        phone.waitFor(11);                                   // past the home tab's delayed start-up calls
        String events = String.join("\n", phone.events());
        // All events joined by newlines serve as the failure message, so a crash shows the full
        // event log.
        assertTrue(events, !events.contains("the app threw"));
    }
}
