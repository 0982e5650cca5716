/*
 * Holds one fixed int constant, playerErrorText, for the player code.
 */
package app.ui.player;

public final class StringIds {
    public static final int playerErrorText = 2131952371;
}
