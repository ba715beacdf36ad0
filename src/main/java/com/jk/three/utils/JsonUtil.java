package com.jk.three.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads fields of the JSON objects that the server answers with.
 */
public class JsonUtil {

	/**
	 * The value under key of the JSON object json, as a String: a nested object or array as its
	 * JSON text. "" when json is null or not a JSON object, or has no such key.
	 */
	public static String getStateCode(String json, String key) {
		try {
			Object value = new JSONObject(json).opt(key);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** The array under key of the JSON object json; null if there is none or json is no object. */
	public static JSONArray getJsonArray(String json, String key) {
		try {
			return new JSONObject(json).optJSONArray(key);
		} catch (Exception e) {
			return null;
		}
	}
}
