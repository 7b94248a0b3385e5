// Device stand-in: runs the app under Robolectric as a phone would, with the server stand-in on this machine.
// It keeps the activity stack (a started activity is created and shown, a finished one hands its result to the one
// below), grants the permissions the app asks for, holds the device's location and answers its geocoder, has a browser
// for links, tells the SMS that arrive, and acts for the user (taps, typing, list items, back, dialogs) and for the
// outside world (driver app, push, gallery and camera). Frames come with the looper's clock, which keeps time.
// Used by DeviceSession (the README's start) and by the tests; it must run inside a Robolectric sandbox.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.model2.Customer;
import app.riz.anterin.c.constants.BaseApp;
import app.riz.anterin.c.utils.api.service.MessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Store;
import server.StubServer;

public class Phone {
    /** One activity on the stack, with who started it for a result. */
    static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen parent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** A request the app sent to another app (browser, gallery, camera, dialer). */
    public static final class Outside {
        public final Intent intent;
        final Screen parent;
        final int requestCode;

        Outside(Intent intent, Screen parent, int requestCode) {
            this.intent = intent;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    public final StubServer server;
    public final Application app;
    final List<Screen> stack = new ArrayList<>();
    public final List<Outside> outside = new ArrayList<>();
    final List<String> log = new ArrayList<>();
    private Toast lastToast;
    private String lastSms;

    public Phone(StubServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
        DeviceGeocoder.phone = this;
        DevicePush.phone = this;
        config.AppConfig.BASE_URL = server.url();
        config.AppConfig.REGIONS_URL = server.regionsUrl();
        // Every permission the manifest asks for is granted up front, with no prompt, so the app's
        // denial paths never run. On Android, dangerous permissions are asked for at run time.
        grantRequestedPermissions();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated/0"); // the phone's shared storage
        location(-6.4575855, 108.2837822);
        // the speaker plays any sound the app gives it (a raw resource, a file) for a second
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // frames come as the clock moves (settle and waitFor keep it at real time): an endless animation does not run out
        // the app's timers
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        addBrowser();
        lastSms = sms();
    }

    /** A browser that takes the http and https links the app hands over. */
    void addBrowser() {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
    }

    /** The user taps Allow on every permission the manifest asks for. */
    void grantRequestedPermissions() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity, as a tap on the app's icon does, and waits while it stays in front (the splash). */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        }
        open(intent, null, -1);
        Activity first = top();
        settle();
        for (int s = 0; s < 5 && first != null && top() == first; s++) waitFor(1);
        return top();
    }

