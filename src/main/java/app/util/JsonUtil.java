/*
 * Turns JSON text or JSONObjects into plain string maps, returning null or a default value instead
 * of throwing on bad input. parseMap and parseMapList parse the text and hand each object to
 * jsonToMap, which reads every value through getString.
 */
package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * When true, each swallowed JSONException is printed before the fallback is returned.
	 */
	public static boolean logEnabled = true;

	/**
	 * 通过 JSONObject 获取 json key 对应的值
	 */
	public static String getString(JSONObject jsonObject, String key, String defaultValue) {
		if (jsonObject != null && !StringUtil.isEmptyString(key)) {
			try {
				// JSONObject.getString coerces non-string values, so numbers and nested objects
				// come back as text; a missing key throws and yields defaultValue.
				return jsonObject.getString(key);
			} catch (JSONException e) {
				if (logEnabled) {
					e.printStackTrace();
				}
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * json 转 Map
	 */
	public static Map<String, String> parseMap(String jsonStr) {
		Map<String, String> resMap = null;
		if (StringUtil.isEmptyString(jsonStr)) {
			return resMap;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			resMap = jsonToMap(json);
		} catch (JSONException e) {
			if (logEnabled) {
				e.printStackTrace();
			}
			return resMap;
		}
		return resMap;
	}

	/**
	 * jsonObject 转 Map
	 */
	public static Map<String, String> jsonToMap(JSONObject json) {
		Map<String, String> resMap = null;
		if (json == null) {
			return resMap;
		}
		resMap = new HashMap<>();
		Iterator<String> iterator = json.keys();

		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = "";
			value = getString(json, key, value);
			// Values are kept even when empty; putIfNotEmpty skips only empty keys.
			MapUtil.putIfNotEmpty(resMap, key, value);
		}
		return resMap;
	}

	/**
	 * json 转 list, 以下为 json 的格式签名，不匹配则可直接确定无法转换
	 */
	public static ArrayList<Map<String, String>> parseMapList(String jsonStr) {
		ArrayList<Map<String, String>> resList = null;
		if (StringUtil.isEmptyString(jsonStr)) {
			return resList;
		}

		// Returns null when the text neither starts with '[' nor ends with ']'.
		if (!jsonStr.startsWith("[") && !jsonStr.endsWith("]")) {
			return resList;
		}
		try {
			resList = new ArrayList<>();
			JSONArray jsonArr = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArr.length(); i++) {
				// getJSONObject throws if an element is not an object, and the catch then returns
				// null, so one bad element discards the whole list.
				resList.add(jsonToMap(jsonArr.getJSONObject(i)));
			}
		} catch (JSONException e) {
			if (logEnabled) {
				e.printStackTrace();
			}
			return null;
		}
		return resList;
	}
}
