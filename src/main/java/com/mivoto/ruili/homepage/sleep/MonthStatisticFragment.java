/*
 * Shows monthly sleep statistics in a 1000-page pager, where each page is a MonthFragment built
 * from its page index, and opens at the end of the range.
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
import com.mivoto.ruili.homepage.sleep.view.MonthFragment;

/**
 * Description: 月统计Fragemnt
 */

public class MonthStatisticFragment extends BaseFragment {
	ViewPager vp;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.month_stati_fragemt, container, false);
		vp = (ViewPager) view.findViewById(R.id.vp_month_statistical);
		ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
		vp.setAdapter(adapter);
		// Index 1000 is one past the last page, so ViewPager clamps it to 999, the final page.
		vp.setCurrentItem(1000);
		return view;

	}
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return 1000;
		}
		@Override
		public Fragment getItem(int position) {
			// The page index is passed on unchanged, so MonthFragment alone decides which month a
			// page shows.
			return MonthFragment.newInstance(position);
		}
	}
}
