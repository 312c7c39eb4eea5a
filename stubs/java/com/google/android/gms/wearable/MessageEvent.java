// Stand-in for Google Play Services' Wearable MessageEvent.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();
}
