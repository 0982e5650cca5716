package lib.bar.listener;

import com.hjq.bar.TitleBar;

/** Default bodies of TitleBarAction's title and right actions, called from the overrides: empty. */
public final class TitleBarActions {

    private TitleBarActions() {
    }

    public static void onTitleAction(TitleBarAction action, TitleBar titleBar) {
    }

    public static void onRightAction(TitleBarAction action, TitleBar titleBar) {
    }
}
