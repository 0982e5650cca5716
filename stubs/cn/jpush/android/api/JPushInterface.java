// Stand-in for the JPush SDK. No push service here: the registration id is a random id made on
// first use and kept in SharedPreferences, so it is stable for the install.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    /**
     * The id is never empty here, unlike JPush, which returns an empty string until registration
     * with its servers completes.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
