// Stand-in for AndEngine (no drawing).
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
    public DelayModifier(float duration) {
        this(duration, null);
    }

    public DelayModifier(float duration, IEntityModifierListener listener) {
        super(duration, listener);
    }
}
