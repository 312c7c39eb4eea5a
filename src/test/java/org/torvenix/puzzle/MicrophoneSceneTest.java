/*
 * Opens the phone scene twice through Robolectric's speech-recognizer shadow. In the first run a
 * wrong phrase asks to try again, then the right phrase sends [{"voice":1}] on "/flask" and the
 * activity finishes. In the second run, recognizer error 100 keeps the scene open, while error 101
 * closes it with a toast.
 */
package org.torvenix.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.torvenix.puzzle.manager.SceneManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MicrophoneSceneTest {

    ActivityController<GameActivity> controller;
    GameActivity activity;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theRightWordsWinOthersRetryAndARecognizerErrorAbove100Closes() {
        Phone.pair();
        open();
        // Before any tap the only text is the prompt and no recognizer was started, so listening
        // begins only on a tap.
        assertEquals(List.of("Tap on the screen"), texts());
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertNull(recognizer.getLastRecognizerIntent());

        Intent first = listen(recognizer);
        // "the recipe" is not accepted, so the scene shows a retry message.
        recognizer.triggerOnResults(results("the recipe"));
        Phone.waitFor(5000, () -> texts().get(0).contains("Try again."));
        // Each tap starts the recognizer with a new request object rather than reusing the first
        // one.
        assertNotSame(first, listen(recognizer));
        recognizer.triggerOnResults(results("a recipe for passion"));
        // The accepted phrase produces exactly one message.
        assertEquals(List.of("[{\"voice\":1}]"), Phone.received("/flask"));
        Phone.waitFor(6000, activity::isFinishing);
        // Closes the first activity so that the second open builds a new activity and a new
        // recognizer.
        controller.pause().stop().destroy();

        open();
        recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        listen(recognizer);
        // Error 100 leaves the activity open; error 101 below finishes it and shows a toast.
        recognizer.triggerOnError(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        listen(recognizer);
        recognizer.triggerOnError(101);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("Error obtaining speech recognizer service", ShadowToast.getTextOfLatestToast());
    }

    private void open() {
        controller = Scenes.open(SceneManager.SceneType.SCENE_PHONE);
        activity = controller.get();
        // Runs the main looper so that the scene's setup work posted there is done before the test
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen and returns the request the recognizer was started with. */
    private Intent listen(ShadowSpeechRecognizer recognizer) {
        Scenes.tap(activity, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = recognizer.getLastRecognizerIntent();
        assertNotNull(intent);
        return intent;
    }

    private List<String> texts() {
        return Scenes.children(activity, Text.class).stream().map(t -> t.getText().toString()).toList();
    }

    /**
     * Builds the results as the recognizer delivers them: one candidate phrase in the
     * RESULTS_RECOGNITION list.
     */
    private static Bundle results(String heard) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(heard)));
        return bundle;
    }
}
