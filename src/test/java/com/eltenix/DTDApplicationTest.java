/*
 * Checks how DTDApplication counts started activities, and which session messages reach
 * UnityPlayer when the activity named by UnityPlayer.currentActivity pauses, stops and is
 * destroyed. It also checks that a lost-session timestamp is stored on pause and cleared on
 * destroy.
 */
package com.eltenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = DTDApplication.class)
public class DTDApplicationTest {
    @Test
    public void countsStartedActivitiesReportsSessionsAndKeepsTheLostSession() {
        // Starts from no recorded messages and no current activity, so nothing left from an
        // earlier test is counted.
        UnityPlayer.clearMessages();
        UnityPlayer.currentActivity = null;
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(DTDApplication.isApplicationRunning());

        ActivityController<Activity> unity = Robolectric.buildActivity(Activity.class);
        UnityPlayer.currentActivity = unity.get();
        // Deletes the stored session file so that the lost-session read starts empty.
        unity.get().deleteFile("session");
        unity.setup().pause();
        long now = System.currentTimeMillis() / 1000;
        // After pause, the lost session holds the pause time in epoch seconds, checked to within 1
        // s.
        assertEquals(now, Long.parseLong(DTDApplicationLifecycle.readLostSession()), 1);
        unity.stop();
        List<String[]> got = UnityPlayer.getMessages();
        assertEquals(2, got.size());
        assertEquals("[[eltenix_AsyncOperationDispatcher], StartSession, StartSession]", Arrays.toString(got.get(0)));
        assertEquals("EndSession", got.get(1)[1]);
        // The end message carries the same epoch-second time as the stored lost session.
        assertEquals(now, Long.parseLong(got.get(1)[2]), 1);
        unity.destroy();
        assertNull(DTDApplicationLifecycle.readLostSession());

        assertTrue(DTDApplication.isApplicationRunning());
        UnityPlayer.currentActivity = null;
        // Only when the last started activity stops does isApplicationRunning turn false.
        other.pause().stop();
        assertFalse(DTDApplication.isApplicationRunning());
    }
}
