// Stand-in for the obfuscated name of MagicIndicator's IPagerIndicator.
package n.a.a.a.g.c.b;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public interface c_2 extends IPagerIndicator {
}
