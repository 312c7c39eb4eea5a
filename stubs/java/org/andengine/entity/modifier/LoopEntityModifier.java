// Stand-in for AndEngine (no drawing).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

// Runs its modifier again and again; never finishes.
public class LoopEntityModifier extends EntityModifier {
    private final IEntityModifier modifier;

    public LoopEntityModifier(IEntityModifier modifier) {
        super(0, null);
        this.modifier = modifier;
    }

    @Override
    public float onUpdate(float secondsElapsed, IEntity item) {
        start(item);
        float left = secondsElapsed;
        while (left > 0) {
            float used = modifier.onUpdate(left, item);
            left -= used;
            if (modifier.isFinished()) {
                modifier.reset();
            }
            if (used <= 0) {
                break;
            }
        }
        return secondsElapsed;
    }
}
