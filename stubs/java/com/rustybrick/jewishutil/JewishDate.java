// Stand-in for the maker's Jewish-calendar library (not served anywhere), handed on to
// com.kosherjava:zmanim: today's date, in the Gregorian and the Hebrew calendar.
package com.rustybrick.jewishutil;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

import java.util.Calendar;

public class JewishDate {
    public final Calendar calendar = Calendar.getInstance();
    final JewishCalendar jewishCalendar = new JewishCalendar(calendar);

    /** For example "25 Kislev, 5786". */
    public String getHebrewDateEnglish() {
        return new HebrewDateFormatter().format(jewishCalendar);
    }

    public String getHebrewDateHebrew() {
        HebrewDateFormatter formatter = new HebrewDateFormatter();
        formatter.setHebrewFormat(true);
        return formatter.format(jewishCalendar);
    }

    public void setInIsrael(boolean inIsrael) {
        jewishCalendar.setInIsrael(inIsrael);
    }
}
