/*
 * Displays four blood-pressure values in the statistic_bloodpressure_llitem layout, each written
 * by its own setter. Every setter shows "--" for 0 and the decimal number otherwise, so callers
 * pass 0 when there is no reading. The AttributeSet constructor inflates the layout into this view
 * and finds the four TextViews; the single-argument constructor delegates to it.
 */
package com.mivoto.ruili.configpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivoto.ruili.R;

public class LineStatisticBloodPressureItemView extends LinearLayout {
    /**
     * Found by id in initViews, which both constructors reach, so the setters work after
     * construction.
     */
    private TextView lowHeartText;
    private TextView highHeartText;
    private TextView lowHighHeartText;
    private TextView highLowHeartText;
    RelativeLayout centerLayout;
    private View rootView;

    /**
     * Inflates the layout as the AttributeSet constructor does, so the setters below can be used.
     */
    public LineStatisticBloodPressureItemView(Context context) {
        this(context, null);
    }

    /**
     * The TypedArray argument is not read; views are found only by fixed ids.
     */
    private void initViews(TypedArray typedArray){
        lowHeartText = (TextView) rootView.findViewById(R.id.lowHeartValue);
        highHeartText = (TextView) rootView.findViewById(R.id.highHeartValue);
        lowHighHeartText = (TextView) rootView.findViewById(R.id.lowHighHeartValue);
        highLowHeartText = (TextView) rootView.findViewById(R.id.highlowHeartValue);
    }

    public void setCenterViewVisble(boolean visble){
        if(visble){
            centerLayout.setVisibility(VISIBLE);
        }else{
            centerLayout.setVisibility(GONE);
        }
    }

    public void setHighHeart(int value){
        // For example, 0 shows "--" and 120 shows "120"; negative values are printed as numbers.
        if(value == 0){
            highHeartText.setText("--");
        }else{
            highHeartText.setText(value+"");
        }
    }

    /**
     * Writes the view with id highlowHeartValue.
     */
    public void setHigh_lowHeart(int value){
        if(value == 0){
            highLowHeartText.setText("--");
        }else{
            highLowHeartText.setText(value+"");
        }
    }
    public void setLowHeart(int value){
        if(value == 0){
            lowHeartText.setText("--");
        }else{
            lowHeartText.setText(value+"");
        }
    }
    /**
     * Writes the view with id lowHighHeartValue.
     */
    public void setLow_HighHeart(int value){
        if(value == 0){
            lowHighHeartText.setText("--");
        }else{
            lowHighHeartText.setText(value+"");
        }
    }
    public LineStatisticBloodPressureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout to this view, which initViews then
        // searches.
        rootView = View.inflate(context, R.layout.statistic_bloodpressure_llitem,this);
        initViews(null);
    }

}
