// Stand-in for the maker's app-testing service (not served anywhere): never running here.
package com.rustybrick.testing;

import android.app.Activity;

public class RBAppTestService {
    public static RBAppTestService getInstance() {
        return null;
    }

    public static void unregisterActivity(Activity activity) {
    }
}
