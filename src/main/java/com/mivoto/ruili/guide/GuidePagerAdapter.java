/*
 * Supplies the guide pager with four fragments that are built once in the constructor and returned
 * by position, so the page count is fixed at four.
 */
package com.mivoto.ruili.guide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivoto.ruili.guide.fragments.PageFourFragment;
import com.mivoto.ruili.guide.fragments.PageOneFragment;
import com.mivoto.ruili.guide.fragments.PageThreeFragment;
import com.mivoto.ruili.guide.fragments.PageTwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页适配器
 */

public class GuidePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        // The order of these adds sets the page order: position 0 is PageOneFragment and position
        // 3 is PageFourFragment.
        fragments.add(new PageOneFragment());
        fragments.add(new PageTwoFragment());
        fragments.add(new PageThreeFragment());
        fragments.add(new PageFourFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt instance on every call; a position outside 0 to 3 throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

}
