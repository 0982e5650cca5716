/*
 * Lazily creates a single shared instance. getInstance is synchronized, so concurrent first calls
 * still build only one object. The enabled flag is stored on that instance.
 */
package app.sdk;

import android.content.Context;

/**
 * Privacy gate for third-party SDKs. No SDK sits behind it, so init() does nothing and the
 * switch is only stored.
 */
public class PrivacyHelper {
    private static PrivacyHelper instance;
    private boolean enabled;

    public static synchronized PrivacyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyHelper();
        }
        return instance;
    }

    public void init() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
