// Stand-in for AndEngine's Box2D extension (no drawing).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.IEntity;

/**
 * Copy-on-write here, not AndEngine's ArrayList, so loops see a snapshot.
 */
public class PhysicsConnectorManager extends CopyOnWriteArrayList<PhysicsConnector> {
    public Body findBodyByShape(IEntity shape) {
        PhysicsConnector connector = findPhysicsConnectorByShape(shape);
        return connector == null ? null : connector.getBody();
    }

    public PhysicsConnector findPhysicsConnectorByShape(IEntity shape) {
        for (PhysicsConnector connector : this) {
            if (connector.getShape() == shape) {
                return connector;
            }
        }
        return null;
    }
}
