/*
 * Shows the onboarding guide as a swipeable pager. onCreate inflates the layout, bindViews finds
 * the ViewPager, and setupPager then attaches an adapter that holds a fixed set of four pages.
 */
package com.mivoto.ruili.guide;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mivoto.ruili.R;

public class GuideActivity extends FragmentActivity {

    private ViewPager viewPager;

    private void setupPager() {
        FragmentManager fragmentManager = GuideActivity.this.getSupportFragmentManager();
        GuidePagerAdapter myPagerAdapter = new GuidePagerAdapter(fragmentManager);
        // Must run after bindViews; before that call, viewPager is still null.
        viewPager.setAdapter(myPagerAdapter);
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.guideviewpager);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        bindViews();
        setupPager();

    }

    /**
     * This method and onResume below only delegate to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
