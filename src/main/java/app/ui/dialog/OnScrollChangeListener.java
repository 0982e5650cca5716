/*
 * Callback carrying a NestedScrollView's new and previous scroll offsets.
 */
package app.ui.dialog;

import androidx.core.widget.NestedScrollView;

public interface OnScrollChangeListener {

    void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
