package org.torvenix.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.wearable.Wearable;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** For the phone-side runs: a fresh Unity activity and watch, and what each received. */
final class Watch {
    /** Unpairs, forgets sent and Unity messages and the "WEAR" store; sets a new Unity activity. */
    static Activity reset() {
        Wearable.reset();
        UnityPlayer.clearMessages();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.getSharedPreferences("WEAR", 0).edit().clear().commit();
        return UnityPlayer.currentActivity = a;
    }

    /** Idles the main looper until n messages reached the watch or ms passed; each "path data". */
    static List<String> sent(int n, long ms) throws InterruptedException {
        long end = System.nanoTime() + ms * 1_000_000;
        List<String> out = new ArrayList<>();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Wearable.SentMessage> s = Wearable.getSentMessages();
            if (s.size() >= n || System.nanoTime() > end) {
                for (Wearable.SentMessage m : s) out.add(m.path + " " + new String(m.data));
                return out;
            }
            Thread.sleep(10);
        }
    }

    /** The messages Unity received, each [object, method, message]. */
    static String unity() {
        return Arrays.deepToString(UnityPlayer.getMessages().toArray());
    }
}
