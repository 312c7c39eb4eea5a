/*
 * Persists game state in a private SharedPreferences file under two keys. The latest Unity state
 * replaces the old one, while wear states are appended to a JSON array until they are read and
 * cleared. Each method reopens the preferences and writes with apply, so saves are written
 * asynchronously.
 */
package org.torvenix.puzzle;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

public class SaveManager {
    private static SharedPreferences init(Context context) {
        Log.e("unity","SaveManager init");
        return context.getSharedPreferences("WEAR", Context.MODE_PRIVATE);
    }

    public static void saveStateFromUnity(Context context, String state) {
        init(context).edit().putString("unity_state", state).apply();
    }

    public static void saveStateFromWear(Context context, String state) {
        SharedPreferences prefs = init(context);
        JSONArray jsonArray = new JSONArray();
        String jsonarrayString = prefs.getString("wear_state", jsonArray.toString());
        // A missing key yields an empty array. If the stored text fails to parse, jsonArray is
        // still the empty array and "[]" overwrites the store. If only the incoming text fails,
        // the parsed stored array is written back unchanged.
        try {
            jsonArray = new JSONArray(jsonarrayString);
            JSONArray incomingArray = new JSONArray(state);
            for (int i = 0; i < incomingArray.length(); i++)
                jsonArray.put(incomingArray.get(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString("wear_state", jsonArray.toString()).apply();
    }

    public static String getSavedStatesFromWear(Context context) {
        SharedPreferences prefs = init(context);
        // Returns null when nothing is pending, which UnityProxy takes to mean there is no wear
        // state to deliver.
        return prefs.getString("wear_state", null);
    }

    public static void resetSavedStatesFromWear(Context context) {
        SharedPreferences prefs = init(context);
        prefs.edit().remove("wear_state").apply();
    }

    public static String getSavedStatesFromUnity(Context context) {
        SharedPreferences prefs = init(context);
        // Defaults to an empty string rather than null.
        return prefs.getString("unity_state", "");
    }
}
