/*
 * Holds share parameters in a string-keyed HashMap and reads them through getParam. getParam
 * returns a stored value as the requested class. When the key is missing, it returns a zero, false
 * or empty-map default for number, boolean and map classes, and null for any other class. The
 * named getters are fixed-key calls to getParam. toString renders the map with Hashon, logging any
 * failure and returning null.
 */
package app.share.model;

import com.mob.tools.utils.Hashon;

import app.share.model.utils.ShareLogger;

import java.util.HashMap;
import java.util.Map;

public abstract class ShareParams {
    public HashMap<String, Object> params = new HashMap();

    public <T> T getParam(String key, Class<T> cls) {
        Object v = this.params.get(key);
        if (v != null) {
            // Class.cast refuses every value for a primitive class such as int.class.
            return cls.isPrimitive() ? (T) v : cls.cast(v);
        }
        // Example: a missing key read as int.class or Integer.class yields Integer 0, while the
        // same key read as String.class yields null.
        if (Byte.class.equals(cls) || byte.class.equals(cls)) {
            v = new Byte((byte) 0);
        } else if (Short.class.equals(cls) || short.class.equals(cls)) {
            v = new Short((short) 0);
        } else if (Integer.class.equals(cls) || int.class.equals(cls)) {
            v = new Integer(0);
        } else if (Long.class.equals(cls) || long.class.equals(cls)) {
            v = new Long(0);
        } else if (Float.class.equals(cls) || float.class.equals(cls)) {
            v = new Float(0.0f);
        } else if (Double.class.equals(cls) || double.class.equals(cls)) {
            v = new Double(0.0d);
        } else if (Boolean.class.equals(cls) || boolean.class.equals(cls)) {
            v = Boolean.FALSE;
        } else if (HashMap.class.equals(cls) || Map.class.equals(cls)) {
            v = new HashMap();
        } else {
            return null;
        }
        return (T) v;
    }

    public HashMap<String, Object> getLoopShareParams() {
        return getParam("loopshare_params_mobid", HashMap.class);
    }

    public String getTitleUrl() {
        return getParam("titleUrl", String.class);
    }

    public String getUrl() {
        return getParam("url", String.class);
    }

    public String[] getCustomFlags() {
        return getParam("customFlag", String[].class);
    }

    @Override
    public String toString() {
        try {
            return new Hashon().fromHashMap(this.params);
        } catch (Throwable t) {
            ShareLogger.getInstance().logError(t);
            return null;
        }
    }
}
