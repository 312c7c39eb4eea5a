/*
 * Stores the install referrer from a broadcast and hands it out once: getReferral loads it and,
 * when a value is found, deletes the file named referrer in the activity's files directory.
 */
package com.eltenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltenix.core.utils.IOUtils;
import com.unity3d.player.UnityPlayer;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        IOUtils.saveString(context, "referrer", referrer);
    }

    public static String getReferral() {
        String referrer = IOUtils.loadString(UnityPlayer.currentActivity, "referrer");
        if (referrer != null) {
            UnityPlayer.currentActivity.getFileStreamPath("referrer").delete();
        }
        return referrer;
    }
}
