/*
 * Shows sleep statistics as three swipeable pages, day, week and month, with three text tabs above
 * them. Clicking a tab moves the ViewPager to its page, and each page change recolours the tabs so
 * that only the current one is white. The date extra from the launching intent is stored in a
 * public field.
 */
package com.mivoto.ruili.homepage.sleep;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.FragmentsAdapter;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.view.TopTitleLableView;

import java.util.ArrayList;
import java.util.List;

public class SleepStaticActivity extends BaseActivity implements View.OnClickListener {
    ViewPager viewPager;
    TopTitleLableView topTitle;
    DayStatisticFragment dayFragment;
    TextView dayTab;
    TextView weekTab;
    TextView monthTab;

    private FragmentsAdapter pagerAdapter;

    public String date;
    List<Fragment> fragments;

    /**
     * Resets all three tabs to the normal font colour, then whitens one; any position other than 0
     * or 1 highlights the month tab.
     */
    void updateTabColors(int position) {
        dayTab.setTextColor(getResources().getColor(R.color.fontColor));
        weekTab.setTextColor(getResources().getColor(R.color.fontColor));
        monthTab.setTextColor(getResources().getColor(R.color.fontColor));
        if (position == 0) {
            dayTab.setTextColor(Color.rgb(255, 255, 255));
        } else if (position == 1) {
            weekTab.setTextColor(Color.rgb(255, 255, 255));
        } else {
            monthTab.setTextColor(Color.rgb(255, 255, 255));
        }
    }

    void setupPageListener() {
        // Only page selection is handled; scroll progress and scroll state are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to pages 0, 1 and 2, matching the order the fragments are added in onCreate.
        switch (v.getId()) {
            case R.id.day:
                viewPager.setCurrentItem(0);
                break;
            case R.id.week:
                viewPager.setCurrentItem(1);
                break;
            case R.id.month:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_static);
        topTitle = findViewById(R.id.topTitle);
        topTitle.getBackView().setVisibility(View.VISIBLE);
        topTitle.getTitleView().setTextColor(Color.WHITE);
        viewPager = (ViewPager) findViewById(R.id.contain);
        dayTab = (TextView) findViewById(R.id.day);
        weekTab = (TextView) findViewById(R.id.week);
        monthTab = (TextView) findViewById(R.id.month);
        // Null when the launching intent has no "date" extra.
        date = getIntent().getStringExtra("date");
        dayFragment = new DayStatisticFragment();
        fragments = new ArrayList<>();
        fragments.add(dayFragment);
        fragments.add(new WeekStatisticFragment());
        fragments.add(new MonthStatisticFragment());
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        setupPageListener();
        // A limit of 4 is above the two neighbours any page can have, so all three pages stay
        // created while swiping.
        viewPager.setOffscreenPageLimit(4);
        // Selecting the page the pager already shows fires no onPageSelected, so the day tab is
        // whitened by hand below.
        viewPager.setCurrentItem(0);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        dayTab.setTextColor(Color.rgb(255, 255, 255));
    }
}
