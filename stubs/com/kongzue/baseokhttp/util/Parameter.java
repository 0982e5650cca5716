// Stand-in for the kongzue BaseOkHttp library's Parameter: request parameters (or headers) in
// insertion order.
package com.kongzue.baseokhttp.util;

import java.util.LinkedHashMap;

public class Parameter extends LinkedHashMap<String, Object> {

    public Parameter add(String key, Object value) {
        put(key, value);
        return this;
    }

    /** The parameters as a JSON object; its toString() is the request's JSON body. */
    public JsonMap toParameterJson() {
        JsonMap json = new JsonMap();
        json.putAll(this);
        return json;
    }
}
