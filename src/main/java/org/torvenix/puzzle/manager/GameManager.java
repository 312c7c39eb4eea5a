/*
 * Keeps the watch-side state of the phone game's two machines: the gumball flask, usable once per
 * cooldown, and the cash machine, which fills with coins over time. The singleton starts from
 * values saved in PreferencesManager and takes newer values from phone messages through update. A
 * Timer pushes the remaining times to the registered delegates every 300 ms on its own thread. The
 * use methods reset the matching time, save it and send a JSON action to the phone, and canPlay,
 * which tracks whether a phone is reachable, is passed on to the delegates.
 */
package org.torvenix.puzzle.manager;

import android.util.Log;

import com.google.android.gms.wearable.Node;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.torvenix.puzzle.CashObject;
import org.torvenix.puzzle.utils.PreferencesManager;

public class GameManager {
    private static final String TAG = "GameManager";

    /**
     * Created on the first getInstance; the constructor needs PreferencesManager and
     * ConnectionManager to be initialised already.
     */
    static GameManager instance;
    boolean hasFlask = false;
    boolean hasCash = false;

    private boolean canPlay;

    /**
     * The latest tick's time, clamped at lastFlaskTime, so it equals lastFlaskTime once the
     * cooldown is over.
     */
    Calendar tickFlaskTime;
    /**
     * Holds the time the flask becomes ready again (last use plus flaskCooldown), not the last
     * use; the saved value is the use time.
     */
    Calendar lastFlaskTime;
    Calendar lastCashTime;

    int maxCashCoins;
    int timeToFullCash;

    int flaskCooldown;

    FlaskUpdateInterface flaskDelegate;
    CashUpdateInterface cashDelegate;

    Timer timer;

    static final long TIMER_PERIOD = 300;

    public static GameManager getInstance() {

        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }


    public void setFlaskDelegate(FlaskUpdateInterface flaskDelegate) {
        this.flaskDelegate = flaskDelegate;
    }

    public void setCashDelegate(CashUpdateInterface cashDelegate) {
        this.cashDelegate = cashDelegate;
    }


    public void updatePeers(){
        Log.e(TAG, "updatePeers()");
        ConnectionManager.hasPeers(new ConnectionManager.PeerCallback() {
            @Override
            public void peersFound(List<Node> nodes) {
                // A null list (no connection) and an empty one both mean the phone cannot be
                // reached.
                canPlay = nodes != null && nodes.size() > 0;
                Log.e(TAG, "nodes " + (nodes == null) + " canPlay " + canPlay);
            }
        });
    }


