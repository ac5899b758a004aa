/*
 * Checks where the activity's handleLink sends each kind of link, reading the result from the
 * centre container or from the next intent the activity started. open() is the shared path: it
 * hands over the link, waits with a condition that is already true, and returns whatever screen
 * the container holds. So a link that changes no screen returns the old one, which the offline
 * test relies on. The tests cover named links, web addresses, lorlazo launch intents, drawer
 * closing, the open report and offline behaviour.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.rustybrick.siddurlib.ZmanimFragment;
import com.lorlazo.app1293.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LinksTest extends AppTestBase {
    private static final String SIDDUR = "http://www.siddur-host.example/siddur.html";

    private Fragment open(String link) {
        activity.handleLink(link);
        waitFor(() -> true);
        return activity.findFragment(R.id.container_center);
    }

    /**
     * The result is cast, so a link that opens no WebFragment fails with ClassCastException rather
     * than an assertion message.
     */
    private String web(String link) {
        return ((WebFragment) open(link)).getUrl();
    }

    @Test
    public void everyLinkReachesItsTarget() {
        start();
        String base = MyApplication.getConfig(app).server.baseUrl;
        assertTrue(open("contact") instanceof ContactFragment);
        assertTrue(open("donate") instanceof DonateFragment);
        assertTrue(open("zmanim") instanceof ZmanimFragment);
        assertEquals(base + "cal.php?view=week", web("calendar"));
        assertEquals(base + "members/my-account.php", web("myaccount"));
        assertEquals("http://localhost:8093/sponsor", web("sponsor"));
        assertEquals("http://www.app-developer.example/android.php#jewish", web("otherapps"));
        assertEquals(SIDDUR, web(SIDDUR));
        assertEquals("http://example.org/news", web("http://example.org/news"));
        open("share");
        // The share link changes no screen; it only starts an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START);
        waitFor(() -> drawer.isDrawerOpen(GravityCompat.START));
        open("website");
        // Opening a link has to close an open drawer, and waitFor's boolean tells whether that
        // happened in time.
        assertTrue(waitFor(() -> !drawer.isDrawerVisible(GravityCompat.START)));

        serve("sponsorUrl", "");
        // Unlike SettingsTest.reload, appData isn't cleared, so the wait checks the new sponsorUrl
        // value itself.
        activity.installProviderThen(null);
        waitFor(() -> activity.appData.settings.sponsorUrl.isEmpty());
        assertEquals("http://localhost:8093/", web("sponsor"));
    }

    @Test
    public void linkToTheSiteOpensTheWebScreenAndBackReturnsHome() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("lorlazo://localhost/events?id=4")));
        waitFor(() -> activity.findFragment(R.id.container_center) instanceof WebFragment);
        assertEquals("http://localhost/events?id=4", ((WebFragment) activity.findFragment(R.id.container_center)).getUrl());
        activity.onBackPressed();
        assertTrue(waitFor(() -> activity.findFragment(R.id.container_center) instanceof MainFragment));
    }

    @Test
    public void otherLinksOpenInTheBrowserAndUuidIsReported() {
        // A lorlazo link to a different host goes to the browser as http instead of opening a
        // screen.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("lorlazo://other.example/page")));
        assertEquals("http://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/x")).putExtra("uuid", "abc-123");
        start(intent);
        assertEquals("https://example.org/x", shadowOf(activity).getNextStartedActivity().getDataString());
        // The uuid extra is reported in a logged request that ends with the uuid and the opened
        // URL.
        assertTrue(waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/api/track_open") && r.endsWith("uuid=abc-123 url=https://example.org/x"))));
        assertTrue(activity.findFragment(R.id.container_center) instanceof MainFragment);
    }

    @Test
    public void offlineSiddurOpensThePdfAndWebScreensStayClosed() throws Exception {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the siddur link opens a PDF file instead of the web page, and
        // web links leave the home screen in place.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(SIDDUR);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        assertTrue(new String(Files.readAllBytes(new File(pdf.getData().getPath()).toPath())).startsWith("%PDF"));
        assertTrue(open("http://example.org/news") instanceof MainFragment);
        assertFalse(open("calendar") instanceof WebFragment);
    }
}
