/*
 * Listener for the three outcomes of a share request, each tagged with an int action.
 */
package app.share.model;

import java.util.HashMap;

public interface ShareCallback {
    void onCancel(ShareRequest request, int action);

    void onError(ShareRequest request, int action, Throwable error);

    void onSuccess(ShareRequest request, int action, HashMap<String, Object> result);
}
