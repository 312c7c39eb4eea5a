// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
    private static String basePath = "";

    public static void setAssetBasePath(String path) {
        basePath = path;
    }

    public static Font createFromAsset(FontManager fontManager, ITexture texture, AssetManager assets, String name,
            float size, boolean antiAlias, int color) {
        // Ignores manager, size, anti-aliasing and colour, which AndEngine uses for its glyphs.
        return new Font(texture, Typeface.createFromAsset(assets, basePath + name));
    }
}
