/*
 * Wraps one private SharedPreferences file, named by AppConfig.PREFS_NAME, that holds app settings
 * such as the currency prefix, contact details, map position, theme colour, OTP and notification
 * values. getSettings() returns all 25 readable values as a positional array, and callers pick
 * entries by index. Each setter writes one key and commits before returning, so any instance
 * created afterwards reads the new value.
 */
package app.ui.misc;

import android.content.Context;
import android.content.SharedPreferences;

import config.AppConfig;

public class PreferenceStore {

    /**
     * Holds only the editor from the most recent setter call; each setter takes a fresh edit(), so
     * no pending change carries over between calls.
     */
    private SharedPreferences.Editor editor;
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // MODE_PRIVATE limits the file to this app. Every PreferenceStore instance opens the same
        // file, which is why AppHelper can create one per call.
        preferences = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The array order is the contract: AppHelper reads index 0 as the currency prefix, so
     * inserting or reordering an entry silently changes what every index-based caller receives.
     */
    public String[] getSettings() {
        // Several keys double as their own default values ("Rp", "0", "-6.4575855", "108.2837822",
        // "#4c84ff", "all"). Renaming such a key changes what is read back. Index 5 is the count
        // code (key "0") and index 12 the code value.
        return new String[] {
                preferences.getString("Rp", "Rp"),
                preferences.getString("ABOUTUS", ""),
                preferences.getString("EMAIL", ""),
                preferences.getString("PHONE", ""),
                preferences.getString("WEBSITE", ""),
                preferences.getString("0", "0"),
                preferences.getString("-6.4575855", "-6.4575855"),
                preferences.getString("108.2837822", "108.2837822"),
                preferences.getString("ALAMAT", "null"),
                preferences.getString("NOTIFIKASI", "Null"),
                preferences.getString("NOTIFIKASI_TITLE", "Null"),
                preferences.getString("APIKEY", "Null"),
                preferences.getString("CODEVALUE", "0"),
                preferences.getString("JASAAPP", "0"),
                preferences.getString("#4c84ff", "#4c84ff"),
                preferences.getString("all", "all"),
                preferences.getString("ISOTP", "0"),
                preferences.getString("LOGOAPP", "noimages.png"),
                preferences.getString("APPNAME", "riz.anterin"),
                preferences.getString("APPDESC", "Satu Aplikasi Semua Bisa"),
                preferences.getString("GEOKEY", "NULL"),
                preferences.getString("OTPKODE", "NULL"),
                preferences.getString("DIGIMODE", "0"),
                preferences.getString("DEVICETOKEN", "a99ce2af-16ba-4cc6-9117-9323fc8a9e58"),
                preferences.getString("MODE", "Firebase")
        };
    }

    /**
     * Stored under "ALAMAT" and read back at index 8; when unset, the default there is the text
     * "null", not a Java null.
     */
    public void setAddress(String address) {
        editor = preferences.edit();
        editor.putString("ALAMAT", address);
        // commit writes to disk synchronously before returning, so a following getSettings() sees
        // the new value.
        editor.commit();
    }

    /**
     * Read back at index 11.
     */
    public void setApiKey(String apikey) {
        editor = preferences.edit();
        editor.putString("APIKEY", apikey);
        editor.commit();
    }

    /**
     * Read back at index 19.
     */
    public void setAppDesc(String appdesc) {
        editor = preferences.edit();
        editor.putString("APPDESC", appdesc);
        editor.commit();
    }

    /**
     * Read back at index 18.
     */
    public void setAppName(String appname) {
        editor = preferences.edit();
        editor.putString("APPNAME", appname);
        editor.commit();
    }

    /**
     * Stored under key "Rp" and read back at index 0. AppHelper both strips this text from typed
     * prices and prepends it to short amounts.
     */
    public void setCurrency(String currency) {
        editor = preferences.edit();
        editor.putString("Rp", currency);
        editor.commit();
    }

    /**
     * Read back at index 23.
     */
    public void setDeviceToken(String deviceToken) {
        editor = preferences.edit();
        editor.putString("DEVICETOKEN", deviceToken);
        editor.commit();
    }

