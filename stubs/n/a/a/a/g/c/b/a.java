// Stand-in for the obfuscated name of MagicIndicator's CommonNavigatorAdapter: a() count,
// b(ctx) indicator, c(ctx, index) title view, bridged to the plain methods.
package n.a.a.a.g.c.b;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public abstract class a extends CommonNavigatorAdapter {

    public abstract int a();

    public abstract c_2 b(Context context);

    public abstract d_2 c(Context context, int index);

    @Override
    public int getCount() { return a(); }

    @Override
    public IPagerIndicator getIndicator(Context context) { return b(context); }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) { return c(context, index); }
}
