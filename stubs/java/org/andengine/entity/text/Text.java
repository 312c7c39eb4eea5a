// Stand-in for AndEngine (no drawing).
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
    private volatile CharSequence text;

    public Text(float x, float y, Font font, CharSequence text, VertexBufferObjectManager vbom) {
        super(x, y, 0, 0);
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Takes text of any length, unlike AndEngine, which throws when it exceeds the capacity.
     */
    public void setText(CharSequence text) {
        this.text = text;
    }
}
