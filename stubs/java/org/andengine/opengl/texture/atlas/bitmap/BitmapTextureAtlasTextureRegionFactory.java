// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String basePath = "";

    public static void setAssetBasePath(String path) {
        basePath = path;
    }

    // Reads only the image's size; the region must fit the atlas at x, y.
    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String name, int x, int y) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(basePath + name)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing asset throws here, where AndEngine only logs the failure and goes on with
            // a zero size.
            throw new IllegalArgumentException("Cannot open asset " + basePath + name, e);
        }
        if (options.outWidth <= 0 || x + options.outWidth > atlas.getWidth() || y + options.outHeight > atlas.getHeight()) {
            throw new IllegalArgumentException(basePath + name + " does not fit its atlas");
        }
        return new TextureRegion(options.outWidth, options.outHeight);
    }
}
