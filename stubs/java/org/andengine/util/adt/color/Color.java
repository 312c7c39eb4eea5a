// Stand-in for AndEngine (no drawing).
package org.andengine.util.adt.color;

public class Color {
    public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;

    private final float red;
    private final float green;
    private final float blue;

    public Color(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getARGBPackedInt() {
        return 0xFF000000 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255);
    }
}
