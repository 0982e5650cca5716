// Stand-in for MobSDK's Hashon: a map as JSON text.
package com.mob.tools.utils;

import org.json.JSONObject;

import java.util.HashMap;

public class Hashon {
    public String fromHashMap(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
