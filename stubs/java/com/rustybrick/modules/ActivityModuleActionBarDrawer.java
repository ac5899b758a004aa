// Stand-in for the maker's drawer module (not served anywhere): ties the drawer to the action
// bar's home button. The drawer title that the stand-in has no use for is ignored.
package com.rustybrick.modules;

import android.support.annotation.DrawableRes;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;

import com.rustybrick.app.BaseActivity;

public class ActivityModuleActionBarDrawer {
    private final DrawerLayout drawerLayout;
    private final ActionBarDrawerToggle toggle;

    public ActivityModuleActionBarDrawer(BaseActivity activity, DrawerLayout drawerLayout, @DrawableRes int shadowResId, String drawerTitle) {
        this.drawerLayout = drawerLayout;
        drawerLayout.setDrawerShadow(shadowResId, GravityCompat.START);
        toggle = new ActionBarDrawerToggle(activity, drawerLayout, 0, 0);
        drawerLayout.addDrawerListener(toggle);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toggle.syncState();
        activity.setMenuHandler(this);
    }

    /** Whether the home button may open or close the drawer. */
    protected boolean isDrawerEnabled(int menuItemId) {
        return true;
    }

    /** Opens or closes the drawer for the home button. */
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == android.R.id.home && isDrawerEnabled(item.getItemId()) && toggle.onOptionsItemSelected(item);
    }

    public void closeDrawer(int gravity) {
        drawerLayout.closeDrawer(gravity);
    }
}
