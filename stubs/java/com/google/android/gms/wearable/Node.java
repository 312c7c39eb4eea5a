// Stand-in for Google Play Services' Wearable Node (a paired device).
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();
}
