// Stand-in for the com.hjq.bar OnTitleBarListener under its obfuscated name: b = left click,
// a = title click, c = right click.
package j.k.a;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public interface c_2 extends OnTitleBarListener {

    void b(TitleBar titleBar);

    default void a(TitleBar titleBar) {
    }

    default void c(TitleBar titleBar) {
    }

    @Override
    default void onLeftClick(TitleBar titleBar) {
        b(titleBar);
    }

    @Override
    default void onTitleClick(TitleBar titleBar) {
        a(titleBar);
    }

    @Override
    default void onRightClick(TitleBar titleBar) {
        c(titleBar);
    }
}
