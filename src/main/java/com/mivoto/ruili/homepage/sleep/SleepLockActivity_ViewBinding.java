/*
 * Wires a SleepLockActivity to its layout: the constructor looks up each view by id, stores it in
 * the activity's fields and attaches click listeners that call the activity's handlers. The
 * clickable views are also kept in view1 to view6, so unbind can detach their listeners after
 * clearing the activity's fields. The constructor runs once per activity, and unbind may be called
 * only once.
 */
package com.mivoto.ruili.homepage.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.mainentry.view.SleepProgressBar;
import com.mivoto.ruili.view.PagerUpLayout;

/*
 * @说明          睡眠播放页面
 */
public class SleepLockActivity_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    private SleepLockActivity target;

    public SleepLockActivity_ViewBinding(SleepLockActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when source lacks the id or the view has another type, and
        // the quoted text names the field in that error.
        target.musicProgressBar = Utils.findRequiredViewAsType(source, R.id.musicProgressBar, "field 'musicProgressBar'", SleepProgressBar.class);
        target.sleepTime = Utils.findRequiredViewAsType(source, R.id.sleepTime, "field 'sleepTime'", TextView.class);
        target.txtMusicName = Utils.findRequiredViewAsType(source, R.id.txtMusicName, "field 'txtMusicName'", TextView.class);
        // Views with both a field and a click handler are looked up once without a type, then
        // cast, so one lookup serves the field and the listener.
        view = Utils.findRequiredView(source, R.id.ivCycleMode, "field 'ivCycleMode' and method 'setRepeatMode'");
        target.ivCycleMode = Utils.castView(view, R.id.ivCycleMode, "field 'ivCycleMode'", ImageView.class);
        view1 = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap reaches setRepeatMode once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickView)
            {
                target.setRepeatMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'previous'");
        target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickView)
            {
                target.previous();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'playMusic'");
        target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickView)
            {
                target.playMusic();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'next'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickView)
            {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFavorite, "field 'ivFavorite' and method 'Favorite'");
        target.ivFavorite = Utils.castView(view, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickView)
            {
                target.Favorite();
            }
        });
        target.lockLayout = Utils.findRequiredViewAsType(source, R.id.lockLayout, "field 'lockLayout'", PagerUpLayout.class);
        target.txtStartClockTime = Utils.findRequiredViewAsType(source, R.id.txtStartClockTime, "field 'txtStartClockTime'", TextView.class);
        target.txtAwakeClockTime = Utils.findRequiredViewAsType(source, R.id.txtAwakeClockTime, "field 'txtAwakeClockTime'", TextView.class);
        target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
        // rlCycle has no field, only the timer handler, so the view is kept only as view6.
        view6 = Utils.findRequiredView(source, R.id.rlCycle, "method 'setCountDownTime'");
        view6.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickView)
            {
                target.setCountDownTime();
            }
        });
    }

    private android.view.View view1;
    private android.view.View view2;
    private android.view.View view3;
    private android.view.View view4;
    private android.view.View view5;
    private android.view.View view6;

    @Override
    public void unbind()
    {
        SleepLockActivity target = this.target;
        // A second call throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicProgressBar = null;
        target.sleepTime = null;
        target.txtMusicName = null;
        target.ivCycleMode = null;
        target.ivPrevious = null;
        target.ivPlay = null;
        target.ivNext = null;
        target.ivFavorite = null;
        target.lockLayout = null;
        target.txtStartClockTime = null;
        target.txtAwakeClockTime = null;
        target.txtCountDown = null;

        // Removing the listeners stops the views from holding references to the activity through
        // them.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
    }
}
