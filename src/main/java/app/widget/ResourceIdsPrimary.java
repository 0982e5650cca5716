/*
 * Holds two public integer constants, first and second, for use by name.
 */
package app.widget;

public final class ResourceIdsPrimary {
    public static final int first = 2131231257;
    public static final int second = 2131231258;
}
