// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font {
    private final ITexture texture;
    private final Typeface typeface;

    public Font(ITexture texture, Typeface typeface) {
        this.texture = texture;
        this.typeface = typeface;
    }

    public void load() {
        // Unlike AndEngine, skips registering with a FontManager.
        texture.load();
    }

    public void unload() {
        texture.unload();
    }
}
