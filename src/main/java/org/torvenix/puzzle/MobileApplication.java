/*
 * Builds the shared wearable connection client at application start, passing the application
 * context rather than an activity.
 */
package org.torvenix.puzzle;

import android.app.Application;
import android.util.Log;

public class MobileApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("unity", "MobileApplication onCreate");
        ConnectionManager.init(getApplicationContext());
    }
}
