package config;

/**
 * App-wide constants and the server settings: two URLs and the app's own account. Tests and the
 * device stand-in point both URLs at the server stand-in.
 */
public class AppConfig {

    /** Base URL of the app server's API (ends with "/"). */
    public static String BASE_URL = "https://app-server.example/api/";

    /** Base URL of the Indonesian regions service (provinces.json, regencies/<id>.json). */
    public static String REGIONS_URL = "https://www.emsifa.com/api-wilayah-indonesia/api/";

    /** The app's own account on its server, for the settings read at the start before anyone signs in. */
    public static String API_USER = "admin";
    public static String API_PASSWORD = "YOUR_API_PASSWORD";

    /** The one SharedPreferences file of the app. */
    public static final String PREFS_NAME = "app_preferences";

    /**
     * The two request codes are kept distinct so a result callback can tell the requests apart.
     */
    public static final int REQUEST_CODE = 100;
    public static final int STORAGE_PERMISSION_CODE = 101;

    /** Last known location, written by the splash screen. */
    public static double latitude;
    public static double longitude;
}
