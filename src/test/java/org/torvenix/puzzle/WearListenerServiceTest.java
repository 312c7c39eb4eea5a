/*
 * Checks on the watch how WearListenerService takes the phone's state and how peer events decide
 * whether play is possible. Two states are sent in turn, and the second must set the flags,
 * capacity, durations in seconds and both dates. It must also set the flask ready time to the
 * flask date plus the cooldown. The service must then answer a connected phone with an empty
 * /unity message, and after unpairing isCanPlay must turn false.
 */
package org.torvenix.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.utils.PreferencesManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WearListenerServiceTest {

    @Test
    public void phoneStateIsTakenAndPeersDecideWhetherThePhoneIsThere() {
        Phone.pair();
        assertTrue(PreferencesManager.isFirstRun());
        Phone.sendState(true, false, 12, 600000, 30000, -1, -1);
        Phone.sendState(true, true, 20, 300000, 60000, 1000000L, 2000000L);

        GameManager game = GameManager.getInstance();
        assertTrue(game.isHasFlask());
        assertTrue(game.isHasCash());
        assertEquals(20, game.getMaxCashCoins());
        // Durations arrive in milliseconds and are kept in seconds: 300000 ms gives 300, 60000 ms
        // gives 60.
        assertEquals(300, PreferencesManager.getCashTime());
        assertEquals(60, PreferencesManager.getFlaskCooldown());
        assertEquals(1000000L, PreferencesManager.getLastFlask().getTimeInMillis());
        assertEquals(2000000L, PreferencesManager.getLastCash().getTimeInMillis());
        // The ready time is the flask date plus the cooldown: 1000000 + 60 * 1000 = 1060000.
        assertEquals(1060000L, game.getLastFlaskTime().getTimeInMillis());
        // A flask date past the ready time is taken though the coins were collected later; one not
        // newer keeps the ready time as it is.
        Phone.sendState(true, true, 20, 300000, 60000, 1500000L, 2000000L);
        assertEquals(1560000L, game.getLastFlaskTime().getTimeInMillis());
        Phone.sendState(true, true, 20, 300000, 60000, 1500000L, 2000000L);
        // The same date sent again leaves 1500000 + 60000 = 1560000 unchanged.
        assertEquals(1560000L, game.getLastFlaskTime().getTimeInMillis());
        assertFalse(PreferencesManager.isFirstRun());
        assertTrue(game.isCanPlay());

        WearListenerService service = Robolectric.buildService(WearListenerService.class).create().get();
        Node phone = Wearable.pairNode("phone");
        service.onPeerConnected(phone);
        // The connected phone gets exactly one message on /unity, with empty text.
        assertEquals(List.of(""), Phone.received("/unity"));

        Wearable.unpairNode("phone");
        service.onPeerDisconnected(phone);
        Phone.waitFor(() -> !game.isCanPlay());
    }
}
