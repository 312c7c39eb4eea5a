/*
 * Wraps one static Google API client that sends messages to the first connected Wear node and
 * lists the connected nodes. init must run before any other call: it creates the client, the retry
 * queue and the callbacks, and starts connecting. Each send or peer check runs as a background
 * task on AsyncTask's serial executor, connects with a 250 ms limit and then queries nodes.
 * Messages that cannot be delivered go into unsentMessages, and each onConnected resends the whole
 * queue.
 */
package org.torvenix.puzzle.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/// Class for simplify connection
public class ConnectionManager {

    /// shared Google API client
    private static GoogleApiClient mGoogleApiClient;
    private static final String TAG = "ConnectionManager";
    static ConnectionCallback callbacks;

    public static final String PATH_FLASK="/flask";
    public static final String PATH_CASH="/cash";
    public static final String PATH_UNITY="/unity";
    public static final String PATH_FIRST_RUN="/first_run";


    public static void init(Context context) {

        // Synchronized because background tasks and send-result callbacks add to it while
        // onConnected walks and clears it.
        unsentMessages = Collections.synchronizedList(new ArrayList<Pair>());
        callbacks = new ConnectionCallback();

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(callbacks)
                .build();


        mGoogleApiClient.connect();
    }

    /**
     * Messages waiting for the next connection; null until init runs.
     */
    static List<Pair> unsentMessages;

    /// callback of connection manager
    static  class ConnectionCallback implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        /**
         * Runs each time the client connects and moves every queued message into new send tasks.
         */
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            Log.e(TAG, "onConnected");

            // Each resend runs in its own task and puts the message back in the queue if it fails
            // again. The lock keeps pool threads from adding while the queue is walked and cleared.
            synchronized (unsentMessages) {
                for (Pair unsentMessage : unsentMessages) {
                    sendMessage(unsentMessage.path, unsentMessage.message);
                }

                unsentMessages.clear();
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            Log.e(TAG, "onConnectionSuspended");
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            Log.e(TAG, "onConnectionFailed " + connectionResult.getErrorCode());
        }
    }

    /**
     * One queued message: its path and its payload bytes as given.
     */
    static class Pair {
        String path;
        byte[] message;

        public Pair(String path, byte[] message){
            this.path = path;
            this.message = message;
        }

    }


    /// Send message
    public static void sendMessage(final String path, final String value) {
        Log.e(TAG, "sendMessage  " + value);
        // getBytes uses the platform default charset.
        sendMessage(path, value.getBytes());
    }
    public static void sendMessage(final String path, final byte[] value) {


        // Runs in the background so the blocking connect and await stay off the calling thread.
        // Sends and peer checks run one at a time, so none disconnects the shared client under
        // another.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // Returns after at most 250 ms, and isConnected below decides whether the wait
                // succeeded.
                mGoogleApiClient.blockingConnect(250, TimeUnit.MILLISECONDS);

                if (!mGoogleApiClient.isConnected()) {
                    unsentMessages.add(new Pair(path, value));
                    Log.e(TAG, "sendMessage isConnected false");
                    return null;
                }

                // await blocks this worker until the node list arrives; this is why the work runs
                // off the main thread.
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

                List<Node> resultNodes = nodes.getNodes();

                // With no connected node the message stays queued until the next onConnected.
                if (resultNodes == null || resultNodes.size() == 0) {
                    unsentMessages.add(new Pair(path, value));
                    Log.e(TAG, "nodes is empty " + (resultNodes == null));
                } else {

                    // Only the first connected node gets the message.
                    Node node = resultNodes.get(0);

                    if (node == null) {
                        unsentMessages.add(new Pair(path, value));
                        Log.e(TAG, "nodes is null");
                    } else {
                        Log.e(TAG, "node " + node.getDisplayName());
                        PendingResult<MessageApi.SendMessageResult> result =
                                Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), path, value);

                        // Runs once the send completes. Only a failed status puts the message back
                        // in the queue, so it is tried again on the next onConnected.
                        result.setResultCallback(new ResultCallback() {
                            @Override
                            public void onResult(@NonNull Result result) {
                                Log.e(TAG, "sendMessage error " + result.getStatus().getStatusMessage());
                                if (!result.getStatus().isSuccess()) {
                                    unsentMessages.add(new Pair(path, value));
                                }
                            }
                        });

                        // Disconnects after the send is issued, and the next task's
                        // blockingConnect opens the client again. The branches that only queue the
                        // message leave the client as it is.
                        mGoogleApiClient.disconnect();

                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }


    /**
     * Calls back from the background worker, not the main thread: with null when the client cannot
     * connect within 250 ms, and otherwise with the node list, which may be empty.
     */
    public static void hasPeers(final PeerCallback callback) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                mGoogleApiClient.blockingConnect(250, TimeUnit.MILLISECONDS);

                if (!mGoogleApiClient.isConnected()) {
                    Log.e(TAG, "hasPeers isConnected false");
                    callback.peersFound(null);
                } else {
                    NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

                    List<Node> resultNodes = nodes.getNodes();
                    callback.peersFound(resultNodes);
                    mGoogleApiClient.disconnect();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public interface PeerCallback {
        void peersFound(List<Node> nodes);
    }
}
