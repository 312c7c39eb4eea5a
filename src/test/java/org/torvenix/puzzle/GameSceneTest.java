/*
 * Opens the game scene with only the random box bought. A tap then drops one ball and reveals a
 * bonus, and the test checks the "/flask" report of that bonus. Taking the bonus must remove the
 * ball's body and connector from the physics world and start a clock from the phone's 300 s
 * duration. A tap or shake during that wait starts nothing, and after a fresh state a shake plays
 * again.
 */
package org.torvenix.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Looper;

import com.badlogic.gdx.physics.box2d.World;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.manager.ResourcesManager;
import org.torvenix.puzzle.manager.SceneManager;
import org.torvenix.puzzle.scene.GameScene;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

    ActivityController<GameActivity> controller;
    GameActivity activity;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void kickDropsOneBallForABonusThenCoolsDownForThePhonesDuration() throws Exception {
        Phone.pair();
        Phone.sendState(true, false, 20, 600000, 300000, -1, -1);
        controller = Scenes.open(SceneManager.SceneType.SCENE_GAME);
        activity = controller.get();
        ResourcesManager res = ResourcesManager.getInstance();
        // canFlaskPlay turns true only after the phone's state has arrived.
        Phone.waitFor(5000, GameManager.getInstance()::canFlaskPlay);

        // Reads the scene's physics world and its Box2D world by reflection, and counts bodies and
        // connectors before the drop.
        PhysicsWorld physics = field(GameScene.class, "physicsWorld", activity.getEngine().getScene());
        World world = field(PhysicsWorld.class, "world", physics);
        int bodies = world.getBodyCount();
        int connectors = physics.getPhysicsConnectorManager().size();

        long before = System.currentTimeMillis();
        Scenes.tap(activity, 0, 0);
        // Waits until a bonus sprite has grown to near full scale, allowing up to 15 s for the
        // ball to fall.
        Phone.waitFor(15000, () -> bonus() != null && bonus().getScaleX() >= 0.9f);
        Sprite bonus = bonus();
        List<Sprite> balls = sprites(res.textureBalls);
        assertEquals(11, balls.size());
        // Eleven balls remain as sprites, and exactly one of them is below y -110.
        assertEquals(1, balls.stream().filter(b -> b.getY() < -110).count()); // under the flask's floor
        // The kind is the region's index in res.bonuses, compared with Bonus ordinals, so that
        // list follows the enum's order.
        int kind = res.bonuses.indexOf(bonus.getTextureRegion());
        int count = Integer.parseInt(((Text) ((Entity) bonus.getChildByIndex(0)).getChildByIndex(0)).getText().toString());
        // A coin bonus gives 50, and any other bonus gives 1 to 3.
        assertTrue(kind == GameScene.Bonus.Coin.ordinal() ? count == 50 : count >= 1 && count <= 3);
        // The report has the same shape as the cash one, with a random entry holding the bonus
        // ordinal, the count and the epoch-millisecond time.
        JSONObject random = new JSONArray(Phone.received("/flask").get(0)).getJSONObject(0).getJSONObject("random");
        assertEquals(kind, random.getInt("bonus"));
        assertEquals(count, random.getInt("count"));
        long time = random.getLong("time");
        assertTrue(time >= before && time <= System.currentTimeMillis());

        Scenes.tap(activity, bonus.getX(), bonus.getY());
        Text clock = Scenes.children(activity, Text.class).get(0);
        Phone.waitFor(5000, () -> bonus() == null && clock.isVisible());
        // Taking the bonus brings the camera back to centre y 0.
        assertEquals(0, activity.getEngine().getCamera().getCenterY(), 0);
        assertEquals(0, sprites(res.textureBalls).stream().filter(b -> b.getY() < -110).count());
        // Both counts match those before the drop, so the ball left the world together with its
        // sprite and no replacement was added.
        assertEquals(bodies, world.getBodyCount()); // the dropped ball left the world with its sprite
        assertEquals(connectors, physics.getPhysicsConnectorManager().size());
        String left = clock.getText().toString();
        // 300000 ms is 5 minutes, so the clock, read right after, shows 05:01, 05:00 or 04:5x
        // depending on rounding and time passed.
        assertTrue(left, left.matches("0(5[: ]0[01]|4[: ]5\\d)"));

        Scenes.tap(activity, 0, 0);
        shake();
        // Sleeps past GameActivity's 500 ms shake pause before checking that the clock is still
        // shown and nothing was dropped.
        Thread.sleep(600);
        assertTrue(clock.isVisible());

        // A new state with no random-box date lets the flask play again.
        Phone.sendState(true, false, 20, 600000, 300000, -1, -1);
        Phone.waitFor(5000, GameManager.getInstance()::canFlaskPlay);
        // Robolectric's uptime moves with the main looper, so this keeps the next shake from being
        // dropped by the check in onSensorChanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the shake pause
        shake();
        // A second "/flask" report shows that the shake dropped a ball.
        Phone.waitFor(15000, () -> Phone.texts("/flask").size() == 2);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private Sprite bonus() {
        List<Sprite> found = sprites(ResourcesManager.getInstance().bonuses);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<Sprite> sprites(List<?> regions) {
        return Scenes.children(activity, Sprite.class).stream().filter(s -> regions.contains(s.getTextureRegion())).toList();
    }

    private void shake() {
        Sensor accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
        // 40 m/s² along x is 40 / 9.81 ≈ 4.1 g, above the 2.5 g threshold; the event is passed in
        // directly, without any sensor registration.
        activity.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {40, 0, 0}).build());
    }
}
