/*
 * Handles the first-run profile popup's buttons: joining stores false for "is_first_profile" so
 * the popup is not shown again, and cancelling calls ActivityUtils.removeAllActivity.
 */
package com.mivoto.ruili.mainentry.view;

import com.mivoto.ruili.utils.ActivityUtils;
import com.mivoto.ruili.view.UserProfilePopupWindow;

class ProfilePopupCallback implements UserProfilePopupWindow.OnJoinClick {
    final MainActivity activity;

    ProfilePopupCallback(MainActivity a) {
        this.activity = a;
    }

    @Override
    public void onJoin() {
        // Depends on sharedPf having been set in MainActivity.initData before the popup was shown.
        activity.sharedPf.setBoolean("is_first_profile", false);
    }

    @Override
    public void onCancel() {
        ActivityUtils.removeAllActivity();
    }
}
