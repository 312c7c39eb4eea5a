// Stand-in for AndEngine (no drawing).
package org.andengine.entity;

public interface IEntity {
    float getX();

    float getY();

    void setPosition(float x, float y);

    float getWidth();

    float getScaleX();

    void setScale(float scale);

    void setAlpha(float alpha);

    void setRotation(float rotation);

    int getZIndex();

    void onUpdate(float secondsElapsed);
}
