/*
 * Singleton that tracks the push registration token and handles push messages, whether they arrive
 * on receipt or through an intent that opens the app. Both paths end in checkSavedData. It skips
 * system ids already stored in PushStorage, notifies the listener or buffers one message until a
 * listener is set, runs the action of a visible push or its tapped button, and records an open
 * metric. Storage is loaded lazily and saved after each check. The context is replaced on every
 * onPushReceived and setIntent call.
 */
package com.eltenix.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eltenix.core.utils.IOUtils;
import com.eltenix.push.data.PushMessage;
import com.eltenix.push.data.metrics.PushOpen;
import com.eltenix.push.data.metrics.TokenSend;
import com.eltenix.push.logic.DTDRegistrationIntentService;
import com.eltenix.push.logic.PushStorage;
import com.eltenix.push.logic.notification.ActionButton;
import com.eltenix.push.logic.notification.ActionType;
import com.eltenix.push.utils.MetricsSender;
import com.eltenix.push.utils.PushStorageUtils;
import com.eltenix.push.utils.PushUtils;

import java.util.Map;

public class PushClient {

    /**
     * Extra keys read by setIntent: the tapped button's id and the serialized PushMessage.
     */
    public static final String BUTTON_ID_BUNDLE = "com.eltenix.android.BUTTON_ID";
    public static final String MESSAGE_BUNDLE = "com.eltenix.android.MESSAGE_BUNDLE";

    /**
     * Created by the first getInstance call. Contexts passed to later getInstance calls are
     * ignored.
     */
    private static PushClient instance;
    private Context   	context;
    private PushListener 		pushListener;

    /**
     * Kept until a listener is set. setPushListener reports it once and then clears it.
     */
    private String     deviceId;
    /**
     * Only one message is buffered, so a later message arriving without a listener overwrites an
     * earlier one. savedButton belongs to it.
     */
    private PushMessage savedMessage;
    private ActionButton savedButton;
    private PushStorage pushStorage;


    public PushClient(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a context, the stored token is read immediately at construction.
        if (context != null) {
            obtainDeviceId();
        }
    }

    public static PushClient getInstance(Context context) {
        if (instance == null)
            instance = new PushClient(context);
        return instance;
    }


    private void obtainDeviceId(){
        deviceId = PushStorageUtils.getRegistrationId(context);
        // An empty stored token starts background registration. An existing token is recorded as a
        // TokenSend metric instead.
        if(deviceId.isEmpty()){
            registerInBackground();
        }else {
            MetricsSender.saveMetricToStorage(context,new TokenSend(deviceId));
        }
    }

    private void registerInBackground(){
        // Registration is attempted only when GCM is reported available. Otherwise nothing starts
        // and deviceId stays empty.
        if(PushUtils.isGCMServiceAvailable(context)){
            Intent serviceIntent = new Intent(context, DTDRegistrationIntentService.class);
            context.startService(serviceIntent);
        }
    }


    public PushListener getPushListener() {
        return pushListener;
    }

    public void loadStorage(){
        pushStorage = IOUtils.loadStorage(context, PushStorage.class, PushStorage.NAME);
    }

    public void onPushReceived(Context context, PushMessage pushMessage){
        this.context = context;
        loadStorage();
        // The message is stored before any check. For hidden messages, the checked copy is the one
        // read back from storage.
        pushStorage.saveMessage(pushMessage);
        // A shown push is handled when it is tapped; only a hidden one is handled on receipt.
        if(pushListener!=null && pushMessage.isHidden()) {
            checkSavedData(context,null,pushStorage.loadMessage());
        }
        // Saved after the check, so both the stored message and any recorded push id persist.
        saveStorage();
    }

