// Stand-in for AndEngine's Box2D extension (no drawing).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

// Steps the world in steps of one fixed length, at most five an update; time beyond that is dropped.
public class FixedStepPhysicsWorld extends PhysicsWorld {
    private final float stepLength;
    private float pending;

    public FixedStepPhysicsWorld(int stepsPerSecond, Vector2 gravity, boolean allowSleep) {
        super(gravity, allowSleep);
        stepLength = 1f / stepsPerSecond;
    }

    @Override
    protected void step(float secondsElapsed) {
        pending = Math.min(pending + secondsElapsed, 5 * stepLength);
        while (pending >= stepLength) {
            world.step(stepLength, 8, 8);
            pending -= stepLength;
        }
    }
}
