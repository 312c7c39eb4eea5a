package org.torvenix.puzzle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.wearable.Wearable;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Plays the paired phone in the watch's tests. */
final class Phone {

    /** Pairs the phone, forgetting what it was sent before. */
    static void pair() {
        Wearable.reset();
        Wearable.pairNode("phone");
    }

    /** The phone's state, given to the watch as the data layer gives it. */
    static void sendState(boolean flask, boolean cash, int capacity, int cashMs, int flaskMs, long flaskDate, long cashDate) {
        String json = String.format(Locale.US, "{\"randomBoxBought\":%b,\"moneyMashineBought\":%b,\"moneyMashineCapacity\":%d,"
                        + "\"moneyMashineDuration\":%d,\"randomBoxDuration\":%d,\"randomBoxDate\":%d,\"moneyMashineDate\":%d}",
                flask, cash, capacity, cashMs, flaskMs, flaskDate, cashDate);
        Robolectric.buildService(WearListenerService.class).create().get()
                .onMessageReceived(Wearable.messageEvent("/unity", json.getBytes()));
    }

    /** Waits for a message on the path and returns the texts the phone got on it. */
    static List<String> received(String path) {
        waitFor(() -> !texts(path).isEmpty());
        return texts(path);
    }

    static List<String> texts(String path) {
        return Wearable.getSentMessages().stream().filter(m -> m.path.equals(path))
                .map(m -> new String(m.data)).toList();
    }

    static void waitFor(BooleanSupplier condition) {
        waitFor(5000, condition);
    }

    /** Runs the main looper until the condition holds, for ms real milliseconds at most. */
    static void waitFor(long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
