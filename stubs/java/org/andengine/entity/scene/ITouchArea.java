// Stand-in for AndEngine (no drawing).
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
    boolean contains(float x, float y);

    float[] convertSceneCoordinatesToLocalCoordinates(float x, float y);

    boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY);
}
