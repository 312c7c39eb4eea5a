/*
 * Bridges the Unity player and the watch link. When Unity reports its state, the state is saved
 * first. Then either pending wear states are pushed into Unity and cleared once delivered, or, if
 * none are pending, the state is sent to the watch when a peer is connected. Incoming watch events
 * go to Unity's watch_wrapper object and are saved for later when the native Unity call is
 * unavailable.
 */
package org.torvenix.puzzle;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.Node;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class UnityProxy {
    private static final String TAG = "UnityProxy";

    public static void sendCurrentStateToWatch(final String state) {
        // The client is built once, so that work queued for it is not handed to a new client that
        // has not connected.
        if (ConnectionManager.callbacks == null)
            ConnectionManager.init(UnityPlayer.currentActivity);
        SaveManager.saveStateFromUnity(UnityPlayer.currentActivity, state);
        String currentWearState = SaveManager.getSavedStatesFromWear(UnityPlayer.currentActivity);
        Log.i(TAG, "sendCurrentStateToWatch1 " + (currentWearState == null ? "null" : currentWearState));
        // Null means no wear states are queued; only then is the Unity state sent outward, so one
        // call either delivers pending states or sends, never both.
        if (currentWearState == null) {
            ConnectionManager.hasPeers(new ConnectionManager.PeerCallback() {
                @Override
                public void peersFound(List<Node> peers) {
                    // A null list means the client was not connected when the check ran; either
                    // way the state is already saved locally.
                    if (peers == null || peers.size() == 0) {
                        Log.i(TAG, "saveStateFromUnity " + state);
                    } else {
                        ConnectionManager.sendMessage(ConnectionManager.PATH_UNITY, state);
                        Log.i(TAG, "sendMessage " + state);
                    }
                }
            });
        } else if(sendToUnity(currentWearState)) {
            SaveManager.resetSavedStatesFromWear(UnityPlayer.currentActivity);
        }
    }

    public static boolean sendToUnity(String state) {
        boolean result = false;
        try {
            Log.i(TAG, "sendToUnity " + state);
            // Calls MessageFromWatch on the watch_wrapper object; an UnsatisfiedLinkError leaves
            // result false, so callers keep the state.
            UnityPlayer.UnitySendMessage("watch_wrapper", "MessageFromWatch", state);
            result = true;
        } catch (UnsatisfiedLinkError ex) {
        }
        return result;
    }

    public static void sendEventToUnity(Context context, String state) {
        if (!sendToUnity(state)) {
            Log.i(TAG, "saveStateFromWear " + state);
            SaveManager.saveStateFromWear(context, state);
        }
    }
}
