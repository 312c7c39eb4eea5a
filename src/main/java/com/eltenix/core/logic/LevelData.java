/*
 * Serializable per-level record that renders its level number, registration time and any tutorial
 * steps as JSON. The lastUpdate, name and comment fields are kept but never written to the JSON.
 */
package com.eltenix.core.logic;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelData implements Serializable {
	private static final long serialVersionUID = 2L;

	public int level;
	public long registredTime;

	public long lastUpdate;
	public String name;
	public ArrayList<Integer> tutorialSteps;
	public String comment = "";

	public JSONObject GetJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("level", level).put("registredTime", registredTime);

			// The tutorialSteps key is left out when the list is null or empty; steps [1, 3] give
			// "tutorialSteps":[1,3].
			if (tutorialSteps != null && tutorialSteps.size() > 0) {
				JSONArray jsonArray = new JSONArray();

				for (Integer n : tutorialSteps) {
					jsonArray.put(n);
				}

				json.put("tutorialSteps", jsonArray);
			}
		} catch (JSONException exep) {
			exep.printStackTrace();
		}

		return json;
	}
}
