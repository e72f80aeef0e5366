/*
 * Hosts day, week and month step statistics as three fragment pages in a ViewPager, with a row of
 * tabs above it. Tab clicks choose the page, and the page-change listener recolors the tabs, so
 * both taps and swipes keep the highlighted tab in step with the page. onCreate styles the title
 * bar, decides whether the share button is visible from stored device data, builds the adapter and
 * wires up the listeners. The share button opens ShareActivity.
 */
package com.mivoto.ruili.homepage.step;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.FragmentsAdapter;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.homepage.ShareActivity;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.view.TopTitleLableView;

import java.util.ArrayList;
import java.util.List;

public class StepStaticActivity extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager;
    TopTitleLableView titleView4;
    private FragmentsAdapter pagerAdapter;
    TextView dayTab;
    TextView weekTab;
    TextView monthTab;
    LinearLayout rootLayout;
    ImageView shareButton;


    @TargetApi(Build.VERSION_CODES.M)
    void updateTabColors(int position) {
        switch (position) {
            case 0:
                dayTab.setTextColor(getResources().getColor(R.color.fontColor));
                weekTab.setTextColor(getResources().getColor(R.color.fontColor));
                monthTab.setTextColor(getResources().getColor(R.color.fontColor));

                dayTab.setTextColor(Color.rgb(229, 92, 89));
                break;
            case 1:
                dayTab.setTextColor(getResources().getColor(R.color.fontColor));
                weekTab.setTextColor(getResources().getColor(R.color.fontColor));
                monthTab.setTextColor(getResources().getColor(R.color.fontColor));

                weekTab.setTextColor(Color.rgb(229, 92, 89));
                break;
            default:
                dayTab.setTextColor(getResources().getColor(R.color.fontColor));
                weekTab.setTextColor(getResources().getColor(R.color.fontColor));
                monthTab.setTextColor(getResources().getColor(R.color.fontColor));

                monthTab.setTextColor(Color.rgb(229, 92, 89));
                break;
        }
    }

    void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs for swipes and for the setCurrentItem calls made in onClick, so tab colors
                // follow every page change through this path.
                updateTabColors(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    List<Fragment> fragments;

    @Override
    public void onClick(View v) {
        // Tab ids map to page indices 0, 1 and 2, in the order the fragments are added in
        // onCreate.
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
            case R.id.ivShare:
                Intent intent = new Intent(StepStaticActivity.this, ShareActivity.class);
                startActivity(intent);
                break;
        }
    }

    DayStatisticFragment dayFragment;
    public String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_static);

        titleView4 = findViewById(R.id.topTitle);
        titleView4.getTitleView().setTextColor(Color.WHITE);
        titleView4.getTitleRl().setBackgroundColor(0xffeb5f12);
        titleView4.getBackView().setVisibility(View.VISIBLE);
        titleView4.setTitle(this.getString(R.string.sportStatistic));

        viewPager = findViewById(R.id.contain);
        shareButton = findViewById(R.id.ivShare);
        rootLayout = findViewById(R.id.lLayout);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.bgColor));

        // Share is hidden only when the stored device factory is "ZH" and the device type is above
        // 2; every other combination shows it.
        if ("ZH".equals(MySharedPf.getInstance(getApplicationContext()).getDeviceFactory())
                && MySharedPf.getInstance(getApplicationContext()).getDeviceType() > 2) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }

        dayTab = findViewById(R.id.day);
        weekTab = findViewById(R.id.week);
        monthTab = findViewById(R.id.month);

        date = getIntent().getStringExtra("date");


        // The order of pages here fixes which index each tab selects and which position
        // updateTabColors highlights.
        dayFragment = new DayStatisticFragment();
        fragments = new ArrayList<>();
        fragments.add(dayFragment);
        fragments.add(new WeekStatisticFragment());
        fragments.add(new MonthStatisticFragment());
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);

        setupPageListener();
        // A limit above the page count keeps all three fragments created instead of releasing the
        // ones off screen.
        viewPager.setOffscreenPageLimit(4);
        // Page 0 is already current, so this call does not change the page; the day tab is
        // highlighted directly at the end of onCreate.
        viewPager.setCurrentItem(0);

        dayTab.setOnClickListener(StepStaticActivity.this);
        weekTab.setOnClickListener(StepStaticActivity.this);
        monthTab.setOnClickListener(StepStaticActivity.this);
        shareButton.setOnClickListener(StepStaticActivity.this);

        dayTab.setTextColor(Color.rgb(229, 92, 89));
    }
}
