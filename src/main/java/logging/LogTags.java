package logging;

/**
 * Log tags shared by the screens.
 */
public class LogTags {
    /**
     * One tag shared by every screen that uses it, so their log lines filter together.
     */
    public static final String TAG = "ChatActivity";
}
