/*
 * Shows a pager of 1000 day pages, each a DayFragment built from its page index. The host
 * activity's date is read on attach and falls back to today when empty. The pager opens at a page
 * counted back from the last page by the day gap between that date and today.
 */
package com.mivoto.ruili.homepage.step;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.homepage.step.view.DayFragment;
import com.mivoto.ruili.utils.DateUtils;
import com.mivoto.ruili.utils.TimeUtil;

import java.text.ParseException;

public class DayStatisticFragment extends BaseFragment {

    ViewPager viewPager;
    String selectedDate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a StepStaticActivity or this cast throws ClassCastException. onAttach
        // runs before onCreateView, so selectedDate is set before the pager position is chosen
        // from it.
        selectedDate = ((StepStaticActivity)getActivity()).date;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_sleep_statisc_viewpager, container, false);
        viewPager = view.findViewById(R.id.vp_day_statistica);
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        final ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        try {
            if (TextUtils.isEmpty(selectedDate)){
                selectedDate = TimeUtil.getCurrentDate();
            }

            // For example, a count of 0 selects page 999, the last page, and a count of 2 selects
            // page 997. ViewPager clamps the 1000 used for a negative count to the last index,
            // 999.
            int count = DateUtils.daysBetween(selectedDate, TimeUtil.getCurrentDate());

            if (count < 0) {
                viewPager.setCurrentItem(1000);
            } else {
                viewPager.setCurrentItem(1000 - count - 1);
            }
        } catch (ParseException e) {
            // If a date fails to parse, the pager stays on its default page 0.
            e.printStackTrace();
        }

        return view;
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return DayFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1000;
        }
    }
}
