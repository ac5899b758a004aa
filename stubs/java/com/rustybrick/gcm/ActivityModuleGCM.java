// Stand-in for the maker's push-message module (Google Cloud Messaging, a service that can't be
// had here): registers nothing.
package com.rustybrick.gcm;

import android.app.Activity;

public class ActivityModuleGCM {
    public ActivityModuleGCM(Activity activity) {
    }
}
