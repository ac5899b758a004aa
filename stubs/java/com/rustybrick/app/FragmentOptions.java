// Stand-in for the maker's library class com.rustybrick.app.FragmentOptions (not served anywhere):
// how BaseActivity.replaceFragment commits a screen.
package com.rustybrick.app;

public class FragmentOptions {
    String backStackName;
    String tag;

    /** Adds the replace to the back stack under the given name, with an optional fragment tag. */
    public FragmentOptions setBackStackEntry(String backStackName, String tag) {
        this.backStackName = backStackName;
        this.tag = tag;
        return this;
    }
}
