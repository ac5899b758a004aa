/*
 * Drives the contact and donate screens through handleLink and checks what they show and which
 * intents they start. The contact checks cover the address layout, the map text and the dial
 * intent. They also cover the rules for an unknown country, an empty email or latitude, and an
 * absent country. The donate check covers preset and typed amounts and the offline dialog.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlazo.app1293.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContactDonateTest extends AppTestBase {

    private TextView view(int id) {
        // Looks in the current activity, which each start replaces, so it sees the latest screen.
        return activity.findViewById(id);
    }

    private void openContact() {
        start();
        activity.handleLink("contact");
        // Opening a screen goes through a fragment transaction and request threads, so the looper
        // runs for a second before the views are read.
        settle();
    }

    @Test
    public void contactShowsTheSiteTapsAndMap() {
        openContact();
        assertEquals("Maple Grove Congregation Beth Shalom", view(R.id.tvName).getText().toString());
        assertEquals("9420 Fernbrook Lane North\nSuite 2\nMaple Grove, MN 55369 USA", view(R.id.tvAddress).getText().toString());
        String map = view(R.id.mapView).getText().toString();
        assertTrue(map, map.startsWith("Map centred on 45.0952, -93.4412 at zoom 12.0\nPin: Maple Grove Congregation Beth Shalom at 45.0952, -93.4412"));
        view(R.id.tvPhone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:763-555-0148", dial.getDataString());
    }

    @Test
    public void contactAddressRules() {
        // Each serve changes only the first match in the JSON; later fields with the same name are
        // left as they are.
        serve("country", "GBR");
        serve("email", "");
        serve("latitude", "");
        openContact();
        assertTrue(view(R.id.tvAddress).getText().toString().endsWith("Maple Grove, MN 55369 UK"));
        assertFalse(view(R.id.mapView).getText().toString().contains("Map centred"));
        assertEquals(View.GONE, view(R.id.tvEmail).getVisibility());
        // Starts again from the untouched JSON with the country member and its comma removed,
        // which drops the serves above.
        server.settingsJson = siteJson.replace("\"country\": \"USA\",", "");
        openContact();
        assertTrue(view(R.id.tvAddress).getText().toString().endsWith("\nMaple Grove, MN 55369"));
    }

    @Test
    public void donatePresetsOtherAmountAndOffline() {
        start();
        activity.handleLink("donate");
        settle();
        View preset = activity.findViewById(R.id.layout36);
        assertEquals("$36", ((TextView) ((ViewGroup) preset).getChildAt(0)).getText().toString());
        preset.performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the latest tap.
        assertEquals("http://localhost:8093/donate?amount=36", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.layoutOtherAmount).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etAmt)).setText("25");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("http://localhost:8093/donate?amount=25", shadowOf(activity).getNextStartedActivity().getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the tap must then start nothing
        // and show a dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        preset.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please check your internet connection and try again.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
