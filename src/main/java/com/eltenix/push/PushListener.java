package com.eltenix.push;

import android.support.annotation.Nullable;

import com.eltenix.push.data.PushMessage;
import com.eltenix.push.logic.notification.ActionButton;

import java.util.Map;

/**
 * Interface for push notification callbacks.
 */
public interface PushListener {
    /**
     * This method invokes when push notification has been received
     * @param payload data of the received notification
     */
    void onPushNotificationsReceived(Map<String, String> payload);

    /**
     * This method invokes when push notification has been opened
     * @param notification received push notification
     * @param button      the clicked button of the notification,
     *                    otherwise null
     */
    void onPushNotificationOpened(PushMessage notification, @Nullable ActionButton button);

    /**
     * This method invokes when device has been registered for push notifications
     * @param deviceToken string containing device's unique number
     */
    void onRegisteredForPushNotifications(String deviceToken);

    /**
     * This method invokes when registration for push notifications failed
     * @param error describes an error
     */
    void onFailedToRegisteredForPushNotifications(String error);
}
