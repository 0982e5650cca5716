// Stand-in for the kongzue BaseFramework JumpParameter: the parameters one screen hands to the next.
package com.kongzue.baseframework.util;

import java.util.HashMap;

// Stand-in for the kongzue BaseFramework library's JumpParameter: the values a screen passes to
// the next one (and back). Travels as a Serializable Intent extra.
public class JumpParameter extends HashMap<String, Object> {

    // Returns this (not the old value) so calls chain.
    @Override
    public JumpParameter put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    public JumpParameter set(String key, Object value) {
        return put(key, value);
    }

    public JumpParameter putString(String key, String value) {
        return put(key, value);
    }

    // "" when absent.
    public String getString(String key) {
        Object value = get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void cleanAll() {
        clear();
    }

    // Copies the values into target (used to hand a listener or screen its own parameter type).
    public <P extends JumpParameter> P copyTo(P target) {
        target.putAll(this);
        return target;
    }
}
