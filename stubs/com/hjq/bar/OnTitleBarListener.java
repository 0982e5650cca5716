// Stand-in for the com.hjq.bar OnTitleBarListener: clicks on the title bar's left, title and
// right parts.
package com.hjq.bar;

public interface OnTitleBarListener {

    default void onLeftClick(TitleBar titleBar) {
    }

    default void onTitleClick(TitleBar titleBar) {
    }

    default void onRightClick(TitleBar titleBar) {
    }
}
