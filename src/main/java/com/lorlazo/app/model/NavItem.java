/*
 * One navigation entry, filled from config by field name. getIconResId maps its icon name to a
 * drawable id, giving 0 when the name is null or unknown.
 */
package com.lorlazo.app.model;

import android.content.Context;

import com.lorlazo.app.ImageResolver;

/**
 * A tile of the home screen's grid and a line of the drawer, from config.json's navItems.
 */
public class NavItem {
    public String title;
    public String link;
    public String icon;

    /** The icon's drawable id, or 0 when the app has no such drawable. */
    public int getIconResId(Context context) {
        Integer id = ImageResolver.getDrawableId(context, icon);
        return id != null ? id : 0;
    }
}
