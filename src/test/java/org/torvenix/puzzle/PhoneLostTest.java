/*
 * Checks on the watch that losing the phone during a scene stops the engine, keeps the activity
 * open for more than 2.5 seconds, then finishes it with a toast. The check runs for SCENE_GAME and
 * then for SCENE_CASH.
 */
package org.torvenix.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.manager.SceneManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneLostTest {

    ActivityController<GameActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void losingThePhoneStopsTheGumballMachineOrTheCashierAndClosesItThreeSecondsLater() {
        lose(SceneManager.SceneType.SCENE_GAME);
        // The first activity must be torn down here, because the second run overwrites controller
        // and tearDown closes only that one.
        controller.pause().stop().destroy();
        lose(SceneManager.SceneType.SCENE_CASH);
    }

    private void lose(SceneManager.SceneType level) {
        Phone.pair();
        Phone.sendState(true, true, 20, 600000, 300000, -1, -1);
        ShadowToast.reset();
        controller = Scenes.open(level);
        GameActivity activity = controller.get();

        Wearable.unpairNode("phone");
        GameManager.getInstance().updatePeers();
        Phone.waitFor(5000, () -> !activity.getEngine().isRunning());
        // stopped is taken once the engine is seen stopped, so the later check measures only the
        // delay before finishing.
        long stopped = System.currentTimeMillis();
        assertFalse(activity.isFinishing());
        Phone.waitFor(5000, activity::isFinishing);
        // 2500 ms leaves slack below the three seconds in the test's name, since waitFor polls
        // every 20 ms.
        assertTrue(level + " closed early", System.currentTimeMillis() - stopped > 2500);
        assertEquals(level + "", "Unable connect to phone", ShadowToast.getTextOfLatestToast());
    }
}
