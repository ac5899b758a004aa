/*
 * Runs the app once on a Robolectric device, steered by system properties, and dumps what it ends
 * up showing. The activity is built from the chosen intent and shared through AppTestBase's static
 * activity field. It is then given time to load its settings before the optional tap. Afterwards
 * it prints the window's visible texts, any showing dialog and the next started intent, and draws
 * the window into a PNG. Each step reads what the one before left on the device.
 */
package com.lorlazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (the device's part): run the server stand-in first, then
 *   mvn -B test -Dtest=Launcher [-Durl=LINK] [-Dtap=TEXT]
 * It installs Play services on the Robolectric device, starts MainActivity (with LINK as the launch
 * intent's data), waits for the settings to load, taps the view showing TEXT ("home": the action
 * bar's home button), prints the screen's texts and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // Must come before buildActivity: without the Play services package the activity shows
        // only that error and builds no layout, as StartTest checks.
        AppTestBase.installPlayServices(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String url = System.getProperty("url");
        // A missing or empty url keeps the plain ACTION_MAIN start.
        if (url != null && !url.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTestBase.activity = activity;
        // Either a loaded appData or any dialog ends the wait, so a run whose load fails still
        // reaches the dump with its error dialog.
        AppTestBase.waitFor(() -> activity.appData != null || ShadowDialog.getLatestDialog() != null);
        AppTestBase.settle();
        View root = activity.getWindow().getDecorView();
        String tap = System.getProperty("tap");
        // Home is sent as the menu item that the action bar's home button delivers, so a view
        // whose text is exactly home can't be tapped through this property.
        if ("home".equals(tap)) {
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        } else if (tap != null && !tap.isEmpty()) {
            AppTestBase.tap(root, tap);
        }
        AppTestBase.settle();

        System.out.println("== screen ==");
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView());
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("== started intent ==\n" + started + " " + started.getExtras());
        }
        // The size comes from the layout done by setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png ==");
    }

    /**
     * Walks the tree depth first, parents before children. A view that isn't VISIBLE hides its
     * whole subtree, an empty TextView prints nothing, and a WebView prints its URL because its
     * page isn't made of TextViews.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("[web page " + ((WebView) view).getUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
