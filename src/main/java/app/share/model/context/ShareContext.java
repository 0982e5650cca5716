/*
 * Eagerly built singleton with no state; getInstance always returns the same object.
 */
package app.share.model.context;

/**
 * The share SDK's shared context object (ShareManager binds to it).
 */
public class ShareContext {
    private static final ShareContext INSTANCE = new ShareContext();

    public static ShareContext getInstance() {
        return INSTANCE;
    }
}
