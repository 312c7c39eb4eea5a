// Stand-in for AndEngine's Box2D extension (no drawing).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.IEntity;

public class PhysicsConnector {
    private final IEntity shape;
    private final Body body;
    private final boolean updatePosition;
    private final boolean updateRotation;

    public PhysicsConnector(IEntity shape, Body body, boolean updatePosition, boolean updateRotation) {
        this.shape = shape;
        this.body = body;
        this.updatePosition = updatePosition;
        this.updateRotation = updateRotation;
    }

    public IEntity getShape() {
        return shape;
    }

    public Body getBody() {
        return body;
    }

    void update() {
        if (updatePosition) {
            Vector2 position = body.getPosition();
            // Always scales by the default ratio of 32; AndEngine's connector can also be given
            // its own ratio.
            shape.setPosition(position.x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT,
                    position.y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
        }
        if (updateRotation) {
            shape.setRotation(-body.getAngle() * MathUtils.radiansToDegrees);
        }
    }
}
