package app.common.json.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import j.n.b.d.d_2;

/**
 * A JSON object of a server reply. The parser builds only JsonObject / JsonArray, so a value read
 * through any of the map or list aliases (JsonMap, d_2, JsonList, c_2) can be cast back to these.
 */
public class JsonObject extends d_2 {

    /** Numbers keep their literal text: getString("code") of 1 is "1". */
    public static JsonObject parse(String json) {
        return (JsonObject) convert(JsonParser.parseString(json).getAsJsonObject());
    }

    @SuppressWarnings("unchecked")
    private static Object convert(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject map = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                map.put(e.getKey(), convert(e.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            // Items of a string array go in as plain values.
            List<Object> list = (List<Object>) (List<?>) new JsonArray();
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

    @Override
    protected JsonObject newMap() {
        return new JsonObject();
    }

    @Override
    protected JsonArray newList() {
        return new JsonArray();
    }

    @Override
    public JsonObject getJsonObject(String key) {
        return (JsonObject) getJsonMap(key);
    }

    @Override
    public JsonObject f(String key) {
        return getJsonObject(key);
    }

    @Override
    public JsonArray getJsonArray(String key) {
        return (JsonArray) getList(key);
    }

    @Override
    public JsonArray h(String key) {
        return getJsonArray(key);
    }
}
