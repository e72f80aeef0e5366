/*
 * Shows a swipeable guide of UserGuideFragment pages chosen by the "type" intent extra, with a row
 * of dot indicators under the pager. onCreate reads the extra and finds the pager and the dot
 * container. initPages then builds the pages and one dot per page, and wires page changes to
 * updateIndicator. The toolbar's left icon closes the guide.
 */
package com.mivoto.ruili.configpage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.FragmentsAdapter;
import com.mivoto.ruili.view.AppToolBar;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends FragmentActivity {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * The list is given to FragmentsAdapter before it is filled, then passed again through
     * setFragments once initPages has added the pages.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Set from the "type" extra; initPages switches on it, so it must be read before initPages
     * runs.
     */
    String type;

    @BindView(R.id.toolbar)
    AppToolBar toolbar;


    private void initPages() {
        FragmentsAdapter fa = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        UserGuideFragment fragment;
        UserGuideFragment fragment2;
        UserGuideFragment fragment3;
        viewPager.setAdapter(fa);
        // ZH gives two pages of guide type 0 and RTK three pages of guide type 1; any other value
        // leaves the pager empty with no dots.
        switch (type){
            case "ZH":
                fragment = UserGuideFragment.newInstance(0,0);
                fragment2 = UserGuideFragment.newInstance(0,1);
                fragments.add(fragment);
                fragments.add(fragment2);
                break;
            case "RTK":
                fragment = UserGuideFragment.newInstance(1,0);
                fragment2 = UserGuideFragment.newInstance(1,1);
                fragment3 = UserGuideFragment.newInstance(1,2);
                fragments.add(fragment);
                fragments.add(fragment2);
                fragments.add(fragment3);
                break;

        }

        fa.setFragments(fragments);
        int pageSize = fragments.size();
        indicatorLayout.removeAllViews();
        // One dot per page, each starting unselected; the margin and padding values are raw
        // pixels.
        for (int i = 0; i < pageSize; i++) {
            ImageView iv = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            iv.setLayoutParams(layoutParams);
            iv.setPadding(15, 15, 15, 15);
            iv.setImageResource(R.mipmap.guidelunbodianweixuanzhong);
            indicatorLayout.addView(iv);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Marks the first dot directly, since setCurrentItem(0) while already on page 0 does not
        // report a selection.
        updateIndicator(0);
        viewPager.setCurrentItem(0);
    }

    private void findViews() {
        viewPager = findViewById(R.id.viewPager);
        indicatorLayout = findViewById(R.id.llView);
    }

    /**
     * Resets every dot to the unselected image, then marks only the one at index page; a page
     * outside the range leaves all dots unselected.
     */
    void updateIndicator(int page) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.mipmap.guidelunbodianweixuanzhong);
            if (i == page) {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.mipmap.guidelunbodianxuanzhong);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 19 on, the layout draws under a translucent status bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_userguide);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");

        // findViews must run before initPages, which uses viewPager and indicatorLayout; toolbar
        // comes from ButterKnife.bind above.
        findViews();
        initPages();
        toolbar.setOnLeftIconClickEvent(view ->{
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
