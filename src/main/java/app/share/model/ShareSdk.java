/*
 * Eagerly created single instance. verifyAppKey reads MobSDK's configured app key, stores it in
 * AppKeyVerifier.cachedAppKey and logs it through ShareLogger.
 */
package app.share.model;

import com.mob.MobSDK;

import app.share.model.utils.ShareLogger;

/**
 * Share SDK entry. There is no key server: verifying accepts the configured app key and caches it
 * for AppKeyVerifier.
 */
public class ShareSdk {
    private static final ShareSdk INSTANCE = new ShareSdk();

    public static ShareSdk getInstance() {
        return INSTANCE;
    }

    public void verifyAppKey() {
        AppKeyVerifier.cachedAppKey = MobSDK.getAppkey();
        ShareLogger.getInstance().log("verifyAppKey: " + AppKeyVerifier.cachedAppKey);
    }
}
