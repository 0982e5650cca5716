// Stand-in for the kongzue BaseOkHttp library's JsonList: a JSON array of maps (the items of a
// JSON string array are kept as plain values, read with getString); toString() is the JSON text.
package com.kongzue.baseokhttp.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JsonList extends ArrayList<JsonMap> implements Serializable {

    public JsonMap getJsonMap(int index) {
        return (JsonMap) ((List<?>) this).get(index);
    }

    public String getString(int index) {
        Object v = ((List<?>) this).get(index);
        return v == null ? "" : String.valueOf(v);
    }

    @Override
    public String toString() {
        return JsonMap.GSON.toJson(this);
    }
}
