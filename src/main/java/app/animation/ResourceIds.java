/*
 * Holds one integer constant, drawableId, set once in a static initializer.
 */
package app.animation;

public final class ResourceIds {
  public static final int drawableId;
  static {
    drawableId = 2131951616;
  }
}
