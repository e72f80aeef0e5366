/*
 * Hosts a ViewPager of WeekFragment pages inside the week tab, created through the child fragment
 * manager. The adapter reports 1000 pages and builds each page from its index; the pager then asks
 * for item 1000, which the ViewPager clamps to the last index, 999, so it opens on the final page
 * and swiping right reaches earlier ones.
 */
package com.mivoto.ruili.homepage.sleep;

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
import com.mivoto.ruili.homepage.sleep.view.WeekFragment;

public class WeekStatisticFragment extends BaseFragment {

    ViewPager weekPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.week_stati_fragemt, container, false);
        weekPager = contentView.findViewById(R.id.vp_week_statistical);
        // The child fragment manager ties page fragments to this fragment's lifecycle instead of
        // the activity's.
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        weekPager.setAdapter(pagerAdapter);
        weekPager.setCurrentItem(1000);
        return contentView;
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from its pager index alone, e.g. the opening page gets index 999.
            WeekFragment weekFragment = WeekFragment.newInstance(position);
            return weekFragment;
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }
}
