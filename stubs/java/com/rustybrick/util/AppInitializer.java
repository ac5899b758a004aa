// Stand-in for the maker's library (not served anywhere): its start-up of the maker's services,
// none of which can be had here.
package com.rustybrick.util;

import android.content.Context;

public class AppInitializer {
    public static void initialize(Context context, String appKey, int flags, boolean enabled) {
    }
}
