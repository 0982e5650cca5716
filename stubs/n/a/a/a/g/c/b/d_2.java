// Stand-in for the obfuscated name of MagicIndicator's IPagerTitleView.
package n.a.a.a.g.c.b;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public interface d_2 extends IPagerTitleView {
}
