// Stand-in for AndEngine (no drawing).
package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// While running, an update thread runs about 60 times a second: the queued runnables, the camera,
// then the scene. Updates and touches hold the engine's lock, so they never overlap.
public class Engine implements View.OnTouchListener {
    private final Camera camera;
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile Scene scene;
    private volatile Thread updateThread;

    public Engine(EngineOptions options) {
        camera = options.getCamera();
    }

    public Camera getCamera() {
        return camera;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    // Runs at the start of the next update.
    public void runOnUpdateThread(Runnable runnable) {
        queue.add(runnable);
    }

    public synchronized void start() {
        if (updateThread == null) {
            updateThread = new Thread(this::run, "UpdateThread");
            updateThread.setDaemon(true);
            updateThread.start();
        }
    }

    /**
     * Ends the update thread, and a later start makes a new one; AndEngine's stop only pauses
     * updates on the same thread.
     */
    public void stop() {
        updateThread = null;
    }

    public boolean isRunning() {
        return updateThread != null;
    }

    private void run() {
        long last = System.nanoTime();
        while (updateThread == Thread.currentThread()) {
            try {
                // Fixed sleep between updates; AndEngine's base Engine updates again without one.
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.nanoTime();
            onUpdate((now - last) / 1e9f);
            last = now;
        }
    }

    public synchronized void onUpdate(float secondsElapsed) {
        for (int n = queue.size(); n > 0; n--) {
            queue.poll().run();
        }
        camera.onUpdate(secondsElapsed);
        if (scene != null) {
            scene.onUpdate(secondsElapsed);
        }
    }

    // A touch on the game's view goes to the scene at once, in scene coordinates.
    @Override
    public synchronized boolean onTouch(View view, MotionEvent event) {
        // Taken even while stopped, where AndEngine's Engine returns false; a view not yet sized
        // counts as the camera's size.
        float width = view.getWidth() > 0 ? view.getWidth() : camera.getWidth();
        float height = view.getHeight() > 0 ? view.getHeight() : camera.getHeight();
        float[] point = camera.convertViewToSceneCoordinates(event.getX(), event.getY(), width, height);
        return scene != null && scene.onSceneTouchEvent(new TouchEvent(point[0], point[1], event));
    }
}
