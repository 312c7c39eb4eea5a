/*
 * Runs wearable data-layer work, either messaging the first connected node or listing the
 * connected nodes, against one static Google API client. Each request is wrapped as a Runnable and
 * queued in a shared list. If the client is connected, the list is drained at once; otherwise
 * connect() is started and ConnectionCallback drains the list in onConnected. Draining hands every
 * queued Runnable to the AsyncTask thread pool and then clears the list under the same lock, so
 * the blocking await calls never run on the caller's thread. init must run before any send or peer
 * query, since the queueing code dereferences the client.
 */
package org.torvenix.puzzle;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;

public class ConnectionManager {

    public final static String PATH_UNITY = "/unity";
    public final static String PATH_FLASK = "/flask";
    public final static String PATH_CASH = "/cash";
    /**
     * Null until init runs; UnityProxy checks it to decide whether init still has to be called.
     */
    static ConnectionCallback callbacks;


    /**
     * peersFound receives null when the client was not connected at run time, and otherwise the
     * data layer's node list, which may be empty.
     */
    public interface PeerCallback {
        void peersFound(List<Node> peers);
    }

    static class ConnectionCallback implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnected(@Nullable Bundle bundle) {
            Log.e(TAG, "onConnected");
            // Drains the work queued while the client was connecting. The suspension and failure
            // handlers do nothing, so queued Runnables stay in the list until a later connect
            // succeeds.
            processList();
        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        }
    }

    /**
     * Guards list; both the enqueue in addToList and the drain in processList hold it.
     */
    static Object syncObject = new Object();
    static List<Runnable> list = new ArrayList<>();

    private static final String TAG = "ConnectionManagerUnity";

    private static GoogleApiClient mGoogleApiClient;

    /**
     * Each call replaces the static client and callback with new, unconnected ones; connecting
     * starts lazily on the next addToList.
     */
    public static void init(Context context) {
        callbacks = new ConnectionCallback();
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(callbacks)
                .build();
        Log.e(TAG, "ConnectionManager init " + (mGoogleApiClient == null) + " and context " + (context == null));
    }

    /**
     * getBytes encodes with the platform default charset.
     */
    public static void sendMessage(final String path, String message) {
        sendMessage(path, message.getBytes());
    }

    /**
     * Sends the path alone, with a null payload.
     */
    public static void sendMessage(final String path) {
        sendMessage(path, (byte[])null);
    }

    public static void sendMessage(final String path, final byte[] message) {
        addToList(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "sendMessage 1");
                if (!mGoogleApiClient.isConnected())
                    Log.e(TAG,"not connected");
                else {
                    Log.e(TAG, "sendMessage 2");
                    // await blocks, which is acceptable here because processList runs this
                    // Runnable on a pool thread.
                    NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
                    List<Node> connectedNodes = nodes.getNodes();
                    if (connectedNodes != null && connectedNodes.size() != 0) {
                        // Only the first connected node receives the message; if two nodes are
                        // connected, the second gets nothing.
                        Node node = connectedNodes.get(0);
                        Log.e(TAG, "node " + node.getDisplayName());
                        Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), path, message).setResultCallback(
                                new ResultCallback() {
                                    @Override
                                    public void onResult(@NonNull Result result) {
                                        Log.e(TAG, (result == null ? "null2" : "not null"));
                                        if (!result.getStatus().isSuccess()) {
                                            return;
                                        }
                                    }
                                }
                        );
                    } else
                        Log.e(TAG,"connectedNodes is null " + (connectedNodes == null) );
                }
            }
        });
    }

    public static void hasPeers(final PeerCallback callback) {
        addToList(new Runnable() {
            @Override
            public void run() {
                // The connection may drop between queueing and running, so it is checked again
                // here; null tells the callback that no answer was possible.
                if (!mGoogleApiClient.isConnected()) {
                    callback.peersFound(null);
                } else {
                    NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
                    List<Node> connectedNodes = nodes.getNodes();
                    callback.peersFound(connectedNodes);
                }
            }
        });
    }

    static void addToList(Runnable runnable) {
        // Enqueue under the lock so the drain in processList cannot miss or double-run it.
        synchronized (ConnectionManager.syncObject) {
            list.add(runnable);
        }
        Log.e(TAG, "isConnected " + mGoogleApiClient.isConnected());
        // When connected, this caller drains the whole list, including entries that other threads
        // queued.
        if (mGoogleApiClient.isConnected()) {
            Log.e(TAG, "isConnected processList ");
            processList();
        }
        else {
            Log.e(TAG, "!isConnected processList ");
            // Draining is deferred to onConnected.
            mGoogleApiClient.connect();
        }
    }

    private static void processList() {
        synchronized (ConnectionManager.syncObject) {
            Log.e(TAG, "processList " + list.size());
            // Tasks are only started here and may still be running after the lock is released; the
            // pool runs them in parallel, so their order of completion is not fixed.
            for (final Runnable runnable : list) {
                AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        runnable.run();
                        return null;
                    }
                };
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Because clearing happens after the loop and still under the lock, each Runnable is
            // started once and no entry added during the drain is lost.
            list.clear();
        }
    }
}
