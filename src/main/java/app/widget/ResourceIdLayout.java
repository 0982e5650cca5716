/*
 * Holds a single public integer constant for use by name.
 */
package app.widget;

public final class ResourceIdLayout {
    public static final int value = 2131558748;
}
