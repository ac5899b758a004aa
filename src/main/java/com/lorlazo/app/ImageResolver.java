/*
 * Turns a drawable name from config into its resource id at run time; getIdentifier's 0 for no
 * match, and a null name, both come back as null.
 */
package com.lorlazo.app;

import android.content.Context;

public class ImageResolver {
    /** The id of the app's drawable with this name, or null. */
    public static Integer getDrawableId(Context context, String name) {
        if (name == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : null;
    }
}
