/*
 * Starts each test's app as on a device. A local HTTP server, created once and kept in a static
 * field, serves the settings JSON, and the config's baseUrl is pointed at it. Play Services is
 * installed and location permissions are granted. Tests change the served JSON, start MainActivity
 * and then run the main looper with waitFor or settle while request threads finish. They then find
 * or tap views by their text.
 */
package com.lorlazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlazo.server.SiteServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a device would, against the server stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static SiteServer server;
    /**
     * The server's first JSON, so every test starts from it whatever earlier tests served.
     */
    static String siteJson;
    Application app;
    ActivityController<MainActivity> controller;
    /** The activity on the device's screen: Robolectric draws no frames, so waitFor draws it. */
    static MainActivity activity;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared so that waitFor does not draw a previous test's activity before start sets it.
        activity = null;
        if (server == null) {
            server = new SiteServer(0);
            siteJson = server.settingsJson;
        }
        server.settingsJson = siteJson;
        server.requests.clear();
        // Changes the shared config object, so every request built after this, including the
        // activity's, goes to this server's port.
        MyApplication.getConfig(app).server.baseUrl = "http://localhost:" + server.port() + "/";
        installPlayServices(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void installPlayServices(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Has the server answer its JSON with the first value of this field replaced. */
    static void serve(String field, String value) {
        // Matches only a string value written as "name": "x" with one space after the colon. It
        // replaces only the first match, so when "name" appears in both info and settings only the
        // earlier one changes. An absent field is left as it is.
        server.settingsJson = server.settingsJson.replaceFirst("\"" + field + "\": \"[^\"]*\"", "\"" + field + "\": \"" + value + "\"");
    }

    /** Starts MainActivity with the intent (or a plain launch) and waits for the settings load. */
    MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Settings arrive from a background thread that posts to the main looper, so the looper
        // must run until appData is set.
        waitFor(() -> activity.appData != null);
        return activity;
    }

    /** Runs the main thread until the condition holds (10 s at most); false if it never did. */
    static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10000);
    }

    /** Runs the main thread for a second, for the requests and screens in progress. */
    static void settle() {
        waitFor(() -> false, 1000);
    }

    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 20 ms and runs whatever falls due, including
            // results posted from request threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View screen = activity != null && activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
            // Drawn only once laid out, since a zero width would make createBitmap throw.
            if (screen != null && screen.getWidth() > 0) {
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // A real sleep gives the request threads, which run in real time, a chance to
                // finish between looper turns.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** The shown view whose text is this, or null. */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("No view shows " + text);
        }
        // A label inside a clickable row is not clickable itself, so the tap goes to its first
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs 100 ms of looper time so the work the click posted is done before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
