/*
 * Receives wearable messages and peer-connection events and answers them through
 * ConnectionManager. A message on the unity path, or a newly connected peer, triggers sending the
 * stored Unity state back over that same path. Any other message's bytes are decoded as text and
 * handed to Unity, which saves them when Unity cannot take them. Each event first rebuilds the
 * connection client with this service as its context.
 */
package org.torvenix.puzzle;

import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

public class MobileListenerService extends WearableListenerService {
    private static final String TAG = "ExampleFindPhoneApp";

    public MobileListenerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        ConnectionManager.init(this);
        if (messageEvent.getPath().equals(ConnectionManager.PATH_UNITY))
            ConnectionManager.sendMessage(ConnectionManager.PATH_UNITY, SaveManager.getSavedStatesFromUnity(this));
        else {
            // Decodes with the platform default charset, the same one that sendMessage(String)
            // uses to encode.
            String str = new String(messageEvent.getData());
            UnityProxy.sendEventToUnity(this, str);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        Log.e(TAG, "onPeerDisconnected");
    }

    @Override
    public void onPeerConnected(Node peer) {
        Log.e(TAG, "onPeerConnected");
        ConnectionManager.init(this);
        ConnectionManager.sendMessage(ConnectionManager.PATH_UNITY, SaveManager.getSavedStatesFromUnity(this));
    }
}
