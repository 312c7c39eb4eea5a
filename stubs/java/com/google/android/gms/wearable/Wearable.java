// Stand-in for Google Play Services' Wearable data layer; its static state is the paired device.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Wearable {

    /**
     * A plain Object here, which addApi ignores; the real Wearable.API is an Api instance.
     */
    public static final Object API = new Object();

    private static final Map<String, Node> nodes = new LinkedHashMap<>();
    private static final List<SentMessage> sent = new ArrayList<>();

    public static final NodeApi NodeApi = new NodeApi() {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            final List<Node> list;
            synchronized (nodes) {
                list = new ArrayList<>(nodes.values());
            }
            return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
                @Override
                public List<Node> getNodes() {
                    return list;
                }

                @Override
                public Status getStatus() {
                    return Status.SUCCESS;
                }
            });
        }
    };

    public static final MessageApi MessageApi = new MessageApi() {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            final Status status;
            synchronized (nodes) {
                if (nodes.containsKey(nodeId)) {
                    sent.add(new SentMessage(nodeId, path, data));
                    status = Status.SUCCESS;
                } else {
                    status = new Status(4000, "target node not connected: " + nodeId);
                }
            }
            return new PendingResult<SendMessageResult>(new SendMessageResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }
    };

    // ---- For runs: playing the other side. ----

    /** A message sent to a paired node. */
    public static final class SentMessage {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        SentMessage(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    /** Pairs a node (its display name is its id) and returns it. */
    public static Node pairNode(final String id) {
        Node node = new Node() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getDisplayName() {
                return id;
            }
        };
        synchronized (nodes) {
            nodes.put(id, node);
        }
        return node;
    }

    public static void unpairNode(String id) {
        synchronized (nodes) {
            nodes.remove(id);
        }
    }

    /** A copy of the messages sent to paired nodes, in order. */
    public static List<SentMessage> getSentMessages() {
        synchronized (nodes) {
            return new ArrayList<>(sent);
        }
    }

    /** Unpairs every node and forgets the sent messages. */
    public static void reset() {
        synchronized (nodes) {
            nodes.clear();
            sent.clear();
        }
    }

    /** A message from the other side, for a listener service's onMessageReceived. */
    public static MessageEvent messageEvent(final String path, final byte[] data) {
        return new MessageEvent() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data;
            }
        };
    }
}
