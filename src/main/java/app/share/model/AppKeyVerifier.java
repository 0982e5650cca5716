/*
 * Decides whether the app key from MobSDK may be used. It returns false when asyncChecked is set
 * or the key is empty. With no cached key, it starts verification on a background thread and
 * returns true at once. With a cached key, it returns whether the two keys are equal.
 */
package app.share.model;

import android.text.TextUtils;

import com.mob.MobSDK;

import app.share.model.utils.ShareLogger;
import app.share.model.utils.ThreadUtils;

public class AppKeyVerifier {
    public static String cachedAppKey;
    public static volatile boolean asyncChecked;

    public static boolean checkAppKey(){
        String appKey = MobSDK.getAppkey();
        if (asyncChecked || TextUtils.isEmpty(appKey)){
            return false;
        }
        if (TextUtils.isEmpty(cachedAppKey)){
            ShareLogger.getInstance().log("CheckAppKeyAsynchronously verify the appkey");
            ThreadUtils.execute(new ThreadUtils.ThreadTask() {
                @Override
                public void run() {
                    ShareSdk.getInstance().verifyAppKey();
                }
            });
            return true;
        }
        else {
            ShareLogger.getInstance().log("CheckAppKeyDetermine whether successAppKey is equal to mobsdk.getappkey");
            return appKey.equals(cachedAppKey);
        }
    }
}
