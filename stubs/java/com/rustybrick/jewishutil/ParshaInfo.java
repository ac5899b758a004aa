// Stand-in for the maker's Jewish-calendar library (not served anywhere), handed on to
// com.kosherjava:zmanim: the parsha read on the coming Shabbat (empty when a festival replaces it).
package com.rustybrick.jewishutil;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

import java.util.Calendar;

public class ParshaInfo {
    private JewishCalendar shabbat;

    /** Takes the date's Israel or diaspora setting with it. */
    public void setDate(JewishDate date) {
        shabbat = (JewishCalendar) date.jewishCalendar.clone();
        while (shabbat.getDayOfWeek() != Calendar.SATURDAY) {
            shabbat.forward(Calendar.DATE, 1);
        }
    }

    public String getParsha() {
        return new HebrewDateFormatter().formatParsha(shabbat);
    }

    public String getParshaHebrew() {
        HebrewDateFormatter formatter = new HebrewDateFormatter();
        formatter.setHebrewFormat(true);
        return formatter.formatParsha(shabbat);
    }
}
