package app.share.model;

/**
 * A share request, handed back to ShareCallback with its outcome.
 */
public class ShareRequest {
}
