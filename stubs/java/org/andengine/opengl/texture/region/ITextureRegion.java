// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    void setTextureWidth(float width);

    ITextureRegion deepCopy();
}
