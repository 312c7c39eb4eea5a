// Stand-in for AndEngine (no drawing).
package org.andengine.entity;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

// x, y is the centre and y grows upward. The lists are copy-on-write, so handlers, modifiers and
// children may be added or removed from any thread, also during an update.
public class Entity implements IEntity {
    /**
     * AndEngine's own entities keep plain lists that are meant to be changed only on the update
     * thread, for example through runOnUpdateThread, so code that relies on changing them from
     * other threads works here but not there.
     */
    private final CopyOnWriteArrayList<IEntity> children = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IUpdateHandler> handlers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IEntityModifier> modifiers = new CopyOnWriteArrayList<>();
    private final float width;
    private final float height;
    private volatile float x;
    private volatile float y;
    private volatile float scaleX = 1;
    private volatile float scaleY = 1;
    private volatile float alpha = 1;
    private volatile float rotation;
    private volatile boolean visible = true;
    private volatile int zIndex;

    public Entity(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // Unscaled size.
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void attachChild(IEntity child) {
        children.add(child);
    }

    public boolean detachChild(IEntity child) {
        return children.remove(child);
    }

    public int getChildCount() {
        return children.size();
    }

    public IEntity getChildByIndex(int index) {
        return children.get(index);
    }

    // Stable, so children with equal z-indices keep their order.
    public void sortChildren() {
        children.sort(Comparator.comparingInt(IEntity::getZIndex));
    }

    public void registerUpdateHandler(IUpdateHandler handler) {
        handlers.add(handler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler handler) {
        return handlers.remove(handler);
    }

    public void registerEntityModifier(IEntityModifier modifier) {
        modifiers.add(modifier);
    }

    // Handlers, then modifiers (a finished one is dropped), then the children.
    public void onUpdate(float secondsElapsed) {
        for (IUpdateHandler handler : handlers) {
            handler.onUpdate(secondsElapsed);
        }
        for (IEntityModifier modifier : modifiers) {
            modifier.onUpdate(secondsElapsed, this);
            if (modifier.isFinished()) {
                modifiers.remove(modifier);
            }
        }
        for (IEntity child : children) {
            child.onUpdate(secondsElapsed);
        }
    }
}
