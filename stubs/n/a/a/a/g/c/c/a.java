// Stand-in for the obfuscated name of MagicIndicator's LinePagerIndicator.
package n.a.a.a.g.c.c;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import n.a.a.a.g.c.b.c_2;

public class a extends LinePagerIndicator implements c_2 {

    public a(Context context) { super(context); }
}
