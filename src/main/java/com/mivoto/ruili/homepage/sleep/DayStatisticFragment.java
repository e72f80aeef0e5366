/*
 * Shows one sleep-statistics page per day in a 1000-page pager, opened on the page for the date
 * chosen in SleepStaticActivity. onAttach copies that date before the view is built. onCreateView
 * falls back to today when the date is empty and turns the day gap into a page index, so a gap of
 * zero lands on the last page.
 */
package com.mivoto.ruili.homepage.sleep;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.homepage.sleep.view.DayFragment;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.TimeUtil;

import java.text.ParseException;

/**
 * Description: 日统计Fragemnt
 */

public class DayStatisticFragment extends BaseFragment {
	ViewPager viewPager;
	String date;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		date = ((SleepStaticActivity)getActivity()).date;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.day_sleep_statisc_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.vp_day_statistica);
		ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);

		try {
			if (TextUtils.isEmpty(date)){
				date = TimeUtil.getCurrentDate();
			}
			// For example, a gap of 0 opens page 999 and a gap of 3 opens page 996. A negative gap
			// asks for page 1000, which ViewPager clamps to 999. A date that fails to parse leaves
			// the pager on page 0.
			int daysBetween = DateUtils.daysBetween(date, TimeUtil.getCurrentDate());
			if (daysBetween<0){
				viewPager.setCurrentItem(1000);
			}else {
				viewPager.setCurrentItem(1000-daysBetween-1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return view;
	}
	/**
	 * A state pager adapter keeps only saved state for pages out of view, so the count of 1000
	 * does not keep 1000 fragments alive.
	 */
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
			return DayFragment.newInstance(position);
		}
	}
}
