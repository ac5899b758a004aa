// Stand-in for Google Play services' map settings (needs the Play services app, which no host here has).
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * Ignored, unlike the real setting.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
