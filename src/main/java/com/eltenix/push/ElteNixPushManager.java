/*
 * Static bridge between the Unity player and PushClient, built around UnityPlayer.currentActivity.
 * init gives the PushClient singleton a listener whose callbacks turn push events into
 * UnitySendMessage calls on one Unity object, then passes in the activity's launch intent. The
 * icon setters load PushStorage, change one field and save the whole storage back. getPushData and
 * setIntent pass straight through to MetricsSender and PushClient.
 */
package com.eltenix.push;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.eltenix.core.utils.IOUtils;
import com.eltenix.push.data.PushMessage;
import com.eltenix.push.logic.PushStorage;
import com.eltenix.push.logic.notification.ActionButton;
import com.eltenix.push.utils.MetricsSender;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public final class ElteNixPushManager {
    /**
     * Unity object that receives every callback. The second UnitySendMessage argument names the
     * method invoked on it.
     */
    private static final String LISTENER_NAME = "[eltenix_AsyncOperationDispatcher]";

    /**
     * Each callback catches its own exceptions, so a Unity messaging failure never reaches
     * PushClient's handling code.
     */
    private static PushListener pushListener = new PushListener() {
        @Override
        public void onFailedToRegisteredForPushNotifications(String error) {
            try {
                UnityPlayer.UnitySendMessage(LISTENER_NAME, "onFailedToRegisteredForPushNotifications", error);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onPushNotificationOpened(PushMessage message, @Nullable ActionButton clickedButton) {
            try {
                JSONObject phpJSON = message.ToJSON();
                JSONObject actionJSON = null;
                if (clickedButton != null)
                    actionJSON = clickedButton.ToJSON();

                // Builds {"message": ..., "action": ...}. "action" is added only when a button was
                // tapped, so tapping the notification body sends just "message".
                JSONObject jsonObjectData = new JSONObject();
                jsonObjectData.put("message", phpJSON);
                if (clickedButton != null) {
                    jsonObjectData.put("action", actionJSON);
                }
                UnityPlayer.UnitySendMessage(LISTENER_NAME, "onPushNotificationOpened", jsonObjectData != null ? jsonObjectData.toString() : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPushNotificationsReceived(Map<String, String> payload) {
            JSONObject jsonObjectPayload = null;
            try {
                jsonObjectPayload = new JSONObject();
                // Payload entries are copied as flat string pairs. If iteration throws, whatever
                // was added so far is still sent, so a null payload sends "{}".
                for (Map.Entry<String, String> stringStringEntry : payload.entrySet()) {
                    jsonObjectPayload.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
            } catch (Exception ignored) {
            }

            try {
                UnityPlayer.UnitySendMessage(LISTENER_NAME, "onPushNotificationsReceived", jsonObjectPayload != null ? jsonObjectPayload.toString() : "");
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onRegisteredForPushNotifications(String deviceId) {
            try {
                UnityPlayer.UnitySendMessage(LISTENER_NAME, "onRegisteredForPushNotifications", deviceId);
            } catch (Exception ignored) {
            }
        }
    };


    public static String getPushData(){
        // Metric data is prepared from the current activity's storage by MetricsSender.
        return MetricsSender.getPushDataToSend(UnityPlayer.currentActivity);
    }

    /**
     * The listener is set first: setPushListener flushes any stored token and buffered message.
     * The launch intent is then handled while a listener is attached, so its message is delivered
     * at once instead of being buffered.
     */
    public static void init(){
        PushClient.getInstance(UnityPlayer.currentActivity).setPushListener(pushListener);
        PushClient.getInstance(UnityPlayer.currentActivity).setIntent(UnityPlayer.currentActivity,UnityPlayer.currentActivity.getIntent());
    }

    public static void setCustomLargeIcon(String name){
        // Load, modify and save. The name alone is stored, and it persists across launches through
        // PushStorage.
        PushStorage tempStorage = IOUtils.loadStorage(UnityPlayer.currentActivity, PushStorage.class, PushStorage.NAME);
        tempStorage.setLargeIcon(name);
        IOUtils.saveStorage(UnityPlayer.currentActivity, tempStorage, PushStorage.NAME);
    }

    public static void setCustomSmallIcon(String name){
        PushStorage tempStorage = IOUtils.loadStorage(UnityPlayer.currentActivity, PushStorage.class, PushStorage.NAME);
        tempStorage.setSmallIcon(name);
        IOUtils.saveStorage(UnityPlayer.currentActivity, tempStorage, PushStorage.NAME);
    }

    public static void setIntent(Intent intent){
        // Handles the given intent the same way init handles the launch intent, including reading
        // a message and button id from its extras.
        PushClient.getInstance(UnityPlayer.currentActivity).setIntent(UnityPlayer.currentActivity,intent);
    }
}
