/*
 * Serves a list of BaseFragment pages to a ViewPager by position, holding the caller's own list
 * rather than a copy.
 */
package app.ui.dialog;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.kongzue.baseframework.BaseFragment;

import java.util.List;

/**
 * ================================================
 * TabPager Adapter
 * <p>
 * ================================================
 */

public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the list size, so a change to the list needs notifyDataSetChanged
        // before the pager sees it.
        return fragments.size();
    }


    /**
     * Returning null means this adapter hands no state to the pager for saving.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
