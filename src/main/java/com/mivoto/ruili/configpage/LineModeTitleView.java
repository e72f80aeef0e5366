/*
 * A tab bar with day, week and month labels, each with its own underline view. Clicking a label
 * shows its underline, hides the other two and calls the matching listener method when a listener
 * is set. selectTab sets the underlines the same way from a position without calling the listener,
 * and selectDay simulates a click on the day label. Both constructors inflate statistic_title into
 * this view and wire the click handlers.
 */
package com.mivoto.ruili.configpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoto.ruili.R;

public class LineModeTitleView extends LinearLayout implements View.OnClickListener{
    private TextView dayText;
    private TextView weekText;
    private TextView monthText;
    private View dayLine;
    private View weekLine;
    private View monthLine;

    private View rootView;

    /**
     * May be null; onClick checks it before each callback, so clicks before setOnItemClick only
     * move the underline.
     */
    OnClickItemListener listener;

    public LineModeTitleView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated layout to this LinearLayout, so lookups
        // through rootView find the title views.
        rootView = View.inflate(context, R.layout.statistic_title,this);
        initViews(null);
    }

    /**
     * The TypedArray argument is not read; all setup comes from fixed layout ids.
     */
    private void initViews(TypedArray typedArray){
        dayText = (TextView) rootView.findViewById(R.id.day);
        weekText = (TextView) rootView.findViewById(R.id.week);
        monthText = (TextView) rootView.findViewById(R.id.month);
        dayLine = rootView.findViewById(R.id.dayLine);
        weekLine = rootView.findViewById(R.id.weekLine);
        monthLine = rootView.findViewById(R.id.monthLine);
        dayText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        monthText.setOnClickListener(this);
    }
    public void selectDay(){
        // performClick goes through onClick, so the listener, if already set, receives onDayClick.
        dayText.performClick();
    }
    /**
     * Positions 0, 1 and 2 map to day, week and month; any other value leaves all three underlines
     * as they are.
     */
    public void selectTab(int position){
        if(position == 0){
            dayLine.setVisibility(VISIBLE);
            monthLine.setVisibility(INVISIBLE);
            weekLine.setVisibility(INVISIBLE);
        }else if(position == 1){
            dayLine.setVisibility(INVISIBLE);
            monthLine.setVisibility(INVISIBLE);
            weekLine.setVisibility(VISIBLE);
        }
        else if(position == 2){
            dayLine.setVisibility(INVISIBLE);
            monthLine.setVisibility(VISIBLE);
            weekLine.setVisibility(INVISIBLE);
        }

    }
    public LineModeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.statistic_title,this);
        initViews(null);
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id, as all three labels share this one handler.
        int id = view.getId();
        if(id == R.id.day){
            dayLine.setVisibility(VISIBLE);
            monthLine.setVisibility(INVISIBLE);
            weekLine.setVisibility(INVISIBLE);
            if(listener != null){
                listener.onDayClick();
            }
        }else if(id == R.id.week){
            dayLine.setVisibility(INVISIBLE);
            monthLine.setVisibility(INVISIBLE);
            weekLine.setVisibility(VISIBLE);
            if(listener != null){
                listener.onWeekClick();
            }
        }else if(id == R.id.month){
            dayLine.setVisibility(INVISIBLE);
            monthLine.setVisibility(VISIBLE);
            weekLine.setVisibility(INVISIBLE);
            if(listener != null){
                listener.onMonthClick();
            }
        }
    }


    /**
     * Implemented by the hosting screen to move its pager when a tab label is clicked.
     */
    public interface OnClickItemListener{
        void onWeekClick();
        void onMonthClick();
        void onDayClick();
    }

    public void setOnItemClick(OnClickItemListener listener){
        this.listener = listener;
    }
}
