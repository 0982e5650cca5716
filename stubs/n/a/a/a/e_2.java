// Stand-in for the obfuscated name of MagicIndicator's ViewPagerHelper.
package n.a.a.a;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class e_2 {

    public static void a(MagicIndicator indicator, ViewPager viewPager) { ViewPagerHelper.bind(indicator, viewPager); }
}
