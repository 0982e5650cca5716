/*
 * Eagerly created singleton that writes to android.util.Log under one tag. log writes at debug
 * level, and logError writes at error level together with the throwable's stack trace.
 */
package app.share.model.utils;

import android.util.Log;

/**
 * Share SDK log, on logcat tag "ShareSdk".
 */
public class ShareLogger {
    private static final ShareLogger INSTANCE = new ShareLogger();
    private static final String TAG = "ShareSdk";

    public static ShareLogger getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void logError(Throwable t) {
        Log.e(TAG, "error", t);
    }
}
