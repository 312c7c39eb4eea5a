// Stand-in for AndEngine (no drawing).
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/**
 * Not a Background subclass here, unlike AndEngine's.
 */
public class SpriteBackground {
    private final Sprite sprite;

    public SpriteBackground(Sprite sprite) {
        this.sprite = sprite;
    }

    public Sprite getSprite() {
        return sprite;
    }
}
