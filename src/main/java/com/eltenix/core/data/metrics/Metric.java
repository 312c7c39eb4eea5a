/*
 * Base for analytics events identified by a short code from MetricConsts, holding a parameter map
 * that subclasses copy into JSON. The base toJSON returns an empty object.
 */
package com.eltenix.core.data.metrics;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Metric implements JSONable, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TAG = Metric.class.getSimpleName();
	
	protected static final String TIMESTAMP_KEY = "timestamp";
	
	/**
	 * String values are stored URL-encoded; values of other types are stored as given.
	 */
	private HashMap<String, Object> parameters;

	protected String name;
	private String code;
	
	protected Metric(String name, String code) {
		this.name = name;
		this.code = code;
		parameters = new HashMap<String, Object>();
	}
	
	
	/**
	 * @return the metricCode
	 */
	public String getMetricCode() {
		return code;
	}
	
	/**
	 * @return the metricName
	 */
	public String getMetricName() {
		return name;
	}
	
	public Object getParameter(String key){
		return parameters.get(key);
	}

	public void addParameter(String key, Object value) {
		// Strings are URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c". If encoding throws, the
		// raw string is stored instead.
		if (value instanceof String) {
			try {
				value = URLEncoder.encode(value.toString(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		parameters.put(key, value);
	}
	
	/**
	 * Copies the parameter into json only when it is present and returns whether it did, so
	 * subclasses can skip absent fields.
	 */
	protected boolean addValueIfConsist(String key, JSONObject json) throws JSONException {
		Object value = parameters.get(key);
		if (value != null) {
			json.put(key, value);
			return true;
		} else {
			return false;
		}
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		return json;
	}
	
	@Override
	public String toString() {
		return "Metric{" +
				"name='" + name + '\'' +
				", code='" + code + '\'' +
				", parameters=" + parameters +
				'}';
	}

	/**
	 * True only for codes listed in fastSendMetrics, which are currently real payment and game
	 * session.
	 */
	public boolean isFastSend() {
		return Arrays.asList(MetricConsts.fastSendMetrics).contains(code);
	}
}
