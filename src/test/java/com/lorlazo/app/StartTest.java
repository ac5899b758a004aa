/*
 * Checks the app's first start: the home screen with loaded data, the Play services error when its
 * package is missing, and a location-permission request made on the first start only.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;

import com.lorlazo.app1293.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsHomeScreenWithServerData() {
        start();
        assertTrue(activity.findFragment(R.id.container_center) instanceof MainFragment);
        assertEquals("Maple Grove Congregation Beth Shalom", activity.appData.info.name);
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.navGrid)).getAdapter().getItemCount());
        assertNotNull(findText(activity.getWindow().getDecorView(), "Donate"));
    }

    @Test
    public void withoutPlayServicesShowsTheErrorAndNoLayout() {
        // The Play services check looks this package up, so deleting it makes the activity show
        // the error instead of its layout.
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(activity.findViewById(R.id.drawerLayout));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Google Play services"));
    }

    @Test
    public void locationPermissionIsAskedOnTheFirstStartOnly() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Permissions are still denied here, so the missing request shows the app remembers the
        // earlier start rather than seeing a granted permission.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }
}
