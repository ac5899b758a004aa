// Stand-in for Google Play services' maps set-up (needs the Play services app, which no host here has).
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    /**
     * Does nothing, unlike the real set-up.
     */
    public static void initialize(Context context) {
    }
}
