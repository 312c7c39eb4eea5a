package org.torvenix.puzzle;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.torvenix.puzzle.manager.SceneManager;

import java.util.ArrayList;
import java.util.List;

/** Opens GameActivity as the menu does and plays the player's taps on its scene. */
final class Scenes {

    static ActivityController<GameActivity> open(SceneManager.SceneType level) {
        return Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("level", level)).setup();
    }

    /** A tap (down, up) on the game's view where it shows the scene point x, y. */
    static void tap(GameActivity activity, float x, float y) {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Camera c = activity.getEngine().getCamera();
        float vx = (x - c.getCenterX() + c.getWidth() / 2) / c.getWidth() * view.getWidth();
        float vy = (c.getCenterY() + c.getHeight() / 2 - y) / c.getHeight() * view.getHeight();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, vx, vy, 0));
    }

    /** The scene's children of the given type, read under the engine's lock (no update meanwhile). */
    static <T> List<T> children(GameActivity activity, Class<T> type) {
        List<T> out = new ArrayList<>();
        synchronized (activity.getEngine()) {
            Entity scene = activity.getEngine().getScene();
            for (int i = 0; i < scene.getChildCount(); i++) {
                Object child = scene.getChildByIndex(i);
                if (type.isInstance(child)) out.add(type.cast(child));
            }
        }
        return out;
    }
}
