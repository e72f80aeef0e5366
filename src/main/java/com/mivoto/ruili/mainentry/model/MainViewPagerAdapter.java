/*
 * Supplies a ViewPager with a fixed list of three fragments, created once in the constructor and
 * returned by position. The page order is home, config and my-page, which matches the tab indices
 * 0, 1 and 2 that MainActivity uses.
 */
package com.mivoto.ruili.mainentry.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivoto.ruili.configpage.main.view.ConfigFragment;
import com.mivoto.ruili.homepage.main.view.HomepageFragment;
import com.mivoto.ruili.mypage.main.view.MypageFragment;

import java.util.ArrayList;
import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();
    public MainViewPagerAdapter(FragmentManager fm){
        super(fm);
        Fragment homepageFragment = new HomepageFragment();
        Fragment configFragment = new ConfigFragment();
        Fragment mypageFragment = new MypageFragment();


        // The insertion order sets the page positions 0, 1 and 2, and getItem relies on it. Any
        // position outside 0..2 makes fragments.get throw IndexOutOfBoundsException.
        fragments.add(homepageFragment);
        fragments.add(configFragment);
        fragments.add(mypageFragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
