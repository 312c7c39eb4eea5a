/*
 * Sends the install-referrer broadcast and checks that InstallReceiver stores the referrer extra
 * and that getReferral hands it out once, returning null on the next call.
 */
package com.eltenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = DTDApplication.class)
public class InstallReceiverTest {
    @Test
    public void storesTheBroadcastReferrerAndHandsItOutOnce() {
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
        // Deletes the stored referrer file so a value from an earlier run cannot satisfy the
        // check.
        unity.deleteFile("referrer");
        unity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=watch"));
        // Runs the main looper so the receiver has handled the broadcast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=watch", InstallReceiver.getReferral());
        assertNull(InstallReceiver.getReferral());
    }
}
