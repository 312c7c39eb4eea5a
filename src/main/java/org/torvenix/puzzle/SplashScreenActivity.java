/*
 * Shows the watch's start menu: a splash image that after one second gives way to a background and
 * a three-item list, each item opening GameActivity with its own scene. On creation it sends a
 * message on the unity path. A tap is checked against GameManager's phone-reachable flag and, for
 * two of the rows, a machine flag; a failed check shows a toast, and a passed one starts the game
 * for a result. The intent field acts as a guard: while it is set, further taps do nothing, and
 * onActivityResult clears it.
 */
package org.torvenix.puzzle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import org.torvenix.puzzle.manager.ConnectionManager;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.manager.SceneManager;
import org.torvenix.puzzle.utils.PreferencesManager;

public class SplashScreenActivity extends WearableActivity implements WearableListView.ClickListener {

    private static final String TAG = "SplashScreenActivity";

    private static final String COUNT_KEY = "com.example.key.count";
    private static final String COUNT_TIME = "com.example.key.time";

    WearableListView listView;
    Adapter.Data[] elements = {
            new Adapter.Data(R.drawable.icon_random_1, R.drawable.icon_random_2, R.drawable.txt_gumball, R.drawable.y_txt_gumball),
            new Adapter.Data(R.drawable.icon_money_1, R.drawable.icon_money_2, R.drawable.txt_get_casier, R.drawable.y_txt_get_casier),
            new Adapter.Data(R.drawable.icon_micro_1, R.drawable.icon_micro_2, R.drawable.txt_get_coins, R.drawable.y_txt_get_coins)};

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // If no phone is connected, ConnectionManager queues this message and resends it once its
        // client connects.
        ConnectionManager.sendMessage(ConnectionManager.PATH_UNITY, "data");

        // The Handler is made on the main thread, so the delayed runnable already runs there and
        // runOnUiThread runs its body at once. It reads listView when it fires a second later, by
        // which time the lines below have set it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView)findViewById(R.id.splash)).setImageResource(R.drawable.fon);
                        listView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 1000);

        listView = (WearableListView) findViewById(R.id.wearable_list);
        listView.setAdapter(new Adapter(this, elements));
        listView.setClickListener(this);
    }

    /**
     * Lock for onClick, so that checking and setting intent happen as one step.
     */
    final Object syncObject = new Object();

    @Override
    public void onClick(WearableListView.ViewHolder v) {

        synchronized (syncObject) {
            // A non-null intent means a game was started and has not returned yet, so the tap is
            // ignored.
            if(intent == null) {


                v.itemView.setEnabled(false);

                // Tag 0 opens the cash-free gumball scene and needs the flask, 1 opens the cash
                // scene and needs the cashier, and any other value opens the phone scene and needs
                // only a reachable phone.
                Integer tag = (Integer) v.itemView.getTag();
                if (tag == 0) {
                    if(!GameManager.getInstance().isCanPlay()){
                        makeToast("Unable connect to phone");
                        return;
                    }

                    if(!GameManager.getInstance().isHasFlask()){
                        makeToast("You have no gumball machine yet");
                        return;
                    }

                    intent = new Intent(getApplicationContext(), GameActivity.class);
                    intent.putExtra("level", SceneManager.SceneType.SCENE_GAME);
                } else if (tag == 1) {

                    if(!GameManager.getInstance().isCanPlay()){
                        makeToast("Unable connect to phone");
                        return;
                    }

                    if(!GameManager.getInstance().isHasCash()){
                        makeToast("You have no cashier yet");
                        return;
                    }

                    intent = new Intent(getApplicationContext(), GameActivity.class);
                    intent.putExtra("level", SceneManager.SceneType.SCENE_CASH);
                } else {
                    if(!GameManager.getInstance().isCanPlay()){
                        makeToast("Unable connect to phone");
                        return;
                    }

                    intent = new Intent(getApplicationContext(), GameActivity.class);
                    intent.putExtra("level", SceneManager.SceneType.SCENE_PHONE);
                }
                startActivityForResult(intent, tag);
            }
        }
    }

    /**
     * While PreferencesManager.isFirstRun() is true, every failure shows a fixed hint instead of
     * the given text; WearListenerService calls setFirstRun for each phone message.
     */
    void makeToast(String text){

        if(PreferencesManager.isFirstRun()){
            makeToastMessage("Please run the game on your phone at least once");
        }else{
            makeToastMessage(text);
        }
    }

    Toast toast;
    /**
     * Cancels the toast still showing, so quick repeated taps replace the message instead of
     * queueing several.
     */
    void makeToastMessage(String text){
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored; clearing the guard lets the next tap start a game again.
        intent = null;
    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
