/*
 * Hosts the day, week and month heart-rate statistic fragments in a ViewPager at positions 0, 1
 * and 2, with LineModeTitleView as the tab bar. Tapping a tab moves the pager without animation,
 * and a page change moves the tab underline through selectTab, so the two stay in step in both
 * directions. onCreate wires the pager first and the title listener last, because selectDay fires
 * a click that moves the pager to page 0.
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

public class HeartRateStatisticsActivity extends BaseActivity {
    /**
     * Built in onCreate from the three fragments in day, week, month order; the tab callbacks
     * depend on that order.
     */
    private FragmentsAdapter adapter;
    private ViewPager viewPager;
    HeartRateModeDayStatisticFragment dayFragment;
    HeartRateModeWeekStatisticFragment weekFragment;
    HeartRateModeMonthStatisticFragment monthFragment;

    /**
     * selectDay runs after the listener is set, so its click reaches onDayClick and moves the
     * pager to page 0.
     */
    private void setupTitleListener(){
        titleView2.setOnItemClick(new LineModeTitleView.OnClickItemListener() {
            @Override
            public void onWeekClick() {
                // Page 1 is the week fragment, since fragmentList adds day, week and month in that
                // order.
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
        titleView2.selectDay();
    }

    void setupPageListener(){
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectTab only moves the underline and does not call the tab listener, so a page
                // change does not lead back into setCurrentItem.
                titleView2.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_static_heartrate);
        topTitle = (TopTitleLableView) findViewById(R.id.topTitle);
        topTitle.getTitleView().setTextColor(Color.WHITE);
        titleView2 = (LineModeTitleView)findViewById(R.id.lineModeTitleView);
        // The pager must be found before setupPageListener and setupTitleListener, which both use
        // it.
        viewPager = (ViewPager) findViewById(R.id.contain);
        RelativeLayout titleRL = (RelativeLayout)findViewById(R.id.title_rl);
        getSupportFragmentManager();
        List<Fragment> fragmentList = new ArrayList<>();
        dayFragment = new HeartRateModeDayStatisticFragment();
        weekFragment = new HeartRateModeWeekStatisticFragment();
        monthFragment = new HeartRateModeMonthStatisticFragment();
        fragmentList.add(dayFragment);
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);
        adapter = new FragmentsAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(adapter);
        setupPageListener();
        viewPager.setCurrentItem(0, false);
        // With three pages, a limit of 3 keeps every fragment's views attached once created, so
        // each one keeps its selected entry and scroll state across swipes.
        viewPager.setOffscreenPageLimit(3);
        setupTitleListener();

    }

    /**
     * Assigned in onCreate before setupTitleListener reads it.
     */
    LineModeTitleView titleView2;
    TopTitleLableView topTitle;


}
