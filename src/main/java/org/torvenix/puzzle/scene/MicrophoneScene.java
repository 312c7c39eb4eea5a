/*
 * Runs a voice puzzle in which a tap starts Android speech recognition and a repeating ring
 * animation, and the recognizer's callbacks decide the outcome. createScene builds the recognizer
 * on the UI thread and lays out the sprites. onSceneTouchEvent hands the tap to startPhone, which
 * uses playing so that only one attempt runs at a time. PhoneRecognitionListener stops the rings
 * through end() when speech ends, then onResults or onError calls win() or fail(). fail() re-arms
 * the scene for another tap, while win() slides the coin and phone away and closes the activity
 * once the coin has finished growing.
 */
package org.torvenix.puzzle.scene;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.manager.SceneManager;

public class MicrophoneScene extends BaseScene {

    private static final String TAG = "GameScene";
    /**
     * Set when an attempt starts and cleared only in win() and fail(); while it is set, touches go
     * to the base scene instead of starting recognition.
     */
    boolean playing;
    /**
     * Repeating handler that spawns the rings; startAnimation creates it and end() unregisters it
     * and sets it to null.
     */
    TimerHandler timer;
    Text resultText;
    Sprite spriteText;
    Sprite coin;
    Sprite phone;
    Sprite border;
    private SpeechRecognizer sr;

    public MicrophoneScene() {
        playing = false;
    }

