/*
 * Tests UnityProxy.sendCurrentStateToWatch on the phone. With no watch paired, the state is only
 * stored. With watch events waiting in the WEAR store, a call hands them to watch_wrapper and
 * sends nothing, and the next call sends its own state.
 */
package org.torvenix.puzzle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class UnityProxyTest {
    @Test
    public void storesStateAndSendsItToThePairedWatchUnlessWatchEventsWait() throws Exception {
        Activity unity = Watch.reset();
        UnityProxy.sendCurrentStateToWatch("{\"a\":1}");
        // Watch.sent returns an empty list once 300 ms pass with nothing sent.
        assertEquals("[]", Watch.sent(1, 300).toString());
        assertEquals("{\"a\":1}", SaveManager.getSavedStatesFromUnity(unity));

        Wearable.pairNode("watch");
        SaveManager.saveStateFromWear(unity, "[{\"voice\":1}]");
        UnityProxy.sendCurrentStateToWatch("{\"a\":2}");
        assertEquals("[[watch_wrapper, MessageFromWatch, [{\"voice\":1}]]]", Watch.unity());
        assertEquals("[]", Watch.sent(1, 300).toString());

        UnityProxy.sendCurrentStateToWatch("{\"a\":3}");
        assertEquals("[/unity {\"a\":3}]", Watch.sent(1, 5000).toString());
    }

    @Test
    public void aStateQueuedBeforeTheClientConnectsIsSentAfterALaterCall() throws Exception {
        Activity unity = Watch.reset();
        Wearable.pairNode("watch");
        UnityProxy.sendCurrentStateToWatch("{\"a\":1}");
        SaveManager.saveStateFromWear(unity, "[{\"voice\":1}]");
        UnityProxy.sendCurrentStateToWatch("{\"a\":2}");
        // Only the first state arrives: the second call found waiting watch events and sent
        // nothing, while the first was still delivered.
        assertEquals("[/unity {\"a\":1}]", Watch.sent(1, 5000).toString());
    }
}
