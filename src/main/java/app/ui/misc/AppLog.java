/*
 * Static wrappers over android.util.Log at the debug, info, warn and error levels. Each alternate
 * name forwards to one of the four level methods, so tag and message handling is the same under
 * any name.
 */
package app.ui.misc;

import android.util.Log;

/**
 * Static logging through android.util.Log; a null message is logged as "null".
 */
public class AppLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * log writes at the debug level, the same as debug and d.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
