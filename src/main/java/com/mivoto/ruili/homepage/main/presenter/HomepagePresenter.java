/*
 * Sits between the homepage view and its title row. selectTitle marks a position as selected in
 * the given TitleAdapter, and the fragment forwards its pager scroll and selection events here.
 */
package com.mivoto.ruili.homepage.main.presenter;

import com.mivoto.ruili.homepage.main.model.TitleAdapter;
import com.mivoto.ruili.homepage.main.viewinterface.IHomepageView;

public class HomepagePresenter {

    
    public HomepagePresenter(IHomepageView view) {

    }


    
    /**
     * The adapter comes from the caller because the presenter keeps no reference to it.
     */
    public void selectTitle(TitleAdapter adapter, int position) {
        adapter.setSelectedPosition(position);
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {

    }
}
