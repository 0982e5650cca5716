/*
 * Marker type whose constructor accepts an int and keeps no state.
 */
package app.model;

public class IntMarker {
    public IntMarker(int imageRes) {
    }
}
