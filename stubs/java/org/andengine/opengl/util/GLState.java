// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.util;

public class GLState {
    public void enableDither() {
    }
}