    /** Starts an activity of the app with this intent (as its caller would) and runs the app until it settles. */
    public Activity start(Intent intent) {
        open(intent, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    // ---------------------------------------------------------------- the activity stack

    private void open(Intent intent, Screen parent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        // An intent for another package is only recorded and logged. Unlike Android, no other app
        // starts, and a request for a result gets one only through answer().
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            outside.add(new Outside(intent, parent, requestCode));
            say("another app asked: " + describe(intent) + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + component.getClassName(), e);
        }
        // Only CLEAR_TASK with NEW_TASK, and CLEAR_TOP, change the stack. Launch modes from the
        // manifest and SINGLE_TOP are ignored, so a new instance is always created, where Android
        // may reuse one and call onNewIntent.
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Screen s : new ArrayList<>(stack)) s.activity().finish();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == type) {
                    for (int j = stack.size() - 1; j >= i; j--) stack.get(j).activity().finish();
                    break;
                }
            }
        }
        reap();
        Activity below = top();
        if (below != null && !below.isFinishing()) stack.get(stack.size() - 1).controller.pause();
        Intent explicit = new Intent(intent).setComponent(component);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, explicit);
        Screen screen = new Screen(controller, parent, requestCode);
        stack.add(screen);
        say("opened " + type.getSimpleName());
        controller.setup();
        if (below != null && !below.isFinishing()) {
            for (Screen s : stack) if (s.activity() == below) s.controller.stop();
        }
    }

    /** Takes finished activities off the stack, handing results down, and resumes the new top. */
    private boolean reap() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.activity().isFinishing()) continue;
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            ShadowActivity shadow = shadowOf(s.activity());
            int resultCode = shadow.getResultCode();
            Intent data = shadow.getResultIntent();
            try {
                if (wasTop) s.controller.pause();
                s.controller.stop().destroy();
            } catch (RuntimeException e) {
                report(e);
            }
            say("closed " + s.activity().getClass().getSimpleName());
            if (s.parent != null && s.requestCode >= 0 && stack.contains(s.parent)) {
                shadowOf(s.parent.activity()).callOnActivityResult(s.requestCode, resultCode, data);
            }
        }
        if (changed && !stack.isEmpty()) {
            Screen topScreen = stack.get(stack.size() - 1);
            if (!topScreen.activity().isFinishing()) {
                try {
                    topScreen.controller.restart();
                } catch (RuntimeException ignored) {
                    // already started
                }
                topScreen.controller.resume();
            }
        }
        return changed;
    }

    /** Opens what the app started and closes what it finished, until nothing changes. */
    private boolean pump() {
        boolean any = false;
        for (int round = 0; round < 20; round++) {
            boolean changed = reap();
            // Robolectric records starts in one place for the whole app, newest first; the starter is the top screen
            Screen starter = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            List<ShadowActivity.IntentForResult> forResults = new ArrayList<>();
            ShadowActivity.IntentForResult forResult;
            while ((forResult = shadowOf(app).getNextStartedActivityForResult()) != null) forResults.add(0, forResult);
            List<Intent> starts = new ArrayList<>();
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) starts.add(0, started);
            for (ShadowActivity.IntentForResult r : forResults) {
                for (int i = 0; i < starts.size(); i++) {
                    if (same(starts.get(i), r.intent)) {
                        starts.remove(i);
                        break;
                    }
                }
            }
            for (ShadowActivity.IntentForResult r : forResults) {
                open(r.intent, starter, r.requestCode);
                changed = true;
            }
            for (Intent i : starts) {
                open(i, starter, -1);
                changed = true;
            }
            if (!changed) break;
            any = true;
            shadowOf(Looper.getMainLooper()).idle();
        }
        return any;
    }

    private static boolean same(Intent a, Intent b) {
        return a == b || (a.filterEquals(b) && String.valueOf(a.getExtras()).equals(String.valueOf(b.getExtras())));
    }

    /**
     * Runs the main looper and what it posts, and the activity stack, until they stay idle for a moment of real
     * time (so that answers from the server, which come on other threads, are in). The looper's clock keeps pace with
     * that time, so frames (and what waits for the next one) come as on a phone.
     */
    public void settle() {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 6; i++) {
            boolean busy;
            try {
                busy = !shadowOf(Looper.getMainLooper()).isIdle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (RuntimeException e) {
                report(e);
                busy = true;
            }
            busy |= pump();
            busy |= serverCallsInFlight() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        toasts();
        String sms = sms();
        if (!sms.equals(lastSms)) say("sms to " + (lastSms = sms));
    }

    /** The last SMS the sign-in service sent (its stand-in, PhoneAuthProvider), as "NUMBER: CODE". */
    private static String sms() {
        return com.google.firebase.auth.PhoneAuthProvider.getLastPhoneNumber() + ": " + com.google.firebase.auth.PhoneAuthProvider.getLastSmsCode();
    }

    /** The app's calls to its server that have not been answered yet (its one OkHttp dispatcher). */
    static int serverCallsInFlight() {
        okhttp3.OkHttpClient http = org.robolectric.util.ReflectionHelpers.getStaticField(network.ApiClient.class, "HTTP");
        return http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount();
    }

    /** Lets the app run for this long: the main looper's clock, background threads and the server. */
    public void waitFor(double seconds) {
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            try {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (RuntimeException e) {
                report(e);
            }
            pump();
        }
        settle();
    }

    // ---------------------------------------------------------------- acting as the user

    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        for (View root : roots()) {
            View v = findShown(root, id);
            if (v != null) return v;
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on " + (top() == null ? "no screen" : top().getClass().getSimpleName()));
    }

    private static View findShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The windows the user sees, front first: a showing dialog, then the top activity. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        Activity top = top();
        if (top != null) roots.add(top.getWindow().getDecorView());
        return roots;
    }

    /** The newest dialog that is showing over the top screen (one left open on a screen below doesn't count). */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == top() ? d : null;
    }

    public void tap(String idName) {
        View v = find(idName);
        // performClick runs the listener even on a disabled view, and find can return a hidden
        // one. A finger on a phone cannot reach either.
        if (!v.performClick()) v.callOnClick();
        settle();
    }

    /**
     * setText replaces the whole text in one change, so a TextWatcher sees one edit, where typing
     * on a phone gives one per key.
     */
    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof TextView)) throw new IllegalArgumentException(idName + " is not a text field");
        ((TextView) v).setText(text);
        settle();
    }

    public void item(String idName, int n) {
        View v = find(idName);
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(n);
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // The clicked row is a fresh view from the adapter, not the one on screen.
            View row = list.getAdapter().getView(n, null, list);
            list.performItemClick(row, n, list.getAdapter().getItemId(n));
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            layout(rv.getRootView());
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
            if (holder == null) {
                rv.scrollToPosition(n);
                layout(rv.getRootView());
                holder = rv.findViewHolderForAdapterPosition(n);
            }
            if (holder == null) throw new IllegalArgumentException("no row " + n + " in " + idName);
            clickable(holder.itemView).performClick();
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n);
        } else if (v instanceof android.widget.RatingBar) {
            ((android.widget.RatingBar) v).setRating(n);
        } else {
            throw new IllegalArgumentException(idName + " is not a list");
        }
        settle();
    }

    /** A row's own click listener, or the first clickable view inside it. */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = clickable(g.getChildAt(i));
                if (c.hasOnClickListeners()) return c;
            }
        }
        return v;
    }

    /**
     * onBackPressed is called directly, with no key event, so the app's onKeyDown and onKeyUp
     * never see it, unlike the phone's back key.
     */
    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Presses ok, cancel or neutral on the showing dialog, or picks its item N (or the first row starting with the text). */
    public void dialog(String button) {
        Dialog d = dialog();
        if (d == null) throw new IllegalStateException("no dialog is showing");
        int which = "ok".equals(button) ? DialogInterface.BUTTON_POSITIVE
                : "cancel".equals(button) ? DialogInterface.BUTTON_NEGATIVE
                : "neutral".equals(button) ? DialogInterface.BUTTON_NEUTRAL : 0;
        if (which != 0) {
            View b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                    : d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : null;
            if (b == null) throw new IllegalStateException("the dialog has no " + button + " button");
            b.performClick();
        } else {
            ListView list = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getListView()
                    : d instanceof AlertDialog ? ((AlertDialog) d).getListView() : firstList(d.getWindow().getDecorView());
            if (list == null) throw new IllegalStateException("the dialog has no list");
            int n = -1;
            if (button.matches("\\d+")) n = Integer.parseInt(button);
            else for (int i = 0; i < list.getAdapter().getCount() && n < 0; i++) if (String.valueOf(list.getAdapter().getItem(i)).startsWith(button)) n = i;
            if (n < 0) throw new IllegalArgumentException("the dialog's list has no row " + button);
            list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
        }
        settle();
    }

    /** The first list inside a view (a dialog that is not an AlertDialog, as a DialogFragment's). */
    private static ListView firstList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = firstList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the world around the phone

    /** The page in a WebView finishes loading (the app's page-finished callback runs); returns the last script the app ran in it. */
    public String page(String idName) {
        android.webkit.WebView w = (android.webkit.WebView) find(idName);
        android.webkit.WebViewClient client = shadowOf(w).getWebViewClient();
        if (client != null) client.onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        settle();
        return shadowOf(w).getLastEvaluatedJavascript();
    }

    /** The page in a WebView calls a method of the app's JavaScript bridge, as its script does (a dragged map reports its centre). */
    public void bridge(String idName, String bridgeName, String method, Object... args) throws Exception {
        Object bridge = shadowOf((android.webkit.WebView) find(idName)).getJavascriptInterface(bridgeName);
        if (bridge == null) throw new IllegalStateException("no bridge " + bridgeName + " on " + idName);
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("bridge " + bridgeName + " has no " + method);
    }

    /** Moves the device (the geocoder, DeviceGeocoder, answers with the server's nearest place). */
    public void location(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
        }
    }

    /** The name of the server's seeded place nearest to a point (what the device's geocoder knows). */
    String placeNear(double lat, double lng) {
        com.google.gson.JsonObject p = server.store().nearestPlace(lat, lng);
        return Store.s(p, "name") + ", " + Store.s(p, "street") + ", " + Store.s(p, "city");
    }

    public String driver(String action, String orderId) {
        return String.valueOf(server.driver(action, orderId));
    }

    /** This device's token with a push service ("fcm" or "onesignal", the player id), as the server's push part issued it. */
    public String token(String service) {
        return server.token(service, app.getPackageName());
    }

    /**
     * Delivers the push messages queued for this device (its tokens, the signed-in customer's): OneSignal's (with "custom")
     * to the handler OneSignal set up, the others to the app's messaging service.
     */
    public int push() {
        Customer user = BaseApp.from(app).getUser();
        List<Map<String, String>> messages = server.takePushes(token("fcm"));
        messages.addAll(server.takePushes(token("onesignal")));
        if (user != null) messages.addAll(server.takePushesForUser(user.getId()));
        if (messages.isEmpty()) return 0;
        MessagingService service = Robolectric.setupService(MessagingService.class);
        for (Map<String, String> data : messages) {
            Bundle b = new Bundle();
            for (Map.Entry<String, String> e : data.entrySet()) b.putString(e.getKey(), e.getValue());
            b.putString("from", "server");
            try {
                if (data.containsKey("custom")) DevicePush.oneSignal(app, data);
                else service.onMessageReceived(new RemoteMessage(b));
            } catch (Exception e) {
                report(e);
            }
        }
        settle();
        return messages.size();
    }

    /** The app ends its process (System.exit; from a shutdown hook): tells the requests to other apps it made just before. */
    public void exited() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() == null || !app.getPackageName().equals(i.getComponent().getPackageName())) say("another app asked: " + describe(i));
        }
    }

    /** Answers the pending request to another app (gallery, camera) with this image. */
    public void answer(File image) throws Exception {
        Outside o = null;
        for (int i = outside.size() - 1; i >= 0; i--) {
            if (outside.get(i).requestCode >= 0) {
                o = outside.remove(i);
                break;
            }
        }
        if (o == null || o.parent == null) throw new IllegalStateException("no app is waiting for an answer");
        Intent data = new Intent();
        Uri out = o.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null && "file".equals(out.getScheme())) {
            File target = new File(out.getPath());
            target.getParentFile().mkdirs();
            Files.copy(image.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else {
            Uri uri = Uri.parse("content://media/external/images/media/" + Math.abs(image.getName().hashCode()));
            byte[] bytes = Files.readAllBytes(image.toPath());
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(bytes));
            data.setData(uri);
        }
        shadowOf(o.parent.activity()).callOnActivityResult(o.requestCode, Activity.RESULT_OK, data);
        settle();
    }

    // ---------------------------------------------------------------- what the user sees

    static void layout(View root) {
        // A fixed 480 px width and a height of at least 800 px, not the display's size: a root 600
        // px high is laid out 800 px high.
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(Math.max(800, root.getHeight()), View.MeasureSpec.EXACTLY);
        root.measure(w, h);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The top screen: activity class, its visible views and list rows, a showing dialog; the notifications the app posted. */
    public String show() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        if (top == null) return "no screen\n";
        sb.append("screen ").append(top.getClass().getName()).append('\n');
        View decor = top.getWindow().getDecorView();
        layout(decor);
        describeTree(decor, sb, 1);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            sb.append("dialog ").append(d.getClass().getSimpleName()).append('\n');
            View root = d.getWindow().getDecorView();
            layout(root);
            describeTree(root, sb, 1);
        }
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            sb.append("notification ").append(n.getChannelId()).append(" \"").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                    .append("\" \"").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append("\"\n");
        return sb.toString();
    }

    private void describeTree(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String line = describe(v);
        if (line != null) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(line).append('\n');
        }
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            if (s.getAdapter() != null) {
                for (int i = 0; i < s.getAdapter().getCount(); i++) {
                    for (int k = 0; k <= depth; k++) sb.append("  ");
                    sb.append('[').append(i).append("] ").append(s.getAdapter().getItem(i))
                            .append(i == s.getSelectedItemPosition() ? "  (selected)" : "").append('\n');
                }
            }
            return;
        }
        if (v instanceof RecyclerView || v instanceof AdapterView) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View row = g.getChildAt(i);
                int pos = v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(row)
                        : ((AdapterView<?>) v).getFirstVisiblePosition() + i;
                for (int k = 0; k <= depth; k++) sb.append("  ");
                sb.append('[').append(pos).append("] ").append(texts(row)).append('\n');
            }
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describeTree(g.getChildAt(i), sb, depth + (line != null ? 1 : 0));
        }
    }

    private String describe(View v) {
        String id = null;
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // generated id
            }
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0) sb.append(" \"").append(oneLine(t.getText())).append('"');
            if (v instanceof EditText && t.getHint() != null && t.getText().length() == 0) sb.append(" hint \"").append(oneLine(t.getHint())).append('"');
        }
        if (v instanceof android.webkit.WebView) sb.append(loaded((android.webkit.WebView) v));
        if (v instanceof android.widget.CompoundButton) sb.append(((Checkable) v).isChecked() ? " (checked)" : " (unchecked)");
        if (!v.isEnabled()) sb.append(" (disabled)");
        if (id == null && sb.length() == 0) return null;
        if (id != null && id.startsWith("action_bar") || "content".equals(id) || "decor_content_parent".equals(id)) return null;
        return (id == null ? "-" : id) + " " + v.getClass().getSimpleName() + sb;
    }

    /** What the app loaded into a WebView: its text (markup left out), else its address. */
    private static String loaded(android.webkit.WebView w) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL html = shadowOf(w).getLastLoadDataWithBaseURL();
        org.robolectric.shadows.ShadowWebView.LoadData data = shadowOf(w).getLastLoadData();
        String text = html != null ? html.data : data != null ? data.data : null;
        if (text == null) return shadowOf(w).getLastLoadedUrl() != null ? " url " + shadowOf(w).getLastLoadedUrl() : "";
        text = android.text.Html.fromHtml(text.replaceAll("(?is)<(head|style|script)\\b.*?</\\1>", ""), 0).toString();
        return " \"" + text.replaceAll("\\s+", " ").trim() + '"';
    }

    private static String texts(View v) {
        List<String> parts = new ArrayList<>();
        collectTexts(v, parts);
        return String.join(" | ", parts);
    }

    private static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(oneLine(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    private static String oneLine(CharSequence s) {
        return s.toString().replace('\n', ' ').trim();
    }

    static String describe(Intent intent) {
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "");
    }

    /** Writes a PNG of the top screen. */
    public void shot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        layout(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            layout(dv);
            // The dialog is drawn from the top-left over the screen, not centred as its window is
            // on a phone.
            dv.draw(new Canvas(bitmap));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---------------------------------------------------------------- reporting

    private void toasts() {
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t != lastToast) {
            lastToast = t;
            say("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    void say(String s) {
        log.add(s);
    }

    /** What happened since the last call: screens opened and closed, toasts, requests to other apps, errors. */
    public List<String> events() {
        List<String> out = new ArrayList<>(log);
        log.clear();
        return out;
    }

    void report(Throwable e) {
        StringBuilder sb = new StringBuilder("the app threw ").append(e);
        for (StackTraceElement el : e.getStackTrace()) {
            if (el.getClassName().startsWith("app.") || el.getClassName().startsWith("adapter.")) {
                sb.append(" at ").append(el);
                break;
            }
        }
        say(sb.toString());
    }

    /** The fragment shown in a container of the top activity (for tests). */
    public Fragment fragment(String containerIdName) {
        int id = app.getResources().getIdentifier(containerIdName, "id", app.getPackageName());
        return ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(id);
    }

    public DialogFragment dialogFragment(String tag) {
        return (DialogFragment) ((FragmentActivity) top()).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
