/*
 * Callback that receives a chosen list item's text and its position.
 */
package frame.widget.listener;

public interface OnItemSelectListener {
    void onItemSelect(String item, int pos);
}
