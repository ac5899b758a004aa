// Stand-in for the maker's library class com.rustybrick.util.DateFormats (not served anywhere).
package com.rustybrick.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormats {
    /** For example "Tuesday, December 15, 2026". */
    public static final DateFormat displayDate = new SimpleDateFormat("EEEE, MMMM d, yyyy");
}
