// Stand-in for AndEngine's Box2D extension (no drawing).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

// Hands on to a Box2D world. As an update handler it steps the world, then moves the connected
// shapes to their bodies.
public class PhysicsWorld implements IUpdateHandler {
    static {
        Box2D.init();
    }

    protected final World world;
    private final PhysicsConnectorManager connectors = new PhysicsConnectorManager();

    public PhysicsWorld(Vector2 gravity, boolean allowSleep) {
        world = new World(gravity, allowSleep);
    }

    public void setContactListener(ContactListener listener) {
        world.setContactListener(listener);
    }

    public Body createBody(BodyDef bodyDef) {
        return world.createBody(bodyDef);
    }

    public void registerPhysicsConnector(PhysicsConnector connector) {
        connectors.add(connector);
    }

    public void unregisterPhysicsConnector(PhysicsConnector connector) {
        connectors.remove(connector);
    }

    public void destroyBody(Body body) {
        world.destroyBody(body);
    }

    public PhysicsConnectorManager getPhysicsConnectorManager() {
        return connectors;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        step(secondsElapsed);
        for (PhysicsConnector connector : connectors) {
            connector.update();
        }
    }

    protected void step(float secondsElapsed) {
        // Always uses 8 velocity and 8 position iterations, where AndEngine's world lets its
        // constructor set both counts.
        world.step(secondsElapsed, 8, 8);
    }

    @Override
    public void reset() {
    }
}
