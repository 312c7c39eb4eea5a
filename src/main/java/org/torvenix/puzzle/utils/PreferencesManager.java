/*
 * Keeps game flags, timestamps and counters in the app's default SharedPreferences through static
 * getters and setters. init must run before any other method, because each one fetches the
 * preferences from the stored context. Setters use apply(), which updates the in-memory values at
 * once and writes to disk in the background. Missing keys read as false-free defaults: true for
 * the first-run flag, and 0 for the numbers and times.
 */
package org.torvenix.puzzle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class PreferencesManager {

    /**
     * Set by init and read by every accessor; it stays null until init is called.
     */
    static Context context;

    static final String KEY_FIRST_RUN = "KEY_FIRST_RUN";
    /**
     * Values are stored under the string, not the field name, so changing the string stops earlier
     * saved values from being found.
     */
    static final String KEY_LAST_FLASK = "KEY_LAST_COIN";
    static final String KEY_FLASK_COOLDOWN = "KEY_FLASK_COOLDOWN";
    static final String KEY_LAST_CASH = "KEY_LAST_CASH";
    static final String KEY_CASH_TIME = "KEY_CASH_TIME";
    static final String KEY_CASH_MAX = "KEY_CASH_MAX";

    public static void init(Context activity) {
        context = activity;
    }

    public static boolean isFirstRun() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads true until setFirstRun writes false; no method here sets it back to true.
        return settings.getBoolean(KEY_FIRST_RUN, true);
    }

    public static void setFirstRun() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putBoolean(KEY_FIRST_RUN, false).apply();
    }

    public static void setLastFlask(Calendar date) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Saved as epoch milliseconds; the Calendar's time zone is not kept.
        settings.edit().putLong(KEY_LAST_FLASK, date.getTimeInMillis()).apply();
    }

    public static Calendar getLastFlask() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A never-set key gives 0, so the returned Calendar sits at the epoch start.
        long last = settings.getLong(KEY_LAST_FLASK, 0);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(last);
        return cal;
    }

    public static void setLastCash(Calendar date) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putLong(KEY_LAST_CASH, date.getTimeInMillis()).apply();
    }

    public static Calendar getLastCash() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        long last = settings.getLong(KEY_LAST_CASH, 0);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(last);
        return cal;
    }

    /**
     * Stored exactly as given, with no check on range or sign.
     */
    public static void setFlaskCooldown(int seconds) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putInt(KEY_FLASK_COOLDOWN, seconds).apply();
    }

    public static int getFlaskCooldown() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt(KEY_FLASK_COOLDOWN, 0);
    }

    public static void setCashMax(int cash) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putInt(KEY_CASH_MAX, cash).apply();
    }

    public static int getCashMax() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt(KEY_CASH_MAX, 0);
    }

    public static void setCashTime(int seconds) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putInt(KEY_CASH_TIME, seconds).apply();
    }

    public static int getCashTime() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt(KEY_CASH_TIME, 0);
    }
}
