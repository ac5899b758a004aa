/*
 * Keeps one content view per fragment instance across view re-creation, so a screen coming back
 * from the back stack reuses its widgets. Subclasses build that view once in createContentView.
 * They learn from viewState.restored, which is passed to their onViewCreated, whether set-up has
 * already run.
 */
package com.lorlazo.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rustybrick.app.fragment.ViewState;

/**
 * A screen of MainActivity. Its content view is made once and handed back when the fragment
 * comes back (e.g. from the back stack), with viewState.restored set.
 */
public abstract class BaseFragment extends Fragment {
    protected MainActivity activity;
    private View contentView;
    private final ViewState viewState = new ViewState();

    /** The action bar title, or null to leave the title as it is. */
    public abstract String getTitle(Context context);

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @NonNull
    public abstract String getFragmentTag();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host fails here with a ClassCastException.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the view is built, so it is false only on the first call for this instance.
        viewState.restored = contentView != null;
        // A reused view may still belong to the old container, and a view that has a parent cannot
        // be added to another one.
        if (contentView == null) {
            contentView = createContentView(inflater, container, savedInstanceState);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(getArguments(), viewState);
    }

    protected void onViewCreated(Bundle arguments, ViewState viewState) {
        String title = getTitle(activity);
        if (title != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Searches only this fragment's content view, so it is valid only after onCreateView has built
     * contentView.
     */
    protected View findView(int id) {
        return contentView.findViewById(id);
    }
}
