/*
 * Serializable user record whose GetJson writes the user id and, when present, a nested object
 * that maps each dataStorage key to that level's JSON. The sessionId and deviceId fields are not
 * included.
 */
package com.eltenix.core.logic;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData implements Serializable {
	private static final long serialVersionUID = 5L;
	public String userId;
	public String sessionId;
	public String deviceId;
	public HashMap<String, LevelData> dataStorage;

	public JSONObject GetJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("userId", userId);

			// The dataStorage key is left out entirely when the map is null or empty.
			if (dataStorage != null && dataStorage.size() > 0) {
				JSONObject levelStorage = new JSONObject();

				Iterator<Entry<String, LevelData>> it = dataStorage.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, LevelData> pairs = it.next();
					// Each LevelData.GetJson catches its own JSON errors, so a failure there gives
					// a partial entry instead of stopping this loop.
					levelStorage.put(pairs.getKey(), pairs.getValue().GetJson());
				}

				json.put("dataStorage", levelStorage);
			}
		} catch (JSONException exep) {
			exep.printStackTrace();
		}

		return json;
	}
}
