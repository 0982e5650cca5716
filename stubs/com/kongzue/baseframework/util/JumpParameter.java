// Stand-in for the kongzue BaseFramework library's JumpParameter: the values a screen passes to
// the next one (and back). Travels as a Serializable Intent extra.
package com.kongzue.baseframework.util;

import java.util.HashMap;

public class JumpParameter extends HashMap<String, Object> {

    // Returns this (not the old value) so calls chain.
    @Override
    public JumpParameter put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    // "" when absent.
    public String getString(String key) {
        Object value = get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void cleanAll() {
        clear();
    }
}