    @Override
    public void createScene() {
        Log.e(TAG, "mich createScene");

        // SpeechRecognizer has to be created and driven from the main thread, which is why this
        // and the startPhone call in onSceneTouchEvent go through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sr = SpeechRecognizer.createSpeechRecognizer(activity);
                sr.setRecognitionListener(new PhoneRecognitionListener());
            }
        });

        createBackground();
        createMain();

        ((SmoothCamera) camera).setCenterDirect(0, 0);

        border = new Sprite(0, 80, resourcesManager.phoneBorderRegion, vbom);
        border.setScale(0.75f, 0.75f);
        attachChild(border);

        phone = new Sprite(50, -70, resourcesManager.phoneRegion, vbom);
        attachChild(phone);

        coin = new Sprite(-400, -70, resourcesManager.phoneCoinRegion, vbom);
        attachChild(coin);

        spriteText = new Sprite(0, 85, resourcesManager.phoneTextRegion, vbom);
        spriteText.setScale(0.7f, 0.7f);
        attachChild(spriteText);

        // Pulses the scale 0.5 to 0.9 to 0.6 to 0.7 over 2.1 seconds, ending at the same 0.7 as
        // setScale above; the sprite stays hidden until startAnimation shows it.
        spriteText.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(1.0f, 0.5f, 0.9f), new ScaleModifier(0.8f, 0.9f, 0.6f), new ScaleModifier(0.3f, 0.6f, 0.7f)));

        spriteText.setVisible(false);
        // setText later detaches this object and attaches a new Text rather than editing this one.
        resultText = new Text(0, 85, resourcesManager.mFont, "Tap on the screen", vbom);
        attachChild(resultText);

    }

    void startAnimation() {
        // Posted to the update thread because startPhone, and so this method, runs on the UI
        // thread.
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                resultText.setVisible(false);
                spriteText.setVisible(true);
            }
        });

        float mEffectSpawnDelay = 0.9f;

        // Periodically spawn an expanding, fading circle behind the phone
        registerUpdateHandler(timer = new TimerHandler(mEffectSpawnDelay, true, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {

                final float scaleAnimTime = 10f;
                final float alphaAnimTime = 6f;

                final Sprite s = new Sprite(0, 0, resourcesManager.phoneCircleRegion, vbom);

                s.setZIndex(-1);
                s.registerEntityModifier(new ScaleModifier(scaleAnimTime, 0f, 4f) {
                    @Override
                    protected void onModifierFinished(IEntity pItem) {
                        super.onModifierFinished(pItem);

                        // The ring is detached later on the update thread, so it is not removed
                        // while the scene is still updating its children.
                        engine.runOnUpdateThread(new Runnable() {
                            public void run() {
                                detachChild(pItem);
                            }
                        });
                    }
                });
                s.registerEntityModifier(new AlphaModifier(alphaAnimTime, 1f, 0f));
                attachChild(s);
                sortChildren();

            }
        }));
    }

    void startPhone() {
        if (!playing) {
            playing = true;

            // The same tag is passed as the language and as the preference; up to 5 alternatives
            // come back, and onResults joins them all.
            String localeString = "en-US";

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, localeString);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, localeString);
            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, localeString);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

            sr.startListening(intent);
            startAnimation();
        }
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_PHONE;
    }

    @Override
    public void disposeScene() {
        Log.e(TAG, "disposeScene");
        // Releases the recognizer that createScene made.
        sr.destroy();
    }

    private void createBackground() {

        Sprite back = new Sprite(0, 0, resourcesManager.phoneBackgroundRegion, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                // GL dithering is switched on each time the background is drawn.
                pGLState.enableDither();
            }
        };
        back.setZIndex(-2);
        attachChild(back);
        sortChildren();
    }

    private void createMain() {

    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        // While an attempt is running, touches get the base handling; otherwise the tap is
        // consumed as a start request and false is returned.
        if (playing)
            return super.onSceneTouchEvent(pSceneTouchEvent);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startPhone();
            }
        });
        return false;
    }

    private void fail() {
        Log.e(TAG, "fail");
        end();
        // Clearing playing here is what lets the next tap start a new attempt.
        playing = false;
        setText("        Try again.\nTap on the screen.");
    }

    private void win() {
        Log.e(TAG, "win");
        end();
        playing = false;

        // The coin starts at x -400 and moves 400 right to x 0 in 1 s, waits 0.8 s, then grows to
        // 8x in 1 s, after which the activity closes, about 2.8 s after win().
        coin.registerEntityModifier(new SequenceEntityModifier(new MoveByModifier(1.0f, 400, 0), new DelayModifier(0.8f), new ScaleModifier(1.0f, 1.0f, 8.0f) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                activity.finish();
            }
        }));

        // In the same first second the phone moves from x 50 to 450.
        phone.registerEntityModifier(new MoveByModifier(1.0f, 400, 0));

        GameManager.getInstance().useVoice();
    }

    /**
     * This can run twice per attempt: once from onEndOfSpeech and again through win() or fail().
     * playing is cleared only by win() and fail(), so no tap starts a new attempt before the
     * results of this one arrive.
     */
    void end() {
        Log.e(TAG, "end");
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // Rings already on screen keep animating and detach themselves when their scale
                // ends.
                unregisterUpdateHandler(timer);
                timer = null;
            }
        });
    }

    void setText(final String text) {
        // The sprite is hidden at once on the calling thread, while the Text swap waits for the
        // update thread.
        spriteText.setVisible(false);
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, text);
                detachChild(resultText);
                resultText = new Text(0, 85, resourcesManager.mFont, text, vbom);
                attachChild(resultText);
            }
        });
    }

    class PhoneRecognitionListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            // Only stops spawning rings; playing stays set until onResults or onError arrives.
            end();
        }

        @Override
        public void onError(int error) {
            Log.e(TAG, "onError " + error);
            fail();
            sr.cancel();

            // Codes above 100 show a toast and close the activity; any other code leaves the scene
            // waiting for another tap after fail().
            if (error > 100) {
                Toast.makeText(activity, "Error obtaining speech recognizer service", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }

        @Override
        public void onResults(Bundle results) {
            Log.d(TAG, "onResults " + results);
            // Every candidate is appended with a trailing space, so the words may come from
            // different alternatives: ["a recipe", "passion fruit"] gives "a recipe passion fruit
            // " and wins. A null list leaves "" and fails, and the check is case-sensitive.
            ArrayList data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            String result = "";
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    result += data.get(i) + " ";
                }
            }

            Log.e(TAG, "result " + result);
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();

            if (result.contains("recipe")&&result.contains("passion")) {
                win();
            } else
                fail();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    }
}
