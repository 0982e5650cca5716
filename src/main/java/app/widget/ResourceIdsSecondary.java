/*
 * Holds a single public integer constant for use by name.
 */
package app.widget;

public final class ResourceIdsSecondary {
    public static final int value = 2131362906;
}
