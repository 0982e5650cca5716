/*
 * Holds one fixed int constant, themeFullscreen, for the player code.
 */
package app.ui.player;

public final class StyleIds {
    public static final int themeFullscreen = 2131886296;
}