    private GameManager() {

        lastFlaskTime = PreferencesManager.getLastFlask();
        lastCashTime = PreferencesManager.getLastCash();

        flaskCooldown = PreferencesManager.getFlaskCooldown();

        // Turns the saved use time into the ready time. tickFlaskTime then refers to that same
        // Calendar, so canFlaskPlay is true until the first timer tick with hasFlask.
        lastFlaskTime.add(Calendar.SECOND, flaskCooldown);
        tickFlaskTime = lastFlaskTime;

        maxCashCoins = PreferencesManager.getCashMax();
        timeToFullCash = PreferencesManager.getCashTime();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Calendar newTickFlaskTime = Calendar.getInstance();
                // In UTC, so that the minutes and seconds the scenes read are the time left in any
                // time zone.
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                if (hasFlask) {

                    // Once now passes the ready time the tick equals it, which canFlaskPlay reads
                    // as ready.
                    if (newTickFlaskTime.getTimeInMillis() > lastFlaskTime.getTimeInMillis()) {
                        newTickFlaskTime.setTimeInMillis(lastFlaskTime.getTimeInMillis());
                    }


                    if (flaskDelegate != null) {
                        // For example, a ready time 90 s from now gives 91,000 ms, read as 1 min
                        // 31 s. At or after the ready time it gives 1,000 ms, so the display shows
                        // 1 s instead of 0.
                        c.setTimeInMillis(lastFlaskTime.getTimeInMillis() - newTickFlaskTime.getTimeInMillis() + 1000);
                        flaskDelegate.onFlaskUpdated(hasFlask && canPlay, c);
                    }

                    tickFlaskTime =  newTickFlaskTime;
                }

                if (hasCash) {

                    Calendar currentTime = Calendar.getInstance();
                    // Seconds per coin minus the whole seconds since the last collection. For
                    // example, 10 coins over 600 s is 60 s per coin, so 25 s after collecting
                    // gives 35.
                    int toTime =(int) (timeToFullCash / (float)maxCashCoins - (currentTime.getTimeInMillis() - lastCashTime.getTimeInMillis()) / 1000);

                    if(cashDelegate != null) {
                        c.setTimeInMillis(toTime * 1000);
                        cashDelegate.onCashUpdated(false,hasCash&&canPlay, getCurrentCoins(), maxCashCoins, c);
                    }
                }
            }
        }, 0, TIMER_PERIOD);

        updatePeers();
    }

    public boolean isCanPlay() {
        return canPlay;
    }


    public int getMaxCashCoins() {
        return maxCashCoins;
    }

    public int getCurrentCoins() {
        // Coins are earned at maxCashCoins/timeToFullCash per second, truncated and capped at the
        // maximum. For example, 10 coins over 600 s with 90 s elapsed gives 1.5, so 1. With
        // timeToFullCash at 0 and a positive maximum, any elapsed time gives the full maximum.
        int current = (int) ((float) maxCashCoins / timeToFullCash * (Calendar.getInstance().getTimeInMillis() - lastCashTime.getTimeInMillis()) / 1000.0F);
        return Math.min(current, maxCashCoins);
    }

    /**
     * Keeps the given Calendar object itself, so a later add on lastFlaskTime changes it too; only
     * the value it has now is saved.
     */
    void setFlask(Calendar c) {
        lastFlaskTime = c;
        PreferencesManager.setLastFlask(lastFlaskTime);
    }

    void setCash(Calendar c) {
        lastCashTime = c;
        PreferencesManager.setLastCash(lastCashTime);
    }

    public void useFlask(int index, int count) {

        setFlask(Calendar.getInstance());
        JSONObject json = new JSONObject();
        JSONObject manJson = new JSONObject();
        try {

            manJson.put("bonus", index);
            manJson.put("count", count);
            manJson.put("time", lastFlaskTime.getTimeInMillis());

            json.put("random", manJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(json);

        ConnectionManager.sendMessage(ConnectionManager.PATH_FLASK, jsonArray.toString());

        // Adding the cooldown after the use time has been saved and sent turns the in-memory value
        // into the ready time.
        lastFlaskTime.add(Calendar.SECOND, flaskCooldown);
    }

    public void useCoins() {

        // With no coins yet, nothing is reset or sent.
        if(getCurrentCoins() == 0) {
            return;
        }

        int coins = getCurrentCoins();

        setCash(Calendar.getInstance());
        JSONObject json = new JSONObject();
        JSONObject manJson = new JSONObject();
        try {

            manJson.put("count", coins);
            manJson.put("time", lastCashTime.getTimeInMillis());

            json.put("cash", manJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(json);

        // The cash, flask and voice actions all go on the flask path, and the top-level key
        // ("random", "cash", "voice") tells them apart.
        ConnectionManager.sendMessage(ConnectionManager.PATH_FLASK, jsonArray.toString());
    }

    public void useVoice() {
        JSONObject json = new JSONObject();

        try {

            json.put("voice", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(json);

        Log.e(TAG, "send void message " + json.toString());
        ConnectionManager.sendMessage(ConnectionManager.PATH_FLASK, jsonArray.toString());
    }

    public boolean canFlaskPlay() {
        // Becomes true once the timer's clamp reaches the ready time; a later useFlask or update
        // moves lastFlaskTime ahead again.
        return tickFlaskTime.getTimeInMillis() == lastFlaskTime.getTimeInMillis();
    }

    public boolean isHasFlask() {
        return hasFlask;
    }

    public boolean isHasCash() {
        return hasCash;
    }

    public Calendar getLastFlaskTime() {
        return lastFlaskTime;
    }

    public interface FlaskUpdateInterface {
        void onFlaskUpdated(boolean canPlay, Calendar time);
    }

    public interface CashUpdateInterface {
        /**
         * updated is true when the call comes from update and false on timer ticks; time holds the
         * seconds until the next coin as a UTC Calendar.
         */
        void onCashUpdated(boolean updated, boolean canPlay, int coins, int max, Calendar time);
    }

    public void update(CashObject obj) {

        if (obj == null) {
            return;
        }

        hasFlask = obj.isRandomBoxBought();
        hasCash = obj.isMoneyMashineBought();

        maxCashCoins = obj.getMoneyMashineCapacity();
        // Divided by 1000 to match the seconds used everywhere else.
        timeToFullCash = obj.getMoneyMashineDuration()/1000;

        PreferencesManager.setCashMax(maxCashCoins);
        PreferencesManager.setCashTime(timeToFullCash);

        flaskCooldown = obj.getRandomBoxDuration()/1000;
        PreferencesManager.setFlaskCooldown(flaskCooldown);

        Calendar date = obj.getRandomBoxDate();

        // Takes the phone's flask date only when it is later than the current ready time, or when
        // its millis are -1.
        if (date.getTimeInMillis() > lastFlaskTime.getTimeInMillis() || obj.getRandomBoxDateMillis() == -1) {
            lastFlaskTime = date;
            setFlask(lastFlaskTime);

            // A zero flask date gets no cooldown added. A date not taken keeps its ready time,
            // which already holds the cooldown.
            if (obj.getRandomBoxDateMillis() != 0) {
                lastFlaskTime.add(Calendar.SECOND, flaskCooldown);
            }
        }

        date = obj.getMoneyMashineDate();

        if (date.getTimeInMillis() > lastCashTime.getTimeInMillis() || obj.getMoneyMashineDateMillis() == -1) {
            lastCashTime = date;
            setCash(lastCashTime);
        }

        if (hasCash) {

            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            int toTime =(int) (timeToFullCash / (float)maxCashCoins - (c.getTimeInMillis() - lastCashTime.getTimeInMillis()) / 1000);

            if(cashDelegate != null) {
                c.setTimeInMillis(toTime * 1000);
                cashDelegate.onCashUpdated(true,hasCash&&canPlay, getCurrentCoins(), maxCashCoins, c);
            }
        }

        // A message has just come from the phone, so it counts as reachable without waiting for a
        // peer check.
        canPlay = true;
}
}
