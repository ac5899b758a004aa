/*
 * Builds the requests to the site's server. Each method picks only the path and the query pairs;
 * SettingsRequest adds the base URL and the shared site value.
 */
package com.lorlazo.app.api;

import android.content.Context;

/**
 * The calls to the site's server (MyApplication's server.baseUrl). Once the site is set, every
 * request carries it.
 */
public class ApiClient {
    /**
     * Package-private and static, so SettingsRequest reads it when it builds each URL; requests
     * built before setSite go out without it.
     */
    static String site;

    public static SettingsRequest getSettings(Context context) {
        return new SettingsRequest(context, "api/settings");
    }

    /** Reports that the app was opened from a link that carried a uuid. */
    public static SettingsRequest trackOpen(Context context, String uuid, String url) {
        return new SettingsRequest(context, "api/track_open", "uuid", uuid, "url", url);
    }

    /** Reports a beacon region's state; the optional readings are sent when given. */
    public static SettingsRequest logBeaconEvent(Context context, String id1, String id2, String id3,
                                                 String distance, String rssi, String txPower, boolean inside) {
        // SettingsRequest drops null readings; inside is always sent, as 1 or 0.
        return new SettingsRequest(context, "api/beacon_event", "id1", id1, "id2", id2, "id3", id3,
            "distance", distance, "rssi", rssi, "txPower", txPower, "inside", inside ? "1" : "0");
    }

    public static void setSite(Context context, String site) {
        ApiClient.site = site;
    }
}
