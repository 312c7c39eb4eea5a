/*
 * Keeps a static reference to the running application and, on API level 14 and above, registers a
 * lifecycle tracker whose started-activity count answers isApplicationRunning.
 */
package com.eltenix;

import android.app.Application;
import android.os.Build;

public class DTDApplication extends Application {
    private static DTDApplication instance;
    private DTDApplicationLifecycle dtdApplicationLifecycle;

    public static boolean isApplicationRunning() {
        // Returns false before onCreate has run, or on older API levels where no tracker was
        // registered.
        if (instance == null || instance.dtdApplicationLifecycle == null) {
            return false;
        } else {
            return instance.dtdApplicationLifecycle.isRunning();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dtdApplicationLifecycle = new DTDApplicationLifecycle();
            registerActivityLifecycleCallbacks(dtdApplicationLifecycle);
        }
    }
}
