/*
 * Plays Android's system for the app under Robolectric, its host here: starts the manifest's
 * launcher activity and each activity that the app starts, hands a result back when one finishes,
 * runs the services that the app starts and the main looper, and, given a PrintStream, prints each
 * screen, page, dialog, toast and notification that shows.
 */
package weldavio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syvilix.weldavio.LocalPageActivity;
import com.syvilix.weldavio.R;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Device {

    private final PrintStream out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** The activities that opened, in order. */
    public final List<Activity> opened = new ArrayList<>();
    /** The services that the app started, in order. */
    public final List<Service> services = new ArrayList<>();
    private final Set<String> shown = new HashSet<>();
    private Dialog dialog;
    private String toast;

    /** @param out where to print what shows, or null */
    public Device(PrintStream out) {
        this.out = out;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()), -1);
    }

    /** Taps the launcher icon, runs the splash and the sync, until the app page or an error shows. */
    public void openApp() throws InterruptedException {
        launch();
        idleFor(Duration.ofSeconds(3));
        runUntil(() -> top() instanceof LocalPageActivity || dialog() != null && !(dialog() instanceof ProgressDialog));
    }

    /** Opens a notification's intent, as a tap on it does. */
    public Activity tap(Notification notification) {
        return start(shadowOf(notification.contentIntent).getSavedIntent(), -1);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    public List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Lets the main looper's clock run on, for delayed work such as the splash. */
    public void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        step();
    }

    /** Runs the app until the condition holds, or fails after twenty seconds. */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; top screen " + top() + ", dialog " + dialog());
            }
            step();
        }
    }

    /** One turn of the system: the main looper, then what the app asked for. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult next;
        while (top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            start(next.intent, next.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) {
                continue;
            }
            stack.remove(i).pause().stop().destroy();
            int requestCode = requestCodes.remove(i);
            if (requestCode >= 0 && i > 0) {
                shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (i == stack.size() && i > 0) {
                stack.get(i - 1).resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            services.add(Robolectric.buildService(type(service, Service.class), service).create()
                    .startCommand(0, services.size() + 1).get());
        }
        print();
    }

    public Activity start(Intent intent) {
        return start(intent, -1);
    }

    private Activity start(Intent intent, int requestCode) {
        print();
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type(intent, Activity.class), intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        opened.add(controller.get());
        controller.setup();
        if (out != null) {
            out.println("screen: " + intent.getComponent().getClassName());
            WebView web = controller.get().findViewById(R.id.webView1);
            if (web != null) {
                out.println("  page: " + shadowOf(web).getLastLoadedUrl());
            }
        }
        return controller.get();
    }

    private void print() {
        if (out == null) {
            return;
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != dialog && latest instanceof AlertDialog) {
            dialog = latest;
            out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - " + shadowOf((AlertDialog) dialog).getMessage());
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.equals(toast)) {
            out.println("  toast: " + (toast = text));
        }
        for (Notification n : notifications()) {
            text = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (shown.add(text)) {
                out.println("  notification: " + text);
            }
        }
    }

    private static <T> Class<? extends T> type(Intent intent, Class<T> base) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(base);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
