// Stand-in for Google Play services' security-provider installer (needs the Play services app,
// which no host here has): installed when the Play services package is on the device.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class ProviderInstaller {
    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    /** Answers the listener on the main thread. */
    public static void installIfNeededAsync(Context context, final ProviderInstallListener listener) {
        // Installs no security provider: only the package check decides, and a failure never
        // carries a recovery intent.
        final int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == ConnectionResult.SUCCESS) {
                    listener.onProviderInstalled();
                } else {
                    listener.onProviderInstallFailed(result, null);
                }
            }
        });
    }
}
