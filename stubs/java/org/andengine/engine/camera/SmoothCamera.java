// Stand-in for AndEngine (no drawing).
package org.andengine.engine.camera;

// setCenter moves the centre towards its target at most at the given speeds, in pixels a second.
public class SmoothCamera extends Camera {
    private final float maxVelocityX;
    private final float maxVelocityY;
    private volatile float targetX;
    private volatile float targetY;

    /**
     * AndEngine's own SmoothCamera also takes a maximum zoom factor change; this one has no zoom.
     */
    public SmoothCamera(float x, float y, float width, float height, float maxVelocityX, float maxVelocityY) {
        super(x, y, width, height);
        this.maxVelocityX = maxVelocityX;
        this.maxVelocityY = maxVelocityY;
        targetX = getCenterX();
        targetY = getCenterY();
    }

    @Override
    public void setCenter(float x, float y) {
        targetX = x;
        targetY = y;
    }

    public void setCenterDirect(float x, float y) {
        super.setCenter(x, y);
        setCenter(x, y);
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        super.setCenter(approach(getCenterX(), targetX, maxVelocityX * secondsElapsed),
                approach(getCenterY(), targetY, maxVelocityY * secondsElapsed));
    }

    private static float approach(float from, float to, float step) {
        return from < to ? Math.min(from + step, to) : Math.max(from - step, to);
    }
}
