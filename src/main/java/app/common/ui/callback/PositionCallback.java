/*
 * Callback that receives the index of the page that has just become selected.
 */
package app.common.ui.callback;

public interface PositionCallback {
    void onPageSelected(int position);
}
