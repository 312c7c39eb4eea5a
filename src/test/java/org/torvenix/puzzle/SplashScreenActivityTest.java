/*
 * Drives the watch's SplashScreenActivity with a phone paired by Phone.pair. The first test checks
 * that the splash image shows until one second passes. After that the background changes, the
 * three-row menu appears with its icons, and a "data" request goes to the phone on /unity. The
 * second test taps rows through tapRow and reads the latest toast after each tap. It expects a
 * refusal before any phone state, a refusal for a machine not bought, and a refusal for a lost
 * phone. Finally, a bought cashier row starts GameActivity with SCENE_CASH.
 */
package org.torvenix.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.view.WearableListView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.manager.SceneManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    SplashScreenActivity activity;

    @Before
    public void setUp() {
        Phone.pair();
        activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void startShowsSplashThenTheMenuAndAsksThePhone() {
        ImageView splash = activity.findViewById(R.id.splash);
        WearableListView list = activity.findViewById(R.id.wearable_list);
        assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, list.getVisibility());

        // Advancing the main looper's clock by one second lets the splash delay run; until then
        // the list stays INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(R.drawable.fon, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getChildCount());
        assertEquals(R.drawable.icon_random_2, iconOf(list.getChildAt(0), R.id.icon));
        assertEquals(R.drawable.y_txt_gumball, iconOf(list.getChildAt(0), R.id.text));
        assertEquals(R.drawable.icon_money_1, iconOf(list.getChildAt(1), R.id.icon));
        assertEquals(R.drawable.txt_get_coins, iconOf(list.getChildAt(2), R.id.text));
        // Phone.received idles the looper for up to five seconds until something arrives on
        // /unity.
        assertEquals(List.of("data"), Phone.received("/unity"));
    }

    @Test
    public void menuRefusesWithTheReasonThenOpensTheRowsScene() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapRow(0);
        assertEquals("Please run the game on your phone at least once", ShadowToast.getTextOfLatestToast());

        // A state with both flags false replaces the first-run refusal with the per-row ones.
        Phone.sendState(false, false, 20, 600000, 60000, -1, -1);
        tapRow(0);
        assertEquals("You have no gumball machine yet", ShadowToast.getTextOfLatestToast());
        tapRow(1);
        assertEquals("You have no cashier yet", ShadowToast.getTextOfLatestToast());

        Wearable.unpairNode("phone");
        GameManager.getInstance().updatePeers();
        // isCanPlay turns false only after the peer update is handled, hence the wait.
        Phone.waitFor(() -> !GameManager.getInstance().isCanPlay());
        tapRow(2);
        assertEquals("Unable connect to phone", ShadowToast.getTextOfLatestToast());
        // None of the refused taps started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After this state, with the cashier flag set, row 1 is no longer refused.
        Phone.sendState(false, true, 20, 600000, 60000, -1, -1);
        tapRow(1);
        // The scene reaches GameActivity as the serializable "level" extra, the same way
        // Scenes.open passes it.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SceneManager.SceneType.SCENE_CASH, intent.getSerializableExtra("level"));
    }

    /**
     * Returns the drawable resource id the row's ImageView was created from, read through
     * Robolectric's shadow.
     */
    private static int iconOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void tapRow(int index) {
        WearableListView list = activity.findViewById(R.id.wearable_list);
        View row = list.getChildAt(index);
        // The tap lands at x=10, halfway down the row; the list intercepts every touch and picks
        // the row by these coordinates.
        float y = (row.getTop() + row.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
