// Stand-in for AndEngine (no drawing).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

// Runs over its duration, calling the hooks (and the listener) when it starts and finishes.
public abstract class EntityModifier implements IEntityModifier {
    private final float duration;
    /**
     * Fixed at construction; AndEngine's modifiers also add and remove listeners later.
     */
    private final IEntityModifierListener listener;
    private float elapsed;
    boolean started;
    boolean finished;

    protected EntityModifier(float duration, IEntityModifierListener listener) {
        this.duration = duration;
        this.listener = listener;
    }

    @Override
    public float onUpdate(float secondsElapsed, IEntity item) {
        if (finished) {
            return 0;
        }
        start(item);
        float used = secondsElapsed;
        if (used >= duration - elapsed) {
            used = duration - elapsed;
            elapsed = duration;
        } else {
            elapsed += used;
        }
        // Linear in time; AndEngine's modifiers may apply an ease function here, which this stub
        // cannot take.
        if (duration > 0) {
            onSetValue(item, elapsed / duration, used / duration);
        }
        if (elapsed >= duration) {
            finish(item);
        }
        return used;
    }

    // percent: the share of the duration done so far; step: the share done in this update.
    void onSetValue(IEntity item, float percent, float step) {
    }

    void start(IEntity item) {
        if (!started) {
            started = true;
            onModifierStarted(item);
        }
    }

    void finish(IEntity item) {
        finished = true;
        onModifierFinished(item);
    }

    protected void onModifierStarted(IEntity item) {
        if (listener != null) {
            listener.onModifierStarted(this, item);
        }
    }

    protected void onModifierFinished(IEntity item) {
        if (listener != null) {
            listener.onModifierFinished(this, item);
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void reset() {
        elapsed = 0;
        started = false;
        finished = false;
    }
}
