// Stand-in for AndEngine (no drawing).
package org.andengine.opengl.font;

public class FontManager {
}
