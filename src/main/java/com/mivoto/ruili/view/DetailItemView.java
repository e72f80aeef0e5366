/*
 * A LinearLayout that inflates layout_detailanalyse into itself, binds the child views with
 * ButterKnife and exposes setters that write one workout's details into them. Most setters pass
 * the string straight through. The date, sport type and step setters split, branch on or parse
 * their input first.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.R;

public class DetailItemView extends LinearLayout {

    @BindView(R.id.distance2)
    TextView distance2;
    @BindView(R.id.sportType)
    TextView sportType;
    @BindView(R.id.date2)
    TextView date2;
    @BindView(R.id.dateTime)
    TextView dateTime;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.speed)
    TextView speed;
    @BindView(R.id.txtCalo)
    TextView txtCalo;
    @BindView(R.id.txtStep)
    TextView txtStep;
    @BindView(R.id.ivSportType)
    ImageView ivSportType;
    @BindView(R.id.rlStep)
    RelativeLayout rlStep;
    @BindView(R.id.txtAveSpeed)
    TextView txtAveSpeed;
    @BindView(R.id.tStep)
    TextView tStep;
    @BindView(R.id.rlTime)
    LinearLayout rlTime;

    @BindView(R.id.textView2)
    TextView txtUnit;

    public DetailItemView(Context context) {
        super(context);
        // With this as root, inflate attaches the layout's views and returns this view, so the
        // binding finds the children under it.
        ButterKnife.bind(this, View.inflate(context, R.layout.layout_detailanalyse, this));
    }

    public DetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, View.inflate(context, R.layout.layout_detailanalyse, this));

    }

    public void setAveSpeed(String speed) {
        this.txtAveSpeed.setText(speed);
    }

    public void setDate2(String date) {
        // Expects a "date time" string and keeps the part before the first space; setDateTime
        // keeps the part after it and throws when the string has no space.
        String[] split = date.split(" ");
        this.date2.setText(split[0]);
    }

    public void setDateTime(String time) {
        String[] split = time.split(" ");
        this.dateTime.setText(split[1]);
    }

    public void setDistance2(String distance) {
        this.distance2.setText(distance);
    }

    public void setDuration(String duration) {
        this.duration.setText(duration);
    }

    public void setKmUnit( String unit ) {
        this.txtUnit.setText( unit );
    }

    public void setSpeed(String averagespeed) {
        this.speed.setText(averagespeed);
    }

    public void setSportType(String type) {
        this.sportType.setText(type);

        // Only the running label shows tStep; any other type gets the ride icon and hides tStep,
        // while rlTime stays visible either way.
        if(type.equals(getContext().getString(R.string.running))){
            ivSportType.setBackgroundResource(R.mipmap.ebnpao);
            rlTime.setVisibility(VISIBLE);
            tStep.setVisibility(VISIBLE);
        }else{
            ivSportType.setBackgroundResource(R.mipmap.ride);
            rlTime.setVisibility(VISIBLE);
            tStep.setVisibility(GONE);
        }

    }

    public void setStep(String step) {
        // step must parse as an int or this throws; 0 shows "--" in both step views.
        int v = Integer.parseInt(step);
        if( v == 0 ) {
            this.txtStep.setText("--");
            this.tStep.setText("--");
        } else {
            this.txtStep.setText(step);
            this.tStep.setText(step+getContext().getString(R.string.step));
        }
    }

    public void setTxtCalo(String calo) {
        this.txtCalo.setText(calo);
    }
}
