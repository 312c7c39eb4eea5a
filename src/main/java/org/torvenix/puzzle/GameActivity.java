package org.torvenix.puzzle;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;
import org.torvenix.puzzle.manager.ResourcesManager;
import org.torvenix.puzzle.manager.SceneManager;
import org.torvenix.puzzle.scene.BaseScene;

/**
 * Hosts one scene, picked by the SceneManager.SceneType in the intent's "level" extra. A shake of
 * the watch is passed to the scene.
 */
public class GameActivity extends BaseGameActivity implements SensorEventListener {
    // GameScene's screen size.
    private static final int CAMERA_WIDTH = 360;
    private static final int CAMERA_HEIGHT = 360;
    // Pixels a second the camera moves when a scene sets a new centre.
    private static final float CAMERA_SPEED = 1000;
    // A shake is an acceleration above this many g; later ones within the pause are ignored.
    private static final float SHAKE_THRESHOLD = 2.5f;
    private static final long SHAKE_PAUSE_MS = 500;

    private SmoothCamera camera;
    private SensorManager sensorManager;
    private long lastShake = -SHAKE_PAUSE_MS;

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Centred on 0,0.
        camera = new SmoothCamera(-CAMERA_WIDTH / 2, -CAMERA_HEIGHT / 2, CAMERA_WIDTH, CAMERA_HEIGHT,
                CAMERA_SPEED, CAMERA_SPEED);
        return new EngineOptions(camera);
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback callback) {
        // Must run before SceneManager is first touched, since it reads the engine field once.
        ResourcesManager.prepareManager(this, mEngine, this, camera, getVertexBufferObjectManager());
        callback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback callback) {
        // The callback hands the scene back to the base class, which sets it on this engine.
        // SceneManager.setScene is not used, as its engine may belong to an earlier activity.
        SceneManager.SceneType level = (SceneManager.SceneType) getIntent().getSerializableExtra("level");
        SceneManager.getInstance().createScene(level, callback);
    }

    @Override
    public void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) {
        callback.onPopulateSceneFinished();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.uptimeMillis();
        if (g > SHAKE_THRESHOLD && now - lastShake > SHAKE_PAUSE_MS) {
            lastShake = now;
            // Scenes touch the physics world, which the update thread steps.
            mEngine.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    SceneManager.getInstance().onShake();
                }
            });
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        BaseScene scene = SceneManager.getInstance().getCurrentScene();
        if (scene != null) {
            scene.onBackKeyPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SceneManager.getInstance().disposeScene();
    }
}
