// Stand-in for AndEngine (no drawing).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
    private final float fromX;
    private final float fromY;
    private final float toX;
    private final float toY;

    public MoveModifier(float duration, float fromX, float fromY, float toX, float toY) {
        super(duration, null);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    void onSetValue(IEntity item, float percent, float step) {
        item.setPosition(fromX + (toX - fromX) * percent, fromY + (toY - fromY) * percent);
    }
}
