// Stand-in for AndEngine (no drawing).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveByModifier extends EntityModifier {
    private final float deltaX;
    private final float deltaY;

    public MoveByModifier(float duration, float deltaX, float deltaY) {
        super(duration, null);
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    @Override
    void onSetValue(IEntity item, float percent, float step) {
        item.setPosition(item.getX() + deltaX * step, item.getY() + deltaY * step);
    }
}
