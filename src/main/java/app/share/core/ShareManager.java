/*
 * Process-wide singleton, created lazily by getInstance with double-checked locking. It holds the
 * ShareContext singleton and a ShareBase. handleResponse reads type values from a response Bundle
 * and then asks the ShareBase for its request.
 */
package app.share.core;

import android.os.Bundle;

import app.share.model.context.ShareContext;

public class ShareManager {
    /**
     * volatile, so a thread that sees a non-null instance also sees the writes made by its
     * constructor.
     */
    public static volatile ShareManager instance;
    public ShareBase shareBase;
    public ShareContext context;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void handleResponse(Bundle answer) {
        if (answer.getInt("_bytedance_params_type") == 0) {
            answer.getInt("_aweme_open_sdk_params_type");
        }
        shareBase.getRequest();
        throw null;
    }

    public void setContext(ShareContext context) {
        this.context = context;
    }

    public ShareManager() {
        setContext(context = ShareContext.getInstance());
    }
}
