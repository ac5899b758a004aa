// Stand-in for the maker's library class com.rustybrick.app.BaseActivity (not served anywhere):
// an AppCompatActivity that swaps screens in a container and hands menu taps to the drawer module.
package com.rustybrick.app;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.rustybrick.modules.ActivityModuleActionBarDrawer;

public abstract class BaseActivity extends AppCompatActivity {
    private ActivityModuleActionBarDrawer menuHandler;

    /** The container that holds the screens; the stand-in replaces screens by the id it is given. */
    public void setCenterContainerId(@IdRes int containerId) {
    }

    public void replaceFragment(@IdRes int containerId, Class<? extends Fragment> fragmentClass, @Nullable Bundle args) {
        replaceFragment(containerId, Fragment.instantiate(this, fragmentClass.getName(), args), null);
    }

    public void replaceFragment(@IdRes int containerId, @Nullable Fragment fragment, @Nullable FragmentOptions options) {
        String tag = options != null ? options.tag : null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag);
        if (options != null && options.backStackName != null) {
            transaction.addToBackStack(options.backStackName);
        }
        transaction.commit();
    }

    public Fragment findFragment(@IdRes int containerId) {
        return getSupportFragmentManager().findFragmentById(containerId);
    }

    public ActivityModuleActionBarDrawer getMenuHandler() {
        return menuHandler;
    }

    public void setMenuHandler(ActivityModuleActionBarDrawer menuHandler) {
        this.menuHandler = menuHandler;
    }

    @NonNull
    public abstract String getScreenName();
}
