/*
 * Tracks which scene is showing and builds scenes on request. createScene loads the matching
 * resource set into ResourcesManager, constructs the scene and hands it to the engine callback.
 * setScene puts an already built scene on the engine and records it and its type as current.
 * disposeScene unloads the shared resources and then lets the current scene clean up, and onShake
 * forwards to whichever scene is current.
 */
package org.torvenix.puzzle.manager;

import org.andengine.engine.Engine;
import org.andengine.ui.IGameInterface;
import org.torvenix.puzzle.scene.BaseScene;
import org.torvenix.puzzle.scene.CashScene;
import org.torvenix.puzzle.scene.GameScene;
import org.torvenix.puzzle.scene.MicrophoneScene;

public class SceneManager {
    public enum SceneType {
        SCENE_SPLASH,
        SCENE_PHONE,
        SCENE_GAME,
        SCENE_CASH
    }

    private static final SceneManager INSTANCE = new SceneManager();

    private SceneType currentSceneType = SceneType.SCENE_SPLASH;

    private BaseScene gameScene;
    private BaseScene phoneScene;
    private BaseScene cashScene;

    private BaseScene currentScene;
    /**
     * Read once when INSTANCE is built, so ResourcesManager.prepareManager must already have run
     * or this stays null.
     */
    private Engine engine = ResourcesManager.getInstance().engine;

    public void onShake() {
        // Throws NullPointerException before any scene is created or after disposeScene has
        // cleared currentScene.
        currentScene.onShake();
    }

    public void setScene(BaseScene scene) {
        engine.setScene(scene);
        currentScene = scene;
        currentSceneType = scene.getSceneType();
    }

    /**
     * Only the game and phone scenes can be shown this way; SCENE_CASH and SCENE_SPLASH change
     * nothing. The stored scene must already exist from createScene.
     */
    public void setScene(SceneType sceneType) {
        switch (sceneType) {
            case SCENE_GAME:
                setScene(gameScene);
                break;
            case SCENE_PHONE:
                setScene(phoneScene);
                break;
            default:
                break;
        }
    }

    public void createScene(SceneType sceneType, IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
        switch (sceneType) {
            case SCENE_GAME:
                createGameScene(pOnCreateSceneCallback);
                break;
            case SCENE_PHONE:
                createPhoneScene(pOnCreateSceneCallback);
                break;
            case SCENE_CASH:
                createCashScene(pOnCreateSceneCallback);
                break;
            default:
                break;
        }
    }

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    public SceneType getCurrentSceneType() {
        return currentSceneType;
    }

    public BaseScene getCurrentScene() {
        return currentScene;
    }

    public void disposeScene() {
        // Shared atlases and mFont are unloaded before the scene's own disposeScene runs.
        ResourcesManager.getInstance().unloadGameResources();

        if(currentScene != null) {
            currentScene.disposeScene();
            currentScene = null;
        }
    }

    public void createGameScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
        // Resources load before construction because BaseScene's constructor calls createScene,
        // which reads the regions. currentScene is set here, but currentSceneType changes only in
        // setScene.
        ResourcesManager.getInstance().loadGameResources();
        gameScene = new GameScene();
        currentScene = gameScene;
        pOnCreateSceneCallback.onCreateSceneFinished(gameScene);
    }

    public void createPhoneScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
        ResourcesManager.getInstance().loadPhoneResources();
        phoneScene = new MicrophoneScene();
        currentScene = phoneScene;
        pOnCreateSceneCallback.onCreateSceneFinished(phoneScene);
    }

    public void createCashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
        ResourcesManager.getInstance().loadCashResources();
        cashScene = new CashScene();
        currentScene = cashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(cashScene);
    }
}
