// Stand-in for AndEngine (no drawing).
package org.andengine.input.touch;

import android.view.MotionEvent;

// A touch in scene coordinates.
public class TouchEvent {
    private final float x;
    private final float y;
    private final MotionEvent motionEvent;

    public TouchEvent(float x, float y, MotionEvent motionEvent) {
        this.x = x;
        this.y = y;
        this.motionEvent = motionEvent;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isActionDown() {
        // Throws on a null MotionEvent; AndEngine checks a stored action.
        return motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
