// Stand-in for the maker's siddur library module (not served anywhere): remembers the selected
// location for the zmanim screen. The set-up arguments that the stand-in has no use for are ignored.
package com.rustybrick.siddurlib;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.rustybrick.database.LocationStore;
import com.rustybrick.location.LocationData;
import com.rustybrick.siddurlib.db.Tables;
import com.rustybrick.siddurlib.settings.SettingsKeys;

public class ActivityModuleSiddurLib {
    private final Activity activity;

    public ActivityModuleSiddurLib(Activity activity, Bundle savedInstanceState, String appName, boolean zmanimEnabled,
                                   boolean siddurEnabled, boolean tehillimEnabled, int locationSource, String alId, String alName) {
        this.activity = activity;
    }

    public void selectLocation(long locationId) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(SettingsKeys.key("location_id"), locationId).apply();
    }

    /** The selected location, or null when none is selected or saved. */
    public LocationData getSelectedLocation() {
        long id = PreferenceManager.getDefaultSharedPreferences(activity).getLong(SettingsKeys.key("location_id"), -1);
        return new LocationStore(Tables.rb_location.getTableName()).load(activity, id);
    }
}