    public void saveStorage(){
        IOUtils.saveStorage(context, pushStorage, PushStorage.NAME);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIntent(Context context,Intent intent){
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message comes from the intent, or from the loaded storage when the intent carries none
        PushMessage message = (PushMessage) intent.getSerializableExtra(MESSAGE_BUNDLE);
        // Falls back to the last stored message only if storage has already been loaded. The
        // duplicate-id check in checkSavedData keeps a message from being handled twice.
        if(message==null&&pushStorage!=null) {
            message = pushStorage.loadMessage();
        }
        if(message!=null)
            checkSavedData(context,intent.getStringExtra(BUTTON_ID_BUNDLE), message);
    }

    public void setPushListener(PushListener pushListener) {
        if (pushListener != null) {
            this.pushListener = pushListener;
            // Reported only once: clearing deviceId stops later setPushListener calls from
            // repeating the callback.
            if (deviceId != null && deviceId.length() > 0) {
                this.pushListener.onRegisteredForPushNotifications(deviceId);
                deviceId = null;
            }
            // Replays the buffered message the same way checkSavedData does: "received" is always
            // reported, and "opened" only for a visible message.
            if (savedMessage != null) {
                this.pushListener.onPushNotificationsReceived(savedMessage.getData());
                if (!savedMessage.isHidden()) {
                    pushListener.onPushNotificationOpened(savedMessage, savedButton);
                    savedButton = null;
                }
                savedMessage = null;
            }
        }

    }

    private void checkSavedData(Context context, String buttonId,PushMessage message){
        if(context!=null) {
            if(pushStorage ==null){
                pushStorage = IOUtils.loadStorage(context, PushStorage.class, PushStorage.NAME);
            }
            // Deduplication is by system id. For example, id 42 arriving twice is handled only the
            // first time, unless the message comes from the API source, which is handled every
            // time.
            int pushId = message.getSystemId();
            ActionButton clickedButton = getClickedButton(message, buttonId);
            if (!pushStorage.isPushIdExist(pushId) || message.isApiSource()) {
                if (pushListener != null) {
                    Map<String, String> map = message.getData();
                    pushListener.onPushNotificationsReceived(map);
                    if (!message.isHidden()) {
                        pushListener.onPushNotificationOpened(message, clickedButton);
                    }
                } else {
                    // With no listener yet, the message and button wait here until setPushListener
                    // replays them.
                    savedMessage = message;
                    savedButton = clickedButton;
                }
                if (!message.isHidden()) {
                    // A tapped button's action takes precedence over the message's own action.
                    // Hidden messages run no action.
                    if (clickedButton != null) {
                        executeAction(clickedButton.getActionType(), clickedButton.getActionString());
                    } else {
                        executeAction(message.getActionType(), message.getActionString());
                    }
                }
                // The open metric and the id record happen even for hidden or buffered messages.
                // This marks the id as seen for later checks.
                sendPushOpen(pushId, buttonId);
                pushStorage.addPushId(pushId);
            }
            // Storage is saved even when the message was skipped.
            IOUtils.saveStorage(context, pushStorage, PushStorage.NAME);
        }
    }

    private ActionButton getClickedButton(PushMessage message, String clickedButtonId) {
        // A null id, or an id matching no action, returns null, so the message's own action is
        // used.
        if (clickedButtonId != null) {
            for (ActionButton actionButton : message.getActions()) {
                if (actionButton.getId().equals(clickedButtonId))
                    return actionButton;
            }
        }

        return null;
    }

    private void executeAction(ActionType actionType, String data) {
        try {
            if (actionType != null) {
                // Only SHARE and URL do anything. A null or other type is ignored, and failures
                // starting an activity are printed and swallowed.
                switch (actionType) {
                    case SHARE:
                        openShare(data);
                        break;
                    case URL:
                        openUrl(data);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openUrl(String url) {
        if (url != null) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required by Android when an activity is started from a Context that may
            // not be an Activity.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(browserIntent);
        }
    }

    private void openShare(String text) {
        if (text != null) {
            // Opens the system chooser target for sending plain text, with the data as the shared
            // text.
            Intent sendIntent = new Intent();
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            context.startActivity(sendIntent);
        }
    }

    private void sendPushOpen(int pushId, String buttonClicked){
        // Stores the metric for later sending. buttonClicked is null when the body of the
        // notification was opened, or for hidden pushes.
        PushOpen pushOpen = new PushOpen(pushId,buttonClicked);
        MetricsSender.saveMetricToStorage(context,pushOpen);
    }


}
