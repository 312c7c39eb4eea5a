// Stand-in for AndEngine (no drawing).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
    private final IEntityModifier[] modifiers;
    private int index;

    /**
     * With no modifiers, index 0 already equals the length of 0, so the sequence finishes on its
     * first update; AndEngine's SequenceModifier throws IllegalArgumentException for an empty list
     * instead.
     */
    public SequenceEntityModifier(IEntityModifier... modifiers) {
        super(0, null);
        this.modifiers = modifiers;
    }

    // Time left over when one modifier finishes goes to the next.
    @Override
    public float onUpdate(float secondsElapsed, IEntity item) {
        if (finished) {
            return 0;
        }
        start(item);
        float left = secondsElapsed;
        while (index < modifiers.length) {
            left -= modifiers[index].onUpdate(left, item);
            if (!modifiers[index].isFinished()) {
                break;
            }
            index++;
        }
        if (index == modifiers.length) {
            finish(item);
        }
        return secondsElapsed - left;
    }

    @Override
    public void reset() {
        super.reset();
        index = 0;
        for (IEntityModifier modifier : modifiers) {
            modifier.reset();
        }
    }
}
