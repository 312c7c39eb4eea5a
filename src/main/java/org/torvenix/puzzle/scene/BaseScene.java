/*
 * Base for scenes: copies the engine, activity, camera and buffer manager from ResourcesManager,
 * then builds the scene's content.
 */
package org.torvenix.puzzle.scene;

import android.app.Activity;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.torvenix.puzzle.manager.ResourcesManager;
import org.torvenix.puzzle.manager.SceneManager;

public abstract class BaseScene extends Scene {
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
    protected ResourcesManager resourcesManager;
    protected VertexBufferObjectManager vbom;
    protected Camera camera;
    protected Engine engine;
    protected Activity activity;

    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------
    public BaseScene() {
        this.resourcesManager = ResourcesManager.getInstance();
        this.engine = resourcesManager.engine;
        this.activity = resourcesManager.activity;
        this.vbom = resourcesManager.vbom;
        this.camera = resourcesManager.camera;
        // createScene runs inside this constructor, before any subclass field initializers. A
        // subclass field with an initializer, such as CashScene's progressPercent, is reset after
        // createScene returns; fields without one keep what createScene set.
        createScene();
    }

    /**
     * Does nothing by default; SceneManager.onShake calls it on the current scene.
     */
    public void onShake() {
    }

    //---------------------------------------------
    // ABSTRACTION
    //---------------------------------------------
    public abstract void createScene();

    public abstract void onBackKeyPressed();

    public abstract SceneManager.SceneType getSceneType();

    public abstract void disposeScene();

}
