// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.texture;

public interface ITexture {
    void load();

    void unload();
}
