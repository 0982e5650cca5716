// Stand-in for the kongzue BaseOkHttp library's JsonMap: a JSON object as a map; missing keys
// read as "" / 0 / empty, toString() is the JSON text.
package com.kongzue.baseokhttp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class JsonMap extends LinkedHashMap<String, Object> implements Serializable {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** Empty map / list handed out for a missing key; subclasses return their own types. */
    protected JsonMap newMap() {
        return new JsonMap();
    }

    protected JsonList<? extends JsonMap> newList() {
        return new JsonList<>();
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
        return v instanceof JsonMap ? (JsonMap) v : newMap();
    }

    public JsonMap getJsonObject(String key) {
        return getJsonMap(key);
    }

    public JsonList<? extends JsonMap> getList(String key) {
        Object v = get(key);
        return v instanceof JsonList ? (JsonList<? extends JsonMap>) v : newList();
    }

    public JsonList<? extends JsonMap> getJsonArray(String key) {
        return getList(key);
    }

    public JsonMap set(String key, Object value) {
        put(key, value);
        return this;
    }

    public Object getValue(String key) {
        return get(key);
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
