/*
 * ButterKnife binding for ConfigFragment. The constructor finds each required view under a root
 * view, casts it to the field's type and stores it in the fragment. It also attaches debounced
 * click handlers to two of those views, which call clickSearch and onDisturbTip. unbind reverses
 * this by nulling the same fields and removing the two listeners. The constructor must run on a
 * fully inflated layout, and unbind may be called only once afterwards, because a second call
 * throws IllegalStateException.
 */
package com.mivoto.ruili.configpage.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.mypage.main.view.SetLineItemView;

/**
 * ButterKnife 生成类
 */

public class ConfigFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in. unbind sets this to null, and that is how a second
     * unbind is detected.
     */
    private ConfigFragment target;

    /**
     * Kept only so unbind can remove the click listener from this view after target's fields have
     * already been nulled.
     */
    private View llSearchView;
    private View rlDisturbView;

    /**
     * Writes straight into target's fields, so those fields must be visible to this class. Any
     * missing id or wrongly typed view throws from here, so the layout passed as source must
     * contain every id below.
     */
    public ConfigFragment_ViewBinding(final ConfigFragment target, View source) {
        this.target = target;

        // Reused only for the two views that need both a field and a listener. All other views are
        // looked up directly into their fields.
        View view;
        // The description string is used only in the exception message when the id is absent. The
        // view is fetched untyped first because it also receives a listener below.
        view = Utils.findRequiredView(source, R.id.llSearch, "field 'llSearch' and method 'clickSearch'");
        target.llSearch = Utils.castView(view, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
        // The same object as target.llSearch, held separately because unbind clears target's
        // fields before it removes listeners.
        llSearchView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread after the previous click. A fast double tap therefore runs clickSearch only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Captures the final target parameter, so this listener keeps the fragment
                // reachable until unbind removes it.
                target.clickSearch();
            }
        });
        // findRequiredViewAsType combines the lookup with a checked cast to the given class,
        // RelativeLayout here, and throws if the layout declares an incompatible type.
        target.rlStartSearch = Utils.findRequiredViewAsType(source, R.id.rlStartSearch, "field 'rlStartSearch'", RelativeLayout.class);
        target.devName = Utils.findRequiredViewAsType(source, R.id.devName, "field 'devName'", TextView.class);
        target.txtEnergy = Utils.findRequiredViewAsType(source, R.id.txtEnergy, "field 'txtEnergy'", TextView.class);
        target.ivUnLost = Utils.findRequiredViewAsType(source, R.id.ivUnLost, "field 'ivUnLost'", ImageView.class);
        // A plain findRequiredView with no cast, so this field receives the view as a View of
        // whatever type the layout declares.
        target.viewScreenTime = Utils.findRequiredView(source, R.id.viewScreenTime, "field 'viewScreenTime'");
        // LineItemView here is the unqualified class from this package. The *TimeItemView fields
        // use SetLineItemView from the mypage package, so swapping the two in the layout fails the
        // cast.
        target.longSitRemindItemView = Utils.findRequiredViewAsType(source, R.id.longSitRemindItemView, "field 'longSitRemindItemView'", LineItemView.class);
        target.ivLongSitNotice = Utils.findRequiredViewAsType(source, R.id.ivLongSitNotice, "field 'ivLongSitNotice'", ImageView.class);
        target.ivAutoHeartTest = Utils.findRequiredViewAsType(source, R.id.ivAutoHeartTest, "field 'ivAutoHeartTest'", ImageView.class);
        target.txtUnDisturb = Utils.findRequiredViewAsType(source, R.id.txtUnDisturb, "field 'txtUnDisturb'", TextView.class);
        target.ivUnDisturb = Utils.findRequiredViewAsType(source, R.id.ivUnDisturb, "field 'ivUnDisturb'", ImageView.class);
        target.itemViewClock = Utils.findRequiredViewAsType(source, R.id.itemViewClock, "field 'itemViewClock'", LineItemView.class);
        target.itemViewPushMsg = Utils.findRequiredViewAsType(source, R.id.itemViewPushMsg, "field 'itemViewPushMsg'", LineItemView.class);
        target.restoreItemView = Utils.findRequiredViewAsType(source, R.id.restoreItemView, "field 'restoreItemView'", LineItemView.class);
        target.syncItemView = Utils.findRequiredViewAsType(source, R.id.syncItemView, "field 'syncItemView'", LineItemView.class);
        target.unBindItemView = Utils.findRequiredViewAsType(source, R.id.unBindItemView, "field 'unBindItemView'", LineItemView.class);
        target.upgradeItemView = Utils.findRequiredViewAsType(source, R.id.upgradeItemView, "field 'upgradeItemView'", LineItemView.class);
        target.findBraceletItemView = Utils.findRequiredViewAsType(source, R.id.findBraceletItemView, "field 'findBraceletItemView'", LineItemView.class);
        target.llLinkedView = Utils.findRequiredViewAsType(source, R.id.llLinkedView, "field 'llLinkedView'", LinearLayout.class);
        target.ivPalming = Utils.findRequiredViewAsType(source, R.id.ivPalming, "field 'ivPalming'", ImageView.class);
        target.ivEnerge = Utils.findRequiredViewAsType(source, R.id.ivEnerge, "field 'ivEnerge'", ImageView.class);
        target.ivChangePalming = Utils.findRequiredViewAsType(source, R.id.ivChangePalming, "field 'ivChangePalming'", ImageView.class);
        target.ivClockFormat = Utils.findRequiredViewAsType(source, R.id.ivClockFormat, "field 'ivClockFormat'", ImageView.class);
        target.ivMetricFormat = Utils.findRequiredViewAsType(source, R.id.ivMetricFormat, "field 'ivMetricFormat'", ImageView.class);
        target.longsitStartTimeItemView = Utils.findRequiredViewAsType(source, R.id.longsitStartTimeItemView, "field 'longsitStartTimeItemView'", SetLineItemView.class);
        target.longsitEndTimeItemView = Utils.findRequiredViewAsType(source, R.id.longsitEndTimeItemView, "field 'longsitEndTimeItemView'", SetLineItemView.class);
        target.longsitTimeItemView = Utils.findRequiredViewAsType(source, R.id.longsitTimeItemView, "field 'longsitTimeItemView'", SetLineItemView.class);
        target.ivHeshui = Utils.findRequiredViewAsType(source, R.id.ivHeshui, "field 'ivHeshui'", ImageView.class);
        target.heshuiStartTimeItemView = Utils.findRequiredViewAsType(source, R.id.heshuiStartTimeItemView, "field 'heshuiStartTimeItemView'", SetLineItemView.class);
        target.heshuiEndTimeItemView = Utils.findRequiredViewAsType(source, R.id.heshuiEndTimeItemView, "field 'heshuiEndTimeItemView'", SetLineItemView.class);
        target.bpAdjustItemView = Utils.findRequiredViewAsType(source, R.id.bpAdjustItemView, "field 'bpAdjustItemView'", LineItemView.class);
        target.llHeshui = Utils.findRequiredViewAsType(source, R.id.llHeshui, "field 'llHeshui'", LinearLayout.class);
        target.heShuiRemindItemView = Utils.findRequiredViewAsType(source, R.id.heShuiRemindItemView, "field 'heShuiRemindItemView'", LineItemView.class);
        target.heshuiTimeItemView = Utils.findRequiredViewAsType(source, R.id.heshuiTimeItemView, "field 'heshuiTimeItemView'", SetLineItemView.class);
        target.wristStartTimeItemView = Utils.findRequiredViewAsType(source, R.id.wristStartTimeItemView, "field 'wristStartTimeItemView'", SetLineItemView.class);
        target.wristEndTimeItemView = Utils.findRequiredViewAsType(source, R.id.wristEndTimeItemView, "field 'wristEndTimeItemView'", SetLineItemView.class);
        target.wristRemindItemView = Utils.findRequiredViewAsType(source, R.id.wristRemindItemView, "field 'wristRemindItemView'", LineItemView.class);
        target.llClockFormat = Utils.findRequiredViewAsType(source, R.id.llClockFormat, "field 'llClockFormat'", LinearLayout.class);
        // flMsgPush is the only FrameLayout bound. The other containers are LinearLayout or
        // RelativeLayout.
        target.flMsgPush = Utils.findRequiredViewAsType(source, R.id.flMsgPush, "field 'flMsgPush'", FrameLayout.class);
        target.llClock = Utils.findRequiredViewAsType(source, R.id.llClock, "field 'llClock'", LinearLayout.class);
        target.llMetricFormat = Utils.findRequiredViewAsType(source, R.id.llMetricFormat, "field 'llMetricFormat'", LinearLayout.class);
        target.llAutoHeartTest = Utils.findRequiredViewAsType(source, R.id.llAutoHeartTest, "field 'llAutoHeartTest'", LinearLayout.class);
        // The field name and the id differ here: llMedicineRemindItemView is read from
        // R.id.medicineRemindItemView, so renaming one does not rename the other.
        target.llMedicineRemindItemView = Utils.findRequiredViewAsType(source, R.id.medicineRemindItemView, "field 'llMedicineRemindItemView'", LineItemView.class);
        target.ivMedicine = Utils.findRequiredViewAsType(source, R.id.ivMedicine, "field 'ivMedicine'", ImageView.class);
        target.medicineStartTimeItemView = Utils.findRequiredViewAsType(source, R.id.medicineStartTimeItemView, "field 'medicineStartTimeItemView'", SetLineItemView.class);
        target.medicineEndTimeItemView = Utils.findRequiredViewAsType(source, R.id.medicineEndTimeItemView, "field 'medicineEndTimeItemView'", SetLineItemView.class);
        target.medicineTimeItemView = Utils.findRequiredViewAsType(source, R.id.medicineTimeItemView, "field 'medicineTimeItemView'", SetLineItemView.class);
        target.llSpanMedicine = Utils.findRequiredViewAsType(source, R.id.llSpanMedicine, "field 'llSpanMedicine'", LinearLayout.class);
        // The second view that gets both a field and a handler. It follows the same pattern as
        // llSearch but calls onDisturbTip.
        view = Utils.findRequiredView(source, R.id.rlDisturb, "field 'rlDisturb' and method 'onDisturbTip'");
        target.rlDisturb = Utils.castView(view, R.id.rlDisturb, "field 'rlDisturb'", RelativeLayout.class);
        rlDisturbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDisturbTip();
            }
        });
        target.llLongSit = Utils.findRequiredViewAsType(source, R.id.llLongSit, "field 'llLongSit'", LinearLayout.class);
        // Despite its ll prefix, llDisturb is checked as a RelativeLayout, so the layout must
        // declare a RelativeLayout or a subclass for this id.
        target.llDisturb = Utils.findRequiredViewAsType(source, R.id.llDisturb, "field 'llDisturb'", RelativeLayout.class);
        target.llChangPalm = Utils.findRequiredViewAsType(source, R.id.llChangPalm, "field 'llChangPalm'", LinearLayout.class);
        // Ids with underscores become camel-case fields, so out_llWristRemindItemView maps to
        // outLlWristRemindItemView and out_ll_Heshui maps to outLlHeshui. The exception is
        // out_llLongSit below, which keeps the id's spelling.
        target.outLlWristRemindItemView = Utils.findRequiredViewAsType(source, R.id.out_llWristRemindItemView, "field 'outLlWristRemindItemView'", LinearLayout.class);
        target.llWrist = Utils.findRequiredViewAsType(source, R.id.llWrist, "field 'llWrist'", LinearLayout.class);
        target.outLlHeshui = Utils.findRequiredViewAsType(source, R.id.out_ll_Heshui, "field 'outLlHeshui'", LinearLayout.class);
        target.llMdicine = Utils.findRequiredViewAsType(source, R.id.llMdicine, "field 'llMdicine'", LinearLayout.class);
        target.llUpgrade = Utils.findRequiredViewAsType(source, R.id.llUpgrade, "field 'llUpgrade'", LinearLayout.class);
        target.llFindBracelet = Utils.findRequiredViewAsType(source, R.id.llFindBracelet, "field 'llFindBracelet'", LinearLayout.class);
        target.llBpAdjust = Utils.findRequiredViewAsType(source, R.id.llBpAdjust, "field 'llBpAdjust'", LinearLayout.class);
        target.out_llLongSit = Utils.findRequiredViewAsType(source, R.id.out_llLongSit, "field 'out_llLongSit'", LinearLayout.class);
        target.llTakePhoto = Utils.findRequiredViewAsType(source, R.id.llTakePhoto, "field 'llTakePhoto'", LinearLayout.class);
        target.takePhotoItemView = Utils.findRequiredViewAsType(source, R.id.takePhotoItemView, "field 'takePhotoItemView'", LineItemView.class);
        // This is the last lookup. Because an exception from any earlier lookup leaves the
        // constructor, fields after a missing id stay unbound.
        target.txtGps = Utils.findRequiredViewAsType(source, R.id.txtGps, "field 'txtGps'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared after this.target is nulled.
        ConfigFragment target = this.target;
        // A null target means unbind has already run, and the exception makes a repeated call fail
        // at once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind call is caught by the check above.
        this.target = null;

        // Every field set in the constructor is cleared here, so the fragment holds no references
        // into the released view tree. A field added to the constructor needs a matching line in
        // this list.
        target.llSearch = null;
        target.rlStartSearch = null;
        target.devName = null;
        target.txtEnergy = null;
        target.ivUnLost = null;
        target.viewScreenTime = null;
        target.longSitRemindItemView = null;
        target.ivLongSitNotice = null;
        target.ivAutoHeartTest = null;
        target.txtUnDisturb = null;
        target.ivUnDisturb = null;
        target.itemViewClock = null;
        target.itemViewPushMsg = null;
        target.restoreItemView = null;
        target.syncItemView = null;
        target.unBindItemView = null;
        target.upgradeItemView = null;
        target.findBraceletItemView = null;
        target.llLinkedView = null;
        target.ivPalming = null;
        target.ivEnerge = null;
        target.ivChangePalming = null;
        target.ivClockFormat = null;
        target.ivMetricFormat = null;
        target.longsitStartTimeItemView = null;
        target.longsitEndTimeItemView = null;
        target.longsitTimeItemView = null;
        target.ivHeshui = null;
        target.heshuiStartTimeItemView = null;
        target.heshuiEndTimeItemView = null;
        target.bpAdjustItemView = null;
        target.llHeshui = null;
        target.heShuiRemindItemView = null;
        target.heshuiTimeItemView = null;
        target.wristStartTimeItemView = null;
        target.wristEndTimeItemView = null;
        target.wristRemindItemView = null;
        target.llClockFormat = null;
        target.flMsgPush = null;
        target.llClock = null;
        target.llMetricFormat = null;
        target.llAutoHeartTest = null;
        target.llMedicineRemindItemView = null;
        target.ivMedicine = null;
        target.medicineStartTimeItemView = null;
        target.medicineEndTimeItemView = null;
        target.medicineTimeItemView = null;
        target.llSpanMedicine = null;
        target.rlDisturb = null;
        target.llLongSit = null;
        target.llDisturb = null;
        target.llChangPalm = null;
        target.outLlWristRemindItemView = null;
        target.llWrist = null;
        target.outLlHeshui = null;
        target.llMdicine = null;
        target.llUpgrade = null;
        target.llFindBracelet = null;
        target.llBpAdjust = null;
        target.out_llLongSit = null;
        target.llTakePhoto = null;
        target.takePhotoItemView = null;
        target.txtGps = null;

        // Uses the saved views because target's fields are already null at this point. Removing
        // the anonymous listeners drops their reference to the fragment.
        llSearchView.setOnClickListener(null);
        llSearchView = null;
        rlDisturbView.setOnClickListener(null);
        // After this line the binding holds neither the fragment nor any view.
        rlDisturbView = null;
    }
}
