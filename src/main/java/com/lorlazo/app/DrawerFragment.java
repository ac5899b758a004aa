/*
 * Fills the navigation drawer with a list built once from the config's navItems. Tapping an item
 * closes the drawer and passes the item's link to MainActivity.handleLink. The drawer also has a
 * name line, which refresh sets from activity.appData.info.name on each view creation and on any
 * later call.
 */
package com.lorlazo.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlazo.app.model.NavItem;
import com.rustybrick.app.fragment.ViewState;
import com.lorlazo.app1293.R;

/**
 * The left drawer: the organisation's name over the navigation items; a tap follows the item's link.
 */
public class DrawerFragment extends BaseFragment {

    @Override
    public String getTitle(Context context) {
        // The drawer leaves the screen's title as it is.
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer, container, false);
    }

    @Override
    protected void onViewCreated(Bundle arguments, ViewState viewState) {
        super.onViewCreated(arguments, viewState);
        // The adapter and the click listener live on the reused content view, so they are set up
        // only the first time; a restored view already has them.
        if (!viewState.restored) {
            // Kept final so the listener can index it by the tapped position; positions match
            // because titles is filled in the same order.
            final NavItem[] items = MyApplication.getConfig(activity).navItems;
            String[] titles = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                titles[i] = items[i].title;
            }
            ListView list = (ListView) findView(R.id.lvDrawer);
            list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    activity.drawerModule.closeDrawer(Gravity.LEFT);
                    activity.handleLink(items[position].link);
                }
            });
        }
        // Runs even for a restored view, so the name follows the latest appData.
        refresh();
    }

    /** Shows the data of the latest settings load. */
    public void refresh() {
        ((TextView) findView(R.id.tvDrawerName)).setText(activity.appData.info.name);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "FragmentDrawer";
    }
}
