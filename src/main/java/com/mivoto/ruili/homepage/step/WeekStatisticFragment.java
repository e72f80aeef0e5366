/*
 * Hosts a pager of 1000 week pages, each a WeekFragment built from its page index, and opens it on
 * the last page.
 */
package com.mivoto.ruili.homepage.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.homepage.step.view.WeekFragment;

/**
 * Pager of weekly step pages; the last index (999) is the current week.
 */
public class WeekStatisticFragment extends BaseFragment {

    ViewPager weekPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.week_stati_fragemt, container, false);
        weekPager = contentView.findViewById(R.id.vp_week_statistical);
        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        weekPager.setAdapter(pagerAdapter);
        // One past the last index: the pager clamps it and opens on page 999, this week.
        weekPager.setCurrentItem(1000);
        return contentView;
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The index is the only thing a page receives; which week that index shows is decided
            // inside WeekFragment.
            return WeekFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Pages run from 0 to 999. FragmentStatePagerAdapter creates them only as they come
            // near the screen and keeps just the saved state of those it removes.
            return 1000;
        }
    }
}
