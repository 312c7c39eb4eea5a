/*
 * Receives events from the paired phone. Every message, whatever its path, is parsed as JSON into
 * a CashObject and handed to GameManager, and then PreferencesManager.setFirstRun is called. Peer
 * connects and disconnects make GameManager re-check which nodes it can reach, and a connect also
 * sends an empty message on the unity path.
 */
package org.torvenix.puzzle;

import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;

import org.torvenix.puzzle.manager.ConnectionManager;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.utils.PreferencesManager;

public class WearListenerService extends WearableListenerService {
    private static final String TAG = "ExampleFindPhoneApp";

    public static final String PATH_FLASK="/flask";
    public static final String PATH_CASH="/cash";
    public static final String PATH_UNITY="/unity";


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
    }

    /**
     * Receives messages from the handheld.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // The bytes are decoded with the platform default charset.
        String data = new String(messageEvent.getData());
        Log.e(TAG, "messageReceived " + messageEvent.getPath() + " " + data);

        Gson gson = new Gson();
        CashObject obj = gson.fromJson(data, CashObject.class);

        GameManager.getInstance().update(obj);
        PreferencesManager.setFirstRun();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        Log.e(TAG, "onPeerDisconnected");
        // updatePeers only starts a background check, so canPlay changes later on another thread.
        GameManager.getInstance().updatePeers();
    }

    @Override
    public void onPeerConnected(Node peer) {
        Log.e(TAG, "onPeerConnected");
        GameManager.getInstance().updatePeers();
        ConnectionManager.sendMessage(ConnectionManager.PATH_UNITY, "");
    }
}
