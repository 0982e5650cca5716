package lib.bar.listener;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/** Title bar listener under the names some screens use: makeAction = left click. */
public interface TitleBarAction extends OnTitleBarListener {

    default void makeAction(TitleBar titleBar) {
    }

    default void onTitleAction(TitleBar titleBar) {
    }

    default void onRightAction(TitleBar titleBar) {
    }

    @Override
    default void onLeftClick(TitleBar titleBar) {
        makeAction(titleBar);
    }

    @Override
    default void onTitleClick(TitleBar titleBar) {
        onTitleAction(titleBar);
    }

    @Override
    default void onRightClick(TitleBar titleBar) {
        onRightAction(titleBar);
    }
}
