/*
 * Checks the home screen after a normal start: the three date lines, the nav grid's span sizes and
 * currency overlay, and the sponsor line's fallbacks. It also checks the colours chosen by
 * theme.headerStyle and where the header and footer taps lead.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rustybrick.util.DateFormats;
import com.lorlazo.app1293.R;

import java.util.Date;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View overlay(RecyclerView grid, int position) {
        // A holder exists only for a position the RecyclerView has laid out, so this relies on
        // waitFor having drawn the screen.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvItemOverlay);
    }

    @Test
    public void homeShowsDatesGridAndCurrencyOverlay() {
        start();
        assertEquals(DateFormats.displayDate.format(new Date()), text(R.id.tvEnglishDate));
        // Only the shape is checked, because the value changes with the day: a day number, a month
        // word and a year matching 57 followed by two digits.
        assertTrue(text(R.id.tvHebrewDateEng).matches("\\d+ \\w+.*, 57\\d\\d"));
        assertTrue(text(R.id.tvHebrewDateHeb).matches("[\\u05d0-\\u05ea\\u05f3\\u05f4' ]+"));
        RecyclerView grid = activity.findViewById(R.id.navGrid);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(1, spans.getSpanSize(8));
        assertEquals(3, spans.getSpanSize(9));
        // Item 1 carries the overlay with the site's currency symbol; item 0 has none.
        assertEquals(View.VISIBLE, overlay(grid, 1).getVisibility());
        assertEquals("$", ((TextView) overlay(grid, 1)).getText().toString());
        assertEquals(View.GONE, overlay(grid, 0).getVisibility());
    }

    @Test
    public void sponsorLineShowsMessageElseNameElseNothing() {
        start();
        assertEquals("Today's learning is sponsored\nin memory of Chaim ben Yosef", text(R.id.tvSponsor));
        // Each start makes a new activity and reloads the settings, so the line is rebuilt from
        // the changed JSON.
        serve("sponsorMessage", "");
        start();
        assertEquals("Sponsored by The Abramson Family", text(R.id.tvSponsor));
        // Edits the served JSON in place, so the message emptied above stays empty.
        server.settingsJson = server.settingsJson.replace("The Abramson Family", "");
        start();
        assertEquals("", text(R.id.tvSponsor));
    }

    @Test
    public void headerStyleFollowsTheConfig() {
        start();
        assertNotNull(((ImageView) activity.findViewById(R.id.ivHeader)).getDrawable());
        assertEquals(Color.parseColor("#1F4E79"), ((ColorDrawable) activity.findViewById(R.id.layFooter).getBackground()).getColor());
        // Changes the shared config object that the next start reads.
        MyApplication.getConfig(app).theme.headerStyle = "default";
        start();
        assertEquals(Color.parseColor("#2E6DA4"), ((ColorDrawable) activity.findViewById(R.id.layoutDatesBg).getBackground()).getColor());
    }

    @Test
    public void headerAndFooterTapsOpenTheirTargets() {
        start();
        View root = activity.getWindow().getDecorView();
        tap(root, "Share this app");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the base URL that setUpDevice pointed at the local server,
        // followed by getapp.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(MyApplication.getConfig(app).server.baseUrl + "getapp"));
        activity.findViewById(R.id.ivPoweredByLorlaZo).performClick();
        assertEquals("https://www.synagogue-platform.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvSponsor).performClick();
        // The sponsor tap opens a WebFragment through a fragment transaction, so the looper runs
        // before the screen is read.
        settle();
        assertEquals("http://localhost:8093/sponsor", ((WebFragment) activity.findFragment(R.id.container_center)).getUrl());
    }
}
