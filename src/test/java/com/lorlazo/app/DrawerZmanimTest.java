/*
 * Checks that the home button opens the drawer and that a drawer item opens its screen and closes
 * the drawer. It checks that a new settings load refreshes the drawer's name. It also checks that
 * the zmanim screen's times match times computed here for the same place.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.lorlazo.app1293.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class DrawerZmanimTest extends AppTestBase {

    @Test
    public void homeButtonOpensTheDrawerAndItsItemsFollowTheirLinks() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Sends the home button as a menu selection, the way the activity receives the action
        // bar's home tap.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(waitFor(() -> drawer.isDrawerOpen(GravityCompat.START)));
        assertEquals("Maple Grove Congregation Beth Shalom", ((TextView) activity.findViewById(R.id.tvDrawerName)).getText().toString());
        ListView items = activity.findViewById(R.id.lvDrawer);
        assertEquals(10, items.getCount());
        // Position 1 is the second navItem in config order, and its link leads to DonateFragment.
        assertEquals("Donate", items.getItemAtPosition(1));
        shadowOf(items).performItemClick(1);
        assertTrue(waitFor(() -> activity.findFragment(R.id.container_center) instanceof DonateFragment));
        assertTrue(waitFor(() -> !drawer.isDrawerVisible(GravityCompat.START)));
        // Serves a new name and then reloads through installProviderThen, which shows that refresh
        // updates the drawer that is already built.
        serve("name", "Beth Shalom of Maple Grove");
        activity.installProviderThen(null);
        TextView name = activity.findViewById(R.id.tvDrawerName);
        assertTrue(waitFor(() -> name.getText().toString().equals("Beth Shalom of Maple Grove")));
    }

    @Test
    public void zmanimShowTodayForTheSavedLocation() {
        start();
        activity.handleLink("zmanim");
        // The condition holds at once, so this runs a single looper turn, enough for the screen's
        // transaction to commit before it is read.
        waitFor(() -> true);
        String text = ((TextView) activity.findFragment(R.id.container_center).getView()).getText().toString();
        TimeZone chicago = TimeZone.getTimeZone("America/Chicago");
        // The expected times come from the library itself for these coordinates, elevation and
        // time zone. Times are shown to the minute, so a one-minute difference fails the match.
        ComplexZmanimCalendar zmanim = new ComplexZmanimCalendar(new GeoLocation("", 45.0952, -93.4412, 290, chicago));
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        time.setTimeZone(chicago);
        assertTrue(text, text.startsWith("Maple Grove Congregation Beth Shalom\n"));
        assertTrue(text, text.contains("Sunrise: " + time.format(zmanim.getSunrise())));
        // getTzais72 is stored as 8: 72 minutes after sunset.
        assertTrue(text, text.contains("Tzais: " + time.format(new Date(zmanim.getSunset().getTime() + 72 * 60000L))));
    }
}
