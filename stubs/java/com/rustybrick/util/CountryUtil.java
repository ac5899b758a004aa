// Stand-in for the maker's library class com.rustybrick.util.CountryUtil (not served anywhere).
package com.rustybrick.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class CountryUtil {
    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** Null-safe string equality. */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
