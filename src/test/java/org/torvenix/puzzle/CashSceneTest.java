/*
 * Opens the cash scene after a paired Phone sends a state in which only the money machine is
 * bought. It then checks the coins shown, the tap that collects them and reports the collection on
 * "/flask", and the steps by which getCurrentState sorts coin counts. Each test closes its
 * activity in tearDown.
 */
package org.torvenix.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.torvenix.puzzle.manager.ResourcesManager;
import org.torvenix.puzzle.manager.SceneManager;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashSceneTest {

    ActivityController<GameActivity> controller;
    GameActivity activity;

    /** Only the money machine bought (issue 6), 20 coins in 600 s, the last collection 450 s ago: 15 coins. */
    @Before
    public void setUp() {
        Phone.pair();
        Phone.sendState(false, true, 20, 600000, 300000, -1, -1);
        // The 15/20 check below expects the scene to show this later state, in which the last
        // collection was 450 s ago.
        Phone.sendState(false, true, 20, 600000, 300000, -1, System.currentTimeMillis() - 450000);
        controller = Scenes.open(SceneManager.SceneType.SCENE_CASH);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void coinsEarnedShowAndATapCollectsThem() throws Exception {
        // 450 s of 600 s gives 20 × 0.75 = 15 coins; the wait covers the state arriving after the
        // scene opens.
        Phone.waitFor(5000, () -> "15/20".equals(text("/")));
        // With the 360-pixel view centred on 0, a coin below -400 lies outside it; exactly three
        // coins are placed in view.
        assertEquals(3, coins().stream().filter(c -> c.getY() > -400).count());
        // The clock stays hidden while there are coins to collect.
        assertFalse(clock().isVisible());

        long before = System.currentTimeMillis();
        Scenes.tap(activity, 0, 80);
        // The first "/flask" message is a JSON array whose first object has a cash entry holding
        // the count and time.
        JSONObject cash = new JSONArray(Phone.received("/flask").get(0)).getJSONObject(0).getJSONObject("cash");
        assertEquals(15, cash.getInt("count"));
        // The reported time is epoch milliseconds, bracketed by the clock readings taken before
        // and after the tap.
        assertTrue(cash.getLong("time") >= before && cash.getLong("time") <= System.currentTimeMillis());
        Phone.waitFor(5000, () -> "00/20".equals(text("/")) && clock().isVisible());
        String next = clock().getText().toString();
        // One coin takes 600 s / 20 = 30 s, so the clock reads from 00:30 down to 00:25 by the
        // time it is checked; the separator may be a colon or a space.
        assertTrue(next, next.matches("00[: ](2[5-9]|30)"));
        // Exactly one message was sent, so the collection was not reported twice.
        assertEquals(1, Phone.texts("/flask").size());

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast()); // the cashier stayed open
        assertTrue(activity.getEngine().isRunning());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void coinCountsFallIntoFourSteps() throws Exception {
        // getCurrentState is reached through reflection and called with a coin count and a
        // capacity.
        Object scene = activity.getEngine().getScene();
        Method state = scene.getClass().getDeclaredMethod("getCurrentState", int.class, int.class);
        state.setAccessible(true);
        // Each pair is coins and capacity; with a capacity of 20 the step changes after 0, 5, 10
        // and 15 coins, and 1 coin out of 3 already falls in the last step.
        int[][] cases = {{-1, 20}, {0, 20}, {1, 20}, {5, 20}, {6, 20}, {10, 20}, {11, 20}, {15, 20}, {16, 20}, {20, 20}, {1, 3}};
        String[] expected = {"Time", "Time", "Coin1", "Coin1", "Coin2", "Coin2", "Coin3", "Coin3", "Coin4", "Coin4", "Coin4"};
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][0] + "/" + cases[i][1], expected[i], state.invoke(scene, cases[i][0], cases[i][1]).toString());
        }
    }

    /**
     * Coins are the sprites drawn with the cash-coin texture region.
     */
    private List<Sprite> coins() {
        return Scenes.children(activity, Sprite.class).stream()
                .filter(s -> s.getTextureRegion() == ResourcesManager.getInstance().cashCoinRegion).toList();
    }

    /** The first text holding the part, or null. */
    private String text(String part) {
        return Scenes.children(activity, Text.class).stream().map(t -> t.getText().toString())
                .filter(t -> t.contains(part)).findFirst().orElse(null);
    }

    /**
     * The clock is the first text without "/", so it is never the counter.
     */
    private Text clock() {
        return Scenes.children(activity, Text.class).stream().filter(t -> !t.getText().toString().contains("/")).findFirst().get();
    }
}
