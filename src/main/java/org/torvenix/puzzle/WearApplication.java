/*
 * Sets up the process-wide managers once; ConnectionManager and PreferencesManager must be
 * initialised first, because building GameManager reads saved preferences and checks peers through
 * the connection client.
 */
package org.torvenix.puzzle;

import android.app.Application;

import org.torvenix.puzzle.manager.ConnectionManager;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.utils.PreferencesManager;

public class WearApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();

        ConnectionManager.init(getApplicationContext());
        PreferencesManager.init(getApplicationContext());
        GameManager.getInstance();
    }
}
