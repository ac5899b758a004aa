/*
 * Adds requiresInternet, false by default, which screens that need the network override.
 */
package com.lorlazo.app;

/**
 * A screen that MainActivity.replaceFragment keeps from opening offline when it needs the internet.
 */
public abstract class SimpleFragment extends BaseFragment {
    public boolean requiresInternet() {
        return false;
    }
}
