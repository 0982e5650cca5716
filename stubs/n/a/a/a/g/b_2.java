// Stand-in for the obfuscated name of MagicIndicator's UIUtil.
package n.a.a.a.g;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class b_2 {

    public static int a(Context context, double dp) { return UIUtil.dip2px(context, dp); }
}
