// Stand-in for the maker's siddur library screen (not served anywhere): today's zmanim for the
// selected location, worked out by com.kosherjava:zmanim with the formulas stored in the preferences.
package com.rustybrick.siddurlib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kosherjava.zmanim.AstronomicalCalendar;
import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.rustybrick.location.LocationData;
import com.rustybrick.siddurlib.settings.SettingsKeys;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ZmanimFragment extends Fragment {
    // Indexed by the stored tzais_formula: minutes after sunset, or else degrees below the horizon.
    // No server formula is stored as 5; it falls back to 8.5 degrees like 0.
    private static final int[] TZAIS_MINUTES = {0, 36, 42, 45, 50, 0, 0, 0, 72};
    private static final double[] TZAIS_DEGREES = {8.5, 0, 0, 0, 0, 8.5, 9.5, 6, 0};

    public static ZmanimFragment newInstance(boolean hideLocationName) {
        ZmanimFragment fragment = new ZmanimFragment();
        Bundle args = new Bundle();
        args.putBoolean("hideLocationName", hideLocationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setPadding(40, 40, 40, 40);
        view.setTextSize(18);
        LocationData location = ((SiddurLibHost) getActivity()).getSiddurLibModule().getSelectedLocation();
        if (location == null) {
            view.setText("No location selected");
            return view;
        }
        TimeZone timeZone = TimeZone.getTimeZone(location.timeZone);
        ComplexZmanimCalendar zmanim = new ComplexZmanimCalendar(
            new GeoLocation(location.name, location.latitude, location.longitude, location.elevation, timeZone));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        zmanim.setCandleLightingOffset(Double.parseDouble(
            prefs.getString(SettingsKeys.key("candlelighting_offset"), Integer.toString(location.candleLightingOffset))));
        Date alos = "2".equals(prefs.getString(SettingsKeys.key("zmanim_formula"), "1")) ? zmanim.getAlos72() : zmanim.getAlosHashachar();
        int tzaisFormula = Integer.parseInt(prefs.getString(SettingsKeys.key("tzais_formula"), "0"));
        if (tzaisFormula < 0 || tzaisFormula >= TZAIS_MINUTES.length) {
            tzaisFormula = 0;
        }
        Date tzais = TZAIS_MINUTES[tzaisFormula] > 0
            ? AstronomicalCalendar.getTimeOffset(zmanim.getSunset(), TZAIS_MINUTES[tzaisFormula] * 60000L)
            : zmanim.getSunsetOffsetByDegrees(AstronomicalCalendar.GEOMETRIC_ZENITH + TZAIS_DEGREES[tzaisFormula]);

        DateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        time.setTimeZone(timeZone);
        String text = getArguments().getBoolean("hideLocationName") ? "" : location.name + "\n\n";
        text += "Alos: " + time.format(alos) + "\nSunrise: " + time.format(zmanim.getSunrise())
            + "\nSunset: " + time.format(zmanim.getSunset()) + "\nCandle lighting: " + time.format(zmanim.getCandleLighting())
            + "\nTzais: " + time.format(tzais);
        view.setText(text);
        return view;
    }
}
