// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.texture.region;

/**
 * Holds only a size here, with no texture or UV coordinates.
 */
public class TextureRegion implements ITextureRegion {
    private float width;
    private final float height;

    public TextureRegion(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setTextureWidth(float width) {
        this.width = width;
    }

    @Override
    public TextureRegion deepCopy() {
        return new TextureRegion(width, height);
    }
}
