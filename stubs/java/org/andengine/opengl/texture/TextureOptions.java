// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.texture;

public enum TextureOptions {
    BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
