// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
    private final int width;
    private final int height;

    public BitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions options) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Does nothing here, where AndEngine hands the texture to its TextureManager for upload.
     */
    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }
}
