package app.common.json.model;

import j.n.b.d.c_2;

/** A JSON array of a server reply; items are JsonObject, or plain values of a string array. */
public class JsonArray extends c_2 {

    @Override
    public JsonObject getJsonObject(int index) {
        return (JsonObject) getJsonMap(index);
    }

    @Override
    public JsonObject getItem(int index) {
        return getJsonObject(index);
    }

    @Override
    public JsonObject c(int index) {
        return getJsonObject(index);
    }
}
