/*
 * Checks the beacon reports that the app sends after the settings load, reading the request log
 * the local server keeps as the path plus the query values.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class BeaconTest extends AppTestBase {

    private List<String> beaconEvents() {
        // Waits a second first, so a late duplicate report would be counted too.
        settle();
        return server.requests.stream().filter(r -> r.startsWith("/api/beacon_event")).collect(Collectors.toList());
    }

    @Test
    public void theSiteBeaconRegionStateIsReportedOnce() {
        start();
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/api/beacon_event")));
        List<String> events = beaconEvents();
        assertEquals(1, events.size());
        assertEquals("/api/beacon_event site=maplegrove id1=2f234454-cf6d-4a0f-adf2-f4911ba9ffa6 id2=1 id3=7 inside=0", events.get(0));
    }

    @Test
    public void noBeaconUuidNoReport() {
        // Removes the beaconUuid member together with its trailing comma, which keeps the JSON
        // valid, so the app sees no uuid.
        server.settingsJson = siteJson.replaceFirst("\"beaconUuid\": \"[^\"]*\",", "");
        start();
        assertEquals(0, beaconEvents().size());
    }
}
