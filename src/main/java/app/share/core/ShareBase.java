/*
 * Base type exposing the ShareRequest that ShareManager.handleResponse reads.
 */
package app.share.core;

import app.share.model.ShareRequest;

public class ShareBase {
    public ShareRequest getRequest() {
        throw null;
    }
}
