// Stand-in for the maker's library class com.rustybrick.app.fragment.ViewState (not served anywhere).
package com.rustybrick.app.fragment;

public class ViewState {
    /** True when the fragment hands back the content view that it made before. */
    public boolean restored;
}
