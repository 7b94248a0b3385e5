// Device stand-in: the phone's push services. Fcm: Firebase Messaging's token, as the phone's Play services would get it;
// PlayerId: OneSignal's player id, as OneSignal's registration would give it; both issued by the server stand-in's push
// part (the Phone sets which server). oneSignal(): hands a OneSignal message to the handler OneSignal set up from the
// manifest, as OneSignal does with a message it receives.
package host;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OSDeviceState;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationController;
import com.onesignal.OneSignal;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class DevicePush {
    static Phone phone;

    private DevicePush() {
    }

    @Implements(FirebaseMessaging.class)
    public static class Fcm {
        @Implementation
        protected Task<String> getToken() {
            // The token is the server's for this package, not one from Firebase. With no Phone the
            // task fails.
            return phone == null ? Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE")) : Tasks.forResult(phone.token("fcm"));
        }
    }

    @Implements(OSDeviceState.class)
    public static class PlayerId {
        @Implementation
        protected String getUserId() {
            return phone == null ? null : phone.token("onesignal");
        }
    }

    /** A OneSignal message (title, alert, custom {i, a}) to the app's handler, as OneSignal builds it from the payload. */
    public static void oneSignal(Context context, Map<String, String> message) throws Exception {
        Field f = OneSignal.class.getDeclaredField("remoteNotificationReceivedHandler");
        f.setAccessible(true);
        if (f.get(null) == null) {
            Method setup = OSNotificationController.class.getDeclaredMethod("setupNotificationServiceExtension", Context.class);
            setup.setAccessible(true);
            setup.invoke(null, context);
        }
        JSONObject payload = new JSONObject(message);
        Constructor<OSNotification> nc = OSNotification.class.getDeclaredConstructor(JSONObject.class);
        nc.setAccessible(true);
        Constructor<OSNotificationController> cc = OSNotificationController.class.getDeclaredConstructor(
                Context.class, OSNotification.class, JSONObject.class, boolean.class, boolean.class, Long.class);
        cc.setAccessible(true);
        OSNotificationController controller = cc.newInstance(context, nc.newInstance(payload), payload, false, false, System.currentTimeMillis());
        ((OneSignal.OSRemoteNotificationReceivedHandler) f.get(null)).remoteNotificationReceived(context, controller.getNotificationReceivedEvent());
    }
}
