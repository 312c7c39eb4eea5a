/*
 * Contract for objects that can render themselves as a JSON object.
 */
package com.eltenix.core.data.metrics;

import org.json.JSONObject;

public interface JSONable {
    /**
     * Get object's own JSONObject that represents current object
     *
     * @return Own JSONObject
     */
    public JSONObject toJSON();
}
