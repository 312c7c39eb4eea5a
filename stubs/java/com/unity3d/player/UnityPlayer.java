// Stand-in for the Unity engine's UnityPlayer (the host of the phone-side plug-in).
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** The Unity activity; null while no engine runs. */
    public static volatile Activity currentActivity;

    private static final List<String[]> messages = new ArrayList<>();

    /** Throws UnsatisfiedLinkError while no Unity activity is set, as the native call does. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        if (currentActivity == null) {
            throw new UnsatisfiedLinkError("Unity engine not loaded");
        }
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
    }

    // For runs: the messages Unity received, each {object, method, message}, in order.
    public static List<String[]> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
