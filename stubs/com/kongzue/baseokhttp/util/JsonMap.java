// Stand-in for the kongzue BaseOkHttp library's JsonMap: a JSON object as a map; missing keys
// read as "" / 0 / empty, toString() is the JSON text.
package com.kongzue.baseokhttp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonMap extends LinkedHashMap<String, Object> implements Serializable {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /**
     * Parses a JSON object: objects become JsonMap, arrays JsonList. Numbers keep their literal
     * text: getString("code") of 1 is "1".
     */
    public static JsonMap parse(String json) {
        return (JsonMap) convert(JsonParser.parseString(json).getAsJsonObject());
    }

    @SuppressWarnings("unchecked")
    private static Object convert(JsonElement element) {
        if (element.isJsonObject()) {
            JsonMap map = new JsonMap();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                map.put(e.getKey(), convert(e.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            // Items of a string array go in as plain values.
            List<Object> list = (List<Object>) (List<?>) new JsonList();
            for (JsonElement e : element.getAsJsonArray()) {
                list.add(convert(e));
            }
            return list;
        }
        if (element.isJsonNull()) return null;
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isNumber()) return p.getAsNumber();
        if (p.isBoolean()) return p.getAsBoolean();
        return p.getAsString();
    }

    public String getString(String key) {
        Object v = get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public int getInt(String key) {
        Object v = get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? 0 : new BigDecimal(v.toString().trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public JsonMap getJsonMap(String key) {
        Object v = get(key);
        return v instanceof JsonMap ? (JsonMap) v : new JsonMap();
    }

    public JsonList getList(String key) {
        Object v = get(key);
        return v instanceof JsonList ? (JsonList) v : new JsonList();
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
