/*
 * Robolectric tests of the phone-side MobileListenerService under MobileApplication. Each test
 * starts from Watch.reset, which gives a fresh Unity activity with no pairings, sent messages or
 * WEAR store. fromWatch then feeds watch messages straight into onMessageReceived. One test checks
 * that a /unity request and a new peer are both answered with the state Unity last stored. The
 * other checks that /flask events reach watch_wrapper while an activity exists, and are joined
 * into one stored array when none does.
 */
package org.torvenix.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class MobileListenerServiceTest {
    private Activity unity;
    private MobileListenerService service;

    @Before
    public void setUp() {
        unity = Watch.reset();
        service = Robolectric.buildService(MobileListenerService.class).create().get();
    }

    private void fromWatch(String path, String data) {
        service.onMessageReceived(Wearable.messageEvent(path, data.getBytes()));
    }

    @Test
    public void answersRequestAndNewPeerWithTheStoredState() throws Exception {
        // Clearing the static callbacks and running the application's onCreate again shows that
        // onCreate is what registers them.
        ConnectionManager.callbacks = null;
        RuntimeEnvironment.getApplication().onCreate();
        assertNotNull(ConnectionManager.callbacks);

        SaveManager.saveStateFromUnity(unity, "{\"a\":1}");
        Node watch = Wearable.pairNode("watch");
        fromWatch("/unity", "data");
        assertEquals("[/unity {\"a\":1}]", Watch.sent(1, 5000).toString());
        service.onPeerConnected(watch);
        assertEquals("[/unity {\"a\":1}, /unity {\"a\":1}]", Watch.sent(2, 5000).toString());
    }

    @Test
    public void passesWatchEventsToUnityOrKeepsThemJoined() {
        fromWatch("/flask", "[{\"voice\":1}]");
        assertEquals("[[watch_wrapper, MessageFromWatch, [{\"voice\":1}]]]", Watch.unity());
        UnityPlayer.currentActivity = null;
        fromWatch("/flask", "[{\"random\":{\"bonus\":3,\"count\":2}}]");
        fromWatch("/flask", "[{\"cash\":{\"count\":4}}]");
        // Only the first event reached Unity; the two sent with no current activity were stored,
        // and their arrays were merged in arrival order.
        assertEquals(1, UnityPlayer.getMessages().size());
        assertEquals("[{\"random\":{\"bonus\":3,\"count\":2}},{\"cash\":{\"count\":4}}]",
                SaveManager.getSavedStatesFromWear(unity));
    }
}
