/*
 * Receives page and lifecycle events forwarded from MainActivity; every method body is empty.
 */
package com.mivoto.ruili.mainentry.presenter;

public class MainActivityPresenter {

    public void destroy() {
    }

    public void onScrollStateChanged(int state) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

}
