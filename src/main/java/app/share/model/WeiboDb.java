/*
 * Reads profile values from a SharePrefrenceHelper store. The constructor opens that store under a
 * fixed prefix joined to the given name, at the given version.
 */
package app.share.model;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

public class WeiboDb {
    public SharePrefrenceHelper prefs;

    public WeiboDb(String name, int version) {
        (this.prefs = new SharePrefrenceHelper(MobSDK.getContext())).open("cn_sharesdk_weibodb_" + name, version);
    }

    public String getString(String key) {
        return this.prefs.getString(key);
    }

    public String getGender() {
        // A stored "0" maps to "m" and "1" maps to "f"; any other value, including none, gives
        // null.
        String gender = this.prefs.getString("gender");
        if ("0".equals(gender)) {
            return "m";
        }
        if ("1".equals(gender)) {
            return "f";
        }
        return null;
    }

    public String getUserId() {
        String userId = this.prefs.getString("userID");
        // An empty or missing primary id falls back to a second stored key.
        if (TextUtils.isEmpty(userId)) {
            return this.prefs.getString("weibo");
        }
        return userId;
    }
}
