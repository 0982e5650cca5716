/*
 * Supplies a ViewPager with a fixed list of fragments and matching tab titles. The page count
 * comes from fragments, so titles must hold at least as many entries or getPageTitle throws.
 */
package app.movie.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public final List<Fragment> fragments;
    public final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instances held in fragments each time the pager asks for a page,
        // including after it has destroyed and saved an off-screen page.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