    /**
     * Read back at index 22.
     */
    public void setDigiMode(String digimode) {
        editor = preferences.edit();
        editor.putString("DIGIMODE", digimode);
        editor.commit();
    }

    /**
     * getSettings()[12] reads it.
     */
    public void setCodeValue(String vcode) {
        editor = preferences.edit();
        editor.putString("CODEVALUE", vcode);
        editor.commit();
    }

    /**
     * Read back at index 20.
     */
    public void setGeoKey(String geokey) {
        editor = preferences.edit();
        editor.putString("GEOKEY", geokey);
        editor.commit();
    }

    /**
     * Read back at index 13.
     */
    public void setJasaApp(String jasaapp) {
        editor = preferences.edit();
        editor.putString("JASAAPP", jasaapp);
        editor.commit();
    }

    /**
     * Read back at index 15.
     */
    public void setAll(String all) {
        editor = preferences.edit();
        editor.putString("all", all);
        editor.commit();
    }

    /**
     * Stored under the key "-6.4575855", which is also its default, and read back at index 6.
     */
    public void setLatitude(String latitude) {
        editor = preferences.edit();
        editor.putString("-6.4575855", latitude);
        editor.commit();
    }

    /**
     * Stored under the key "108.2837822", which is also its default, and read back at index 7.
     */
    public void setLongitude(String longitude) {
        editor = preferences.edit();
        editor.putString("108.2837822", longitude);
        editor.commit();
    }

    /**
     * Read back at index 17; when unset, it defaults to "noimages.png".
     */
    public void setLogo(String apiLogo) {
        editor = preferences.edit();
        editor.putString("LOGOAPP", apiLogo);
        editor.commit();
    }

    /**
     * Read back at index 24.
     */
    public void setMode(String mode) {
        editor = preferences.edit();
        editor.putString("MODE", mode);
        editor.commit();
    }

    /**
     * Read back at index 9.
     */
    public void setNotification(String notif) {
        editor = preferences.edit();
        editor.putString("NOTIFIKASI", notif);
        editor.commit();
    }

    /**
     * Read back at index 16.
     */
    public void setIsOtp(String otpVar) {
        editor = preferences.edit();
        editor.putString("ISOTP", otpVar);
        editor.commit();
    }

    /**
     * Read back at index 21.
     */
    public void setOtpCode(String otpCodeVar) {
        editor = preferences.edit();
        editor.putString("OTPKODE", otpCodeVar);
        editor.commit();
    }

    /**
     * The key is the literal "0". getSettings()[5] reads it.
     */
    public void setCountCode(String countCodeVar) {
        editor = preferences.edit();
        editor.putString("0", countCodeVar);
        editor.commit();
    }

    /**
     * Stored under the key "#4c84ff", which is also its default, and read back at index 14.
     */
    public void setColor(String stringColor) {
        editor = preferences.edit();
        editor.putString("#4c84ff", stringColor);
        editor.commit();
    }

    /**
     * Read back at index 10.
     */
    public void setNotificationTitle(String notificationTitle) {
        editor = preferences.edit();
        editor.putString("NOTIFIKASI_TITLE", notificationTitle);
        editor.commit();
    }

    /**
     * Read back at indices 1 to 4, respectively, along with the email, phone and website setters
     * below.
     */
    public void setAboutUs(String aboutus) {
        editor = preferences.edit();
        editor.putString("ABOUTUS", aboutus);
        editor.commit();
    }

    public void setEmail(String email) {
        editor = preferences.edit();
        editor.putString("EMAIL", email);
        editor.commit();
    }

    public void setPhone(String phone) {
        editor = preferences.edit();
        editor.putString("PHONE", phone);
        editor.commit();
    }

    public void setWebsite(String website) {
        editor = preferences.edit();
        editor.putString("WEBSITE", website);
        editor.commit();
    }

    public void setAppAddress(String appAddress) {
        editor = preferences.edit();
        editor.putString("APP_ADDRESS", appAddress);
        editor.commit();
    }

    public void setCurrencyText(String currencyText) {
        editor = preferences.edit();
        editor.putString("CURRENCY_TEXT", currencyText);
        editor.commit();
    }

}
