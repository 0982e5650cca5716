/*
 * Holds two fixed int constants, fullscreenInset and fullscreenMargin, for the player code.
 */
package app.ui.player;

public final class DimensionIds {
    public static final int fullscreenInset = 2131166590;
    public static final int fullscreenMargin = 2131166589;
}
