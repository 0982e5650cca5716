// Stand-in for the kongzue BaseFramework preferences helper (obfuscated): SharedPreferences by file name.
package j.n.a.j;

import android.content.Context;
import android.content.SharedPreferences;

// Stand-in for the kongzue BaseFramework library's preferences helper: SharedPreferences by file
// name. e/i = get/put String ("" when absent), a = clear a file, getInt (0 when absent)/putInt; the
// project's twins (PrefUtil, PrefsUtil, SpUtil, AppCache) call e/i/a by their plain names.
public class p_2 {
    private static final p_2 INSTANCE = new p_2();

    public static p_2 b() {
        return INSTANCE;
    }

    public String e(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public void i(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public void a(Context context, String file) {
        prefs(context, file).edit().clear().apply();
    }

    public String getString(Context context, String file, String key) {
        return e(context, file, key);
    }

    public void putString(Context context, String file, String key, String value) {
        i(context, file, key, value);
    }

    public void clear(Context context, String file) {
        a(context, file);
    }

    public int getInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
