// Stand-in for AndEngine's Box2D extension (no drawing).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.IEntity;

public class PhysicsFactory {
    public static FixtureDef createFixtureDef(float density, float elasticity, float friction) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = elasticity;
        fixtureDef.friction = friction;
        return fixtureDef;
    }

    // A circle of half the shape's scaled width, at the shape's centre.
    public static Body createCircleBody(PhysicsWorld world, IEntity shape, BodyDef.BodyType type, FixtureDef fixtureDef) {
        float ratio = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = type;
        // Uses the shape's own position, not its scene centre as AndEngine does, and does not copy
        // the rotation.
        bodyDef.position.set(shape.getX() / ratio, shape.getY() / ratio);
        Body body = world.createBody(bodyDef);
        CircleShape circle = new CircleShape();
        circle.setRadius(shape.getWidth() * shape.getScaleX() / 2 / ratio);
        fixtureDef.shape = circle;
        body.createFixture(fixtureDef);
        circle.dispose();
        fixtureDef.shape = null;
        return body;
    }
}
