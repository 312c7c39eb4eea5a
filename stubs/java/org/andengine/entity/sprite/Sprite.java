// Stand-in for AndEngine (no drawing).
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// Its size is its region's. As a touch area it is taken to be attached to the scene itself.
public class Sprite extends Entity implements ITouchArea {
    private final ITextureRegion textureRegion;

    public Sprite(float x, float y, ITextureRegion textureRegion, VertexBufferObjectManager vbom) {
        super(x, y, textureRegion.getWidth(), textureRegion.getHeight());
        this.textureRegion = textureRegion;
    }

    public ITextureRegion getTextureRegion() {
        return textureRegion;
    }

    protected void preDraw(GLState glState, Camera camera) {
    }

    @Override
    public boolean contains(float x, float y) {
        return Math.abs(x - getX()) <= getWidth() * Math.abs(getScaleX()) / 2
                && Math.abs(y - getY()) <= getHeight() * Math.abs(getScaleY()) / 2;
    }

    // Local coordinates start at the lower left corner, in unscaled pixels.
    @Override
    public float[] convertSceneCoordinatesToLocalCoordinates(float x, float y) {
        return new float[] {(x - getX()) / getScaleX() + getWidth() / 2, (y - getY()) / getScaleY() + getHeight() / 2};
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY) {
        return false;
    }
}
