// Stand-in for AndEngine (no drawing).
package org.andengine.engine.camera;

public class Camera {
    private final float width;
    private final float height;
    private volatile float centerX;
    private volatile float centerY;

    // x, y: the lower left corner.
    public Camera(float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
        centerX = x + width / 2;
        centerY = y + height / 2;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void onUpdate(float secondsElapsed) {
    }

    // The camera's area is stretched over the view; view y grows downward.
    public float[] convertViewToSceneCoordinates(float viewX, float viewY, float viewWidth, float viewHeight) {
        return new float[] {centerX - width / 2 + viewX / viewWidth * width, centerY + height / 2 - viewY / viewHeight * height};
    }
}
