/*
 * Serves a ViewPager from a fixed list of fragments given by the caller: the page count is the
 * list size and page n is fragments.get(n).
 */
package app.movie.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    /**
     * Keeps the caller's list reference, so later changes to that list are what getCount and
     * getItem see.
     */
    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();              // 返回该adapter包含的总的页面数量
    }

    @Override
    public Fragment getItem(int position) {   // 获得指定的页面对象
        return fragments.get(position);
    }



}
