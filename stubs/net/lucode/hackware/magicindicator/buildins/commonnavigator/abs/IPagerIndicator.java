// Stand-in for MagicIndicator's IPagerIndicator: the mark under the titles (usually a View).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Gets title views here, not the library's PositionData list.
 */
public interface IPagerIndicator {

    /** The navigator's title views, in page order; their bounds place the mark. */
    void onPositionDataProvide(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
