/*
 * Runs one pass through the phone-side plug-ins as a Unity game would, printing results instead of
 * asserting them. It clears the WEAR store before setup and pairs a watch. It then sends a state
 * to the watch and feeds the listener service a /flask event and a /unity request. Next it
 * broadcasts an install referrer and opens and dismisses the banner_2 dialog. Finally it pauses
 * and destroys the activity, printing the lost session after pause and Unity's received messages
 * at the end.
 */
package org.torvenix.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.eltenix.DTDApplication;
import com.eltenix.DTDApplicationLifecycle;
import com.eltenix.InstallReceiver;
import com.google.android.gms.wearable.Wearable;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.nornetro.banner_2;

/** Plays the Unity game hosting the phone plug-ins, with a paired watch: mvn -B test -Dtest=UnityHostExample */
@RunWith(RobolectricTestRunner.class)
@Config(application = DTDApplication.class)
public class UnityHostExample {
    static final String STATE = "{\"randomBoxBought\":true,\"moneyMashineBought\":true,\"moneyMashineCapacity\":20,"
            + "\"moneyMashineDuration\":600000,\"randomBoxDuration\":300000,"
            + "\"randomBoxDate\":1700000000000,\"moneyMashineDate\":1700000000000}";

    @Test
    public void run() throws Exception {
        Wearable.reset();
        UnityPlayer.clearMessages();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class);
        // currentActivity is set and the WEAR store cleared before setup, so setup runs with this
        // activity current and nothing left from an earlier run.
        Activity unity = UnityPlayer.currentActivity = game.get();
        unity.getSharedPreferences("WEAR", 0).edit().clear().commit();
        game.setup();
        Wearable.pairNode("watch");

        UnityProxy.sendCurrentStateToWatch(STATE);
        // Waiting for the first state here makes the next wait for two messages end with the reply
        // to the /unity request.
        Watch.sent(1, 5000);
        MobileListenerService data = Robolectric.buildService(MobileListenerService.class).create().get();
        data.onMessageReceived(Wearable.messageEvent("/flask", "[{\"voice\":1}]".getBytes()));
        data.onMessageReceived(Wearable.messageEvent("/unity", "data".getBytes()));
        // Every message the watch holds is printed, including the first state.
        for (String m : Watch.sent(2, 5000)) System.out.println("watch received " + m);

        unity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=example"));
        // Idling the main looper delivers the broadcast before the referral is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("referral: " + InstallReceiver.getReferral());

        banner_2.lenovo(unity);
        AlertDialog banner = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("banner: " + banner.getButton(AlertDialog.BUTTON_NEUTRAL).getText()
                + " / " + banner.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        banner.dismiss();

        game.pause();
        // The lost session is read between pause and destroy, after the pause lifecycle callback
        // has run.
        System.out.println("lost session: " + DTDApplicationLifecycle.readLostSession());
        game.stop().destroy();
        System.out.println("Unity received " + Watch.unity());
    }
}
