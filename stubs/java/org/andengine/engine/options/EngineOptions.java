// Stand-in for AndEngine (no drawing).
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;

public class EngineOptions {
    private final Camera camera;

    /**
     * Takes only the camera; AndEngine's real EngineOptions also needs fullscreen, screen
     * orientation and a resolution policy.
     */
    public EngineOptions(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
