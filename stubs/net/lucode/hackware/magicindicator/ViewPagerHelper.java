// Stand-in for MagicIndicator's ViewPagerHelper: ties a MagicIndicator to a ViewPager.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /** Page scrolls and selections move the indicator; it starts on the pager's current page. */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Scroll-state changes are not passed on, while the library's helper forwards them as
        // well.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
