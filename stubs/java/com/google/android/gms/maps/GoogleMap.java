// Stand-in for Google Play services' map (needs the Play services app, which no host here has).
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final TextView view;
    private final UiSettings uiSettings = new UiSettings();
    private String camera = "";
    private String pins = "";
    private boolean myLocationEnabled;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * No location-permission check here; the real map throws SecurityException without it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    public void animateCamera(CameraUpdate update) {
        camera = "Map centred on " + update.target + " at zoom " + update.zoom;
        show();
    }

    public void addMarker(MarkerOptions options) {
        pins += "\nPin: " + options.getTitle() + " at " + options.getPosition();
        show();
    }

    private void show() {
        view.setText(camera + pins + (myLocationEnabled ? "\nMy location shown" : ""));
    }
}
