/*
 * Displays a heart-rate summary of base, low and high values in the statistic_heartrate_llitem
 * layout, plus a center section that can be shown or removed. Each value setter shows "--" for 0
 * and the decimal number otherwise; the statistic fragments pass 0 when a period has no records.
 * The AttributeSet constructor inflates the layout and finds the views, and the single-argument
 * constructor delegates to it.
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

public class LineStatisticHeartRateItemView extends LinearLayout {
    private TextView lowHeartText;
    private TextView baseHeartText;
    private TextView highHeartText;
    /**
     * Looked up by the id rlCenter in initViews.
     */
    RelativeLayout centerLayout;
    private View rootView;

    /**
     * Inflates the layout as the AttributeSet constructor does, so the setters can be used.
     */
    public LineStatisticHeartRateItemView(Context context) {
        this(context, null);
    }

    /**
     * The TypedArray argument is not read; all four views come from fixed ids.
     */
    private void initViews(TypedArray typedArray){
        lowHeartText = (TextView) rootView.findViewById(R.id.lowHeartValue);
        baseHeartText = (TextView) rootView.findViewById(R.id.baseHeartValue);
        highHeartText = (TextView) rootView.findViewById(R.id.highHeartValue);
        centerLayout = (RelativeLayout) rootView.findViewById(R.id.rlCenter);
    }

    public void setBaseHeart(int value){
        // For example, 72 shows "72" and 0 shows "--", so a real reading of 0 cannot be told apart
        // from no data.
        if(value == 0){
            baseHeartText.setText("--");
        }else{
            baseHeartText.setText(value+"");
        }
    }
    /**
     * Hiding uses GONE, so the center section also gives up its layout space.
     */
    public void setCenterViewVisble(boolean visble){
        if(visble){
            centerLayout.setVisibility(VISIBLE);
        }else{
            centerLayout.setVisibility(GONE);
        }
    }
    public void setHighHeart(int value){
        if(value == 0){
            highHeartText.setText("--");
        }else{
            highHeartText.setText(value+"");
        }
    }
    public void setLowHeart(int value){
        if(value == 0){
            lowHeartText.setText("--");
        }else{
            lowHeartText.setText(value+"");
        }
    }
    public LineStatisticHeartRateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this as the root so the layout becomes this view's content before
        // initViews searches it.
        rootView = View.inflate(context, R.layout.statistic_heartrate_llitem,this);
        initViews(null);
    }
}
