// Stand-in for AndEngine (no drawing).
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final List<ITouchArea> touchAreas = new CopyOnWriteArrayList<>();
    private volatile SpriteBackground background;

    public Scene() {
        super(0, 0, 0, 0);
    }

    public SpriteBackground getBackground() {
        return background;
    }

    public void setBackground(SpriteBackground background) {
        this.background = background;
    }

    public void registerTouchArea(ITouchArea area) {
        touchAreas.add(area);
    }

    public boolean unregisterTouchArea(ITouchArea area) {
        return touchAreas.remove(area);
    }

    // Offers the touch to the areas holding the point, last registered first, until one takes it.
    public boolean onSceneTouchEvent(TouchEvent touchEvent) {
        // AndEngine also tries a child scene and the scene's own touch listener; this stub offers
        // the touch only to its registered areas.
        List<ITouchArea> areas = new ArrayList<>(touchAreas);
        for (int i = areas.size() - 1; i >= 0; i--) {
            ITouchArea area = areas.get(i);
            if (area.contains(touchEvent.getX(), touchEvent.getY())) {
                float[] local = area.convertSceneCoordinatesToLocalCoordinates(touchEvent.getX(), touchEvent.getY());
                if (area.onAreaTouched(touchEvent, local[0], local[1])) {
                    return true;
                }
            }
        }
        return false;
    }
}
