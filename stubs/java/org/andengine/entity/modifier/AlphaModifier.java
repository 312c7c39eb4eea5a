// Stand-in for AndEngine (no drawing).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
    private final float from;
    private final float to;

    public AlphaModifier(float duration, float from, float to) {
        super(duration, null);
        this.from = from;
        this.to = to;
    }

    @Override
    void onSetValue(IEntity item, float percent, float step) {
        item.setAlpha(from + (to - from) * percent);
    }
}
