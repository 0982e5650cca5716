// Stand-in for the obfuscated name of MagicIndicator's CommonNavigator.
package n.a.a.a.g.c;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class a extends CommonNavigator {

    public a(Context context) { super(context); }
}
