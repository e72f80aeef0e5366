/*
 * Shows blood-pressure statistics as three pages (day, week and month) in a ViewPager, with
 * LineModeTitleView serving as the tab bar. Tab clicks move the pager to pages 0, 1 and 2 without
 * animation, and each page change calls selectTab with the new index. The tab indexes must
 * therefore match the order in which the fragments are added to fragmentList.
 */
package com.mivoto.ruili.configpage;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.FragmentsAdapter;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.view.TopTitleLableView;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureStatisticsActivity extends BaseActivity {
    private ViewPager viewPager;
    private FragmentsAdapter fragmentsAdapter;

    TopTitleLableView topTitleView;
    LineModeTitleView lineModeTitleView;

    BloodPressureModeDayStatisticFragment dayFragment;
    BloodPressureModeWeekStatisticFragment weekFragment;
    BloodPressureModeMonthStatisticFragment monthFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_static_heartrate);
        topTitleView = findViewById(R.id.topTitle);
        topTitleView.getTitleView().setTextColor(Color.WHITE);
        topTitleView.getTitleView().setText(getString(R.string.bloodPressure));

        lineModeTitleView = findViewById(R.id.lineModeTitleView);
        RelativeLayout titleView = findViewById(R.id.title_rl);
        viewPager = findViewById(R.id.contain);

        getSupportFragmentManager();

        List<Fragment> fragmentList = new ArrayList<>();

        dayFragment = new BloodPressureModeDayStatisticFragment();
        weekFragment = new BloodPressureModeWeekStatisticFragment();
        monthFragment = new BloodPressureModeMonthStatisticFragment();
        fragmentList.add(dayFragment);
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);

        fragmentsAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentsAdapter);
        initPageChangeListener();
        // Starts on the day page without a scroll animation.
        viewPager.setCurrentItem(0, false);
        // A limit of 3 covers more than the two neighbours any page can have, so all three
        // fragments stay attached while the user switches modes.
        viewPager.setOffscreenPageLimit(3);

        initTabClickListener();
    }

    private void initTabClickListener() {
        lineModeTitleView.setOnItemClick(new LineModeTitleView.OnClickItemListener() {
            @Override
            public void onWeekClick() {
                viewPager.setCurrentItem(1, false);
            }

            @Override
            public void onMonthClick() {
                viewPager.setCurrentItem(2, false);
            }

            @Override
            public void onDayClick() {
                viewPager.setCurrentItem(0, false);
            }
        });
        // Marks the day tab so the tab bar matches the pager's starting page 0.
        lineModeTitleView.selectDay();
    }

    void initPageChangeListener() {
        // setOnPageChangeListener replaces any earlier listener; only onPageSelected acts, which
        // keeps the tab highlight in step with swipes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                lineModeTitleView.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
