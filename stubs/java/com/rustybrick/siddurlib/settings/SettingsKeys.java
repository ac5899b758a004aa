// Stand-in for the maker's siddur library (not served anywhere): the keys of its preferences.
package com.rustybrick.siddurlib.settings;

public class SettingsKeys {
    /** The shared-preferences key under which the siddur library keeps the named setting. */
    public static String key(String name) {
        return "siddurlib_" + name;
    }
}
