/*
 * Connects SleepMusicActivity's annotated fields to views in an inflated layout and routes clicks
 * on six of them to its handler methods. The constructor looks up each required view by id, casts
 * it to the field's type, and keeps the clickable views so unbind can detach their listeners
 * later. unbind releases the fields, the listeners and the kept views, and can run only once.
 */
package com.mivoto.ruili.homepage.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.homepage.sleep.view.MusicProgressBar;

/**
 * @Package: com.mivoto.ruili.homepage.sleep
 */
public class SleepMusicActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SleepMusicActivity target;
    private View viewPlay;
    private View viewPrevious;
    private View viewNext;
    private View viewCycleMode;
    private View viewCountDown;
    private View viewAddMusic;

    /**
     * Required lookups throw an exception naming the field when the id is missing from the layout
     * or the view has the wrong type, so a layout change fails here rather than later.
     */
    public SleepMusicActivity_ViewBinding(final SleepMusicActivity target, View source) {
        this.target = target;

        View view;
        target.musicProgressBar = Utils.findRequiredViewAsType(source, R.id.musicProgressBar, "field 'musicProgressBar'", MusicProgressBar.class);
        target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
        // The description names both the field and the click method, so an error message points at
        // both of them.
        view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'playMusic'");
        target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        viewPlay = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so one tap triggers the handler
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playMusic();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'previous'");
        target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
        viewPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.previous();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'next'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCycleMode, "field 'ivCycleMode' and method 'setRepeatMode'");
        target.ivCycleMode = Utils.castView(view, R.id.ivCycleMode, "field 'ivCycleMode'", ImageView.class);
        viewCycleMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setRepeatMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtCountDown, "field 'txtCountDown' and method 'setCountDownTime'");
        target.txtCountDown = Utils.castView(view, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
        viewCountDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setCountDownTime();
            }
        });
        // The list, progress bar, album image and title are plain lookups with no click handler.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        view = Utils.findRequiredView(source, R.id.addMusic, "field 'addMusic' and method 'addMusic'");
        target.addMusic = Utils.castView(view, R.id.addMusic, "field 'addMusic'", TextView.class);
        viewAddMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addMusic();
            }
        });
        target.txtMusicName = Utils.findRequiredViewAsType(source, R.id.txtMusicName, "field 'txtMusicName'", TextView.class);
    }

    @Override
    public void unbind() {
        SleepMusicActivity target = this.target;
        // A second unbind fails fast instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.musicProgressBar = null;
        target.ivAlbum = null;
        target.ivPlay = null;
        target.ivPrevious = null;
        target.ivNext = null;
        target.ivCycleMode = null;
        target.txtCountDown = null;
        target.listview = null;
        target.addMusic = null;
        target.txtMusicName = null;

        // Removing each listener means the view no longer refers to the activity through its click
        // handler.
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewPrevious.setOnClickListener(null);
        viewPrevious = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewCycleMode.setOnClickListener(null);
        viewCycleMode = null;
        viewCountDown.setOnClickListener(null);
        viewCountDown = null;
        viewAddMusic.setOnClickListener(null);
        viewAddMusic = null;
    }
}
