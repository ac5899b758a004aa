/*
 * Checks how settings loaded from the test server end up in the data cache, the location table and
 * the preferences, and how a failed load is handled. reload() serves one changed field and loads
 * again. The JSON that is served keeps earlier edits, so within one test the changes pile up from
 * reload to reload. Stored choices are read as strings from the default shared preferences through
 * SettingsKeys.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.lorlazo.app1293.R;
import com.rustybrick.database.LocationStore;
import com.rustybrick.location.LocationData;
import com.rustybrick.siddurlib.settings.SettingsKeys;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {

    /**
     * Gives null when the key was never stored, as with tallis_mins after the first load.
     */
    private String pref(String name) {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(SettingsKeys.key(name), null);
    }

    /** Serves the site's JSON with one settings value replaced, and loads the settings again. */
    private void reload(String field, String value) {
        serve(field, value);
        // Cleared first, so the wait ends only when the new load has finished and not on the data
        // already there.
        activity.appData = null;
        activity.installProviderThen(null);
        waitFor(() -> activity.appData != null);
    }

    @Test
    public void loadFillsDataCacheLocationAndPreferences() {
        start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getString("PREF_KEY_DATA_CACHE", "").contains("Fernbrook"));
        // Row id 1 is the first row inserted into the empty rb_location table.
        LocationData location = new LocationStore("rb_location").load(app, 1);
        assertEquals("America/Chicago", location.timeZone);
        assertEquals(45.0952, location.latitude, 1e-9);
        assertEquals(18, location.candleLightingOffset);
        assertTrue(prefs.getBoolean("initial_loc_set", false));
        assertEquals("8", pref("tzais_formula"));
        assertEquals("2", pref("zmanim_formula"));
        assertEquals("2", pref("tallis_formula"));
        assertNull(pref("tallis_mins"));
        assertEquals("1", pref("is_ashkenazis"));
        assertEquals("50", pref("havdalah_offset"));
        // Only the first request may lack the site. The check uses startsWith, so any query text
        // after the path passes.
        assertTrue(server.requests.get(0).startsWith("/api/settings"));
        // Later requests carry the site.
        activity.installProviderThen(null);
        assertTrue(waitFor(() -> server.requests.contains("/api/settings site=maplegrove")));
    }

    @Test
    public void formulaNamesMapToTheStoredChoices() {
        start();
        reload("tzaisFormula", "getTzais6");
        assertEquals("7", pref("tzais_formula"));
        // An unknown formula name falls back to choice 0 rather than failing the load.
        reload("tzaisFormula", "getTzaisUnknown");
        assertEquals("0", pref("tzais_formula"));
        reload("alosFormula", "getAlosHashachar");
        assertEquals("1", pref("zmanim_formula"));
        reload("tallisMinutes", "0");
        assertEquals("1", pref("tallis_formula"));
        reload("tallisMinutes", "95");
        assertEquals("5", pref("tallis_formula"));
        assertEquals("95", pref("tallis_mins"));
        // A zero offset is not stored, so the 18 from the first load stays.
        reload("candleLightingOffset", "0");
        assertEquals("18", pref("candlelighting_offset"));
        // A load without the offset completes and keeps the stored one.
        server.settingsJson = server.settingsJson.replace("\"candleLightingOffset\": \"0\",", "");
        reload("nusachSefard", "Y");
        assertEquals("18", pref("candlelighting_offset"));
        assertEquals("0", pref("is_ashkenazis"));
    }

    @Test
    public void serverDownFallsBackToTheCacheElseExits() throws Exception {
        // Binding port 0 gets a free port, which is closed again at once, so connections to it are
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        MyApplication.getConfig(app).server.baseUrl = "http://localhost:" + closedPort + "/";
        // The activity is built directly, not through start(), because appData is expected to stay
        // null here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertNull(activity.appData);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Could not load"));
        // The positive button of the load error finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(activity::isFinishing));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the error shown is the no-internet message instead. The wait
        // below tells it apart from the first dialog by reference.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
        assertEquals(app.getString(R.string.no_internet_connection_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The port is still closed and the network still off, so the home data can come only from
        // this cached JSON.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_KEY_DATA_CACHE", siteJson).apply();
        start();
        assertEquals("Maple Grove Congregation Beth Shalom", activity.appData.info.name);
    }

    @Test
    public void recreatedActivityKeepsDataAndOneHomeScreen() {
        start();
        // appData has to survive recreate before any settle. The restored home screen must not be
        // joined by a second MainFragment.
        controller.recreate();
        MainActivity recreated = controller.get();
        assertNotNull(recreated.appData);
        settle();
        long homeScreens = recreated.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count();
        assertEquals(1, homeScreens);
        assertFalse(recreated.isFinishing());
    }
}
